/*
 * Copies a WebVideo's label and updateTime onto the given WebVideoView by calling its updateLabel
 * method.
 */
package com.jalronor.android.activity;

import com.jalronor.android.model.WebVideo;
import com.jalronor.android.view.WebVideoView;

final class WebVideoViewUpdater implements Runnable {
    private final LocalRecordVideoListActivity activity;
    private final WebVideoView view;
    private final WebVideo webVideo;
    WebVideoViewUpdater(LocalRecordVideoListActivity activity, final WebVideoView view, final WebVideo webVideo) {
        this.activity = activity;
        this.view = view;
        this.webVideo = webVideo;
    }
    @Override
	public final void run() { this.view.updateLabel(this.webVideo.label, this.webVideo.updateTime); }
}
