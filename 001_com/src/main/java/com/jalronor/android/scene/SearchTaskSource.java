/*
 * Supplies the parser plugin search that SearchTask starts with the task's own keyword, fixed when
 * the task was made, and 24 results with page number 1.
 */
package com.jalronor.android.scene;

import com.belnovio.android.plugin.ITVSearchSource;

final class SearchTaskSource implements ITVSearchSource {
    final SearchTask task;

    SearchTaskSource(SearchTask task) {
        this.task = task;
    }

    @Override
    public final String getKeyword() {
        return this.task.keyword;
    }

    @Override
    public final int getPageCount() {
        return 24;
    }

    @Override
    public final int getPageNumber() {
        return 1;
    }
}
