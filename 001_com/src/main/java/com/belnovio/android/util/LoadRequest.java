/*
 * Request record for ImageLoader, carrying the ImageLoadCallback2 that shows the result; LoadTask
 * sets downloading before it fetches the file. equals uses url and index only, so
 * DelayedLoadTask's contains() treats two requests for the same item as one.
 */
package com.belnovio.android.util;

final class LoadRequest {
    public ImageLoadCallback2 callback;
    public String filePath;
    public int index;
    public boolean downloading;
    public String url;

    public LoadRequest(String url, String filePath, int index, ImageLoadCallback2 callback) {
        this.url = url;
        this.filePath = filePath;
        this.index = index;
        this.callback = callback;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == null || !(obj instanceof LoadRequest)) {
            return false;
        }
        LoadRequest other = (LoadRequest) obj;
        if (Utility.stringIsEmpty(url)) {
            return false;
        }
        return url.equals(other.url) && index == other.index;
    }
}
