/*
 * UI step that either hands a QR bitmap to the host's QRView or recycles it, so the bitmap does
 * not stay unowned. The QRView is created and added on first use.
 */
package com.jalronor.android.view.player;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.jalronor.android.R;

/** Shows a QR code bitmap over the player, or recycles it when it cannot be shown. */
final class ShowQrCodeTask implements Runnable {
    final Bitmap bmp;
    final PlayerOverlayHost overlay;

    ShowQrCodeTask(PlayerOverlayHost overlay, Bitmap bitmap) {
        this.overlay = overlay;
        this.bmp = bitmap;
    }

    @Override
    public final void run() {
        PlayerController pc = (overlay.host.player != null && overlay.host.player instanceof PlayerController)
                ? (PlayerController) overlay.host.player : null;
        // No QR is shown unless the host player is an active PlayerController that is not playing.
        // In every other case the bitmap is recycled, and any error from recycle is ignored.
        if (pc == null || !pc.isPlayerActive() || pc.isPlaying()) {
            try {
                bmp.recycle();
            } catch (Exception e) {
            }
            return;
        }
        if (overlay.host.qrView == null) {
            overlay.host.qrView = (QRView) LayoutInflater.from(overlay.host.getContext()).inflate(R.layout.video_qr, null);
            final RelativeLayout.LayoutParams playerParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            // Index 0 puts the full-size QR view behind the host's other children; it is created
            // once and reused after that.
            overlay.host.addView(overlay.host.qrView, 0, playerParams);
        }
        // With showDownload off, the view stays but the bitmap is released.
        if (overlay.host.showDownload) {
            overlay.host.qrView.setQrBitmap(bmp);
        } else {
            try {
                bmp.recycle();
            } catch (Exception e) {
            }
        }
    }

}
