/*
 * Runs on the loader thread to register an image request without duplicates. It first looks for a
 * queued request with the same URL and id, then for a running one in activeRequests keyed by URL
 * plus id, and adds the listener to whichever it finds. Only when neither exists is a new request
 * appended to requestQueue.
 */
package com.belnovio.android.util;

import java.util.Iterator;

final class AddRequestTask implements Runnable {
    final String url;
    final int id;
    final ImageLoader2 loader;
    final String localPath;
    final ImageLoadCallback listener;
    AddRequestTask(ImageLoader2 loader, String url,ImageLoadCallback listener, String localPath){
        this.loader = loader;
        this.url = url;
        // Every task uses id 0, so matching is by URL alone; for example "a.png" gives the key
        // "a.png0".
        this.id = 0;
        this.listener = listener;
        this.localPath = localPath;
    }
    public void run(){
        // After release has nulled the queue, tasks that run late end here.
        if (this.loader.requestQueue == null)
            return;
        try 
        {
            if (this.loader.requestQueue != null && this.loader.requestQueue.size() > 0)
            {
                for (Iterator iterator = this.loader.requestQueue.iterator(); iterator.hasNext(); )
                {
                    ImageRequest request = (ImageRequest)iterator.next();
                    // A queued request with an empty URL never matches.
                    if ((!Utility.stringIsEmpty(request.url) ? request.url.equals(this.url) && request.id == this.id : false))
                    {
                        if (this.listener != null)
                        {
                            request.addCallback(this.listener);
                        }
                        return;
                    }
                }
            }
            if (this.loader.activeRequests != null && this.loader.activeRequests.size() > 0 && this.loader.activeRequests.get(this.url + this.id) != null)
            {
                if (this.listener != null)
                {
                    this.loader.activeRequests.get(this.url + this.id).addCallback(this.listener);
                }
                return;
            }
            this.loader.requestQueue.add(new ImageRequest(this.url, this.localPath, this.id, this.listener));
        }
        catch (java.lang.Exception e)
        {
            e.printStackTrace();
        }
    }
}
