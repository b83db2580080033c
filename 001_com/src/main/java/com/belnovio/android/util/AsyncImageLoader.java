package com.belnovio.android.util;

/**
 * Loads an image url (cached at cachePath) for a tile and hands the bitmap to the listener.
 */
public interface AsyncImageLoader {
	void loadImage(String url, String cachePath, int tag, ImageLoadListener listener);
}
