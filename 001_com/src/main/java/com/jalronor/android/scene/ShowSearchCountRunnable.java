/*
 * When run, sends a keyword and its result count to SceneManager.shared.showSearchResultCount,
 * discarding any exception so that it cannot escape the running thread.
 */
package com.jalronor.android.scene;

final class ShowSearchCountRunnable implements Runnable {
    final String keyword;
    final int count;
    final SearchScene owner;

    ShowSearchCountRunnable(SearchScene owner, String keyword, int count) {
        this.owner = owner;
        this.keyword = keyword;
        this.count = count;
    }

    @Override
    public final void run() {
        try {
            SceneManager.shared.showSearchResultCount(this.keyword, this.count);
        } catch (Throwable e) {
        }

    }
}
