/*
 * Handles the reply for one StarInfoLoadRunnable page. It reads the page body cached under the
 * base url and passes it to StarInfoScene.playWebVideo, with the out-of-date flag on success or
 * the error flag and code on failure. A successful reply with at least one video also stores its
 * time label on the scene, and the next page's request adds that label to its url.
 */
package com.jalronor.android.scene;

import com.belnovio.android.net.util.AsyncRequest;
import com.jalronor.android.CacheManager;
import com.jalronor.android.CacheType;
import com.jalronor.android.model.WebVideoList;

final class StarInfoRequestCallback implements AsyncRequest {
    final String url;
    final StarInfoLoadRunnable runnable;

    StarInfoRequestCallback(StarInfoLoadRunnable runnable, String url) {
        this.runnable = runnable;
        this.url = url;
    }

    @Override
    public final void RequestComplete(Object tag, Object result) {
        boolean outofDate = false;
        // Only a WebVideoList with videos updates the label and may set outofDate; otherwise the
        // label is kept and outofDate stays false.
        if (result != null && result instanceof WebVideoList
                && ((WebVideoList) result).videos != null
                && ((WebVideoList) result).videos.size() > 0) {
            this.runnable.owner.timeLabel = ((WebVideoList) result).timeLabel;
            outofDate = ((WebVideoList) result).outofDate;
        }

        // The cache is read before an out-of-date entry is deleted, so that data is still passed
        // on this once and the entry is gone afterwards.
        String data = CacheManager.readCache(this.url, CacheType.WebVideoData, false);
        if (outofDate) {
            CacheManager.deleteCache(this.url, CacheType.WebVideoData);
        }

        StarInfoScene scene = this.runnable.owner;
        String requestUrl = this.url;
        long timestamp = this.runnable.timestamp;
        int index = this.runnable.index;
        int count = this.runnable.count;
        int mode = this.runnable.mode;
        if (data == null) {
            data = "";
        }

        scene.playWebVideo(requestUrl, timestamp, index, count, mode, data, outofDate, false, 0);
    }

    @Override
    public final void RequestError(Object tag, int errorCode, String message) {
        // On error the cached data, if any, is still sent, together with true and the error code.
        String data = CacheManager.readCache(this.url, CacheType.WebVideoData, false);
        StarInfoScene scene = this.runnable.owner;
        String requestUrl = this.url;
        long timestamp = this.runnable.timestamp;
        int index = this.runnable.index;
        int count = this.runnable.count;
        int mode = this.runnable.mode;
        if (data == null) {
            data = "";
        }

        scene.playWebVideo(requestUrl, timestamp, index, count, mode, data, false, true, errorCode);
    }
}
