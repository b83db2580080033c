/*
 * Sends every stored web video id to WebVideoContext.shareInstance and receives the reply through
 * a WebVideoLoadListener that keeps this task.
 */
package com.jalronor.android.activity;

import com.jalronor.android.model.WebVideo;
import com.jalronor.android.model.WebVideoContext;

final class LoadWebVideoTask implements Runnable {
    final WebVideoClickListener parent;

    LoadWebVideoTask(WebVideoClickListener parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        // The ids are copied into an Integer array, and the last argument is passed through as a
        // plain string.
        WebVideoContext.shareInstance.getUpgradeAttentionAndRecentlyVideoList(
            (Integer[]) WebVideo.getAllWebVideoIds().toArray(new Integer[0]),
            new WebVideoLoadListener(this),
            "notify_singlewebvideo_changed"
        );
    }
}
