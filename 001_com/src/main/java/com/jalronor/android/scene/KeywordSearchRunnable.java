/*
 * Starts a keyword search for one page on a SearchScene. It normalizes the keyword, stamps the
 * scene with page and timestamp, then takes one of two paths. An empty keyword reports an empty
 * result at once. Any other keyword replaces the scene's pending SearchTask with a new one run on
 * a thread pool. The SearchTask rechecks the same stamp and keyword before it sends anything, so a
 * newer run of this class leaves older tasks with nothing to do.
 */
package com.jalronor.android.scene;

import android.os.Build;

import com.belnovio.android.util.Utility;
import com.jalronor.android.R;

final class KeywordSearchRunnable implements Runnable {
    final int count;
    final long timestamp;
    final int pageType;
    final int mode;
    final String keyword;
    final int index;
    final int searchMode;
    final SearchScene owner;

    KeywordSearchRunnable(SearchScene owner, String keyword, int searchMode, long timestamp, int pageType, int index, int count, int mode) {
        this.owner = owner;
        this.keyword = keyword;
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

                // The scene keeps the keyword lowercased and trimmed, and SearchTask and its
                // callbacks compare against that form; e.g. " Hero " is stored as "hero".
                if (Utility.stringIsEmpty(this.keyword)) {
                    this.owner.keyword = "";
                } else {
                    this.owner.keyword = this.keyword.toLowerCase().trim();
                }

                this.owner.pageIndex = this.searchMode;
                this.owner.timestamp = this.timestamp;
                if (this.searchMode == 1 && (this.pageType == 2 || this.pageType == 3 || this.pageType == 4) && this.owner.rootActivity != null) {
                    this.owner.showToast(this.owner.rootActivity.getString(R.string.search_web_loading), 0);
                    this.owner.showToast(this.owner.rootActivity.getString(R.string.search_local_loading), 1);
                }

                if (this.owner.rootActivity != null) {
                    if (Utility.stringIsEmpty(this.owner.keyword)) {
                        // An empty keyword skips the network entirely. playWebVideo gets an empty
                        // url and empty data, and the scene's sceneType stands in for this
                        // runnable's mode.
                        this.owner.playWebVideo("", this.owner.timestamp, this.index, this.count, this.owner.sceneType, "", false, false, 0);
                    } else {
                        // A task that has not begun is marked started before it is cancelled. If
                        // its doInBackground still runs, it sees the flag and returns without
                        // sending a request.
                        if (this.owner.task != null && !this.owner.task.isStarted()) {
                            this.owner.task.markStarted();
                            this.owner.task.cancel(true);
                            this.owner.task = null;
                        }

                        try {
                            int type = this.pageType;
                            // A parseRequestId of 0 or more overrides the page type for this one
                            // search. It is then reset to -1, so it applies only once.
                            if (this.owner.parseRequestId >= 0) {
                                type = this.owner.parseRequestId;
                                this.owner.parseRequestId = -1;
                            }

                            this.owner.task = new SearchTask(this.owner, this.owner.keyword, this.owner.pageIndex, this.timestamp, this.index, this.count, this.mode, type);
                            SearchTask task = this.owner.task;
                            // From API level 11 the task runs on the shared cached thread pool
                            // through executeOnExecutor; older versions use execute.
                            if (Build.VERSION.SDK_INT >= 11) {
                                task.executeOnExecutor(Utility.getCachedThreadPool(), new Void[0]);
                            } else {
                                task.execute(new Void[0]);
                            }
                        } catch (Exception e) {
                        }
                    }
                }
            } catch (Throwable e) {
            }

        }
    }
}
