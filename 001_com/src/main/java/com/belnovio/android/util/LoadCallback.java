package com.belnovio.android.util;

/**
 * What a tile container is given to load its tiles' images with.
 */
public interface LoadCallback extends AsyncImageLoader {
}
