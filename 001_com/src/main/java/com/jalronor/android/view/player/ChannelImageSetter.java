/*
 * Shows a loaded ad icon on the UI thread, after checking the view's state again because it may
 * have changed while the bitmap was loading.
 */
package com.jalronor.android.view.player;

import android.graphics.Bitmap;

import com.belnovio.android.util.Utility;

final class ChannelImageSetter implements Runnable {
    final Bitmap bitmap;
    final ChannelImageLoader loader;

    ChannelImageSetter(ChannelImageLoader loader, Bitmap bitmap) {
        this.loader = loader;
        this.bitmap = bitmap;
    }

    @Override
    public final void run() {
        if (this.loader.view.channel == null || Utility.stringIsEmpty(this.loader.view.channel.ad_num)
                || this.loader.view.adIcon == null) {
            // When the view no longer qualifies, the bitmap is recycled instead of shown.
            this.bitmap.recycle();
            return;
        }
        this.loader.view.adIcon.setImageBitmap(this.bitmap);
    }
}
