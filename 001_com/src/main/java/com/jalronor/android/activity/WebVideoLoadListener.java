/*
 * Receives the result of LoadWebVideoTask's request. On error it dismisses loading and shows
 * user_videos_update_failed from the calling thread. On success it posts ShowLoadErrorTask to the
 * UI thread, which shows user_videos_updated.
 */
package com.jalronor.android.activity;

import android.view.Gravity;

import com.belnovio.android.util.Utility;
import com.jalronor.android.R;
import com.jalronor.android.model.WebVideoContext;

final class WebVideoLoadListener implements WebVideoContext.OnLoadContextListener {
    final LoadWebVideoTask parent;

    WebVideoLoadListener(LoadWebVideoTask parent) {
        this.parent = parent;
    }

    @Override
    public final void OnLoadError(int errorCode, String message) {
        // parent.parent reaches WebVideoClickListener, whose activity is the user screen.
        parent.parent.activity.dismissLoadingDelayed();
        parent.parent.activity.showToast(
            parent.parent.activity.getString(R.string.user_videos_update_failed),
            Gravity.BOTTOM
        );
    }

    @Override
    public final void OnLoadSuccess(Object result) {
        // The result object itself is not read; success only triggers the toast.
        Utility.runInUIThread(new ShowLoadErrorTask(this));
    }
}
