/*
 * Click listener that finishes the player activity, whatever view was clicked.
 */
package com.jalronor.android.activity;

import android.view.View;

final class ExitClickListener implements View.OnClickListener {
	private final MReliPlayerActivity activity;
    ExitClickListener(MReliPlayerActivity activity) {
        this.activity = activity;
    }
    @Override
	public final void onClick(final View view) { activity.finish(); }
}
