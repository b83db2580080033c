/*
 * Receives decoded bitmaps; DeliverBitmapTask picks the method by request.downloading.
 */
package com.belnovio.android.util;

import android.graphics.Bitmap;

public interface BitmapCallback {
    void onBitmapLoaded(Bitmap bitmap);

    void onBitmapDownloaded(Bitmap bitmap);
}
