/*
 * Shows one screen of an account binding flow, chosen by a mode number. createForMode inflates the
 * layout for the mode, and onFinishInflate looks up the child views during that inflation. The
 * caller then calls setupForMode; mode is assigned only after inflation, so it is still 0 inside
 * onFinishInflate. onDetachedFromWindow cancels the runnable that updateTitle posts and drops the
 * view references.
 */
package com.jalronor.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnovio.android.util.Utility;
import com.jalronor.android.AppStartupHelper;
import com.jalronor.android.R;
import com.jalronor.android.config.AppConfig;

public class AccountBindView extends RelativeLayout {
	private int mode;
	TextView titleView;
	private TextView addressView;
	private Button primaryButton;
	TextView messageView;
	private Button secondaryButton;

	Runnable pendingRefresh;
	int countdown;
	int expireTime;

	public AccountBindView(Context context) {
		super(context);
	}

	public AccountBindView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AccountBindView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public static AccountBindView createForMode(Context context, int mode) {
		// -1 marks an unknown mode: only modes 1 to 5 set a positive resource id, so any other
		// mode returns null, which callers must handle.
		int layout = -1;
		if (mode == 1) {
			layout = R.layout.accountbind_view_code;
		} else if (mode == 2) {
			layout = R.layout.accountbind_view_bound;
		} else if (mode == 3) {
			layout = R.layout.accountbind_view_synced;
		} else if (mode == 5) {
			layout = R.layout.accountbind_view_error;
		} else if (mode == 4) {
			layout = R.layout.accountbind_view_update;
		}
		AccountBindView bindView = null;
		if (layout > 0) {
			// Each layout's root must be an AccountBindView or this cast throws; with a null
			// parent, the layout_ attributes of the XML root are not applied.
			bindView = (AccountBindView) LayoutInflater.from(context)
					.inflate(layout, null);
			bindView.mode = mode;
		}
		return bindView;
	}

	// Shows the given title and restarts the countdown from the expire time.
	static void updateTitle(AccountBindView view, String title) {
		if (view.titleView != null) {
			view.titleView.setText(title);
			view.countdown = view.expireTime;
			// One runnable is reused, and removing it before posting keeps at most one copy queued
			// however often the title changes.
			if (view.pendingRefresh == null) {
				view.pendingRefresh = new AccountBindCountdown(view);
			}
			view.removeCallbacks(view.pendingRefresh);
			view.post(view.pendingRefresh);
		}
	}

	public final void setupForMode() {
		if (mode == 1) {
			// 300 is the fallback when the config has no value for this key, and updateTitle
			// copies this value into countdown.
			expireTime = AppConfig.getConfigInt(
					"config_accountbind_check_expiretime", 300);
			setVisibility(INVISIBLE);
			if (titleView != null) {
				titleView.getPaint().setFakeBoldText(true);
			}
			if (addressView != null) {
				addressView.setText("http://" + AppConfig.getUserDomain());
			}
			refreshBinding(true);
		} else if (mode == 4) {
			if (primaryButton != null) {
				this.requestFocus();
				primaryButton.requestFocus();
				primaryButton.setOnClickListener(new AccountBindLiveClickListener(this));
			}
		} else if (mode == 5) {
			if (secondaryButton != null) {
				this.requestFocus();
				secondaryButton.requestFocus();
				secondaryButton
						.setOnClickListener(new AccountBindClickListener(this));
			}
		}
	}

	public final void refreshBinding(boolean force) {
		// A forced refresh first calls AppStartupHelper.refreshActivity; both cases then hand an
		// AccountBindChecker carrying the same flag to Utility.runInBackground.
		if (force)
			AppStartupHelper.refreshActivity(getContext());
		Utility.runInBackground(new AccountBindChecker(this, force));
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// With the references cleared, later updateTitle or setupForMode calls skip their
		// null-guarded work, and removing the queued runnable keeps it from running after detach.
		titleView = null;
		primaryButton = null;
		if (pendingRefresh != null) {
			removeCallbacks(pendingRefresh);
			pendingRefresh = null;
		}
		messageView = null;
		secondaryButton = null;
		addressView = null;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		if (isInEditMode())
			return;
		titleView = (TextView) findViewById(R.id.textview_viewtitle);
		primaryButton = (Button) findViewById(R.id.button_accountbind_primary);
		messageView = (TextView) findViewById(R.id.textview_accountbind_message);
		secondaryButton = (Button) findViewById(R.id.button_accountbind_secondary);
		addressView = (TextView) findViewById(R.id.textview_accountbind_address);
	}
}
