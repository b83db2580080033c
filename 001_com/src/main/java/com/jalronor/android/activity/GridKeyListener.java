/*
 * Lets the D-pad center or Enter key click the video grid's selected item.
 */
package com.jalronor.android.activity;

import android.view.KeyEvent;
import android.view.View;

final class GridKeyListener implements View.OnKeyListener {
	private final RecordVideoListSetup parent;
    GridKeyListener(RecordVideoListSetup parent) { this.parent = parent; }
    @Override
	public final boolean onKey(final View view, final int keyCode, final KeyEvent event) {
		// Only key-down is handled here; the matching key-up returns false and passes through.
		if((keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) && event.getAction() == KeyEvent.ACTION_DOWN) { //DPadCenter
		    View v = this.parent.activity.videoGrid.getSelectedView();
		    if(v != null) {
		        v.performClick();
		    }
			// Consumed even when no item is selected, so the grid never handles these key-downs
			// itself.
			return true;
		}
		return false;
	}
}
