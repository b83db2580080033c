/*
 * Hosts the account-binding screen and swaps its content as the bind state changes. The activity
 * creates an AccountBindManager with itself as the callback. When it is attached to the window, it
 * posts a refresh to the inherited handler. The manager reports each state through
 * fillAccountBindContent, which rebuilds the layout for that state. While bound, leaving the
 * screen goes through the manager first.
 */
package com.jalronor.android.activity;

import android.os.Bundle;
import android.widget.LinearLayout;

import com.jalronor.android.R;
import com.jalronor.android.model.AccountBindManager;
import com.jalronor.android.view.AccountBindView;

public class AccountBindAcitvity extends MRBaseActivity implements
		AccountBindManager.AccountBindCallback {
	private LinearLayout contentLayout;
	private AccountBindManager bindManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.accountbind_acitivity);
		contentLayout = (LinearLayout) findViewById(R.id.account_bind_contentlayout);
		bindManager = new AccountBindManager(this);
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The handler field comes from MRBaseActivity; posting queues the refresh instead of
		// running it inside this callback.
		if (handler != null) {
			handler.post(new ContentRefreshRunnable(this));
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (contentLayout != null) {
			contentLayout.removeAllViews();
			contentLayout = null;
		}
		if (bindManager != null) {
			// Nulling the manager afterwards turns the later connect, isBinded and back-press
			// calls into their unbound branches.
			bindManager.destoryAccountBindManager();
			bindManager = null;
		}
	}

	public final void connectWithCode(String code) {
		if (bindManager != null) {
			// The code must be stored before the connection check, which is started with argument
			// 0.
			bindManager.setCode(code);
			bindManager.checkServerConnection(0);
		}
	}

	public final boolean isBinded(){
		return bindManager != null ? bindManager.hasBinded() : false;
	}
	
	public final void disconnectFromServer(){
		if (bindManager != null && bindManager.hasBinded()){
			bindManager.disConnectToServer();
		}
	}
	
	public final void showLoading(){
		if (bindManager != null && bindManager.hasBinded()){
			bindManager.disConnectToServer(this);
		}
	}

	@Override
	public void onBackPressed() {
		if (bindManager != null && bindManager.hasBinded()) {
			// While bound, the manager handles the back press and the activity is not closed here.
			bindManager.disConnectWithServer(this);
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void fillAccountBindContent(int state) {
		if (contentLayout != null) {
			// Old content is cleared first, so at most one state view is shown; if no view is made
			// for a state, the layout stays empty.
			contentLayout.removeAllViews();
			AccountBindView view = AccountBindView.createForMode(this, state);
			if (view != null) {
				contentLayout.addView(view, new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
				view.setupForMode();
			}
		}
	}

}
