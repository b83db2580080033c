/*
 * Handles clicks that start a web video refresh. It shows loading; if ids are stored it runs
 * LoadWebVideoTask on a cached background pool, otherwise it posts ShowNoVideoErrorTask after 200
 * ms.
 */
package com.jalronor.android.activity;

import android.view.View;

import com.belnovio.android.util.Utility;
import com.jalronor.android.model.WebVideo;

final class WebVideoClickListener implements View.OnClickListener {
    final UserActivity activity;

    WebVideoClickListener(UserActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.showLoadingSafely();
        // LoadWebVideoTask reads getAllWebVideoIds again when it runs, rather than using this
        // count.
        if (WebVideo.getAllWebVideoIds().size() > 0) {
            Utility.runInBackgroundOnNewCachedThreadPool(new LoadWebVideoTask(this));
        } else if (activity.handler != null) {
            activity.handler.postDelayed(new ShowNoVideoErrorTask(this), 200L);
        }
    }
}
