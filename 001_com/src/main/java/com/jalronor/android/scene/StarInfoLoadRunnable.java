/*
 * Loads one page of the star video list for a StarInfoScene, requesting it through WebDataApi with
 * a StarInfoRequestCallback. Page 1 clears the scene's time label. Later pages add the label as a
 * time-label url parameter, using the value set from the previous reply.
 */
package com.jalronor.android.scene;

import com.belnovio.android.util.Utility;
import com.jalronor.android.WebDataApi;
import com.jalronor.android.config.AppConfig;

final class StarInfoLoadRunnable implements Runnable {
    final int count;
    final long timestamp;
    final int mode;
    final int index;
    final int pageNumber;
    final StarInfoScene owner;

    StarInfoLoadRunnable(StarInfoScene owner, int pageNumber, long timestamp, int index, int count, int mode) {
        this.owner = owner;
        this.pageNumber = pageNumber;
        this.timestamp = timestamp;
        this.index = index;
        this.count = count;
        this.mode = mode;
    }

    @Override
    public final void run() {
        if (!this.owner.isDestroyed()) {
            if (this.pageNumber == 1) {
                // Clearing on page 1 makes the first request go out without a time label.
                this.owner.timeLabel = "";
            }

            String url = AppConfig.getStarVideoUrl(this.pageNumber, AppConfig.getPageSize(), this.owner.scope);
            // the callback caches under the base url, without the time label
            String requestUrl = url;
            if (!Utility.stringIsEmpty(this.owner.timeLabel)) {
                // The label is URI-encoded before it is appended; e.g. "a b" yields url +
                // "&time-label=a%20b".
                requestUrl = String.format("%s%s%s", url, "&time-label=", Utility.encodeURIComponent(this.owner.timeLabel));
            }

            WebDataApi.loadWebVideoPage(requestUrl, this.pageNumber, new StarInfoRequestCallback(this, url), 0, true);
        }

    }
}
