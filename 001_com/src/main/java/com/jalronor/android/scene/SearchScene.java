/*
 * Handles the search page of the UI. loadImage routes requests by mode to background runnables for
 * keyword, hot and parser searches. handleSearchResult turns a result into a count toast and up to
 * 8 keyword suggestions. handleKeyEvent opens the URL parser activity for a chosen web result.
 * Keyword and toast updates are posted to the GL thread. results holds parsed webpage results
 * indexed by position. onDestroy clears that list, the plugin's search cache and the running task.
 */
package com.jalronor.android.scene;

import android.content.Intent;

import com.belnovio.android.model.LockArrayList;
import com.belnovio.android.net.util.JsonParser;
import com.belnovio.android.plugin.PluginFactory;
import com.belnovio.android.plugin.VideoParserPluginManager;
import com.belnovio.android.util.Utility;
import com.jalronor.android.R;
import com.jalronor.android.activity.Cocos2dRootActivity;
import com.jalronor.android.activity.WebVideoUrlParserActivity;
import com.jalronor.android.config.AppConfig;
import com.jalronor.android.model.SearchKeyword;
import com.jalronor.android.model.UrlParserItem;
import com.jalronor.android.model.WebVideo;
import com.jalronor.android.model.WebVideoList;
import com.jalronor.android.model.WebVideoSource;
import com.jalronor.android.model.WebpageVideo;

import java.util.ArrayList;

import org.json.JSONObject;

public final class SearchScene extends Scene {
    /**
     * Same value as the literal 24 that handleIntEvent returns for index 19.
     */
    private final int maxCount = 24;
    /**
     * Same value as the cap of 8 keyword suggestions used in handleSearchResult.
     */
    private final int pageSize = 8;
    int parseRequestId = -1;
    /**
     * Read by handleKeyEvent as WebpageVideo entries by position.
     */
    LockArrayList results = new LockArrayList();
    String keyword;
    int pageIndex;
    SearchTask task;
    long timestamp;

    public SearchScene(Cocos2dRootActivity root, boolean create, int parseRequestId) {
        super(root, "MoliTVUI/search.json", 2, null, create);
        this.parseRequestId = parseRequestId;
    }

    // Parses the search result, optionally shows the result count and collects up to 8 keyword suggestions
    static void handleSearchResult(SearchScene scene, String json, WebVideoList list, boolean collectKeywords, boolean updateCount) {
        int i = 0;
        if (scene.rootActivity != null) {
            ArrayList<SearchKeyword> keywords = new ArrayList<>(8);
            // A list passed in takes priority. Otherwise the raw JSON is parsed only when
            // non-empty, and JSON that is not an object leaves list null.
            if (list == null && !Utility.stringIsEmpty(json)) {
                Object parsed = JsonParser.parseJSONObject(json);
                if (parsed != null && parsed instanceof JSONObject) {
                    list = WebVideoList.parseJson((JSONObject) parsed);
                }
            }
            if (updateCount && list != null) {
                int totalCount = list.totalCount;
                // Counts of 100 or more show as "99+": for example 150 gives "99+" and 42 gives
                // "42".
                scene.showToast(String.format(scene.rootActivity.getString(R.string.search_web_loading_ok), totalCount >= 100 ? "99+" : "" + totalCount), 0);
            }
            if (collectKeywords) {
                if (list != null && list.videos != null && list.videos.size() > 0) {
                    ArrayList videos = list.videos;
                    int size = videos.size();
                    for (; i < size; i++) {
                        WebVideo video = (WebVideo) videos.get(i);
                        if (video != null) {
                            SearchKeyword item = new SearchKeyword(video.name, 1);
                            // Null videos are skipped, and contains uses SearchKeyword equality to
                            // avoid adding the same keyword twice.
                            if (!keywords.contains(item)) {
                                keywords.add(item);
                            }
                        }
                        // Stops as soon as 8 suggestions are collected.
                        if (keywords.size() == 8) {
                            break;
                        }
                    }
                }
                // With fewer than 8 suggestions and a keyword set, the related-TV lookup is asked
                // asynchronously and receives the partial list; showKeywords is not called here in
                // that case.
                if (keywords.size() < 8 && !Utility.stringIsEmpty(scene.keyword)) {
                    VideoParserPluginManager parserPlugin = PluginFactory.single().getParserPlugin();
                    if (parserPlugin != null && parserPlugin.getSearchManager() != null) {
                        parserPlugin.getSearchManager().asyncGetTVRelatedResult(new KeywordSuggestSource(scene), new KeywordSuggestCallback(scene, keywords));
                        return;
                    }
                }
                // Reached when 8 suggestions were found, no keyword is set, or no search manager
                // exists; an empty list shows nothing.
                scene.showKeywords(keywords);
            }
        }
    }

