/*
 * Click listener that closes the player activity by calling finish, whichever view was clicked.
 */
package com.jalronor.android.activity;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
	private final MReliPlayerActivity activity;
    BackClickListener(MReliPlayerActivity activity) {
        this.activity = activity;
    }
    @Override
	public final void onClick(View v) { activity.finish(); }
}
