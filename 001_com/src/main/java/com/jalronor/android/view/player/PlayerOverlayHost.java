package com.jalronor.android.view.player;

import android.graphics.Bitmap;

import com.belnovio.android.util.Utility;

/**
 * Runs in the background: encodes the QR address of the paused video and hands the code to the
 * info view (host) on the UI thread.
 */
final class PlayerOverlayHost implements Runnable {
    final PlayerInfoView host;
    final String url;

    PlayerOverlayHost(PlayerInfoView host, String url) {
        this.host = host;
        this.url = url;
    }

    @Override
    public final void run() {
        // A third of the screen's short side keeps the code readable from the couch.
        int size = this.host.getResources().getDisplayMetrics().widthPixels;
        size = Math.min(size, this.host.getResources().getDisplayMetrics().heightPixels) / 3;
        Bitmap bmp = QRView.createQrBitmap(this.url, size);
        if (bmp != null) {
            Utility.runInUIThread(new ShowQrCodeTask(this, bmp));
        }
    }
}
