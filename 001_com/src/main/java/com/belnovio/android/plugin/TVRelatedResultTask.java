/*
 * Search task that fetches content related to the source keyword through a new LuaParser. It
 * caches under a key prefixed TVRelatedResult_ and names its thread TVRelatedResult.
 */
package com.belnovio.android.plugin;

final class TVRelatedResultTask extends TVSearchTask {
    final TVSearchManager manager4;

    TVRelatedResultTask(final TVSearchManager tVSearchManager, ITVSearchSource source, ITVSearchCallback callback) {
        super(tVSearchManager, source, callback);
        this.manager4 = tVSearchManager;
    }

    @Override
	protected final String getCacheKey() {
        return "TVRelatedResult_" + this.mSource.getKeyword();
    }

    @Override
	protected final ITVSearchResult getResult(ITVSearchSource source) {
        // Reads the stored source rather than the argument passed in.
        return new LuaParser(PluginFactory.single().getLuaPkgManager()).getRelatedResult(this.mSource);
    }

    @Override
	protected final String getThreadName() {
        return "TVRelatedResult";
    }
}
