/*
 * Runs search requests on a thread pool and caches results per keyword, keeping only items whose
 * domain matches a fixed allow-list. getCachedResult fills a cache entry round by round through
 * LuaParser until enough kept items lie past the requested start. It counts dropped items so the
 * next request offset skips them too. The async methods hand the source and callback to task
 * objects on the pool, or report failure to a non-null callback when the pool is shut down.
 */
package com.belnovio.android.plugin;

import android.util.Log;

import com.belnovio.android.util.ExpiringCache;
import com.belnovio.android.util.Utility;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

public final class TVSearchManager {
    public static final int kMaxCachedResult = 100;
    public static final int KSearchStep = 20;
    public static final int kMaxCacheRetry = 10;
    private static final String kLogTag = TVSearchManager.class
            .getSimpleName();
    /**
     * Lowercase domain fragments filled once by the static initializer; canParse matches them as
     * substrings.
     */
    static List domainList;
    private ThreadPoolExecutor mWorkPool;
    /**
     * Entries are keyed by "TVSearchResult_" plus the keyword, and ClearCacheBySearchKey must
     * build the same key.
     */
    ExpiringCache mCache;

    public TVSearchManager(ThreadPoolExecutor pool, ExpiringCache cache) {
        this.mWorkPool = pool;
        this.mCache = cache;
    }

    /**
     * depth counts fetch rounds, and once it passes 10 a ParserException is thrown. count seeds
     * the dropped tally of a new entry. Example: page number 20, count 20, 30 cached items and 5
     * dropped gives 30 - 20 < 20, so items are requested from offset 35. If 15 are kept, size 45
     * gives 45 - 20 >= 20 and the whole entry is returned. A round returning nothing still uses up
     * depth.
     */
    final ITVSearchResult getCachedResult(ITVSearchSource source, int depth,
                                          int count) throws ParserException {
        // fills the cache page by page until the requested range is covered
        while (true) {
            Log.d(kLogTag, "begin call getCachedResult");
            if (depth > 10) {
                throw new ParserException(6, "max cache retry");
            }
            String keyword = source.getKeyword();
            int total = source.getPageCount();
            int start = source.getPageNumber();
            if (Utility.stringIsEmpty(keyword)) {
                throw new ParserException(6, "key empty");
            }
            String key = "TVSearchResult_" + keyword;
            Log.d(kLogTag, "Key: " + key + " index:" + start
                    + " count:" + total);
            Log.d(kLogTag, "be filtered count: " + count);
            Log.d(kLogTag, "retry: " + depth);
            CachedTVSearchResult cachedResult = (CachedTVSearchResult) this.mCache.get(key);
            // First round for a keyword: fetch from offset 0, store the kept items with the
            // dropped count, then loop back to check the range against the new entry.
            if (cachedResult == null) {
                LuaParser parser = new LuaParser(PluginFactory.single()
                        .getLuaPkgManager());
                ITVSearchResult returned = parser.getResult(new TVSearchRequest(
                        this, keyword, 0, total));
                if (returned == null || returned.getItems() == null) {
                    throw new ParserException(6, "search result null");
                }
                List items = new ArrayList();
                Iterator iterator = returned.getItems().iterator();

                while (iterator.hasNext()) {
                    ITVSearchResultItem item = (ITVSearchResultItem) iterator
                            .next();
                    if (canParse(item)) {
                        items.add(item);
                    } else {
                        count++;
                    }
                }

                CachedTVSearchResult res = new CachedTVSearchResult(
                        returned.getTotal(), items);
                res.filtered = count;
                this.mCache.put(key, res);
                depth++;
                continue;
            }
            List cachedItems = cachedResult.getItems();
            if (cachedItems == null) {
                throw new ParserException(6, "cached search item null");
            }
            int size = cachedItems.size();
            Log.d(kLogTag, "cached size: " + size);
            if (size - start >= total) {
                Log.d(kLogTag, "-- end call getCachedResult");
                return cachedResult;
            }
            // The offset counts both kept and dropped items, so the next request continues after
            // everything already received.
            int offset = size + cachedResult.filtered;
            TVSearchRequest request = new TVSearchRequest(
                    this, keyword, offset, total);

            LuaParser parser = new LuaParser(PluginFactory
                    .single().getLuaPkgManager());
            ITVSearchResult returned = parser.getResult(request);
            if (returned != null
                    && returned.getItems() != null
                    && returned.getItems().size() != 0) {

                if (offset == 0) {
                    cachedItems.clear();
                }

                Iterator iterator = returned.getItems()
                        .iterator();

                while (iterator.hasNext()) {
                    ITVSearchResultItem item = (ITVSearchResultItem) iterator
                            .next();
                    if (canParse(item)) {
                        cachedItems.add(item);
                    } else {
                        cachedResult.filtered++;
                    }
                }
                Log.d(kLogTag, cachedResult.filtered
                        + " is filterd by domain list");
                Log.d(kLogTag, "require more result");
            }
            depth++;
        }
    }

