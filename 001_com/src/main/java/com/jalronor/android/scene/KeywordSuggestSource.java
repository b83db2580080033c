/*
 * Supplies the parser plugin with the scene's current keyword, read each time it is asked, and a
 * fixed 8 as both the page count and the page number.
 */
package com.jalronor.android.scene;

import com.belnovio.android.plugin.ITVSearchSource;

final class KeywordSuggestSource implements ITVSearchSource {
    final SearchScene owner;

    KeywordSuggestSource(SearchScene owner) {
        this.owner = owner;
    }

    @Override
    public final String getKeyword() {
        return this.owner.keyword;
    }

    @Override
    public final int getPageCount() {
        return 8;
    }

    @Override
    public final int getPageNumber() {
        return 8;
    }
}
