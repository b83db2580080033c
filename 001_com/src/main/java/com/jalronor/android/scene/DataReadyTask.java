/*
 * Logs each data-load result and, for some failure codes, drops the cached web video data for the
 * URL so the next load fetches it again.
 */
package com.jalronor.android.scene;

import com.belnovio.android.util.CacheCleaner;
import com.belnovio.android.util.Utility;
import com.jalronor.android.CacheManager;
import com.jalronor.android.CacheType;
import com.jalronor.android.model.DataResultCode;

final class DataReadyTask implements Runnable {

    final Scene scene;
    final int resultCode;
    final String url;
    final int siteType;

    DataReadyTask(Scene scene, int resultCode, String url, int siteType) {
        this.scene = scene;
        this.resultCode = resultCode;
        this.url = url;
        this.siteType = siteType;
    }

    @Override
    public final void run() {
        CacheCleaner.reportEventLabel(scene.rootActivity, "DataReadyResult", DataResultCode.toString(resultCode));
        // Codes -106, -103, -105 and -104 delete the cache for a non-empty url, with two
        // exceptions for -106: a SearchScene with siteType 2, or a url containing "nav=shai_xuan".
        // Example: -106, siteType 2, SearchScene keeps the cache, while -103 in the same case
        // deletes it.
        if ((resultCode == -106 || resultCode == -103 ||
                resultCode == -105 || resultCode == -104)
                && !Utility.stringIsEmpty(url) && !(resultCode == -106 && siteType == 2 && scene instanceof SearchScene)
                && !(resultCode == -106 && url.contains("nav=shai_xuan")))
            CacheManager.deleteCache(url, CacheType.WebVideoData);
    }
}
