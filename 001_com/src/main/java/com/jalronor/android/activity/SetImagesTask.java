/*
 * Shows two image URIs on the user screen. imageUrl goes into the QR code view, and thumbUrl goes
 * into the head image, which is also made visible.
 */
package com.jalronor.android.activity;

import android.net.Uri;
import android.view.View;

final class SetImagesTask implements Runnable {
    final UserActivity activity;
    final String imageUrl;
    final String thumbUrl;

    SetImagesTask(UserActivity activity, String imageUrl, String thumbUrl) {
        this.activity = activity;
        this.imageUrl = imageUrl;
        this.thumbUrl = thumbUrl;
    }

    @Override // java.lang.Runnable
    public final void run() {
        if (activity.qrCodeView != null) {
            // Uri.parse throws on a null string, so each URL must be non-null whenever its view
            // exists.
            activity.qrCodeView.setImageURI(Uri.parse(imageUrl));
        }
        if (activity.headImageView != null) {
            activity.headImageView.setVisibility(View.VISIBLE);
            activity.headImageView.setImageURI(Uri.parse(thumbUrl));
        }
    }
}
