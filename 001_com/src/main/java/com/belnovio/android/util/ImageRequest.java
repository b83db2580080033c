/*
 * A single image request: source URL, target local path, an id, and its listeners. Two requests
 * are equal when they share a non-empty URL and the same id; the local path is ignored.
 */
package com.belnovio.android.util;

import java.util.ArrayList;

final class ImageRequest
{
    public String url;
    public String localPath;
    public int id;
    public ImageLoadCallback callback;
    public ArrayList callbacks;
    
    public ImageRequest(String url, String localPath, int id, ImageLoadCallback callback)
    {
        this.url = url;
        this.localPath = localPath;
        this.id = id;
        this.callback = callback;
    }
    
    /**
     * Null is ignored and the list is created on first use; synchronized so that concurrent adds
     * do not race.
     */
    public final synchronized void addCallback(ImageLoadCallback callback)
    {
        if (callback == null)
            return;
        if (this.callbacks == null)
            this.callbacks = new ArrayList();
        this.callbacks.add(callback);
    }
    public final boolean hasListeners()
    {
        return (this.callback != null || (this.callbacks != null && this.callbacks.size() > 0));
    }
    @Override
    public final boolean equals(Object obj)
    {
        if (obj == null || !(obj instanceof ImageRequest))
            return false;
        ImageRequest b = (ImageRequest)obj;
        //Need not check local path
        if (Utility.stringIsEmpty(this.url) || !this.url.equals(b.url) || this.id != b.id)
        {
            return false;
        }
        return true;
    }
}
