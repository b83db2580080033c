/*
 * Collects keyword suggestions from the parser plugin's search into the list it was given. Each
 * result title becomes a SearchKeyword; titles already present are skipped, and adding stops once
 * the list holds 8. On success or failure the list goes to SearchScene.showKeywords, but only if
 * the source's keyword still equals the scene's current keyword, so replies to older input are
 * ignored.
 */
package com.jalronor.android.scene;

import com.belnovio.android.plugin.ITVSearchCallback;
import com.belnovio.android.plugin.ITVSearchResult;
import com.belnovio.android.plugin.ITVSearchResultItem;
import com.belnovio.android.plugin.ITVSearchSource;
import com.belnovio.android.plugin.ParserException;
import com.jalronor.android.model.SearchKeyword;

import java.util.ArrayList;
import java.util.List;

final class KeywordSuggestCallback implements ITVSearchCallback {
    final ArrayList keywords;
    final SearchScene owner;

    KeywordSuggestCallback(SearchScene owner, ArrayList keywords) {
        this.owner = owner;
        this.keywords = keywords;
    }

    @Override
    public final void parseFailed(ITVSearchSource source, ParserException e) {
        if (source != null && source.getKeyword() != null && source.getKeyword().equals(this.owner.keyword)) {
            // On failure the list is shown as it was passed in, without plugin suggestions.
            this.owner.showKeywords(this.keywords);
        }

    }

    @Override
    public final void parseSuccess(ITVSearchSource source, ITVSearchResult result, boolean done) {
        if (source != null && source.getKeyword() != null && source.getKeyword().equals(this.owner.keyword)) {
            if (result != null && result.getItems() != null) {
                List items = result.getItems();
                int size = items.size();
                if (size > 0) {
                    for (int i = 0; i < size; ++i) {
                        ITVSearchResultItem item = (ITVSearchResultItem) items.get(i);
                        if (item != null) {
                            // Plugin suggestions are built with type 2; contains relies on
                            // SearchKeyword's equals to skip duplicates.
                            SearchKeyword keyword = new SearchKeyword(item.getTitle(), 2);
                            if (!this.keywords.contains(keyword)) {
                                this.keywords.add(keyword);
                            }
                        }

                        // The size is checked after every item, including null ones, and the loop
                        // ends as soon as the list holds exactly 8 entries.
                        if (this.keywords.size() == 8) {
                            break;
                        }
                    }
                }
            }

            this.owner.showKeywords(this.keywords);
        }

    }
}
