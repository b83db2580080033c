/*
 * Search task that fetches special content for the source keyword through a new LuaParser. It
 * caches under a key prefixed TVSepcialResult_ and names its thread TVSepcialResult.
 */
package com.belnovio.android.plugin;

final class TVSpecialResultTask extends TVSearchTask {
    final TVSearchManager manager3;

    TVSpecialResultTask(final TVSearchManager tVSearchManager, ITVSearchSource source, ITVSearchCallback callback) {
        super(tVSearchManager, source, callback);
        this.manager3 = tVSearchManager;
    }

    @Override
	protected final String getCacheKey() {
        return "TVSepcialResult_" + this.mSource.getKeyword();
    }

    @Override
	protected final ITVSearchResult getResult(ITVSearchSource source) {
        // Reads the stored source rather than the argument passed in.
        return new LuaParser(PluginFactory.single().getLuaPkgManager()).getSepcialContent(this.mSource);
    }

    @Override
	protected final String getThreadName() {
        return "TVSepcialResult";
    }
}
