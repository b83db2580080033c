/*
 * One queued request of ImageLoader3. Its equals compares url and index only, which the contains()
 * checks on pendingQueue and downloadQueue rely on to skip duplicates.
 */
package com.belnovio.android.util;

final class ImageRequest2 {
    final ImageLoader3 loader;
    public String url;
    public String filePath;
    public int index;
    public boolean downloading;
    public BitmapCallback callback;

    public ImageRequest2(ImageLoader3 loader, String url, String filePath, int index, BitmapCallback callback) {
        this.loader = loader;
        this.url = url;
        this.filePath = filePath;
        this.index = index;
        this.callback = callback;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == null || !(obj instanceof ImageRequest2)) {
            return false;
        }
        // A url that Utility.stringIsEmpty rejects equals nothing, not even itself, so such
        // requests are not deduplicated.
        if (Utility.stringIsEmpty(url)) {
            return false;
        }
        return url.equals(((ImageRequest2) obj).url)
                && index == ((ImageRequest2) obj).index;
    }
}
