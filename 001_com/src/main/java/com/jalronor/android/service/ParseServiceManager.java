/*
 * Owns a DebugParseServer wired to a ParseApiHandler and starts or stops it. Both actions happen
 * only when the boolean config "config_enable_parse_service" is true; its default is false.
 */
package com.jalronor.android.service;

import com.belnovio.android.common.BaseSetting;

import java.io.IOException;

public final class ParseServiceManager {
    private DebugParseServer server;
    private ParseApiHandler callback;

    public ParseServiceManager() {
        server = new DebugParseServer();
        callback = new ParseApiHandler();
        server.setParser(callback);
    }

    public final void start() {
        if (BaseSetting.getConfigBoolean("config_enable_parse_service", false)) {
            try {
                // Calls a() only when c() returns false. An IOException from a() is printed and
                // swallowed.
                if (!server.c()) server.a();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public final void stop() {
        if (BaseSetting.getConfigBoolean("config_enable_parse_service", false)) {
            server.b();
        }
    }
}
