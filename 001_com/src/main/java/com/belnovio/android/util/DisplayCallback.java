/*
 * ImageLoadCallback2 that searches under the held parent view for the descendant tagged with the
 * given string, which DisplayTask builds as url + index, and shows the bitmap there. When no
 * ImageView carries that tag, the bitmap is recycled instead of shown.
 */
package com.belnovio.android.util;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

final class DisplayCallback implements ImageLoadCallback2 {
    final ImageLoader loader;
    final View view;
    final boolean useCache;

    DisplayCallback(ImageLoader loader, View view, boolean useCache) {
        this.loader = loader;
        this.view = view;
        this.useCache = useCache;
    }

    /**
     * setImage uses a plain setImageBitmap whatever useCache holds.
     */
    @Override
    public final void setImage(String url, Bitmap bitmap) {
        try {
            // A null bitmap or a null parent view makes either method a no-op.
            if (bitmap != null && view != null) {
                View targetView = view.findViewWithTag(url);
                if (targetView != null && (targetView instanceof ImageView)) {
                    ((ImageView) targetView).setImageBitmap(bitmap);
                } else {
                    // recycle frees the pixels of a bitmap that no view took, so the caller must
                    // not draw it afterwards.
                    bitmap.recycle();
                }
            }
        } catch (Exception ignored) {}
    }

    @Override
    public final void setImageAndCache(String url, Bitmap bitmap) {
        try {
            if (bitmap != null && view != null) {
                View targetView = view.findViewWithTag(url);
                if (targetView != null && (targetView instanceof ImageView)) {
                    ImageView imageView = (ImageView) targetView;
                    // useCache chooses showBitmapWithFadeIn over a plain setImageBitmap. Exceptions from
                    // the view are swallowed in both methods.
                    if (useCache) {
                        ImageLoader.showBitmapWithFadeIn(imageView.getContext(), imageView, bitmap);
                    } else {
                        imageView.setImageBitmap(bitmap);
                    }
                } else {
                    bitmap.recycle();
                }
            }
        } catch (Exception ignored) {}
    }
}
