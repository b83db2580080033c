/*
 * Starts a hot (top-list) search for one page on a SearchScene. It clears old results, then
 * records the page and timestamp that HotSearchRequestCallback later compares against. On page 1
 * it shows loading toasts, and finally it requests the top-list url through WebDataApi. Any
 * exception is swallowed, so a failure here leaves the scene with no reply.
 */
package com.jalronor.android.scene;

import com.jalronor.android.R;
import com.jalronor.android.WebDataApi;
import com.jalronor.android.config.AppConfig;

final class HotSearchRunnable implements Runnable {
    final int count;
    final long timestamp;
    final int pageType;
    final int mode;
    final int index;
    final int searchMode;
    final SearchScene owner;

    HotSearchRunnable(SearchScene owner, int searchMode, long timestamp, int pageType, int index, int count, int mode) {
        this.owner = owner;
        this.searchMode = searchMode;
        this.timestamp = timestamp;
        this.pageType = pageType;
        this.index = index;
        this.count = count;
        this.mode = mode;
    }

    @Override
    public final void run() {
        if (this.owner.rootActivity != null) {
            try {
                if (this.owner.results != null && this.owner.results.size() > 0) {
                    this.owner.results.clear();
                }

                // A null keyword marks the scene as showing the hot list; the callback accepts its
                // reply only while the keyword stays empty.
                this.owner.keyword = null;
                // Page and timestamp form the stamp that replies check, so a later search makes
                // this one's reply stale.
                this.owner.pageIndex = this.searchMode;
                this.owner.timestamp = this.timestamp;
                // Loading toasts appear only on the first page of page types 2 to 4. The web
                // message goes to slot 0 and the local message to slot 1.
                if (this.searchMode == 1 && (this.pageType == 2 || this.pageType == 3 || this.pageType == 4) && this.owner.rootActivity != null) {
                    this.owner.showToast(this.owner.rootActivity.getString(R.string.search_web_loading), 0);
                    this.owner.showToast(this.owner.rootActivity.getString(R.string.search_local_loading), 1);
                }

                if (this.owner.rootActivity != null) {
                    String url = AppConfig.getTopListUrl(this.searchMode, AppConfig.getSearchPageSize());
                    WebDataApi.loadWebVideoPage(url, this.searchMode, new HotSearchRequestCallback(this, url), 0, true);
                }
            } catch (Throwable e) {
            }

        }
    }
}
