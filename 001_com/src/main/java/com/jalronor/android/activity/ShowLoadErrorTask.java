/*
 * Posted to the UI thread by WebVideoLoadListener when loading succeeds. It dismisses the loading
 * indicator and shows the user_videos_updated toast at the bottom.
 */
package com.jalronor.android.activity;

import android.view.Gravity;

import com.jalronor.android.R;

final class ShowLoadErrorTask implements Runnable {
    final WebVideoLoadListener parent;

    ShowLoadErrorTask(WebVideoLoadListener parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        // parent.parent.parent walks through WebVideoLoadListener, LoadWebVideoTask and
        // WebVideoClickListener to reach the activity.
        parent.parent.parent.activity.dismissLoadingDelayed();
        parent.parent.parent.activity.showToast(
            parent.parent.parent.activity.getString(R.string.user_videos_updated),
            Gravity.BOTTOM
        );
    }
}
