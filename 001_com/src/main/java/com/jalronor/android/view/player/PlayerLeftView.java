/*
 * Holds a live-channel playlist and left/right arrows that step through channel categories. It
 * takes DPAD left and right for itself, turning each press into the matching arrow's pressed state
 * and click. Touches reset the panel's auto-dismiss through a notification, and focus is set by a
 * task posted after attach.
 */
package com.jalronor.android.view.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnovio.android.util.ObserverManager;
import com.jalronor.android.R;
import com.jalronor.android.model.LiveChannel;
import com.jalronor.android.model.LiveChannelManager;

public class PlayerLeftView extends LinearLayout {
	PlayListView playList;
	LiveChannel channel;
	int categoryIndex;
	TextView categoryText;
	
	private ImageView leftArrow;
	private ImageView rightArrow;
	
	public PlayerLeftView(Context context) {
		super(context);
	}

	public PlayerLeftView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PlayerLeftView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Shows the category name that the channel manager gives for the current index; it does
	 * nothing once the label is cleared.
	 */
	static void updateCategoryText(PlayerLeftView view) {
		if (view.categoryText != null) {
			view.categoryText.setText(LiveChannelManager.getInstance().getCategoryName(view.categoryIndex));
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		final int keyCode = event.getKeyCode();
		final int action = event.getAction();

		// Left and right keys are always consumed, even with no arrow view, so they never move
		// focus out of the panel.
		if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
			if (leftArrow != null) {
				if (action == KeyEvent.ACTION_DOWN) {
					leftArrow.setPressed(true);
				} else {
					leftArrow.setPressed(false);
				}
				if (action == KeyEvent.ACTION_UP) {
					leftArrow.performClick();
				}
			}
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
			if (rightArrow != null) {
				if (action == KeyEvent.ACTION_DOWN) {
					rightArrow.setPressed(true);
				} else {
					rightArrow.setPressed(false);
				}
				if (action == KeyEvent.ACTION_UP) {
					rightArrow.performClick();
				}
			}
			return true;
		}

		return super.dispatchKeyEvent(event);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Every touch, before normal dispatch, tells the panel to restart its dismiss timeout.
		ObserverManager.getInstance().notify(
				"notify_playerpanelview_resetdismiss", null, null);
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();

		// Posted so focus is requested once the view has been attached and laid out.
		post(new FocusLeftViewTask(this));
	}

	@Override
	protected void onDetachedFromWindow() {
		playList = null;
		leftArrow = null;
		rightArrow = null;
		categoryText = null;
		// Resets the category to index 0 along with dropping the references.
		categoryIndex = 0;
		channel = null;
		removeAllViews();
		super.onDetachedFromWindow();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		if (!isInEditMode()) {
			playList = (PlayListView) findViewById(R.id.playerPlaylist);

			leftArrow = (ImageView) findViewById(R.id.playerLeftArrow);
			rightArrow = (ImageView) findViewById(R.id.playerRightArrow);
			categoryText = (TextView) findViewById(R.id.playerChannelCategory);

			// Click listeners receive this view so they can change the category and refresh the
			// label.
			leftArrow.setOnClickListener(new PrevChannelClickListener(this));
			rightArrow.setOnClickListener(new NextChannelClickListener(this));
		}
	}
}
