/*
 * Plugin logger that drops every JSON record it receives; it keeps its owning ParserContextImpl
 * and passes null to its parent constructor.
 */
package com.jalronor.android.service;

import com.belnovio.android.plugin.IPluginLoger;

import org.json.JSONObject;

final class NoOpPluginLogger extends IPluginLoger {
    final ParserContextImpl owner;

    NoOpPluginLogger(ParserContextImpl owner) {
        super(null);
        this.owner = owner;
    }

    @Override
    public final void log(JSONObject object) {
    }
}
