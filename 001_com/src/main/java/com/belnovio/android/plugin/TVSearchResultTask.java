/*
 * Search task for one keyword page. It turns caching off and reads its result from the manager's
 * getCachedResult, passing zero for the last two arguments.
 */
package com.belnovio.android.plugin;

final class TVSearchResultTask extends TVSearchTask {
    final TVSearchManager manager2;

    TVSearchResultTask(final TVSearchManager manager, ITVSearchSource source, ITVSearchCallback callback) {
        super(manager, source, callback);
        this.manager2 = manager;
    }

    @Override
	protected final boolean enableCache() {
        return false;
    }

    @Override
	protected final String getCacheKey() {
        // The key includes the page number, so keyword tv on page 2 gives TVSearchResult_tv_2.
        return "TVSearchResult_" + this.mSource.getKeyword() + "_" + this.mSource.getPageNumber();
    }

    @Override
	protected final ITVSearchResult getResult(ITVSearchSource source) {
        return this.manager2.getCachedResult(source, 0, 0);
    }

    @Override
	protected final String getThreadName() {
        return "TVSearchResult";
    }
}
