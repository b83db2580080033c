/*
 * Each static method here passes its Context and arguments to a static method of b_2, and does so
 * only while Utility.DEBUG is false, so with DEBUG true none of them reaches b_2. The class keeps
 * no state of its own, so any order of calls that b_2 needs is up to the caller.
 */
package com.belnovio.android.util;

import android.content.Context;

import java.util.HashMap;

public final class CacheCleaner {
    public static void startSession(Context context) {
        if (!Utility.DEBUG) {
            com.umeng.a.b_2.c(context);
        }
    }

    public static void reportEvent(Context context, String eventId) {
        if (!Utility.DEBUG) {
            com.umeng.a.b_2.a(context, eventId);
        }
    }

    public static void reportEventDuration(Context context, String eventId, long durationMs) {
        if (!Utility.DEBUG) {
            HashMap<String, String> params = new HashMap<String, String>();
            // The duration goes in a single map entry under the key __ct__ as decimal text, e.g.
            // durationMs 1500 becomes "1500". A new map is built on each call.
            params.put("__ct__", String.valueOf(durationMs));
            com.umeng.a.b_2.a(context, eventId, params);
        }
    }

    public static void reportEventLabel(Context context, String eventId, String label) {
        if (!Utility.DEBUG) {
            com.umeng.a.b_2.a(context, eventId, label);
        }
    }

    public static void reportEventWithParams(Context context, String eventId, HashMap params) {
        if (!Utility.DEBUG) {
            com.umeng.a.b_2.a(context, eventId, params);
        }
    }

    public static void reportError(Context context, Throwable throwable) {
        if (!Utility.DEBUG) {
            com.umeng.a.b_2.a(context, throwable);
        }
    }

    public static void endSession(Context context) {
        if (!Utility.DEBUG) {
            com.umeng.a.b_2.b(context);
        }
    }

    public static void updateOnlineConfig(Context context) {
        if (!Utility.DEBUG) {
            com.umeng.a.b_2.a(context);
        }
    }

    /**
     * Saves what the analytics hold before the process is killed, since killProcess skips the
     * normal shutdown.
     */
    public static void flush(Context context) {
        if (!Utility.DEBUG) {
            com.umeng.a.b_2.d(context);
        }
    }
}
