/*
 * Turns the parser plugin's search results for a ParserSearchRunnable into the JSON page that
 * SearchScene.playWebVideo consumes. On success it shows the total as a toast and converts up to
 * 24 items from the page's offset into video objects. It appends a WebpageVideo to the scene's
 * results for each item, then sends the JSON text. On failure it sends either an empty page or,
 * for later pages, the current result count. Both paths act only while the scene's timestamp, page
 * and keyword still match the runnable's, so replies to a superseded search are dropped.
 */
package com.jalronor.android.scene;

import com.belnovio.android.plugin.ITVSearchCallback;
import com.belnovio.android.plugin.ITVSearchResult;
import com.belnovio.android.plugin.ITVSearchResultItem;
import com.belnovio.android.plugin.ITVSearchSource;
import com.belnovio.android.plugin.ParserException;
import com.belnovio.android.util.Utility;
import com.jalronor.android.AppStartupHelper;
import com.jalronor.android.R;
import com.jalronor.android.model.WebVideoList;
import com.jalronor.android.model.WebpageVideo;

import java.util.List;

import org.json.JSONObject;

final class ParserSearchCallback implements ITVSearchCallback {
    final ParserSearchRunnable runnable;

    ParserSearchCallback(ParserSearchRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public final void parseFailed(ITVSearchSource source, ParserException e) {
        if (this.runnable.owner.timestamp == this.runnable.timestamp
                && this.runnable.owner.pageIndex == this.runnable.searchMode
                && source != null && source.getKeyword() != null
                && source.getKeyword().equals(this.runnable.owner.keyword)) {
            // Without a real network the user is prompted, but the failure is still reported to
            // the scene below.
            if (!Utility.checkRealNetwork()) {
                AppStartupHelper.showNoNetworkPrompt();
            }

            // On pages after the first, the data argument carries the number of results collected
            // so far as text, e.g. "24", and the mode is 20 instead of the runnable's mode.
            if (this.runnable.searchMode > 1) {
                SearchScene scene = this.runnable.owner;
                long timestamp = this.runnable.timestamp;
                int index = this.runnable.index;
                int count = this.runnable.count;
                String resultCount = scene.results.size() + "";
                scene.playWebVideo("", timestamp, index, count, 20, resultCount, false, false, 0);
            } else if (this.runnable.searchMode == 1) {
                // Page 1 refreshes the list with no data, shows a local count of 0, then sends an
                // empty page.
                SearchScene.handleSearchResult(this.runnable.owner, (String) null, (WebVideoList) null, true, false);
                String message = String.format(this.runnable.owner.rootActivity.getString(R.string.search_local_loading_ok), new Object[]{"0"});
                this.runnable.owner.showToast(message, 1);
                this.runnable.owner.playWebVideo("", this.runnable.timestamp, this.runnable.index, this.runnable.count, this.runnable.mode, "", false, false, 0);
            }
        }

    }

    @Override
    public final void parseSuccess(ITVSearchSource source, ITVSearchResult result, boolean done) {
        if (this.runnable.owner.timestamp == this.runnable.timestamp
                && this.runnable.owner.pageIndex == this.runnable.searchMode
                && source != null && source.getKeyword() != null
                && source.getKeyword().equals(this.runnable.owner.keyword)) {
            String text;
            if (result != null) {
                long total = result.getTotal();
                SearchScene scene = this.runnable.owner;
                String format = this.runnable.owner.rootActivity.getString(R.string.search_local_loading_ok);
                Object[] args = new Object[1];
                // Totals of 100 or more show as "99+"; e.g. 250 becomes "99+" and 37 stays "37".
                if (total >= 100L) {
                    text = "99+";
                } else {
                    text = total + "";
                }

                args[0] = text;
                String message = String.format(format, args);
                scene.showToast(message, 1);
            }

            // If there are no items, text stays empty and playWebVideo gets empty data.
            text = "";
            if (result != null && result.getItems() != null) {
                List items = result.getItems();
                if (items.size() > 0) {
                    StringBuilder builder = new StringBuilder();
                    // The JSON is assembled by hand as {"total":"N","videos":[...]}, with the
                    // total quoted as a string and each item appended as a JSONObject's text.
                    builder.append('{').append("\"total\":\"").append(result.getTotal()).append("\",\"videos\":[");
                    int pageNumber = source.getPageNumber();
                    // With ParserSearchSource the page number is the 1-based index of the page's
                    // first item, so i starts at the 0-based offset. E.g. page 2 gives 25, so
                    // items 24 to 47 are read, clipped to items.size().
                    long i = (long) (pageNumber - 1);
                    long end = Math.min(i + (long) 24, (long) items.size());

                    while (i < end) {
                        ITVSearchResultItem item = (ITVSearchResultItem) items.get((int) i);
                        JSONObject object;
                        if (item != null) {
                            object = new JSONObject();

                            try {
                                object.put("title", item.getTitle());
                                // The id is the size of the scene's results before this item is
                                // added, so with 24 earlier results the first new item gets "24".
                                object.put("id", this.runnable.owner.results.size() + "");
                                String siteName = "";
                                String shortUrl = "";
                                JSONObject extraInfo = item.getExtraInfo();
                                if (extraInfo != null && extraInfo.length() > 0) {
                                    if (extraInfo.has("srcShortUrlExt")) {
                                        String shortUrlExt = extraInfo.getString("srcShortUrlExt");
                                        siteName = shortUrlExt;
                                        object.put("siteName", shortUrlExt);
                                    }

                                    if (extraInfo.has("duration")) {
                                        String duration = extraInfo.getString("duration");
                                        // A duration of "00:00" is left out of the object.
                                        if (duration != null && !"00:00".equals(duration)) {
                                            object.put("duration", duration + "");
                                        }
                                    }

                                    if (extraInfo.has("srcShortUrl")) {
                                        String srcShortUrl = extraInfo.getString("srcShortUrl");
                                        shortUrl = srcShortUrl;
                                    }
                                }

                                String pic = item.getPic();
                                if (!Utility.stringIsEmpty(pic)) {
                                    object.put("imageUrl", pic);
                                }

                                // An exception anywhere in this block is swallowed. The object
                                // keeps whatever fields were put before the exception.
                                this.runnable.owner.results.add(new WebpageVideo(item.getUrl(), siteName, shortUrl, item.getTitle()));
                            } catch (Throwable e) {
                            }

                            if (object.length() > 0) {
                                // A comma goes before every object except the first; the first is
                                // recognised because the builder still ends in '['.
                                if (builder.charAt(builder.length() - 1) != '[') {
                                    builder.append(",");
                                }
                                builder.append(object.toString());
                            }
                        }

                        ++i;
                    }

                    text = builder.append("]}").toString();
                }
            }

            // the first page also refreshes the list through handleSearchResult, with no data or
            // list of its own
            if (this.runnable.searchMode == 1) {
                SearchScene.handleSearchResult(this.runnable.owner, (String) null, (WebVideoList) null, true, true);
            }

            // The JSON text goes to playWebVideo with an empty url and the runnable's stamp, so
            // the scene can place the page.
            this.runnable.owner.playWebVideo("", this.runnable.timestamp, this.runnable.index, this.runnable.count, this.runnable.mode, text, false, false, 0);
        }

    }
}