    public final void ClearAllCache() {
        mCache.clear();
    }

    /**
     * Only the entry for this keyword is removed; other keywords stay cached.
     */
    public final void ClearCacheBySearchKey(String key, int keyFlags) {
        key = "TVSearchResult_" + key;
        mCache.remove(key);
    }

    public final void asyncGetTVRelatedResult(ITVSearchSource source,
                                              ITVSearchCallback callback) {
        // With a null callback nothing is notified here and the task is handed to the pool
        // regardless.
        if (this.mWorkPool.isShutdown() && callback != null) {
            callback.parseFailed(source, new ParserException(
                    6, "thread pool is down"));
            return;
        }
        this.mWorkPool.execute(new TVRelatedResultTask(this, source, callback));
    }

    public final void asyncGetTVSearchResult(ITVSearchSource source,
                                             ITVSearchCallback callback) {
        if (this.mWorkPool.isShutdown() && callback != null) {
            callback.parseFailed(source, new ParserException(
                    6, "thread pool is down"));
            return;
        }
        this.mWorkPool.execute(new TVSearchResultTask(this, source, callback));
    }

    public final void asyncGetTVSpecialSearchResult(ITVSearchSource source,
                                                    ITVSearchCallback callback) {
        if (this.mWorkPool.isShutdown() && callback != null) {
            callback.parseFailed(source, new ParserException(
                    6, "thread pool is down"));
            return;
        }
        this.mWorkPool.execute(new TVSpecialResultTask(this, source, callback));
    }

    /**
     * Returns false for an empty domain. Otherwise the item domain is lowercased and checked for
     * any allow-list fragment anywhere inside it, so a fragment also matches inside a longer host
     * name.
     */
    protected final boolean canParse(ITVSearchResultItem item) {
        boolean result = false;
        String url = item.getDomain();
        if (!Utility.stringIsEmpty(url)) {
            Iterator iterator = domainList.iterator();

            while (iterator.hasNext()) {
                String domain = (String) iterator.next();
                if (url.toLowerCase().indexOf(domain) >= 0) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    static {
        // Entries are lowercase because canParse lowercases only the item domain before comparing.
        domainList = new ArrayList();
        domainList.add("youku.com");
        domainList.add("tudou.com");
        domainList.add("sohu.com");
        domainList.add("letv.com");
        domainList.add("pptv.com");
        domainList.add("qq.com");
        domainList.add("pps.tv");
        domainList.add("cntv.cn");
        domainList.add("sina.com");
        domainList.add("m1905.com");
        domainList.add("1905.com");
        domainList.add("wasu.cn");
        domainList.add("56.com");
        domainList.add("ku6.com");
        domainList.add("ifeng.com");
        domainList.add("yunpan.cn");
        domainList.add("yunpan.360.cn");
        domainList.add("pan.baidu.com");
        domainList.add("kankan.com");
        domainList.add("opss.tv");
        domainList.add("hunantv.com");
        domainList.add("jalronor.cn");
        domainList.add("moliv.cn");
        domainList.add("163.com");
        domainList.add("126.com");
        domainList.add("zjstv.com");
        domainList.add("mtime.com");
        domainList.add("yinyuetai.com");
    }
}
