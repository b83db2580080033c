/*
 * Run through the activity's handler by WebVideoClickListener when no web video ids are stored. It
 * dismisses the loading indicator and shows the user_videos_updated toast at the bottom.
 */
package com.jalronor.android.activity;

import android.view.Gravity;

import com.jalronor.android.R;

final class ShowNoVideoErrorTask implements Runnable {
    final WebVideoClickListener parent;

    ShowNoVideoErrorTask(WebVideoClickListener parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        parent.activity.dismissLoadingDelayed();
        parent.activity.showToast(
            parent.activity.getString(R.string.user_videos_updated),
            Gravity.BOTTOM
        );
    }
}
