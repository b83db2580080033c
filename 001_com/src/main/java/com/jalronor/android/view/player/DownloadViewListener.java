package com.jalronor.android.view.player;

import android.view.View;

/**
 * Download button of the paused player: opens the video's download page.
 */
final class DownloadViewListener implements View.OnClickListener {
    final PlayerInfoView view;

    DownloadViewListener(PlayerInfoView view) {
        this.view = view;
    }

    @Override
    public final void onClick(View v) {
        PlayerInfoView.startDownload(this.view);
    }
}
