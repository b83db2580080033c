/*
 * Key listener that turns Enter or D-pad centre presses into a click on the grid's selected view.
 */
package com.jalronor.android.view;

import android.view.KeyEvent;
import android.view.View;

/**
 * 相关内容列表的按键响应监听器。
 */
final class RelatedKeyListener implements View.OnKeyListener {
	final WebVideoRelatedView relatedView;

	RelatedKeyListener(WebVideoRelatedView relatedView) {
		this.relatedView = relatedView;
	}

	@Override
	public final boolean onKey(View v, int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) && event.getAction() == KeyEvent.ACTION_DOWN) {
			if (relatedView.gridView != null) {
				View focused = relatedView.gridView.getSelectedView();
				if (focused != null) focused.performClick();
			}
			// Only the key-down is consumed, even when there is no grid or selected view; the
			// matching key-up falls through and returns false.
			return true;
		}
		return false;
	}
}