    /**
     * Builds a bracketed array string by joining each item's toString with commas, then posts it
     * to the GL thread; a null or empty list is ignored.
     */
    final void showKeywords(ArrayList<SearchKeyword> keywords) {
        if (rootActivity != null && keywords != null && keywords.size() != 0) {
            StringBuilder sb = new StringBuilder();
            sb.append('[');
            int size = keywords.size();
            for (int i = 0; i < size; i++) {
                SearchKeyword item = keywords.get(i);
                if (item != null) {
                    sb.append(item.toString());
                    if (i != size - 1) {
                        sb.append(",");
                    }
                }
            }
            sb.append(']');
            if (rootActivity != null) {
                rootActivity.runOnGLThread(new ShowKeywordsRunnable(this, sb));
            }
        }
    }

    /**
     * Posts the toast to the GL thread; a null text or negative delay is ignored.
     */
    final void showToast(String text, int delay) {
        if (rootActivity != null && text != null && delay >= 0 && rootActivity != null) {
            rootActivity.runOnGLThread(new ShowSearchCountRunnable(this, text, delay));
        }
    }

    /**
     * Index 2 yields the configured search page size and index 19 yields 24; every other index
     * defers to Scene.
     */
    public final int handleIntEvent(int index) {
        if (index == 2) {
            return AppConfig.getSearchPageSize();
        }
        if (index == 19) {
            return 24;
        }
        return super.handleIntEvent(index);
    }

    /**
     * Records index in keyCodes once, then dispatches on mode. Modes 2 (keyword), 18 (hot) and 19
     * (parser) search run asynchronously in the background, while 3 and any other mode fall
     * through to Scene.loadImage.
     */
    public final void loadImage(long requestId, int index, int count, int mode, int b, int c, String url) {
        if (rootActivity != null) {
            if (!keyCodes.contains(index)) {
                keyCodes.add(index);
            }
            switch (mode) {
                case 2:
                    Utility.runInBackgroundAsync(new KeywordSearchRunnable(this, url, b, requestId, c, index, count, mode));
                    return;
                case 3:
                    super.loadImage(requestId, index, count, mode, b, c, url);
                    return;
                case 18:
                    Utility.runInBackgroundAsync(new HotSearchRunnable(this, b, requestId, c, index, count, mode));
                    return;
                case 19:
                    Utility.runInBackgroundAsync(new ParserSearchRunnable(this, url, b, requestId, c, index, count, mode));
                    return;
                default:
                    super.loadImage(requestId, index, count, mode, b, c, url);
                    return;
            }
        }
    }

    /**
     * Request 17 selects results[index] and wraps it in a UrlParserItem with one WebVideoSource,
     * then starts the parser activity. Other requests go to Scene. An out-of-range index or null
     * entry does nothing and false is returned.
     */
    public final boolean handleKeyEvent(int req, int index, int key) {
        if (rootActivity == null || req != 17) {
            return super.handleKeyEvent(req, index, key);
        }
        if (index >= 0 && results != null && results.size() > index) {
            WebpageVideo searchResult = (WebpageVideo) results.get(index);
            if (searchResult != null) {
                UrlParserItem webpage = new UrlParserItem(searchResult.getTitle(), searchResult.getPageUrl(), searchResult.getSiteName(), searchResult.getSiteUrl(), true, -1);
                ArrayList<WebVideoSource> webVideoSources = new ArrayList<>();
                webVideoSources.add(new WebVideoSource(searchResult.getPageUrl(), searchResult.getSiteName(), searchResult.getSiteUrl(), 0, -1, 0));
                webpage.setWebVideoSourceItems(webVideoSources);
                Intent parser = new Intent(rootActivity, WebVideoUrlParserActivity.class);
                parser.putExtra("mediaUrl", 1);
                parser.putExtra("choiceMethod", 0);
                // A null title becomes an empty string in the extra.
                parser.putExtra("webvideoName", webpage.mTitle == null ? "" : webpage.mTitle);
                parser.putExtra("statId", -93);
                // The parse target is passed through this static field, not the intent extras.
                WebVideoUrlParserActivity.pendingParseTarget = webpage;
                rootActivity.startActivity(parser);
            }
        }
        return false;
    }

    public final void onDestroy() {
        super.onDestroy();
        VideoParserPluginManager parserPlugin = PluginFactory.single().getParserPlugin();
        if (!(parserPlugin == null || parserPlugin.getSearchManager() == null)) {
            parserPlugin.getSearchManager().ClearAllCache();
        }
        // Errors while clearing results are swallowed so the task cancellation below still runs.
        try {
            if (results != null) {
                results.clear();
            }
        } catch (Throwable th) {
        }
        if (task != null) {
            task.markStarted();
            task.cancel(true);
            task = null;
        }
    }
}
