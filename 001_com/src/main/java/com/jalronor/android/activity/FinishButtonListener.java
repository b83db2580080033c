/*
 * Click listener that closes the player activity by calling finish on it.
 */
package com.jalronor.android.activity;

import android.view.View;

final class FinishButtonListener implements View.OnClickListener {
	private final MReliPlayerActivity activity;
    FinishButtonListener(MReliPlayerActivity activity) { this.activity = activity; }
    @Override
    public final void onClick(View v) { activity.finish(); }
}
