package com.belnovio.android.util;

import android.graphics.Bitmap;

/**
 * Receives the bitmap of an AsyncImageLoader request: onImageReady when it is already at hand,
 * onImageLoaded when it arrives later.
 */
public interface ImageLoadListener {
	void onImageLoaded(Bitmap bitmap);

	void onImageReady(Bitmap bitmap);
}
