/*
 * Gets bitmaps keyed by url + index; DisplayTask picks setImageAndCache for downloads.
 */
package com.belnovio.android.util;

import android.graphics.Bitmap;

public interface ImageLoadCallback2 {
    void setImage(String url, Bitmap bitmap);

    void setImageAndCache(String url, Bitmap bitmap);
}
