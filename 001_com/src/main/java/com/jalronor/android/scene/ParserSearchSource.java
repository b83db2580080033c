/*
 * Tells the parser plugin what ParserSearchRunnable wants: the scene's current keyword, 24 results
 * per page, and as page number the 1-based index of the page's first item. E.g. page 3 gives (3 -
 * 1) * 24 + 1 = 49.
 */
package com.jalronor.android.scene;

import com.belnovio.android.plugin.ITVSearchSource;

final class ParserSearchSource implements ITVSearchSource {
    final ParserSearchRunnable runnable;

    ParserSearchSource(ParserSearchRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public final String getKeyword() {
        return this.runnable.owner.keyword;
    }

    @Override
    public final int getPageCount() {
        return 24;
    }

    @Override
    public final int getPageNumber() {
        return (this.runnable.searchMode - 1) * 24 + 1;
    }
}
