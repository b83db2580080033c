/*
 * Base for TV search tasks. It uses the manager's shared mCache and turns caching on only when
 * Utility.DEBUG is false; subclasses supply the key, the result and the thread name.
 */
package com.belnovio.android.plugin;

import com.belnovio.android.util.Utility;
import com.belnovio.android.util.ExpiringCache;

abstract class TVSearchTask extends TVSearchRunnable {
    final TVSearchManager manager;

    public TVSearchTask(final TVSearchManager manager, ITVSearchSource source, ITVSearchCallback callback) {
        super(source, callback);
        this.manager = manager;
    }

    @Override
	protected boolean enableCache() {
        return !Utility.DEBUG;
    }

    @Override
	protected ExpiringCache getCache() {
        return this.manager.mCache;
    }
}
