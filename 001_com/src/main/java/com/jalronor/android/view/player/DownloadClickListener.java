package com.jalronor.android.view.player;

import android.view.View;

/**
 * The download button: closes the first-time guide if it is up, then passes the click on.
 */
final class DownloadClickListener implements View.OnClickListener {
    final PlayerDownloadView view;

    DownloadClickListener(PlayerDownloadView view) {
        this.view = view;
    }

    @Override
    public final void onClick(View v) {
        if (this.view.isShown) {
            PlayerDownloadView.dismissGuide(this.view);
        }
        if (this.view.clickListener != null) {
            this.view.clickListener.onClick(v);
        }
    }
}
