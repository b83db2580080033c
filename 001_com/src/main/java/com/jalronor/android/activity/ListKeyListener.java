/*
 * Turns key codes 23 and 66 with action 0 on the grid into a click on its selected child and
 * returns true; any other key or action, or a missing selection, returns false and leaves the
 * event unconsumed.
 */
package com.jalronor.android.activity;

import android.view.KeyEvent;
import android.view.View;

final class ListKeyListener implements View.OnKeyListener {
	final ListInitRunnable parent;

	ListKeyListener(final ListInitRunnable parent) {
		this.parent = parent;
	}

	@Override
	public final boolean onKey(final View v, final int keyCode, final KeyEvent keyEvent) {
		final View child = this.parent.activity.gridView.getSelectedView();
		if ((keyCode != 23) && (keyCode != 66)) {
			return false;
		}
		if (keyEvent.getAction() != 0) {
			return false;
		}
		if (child == null) {
			return false;
		}
		child.performClick();
		return true;
	}
}
