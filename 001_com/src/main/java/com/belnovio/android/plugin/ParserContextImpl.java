/*
 * Parser context that serves a ParserTask's logger, with the class loader and Android context
 * taken from that task's manager.
 */
package com.belnovio.android.plugin;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

final class ParserContextImpl implements IParserContext {
    final ParserTask task;

    ParserContextImpl(final ParserTask parserTask) {
        this.task = parserTask;
    }

    public final boolean enableUrlTest() {
        // URL testing is always reported as on, and server mode as off.
        return true;
    }

    public final ClassLoader getClassLoader() {
        return this.task.manager._classLoader;
    }

    public final Context getContext() {
        return this.task.manager._context;
    }

    public final Map getExtraInfo() {
        // A new empty map on every call, so entries a parser adds are not kept.
        return new HashMap();
    }

    public final IPluginLoger getLoger() {
        return this.task.loger;
    }

    public final boolean isServerMod() {
        return false;
    }

}
