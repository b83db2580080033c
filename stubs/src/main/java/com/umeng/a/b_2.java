// Stand-in for the umeng analytics SDK's agent (obfuscated as com.umeng.a.b_2): a plain stand-in,
// not the real SDK. With no analytics server to send to, it keeps what it is told (sessions,
// events, errors, online-config requests) as lines, oldest first, and logs each.
package com.umeng.a;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class b_2 {
    private static final String TAG = "UmengAnalytics";
    private static final List<String> records = new ArrayList<String>();
    /** Start time of each open session, by the context's class. */
    private static final Map<String, Long> sessions = new HashMap<String, Long>();

    private b_2() {
    }

    private static synchronized void record(String line) {
        records.add(line);
        Log.d(TAG, line);
    }

    private static String name(Context context) {
        return context == null ? "null" : context.getClass().getName();
    }

    /** Opens a session for the context (its screen comes to the front). */
    public static void c(Context context) {
        synchronized (b_2.class) {
            sessions.put(name(context), System.currentTimeMillis());
        }
        record("session start " + name(context));
    }

    /** Closes the context's session with its length; nothing when none is open. */
    public static void b(Context context) {
        Long start;
        synchronized (b_2.class) {
            start = sessions.remove(name(context));
        }
        if (start != null) {
            record("session end " + name(context) + " " + (System.currentTimeMillis() - start) + "ms");
        }
    }

    public static void a(Context context, String eventId) {
        record("event " + eventId);
    }

    public static void a(Context context, String eventId, String label) {
        record("event " + eventId + " label=" + label);
    }

    public static void a(Context context, String eventId, Map params) {
        record("event " + eventId + " " + params);
    }

    public static void a(Context context, Throwable error) {
        record("error " + Log.getStackTraceString(error));
    }

    /** Asks for the online parameters; there is no server here to answer, so only the ask is kept. */
    public static void a(Context context) {
        record("online config requested");
    }

    /**
     * Saves before the process is killed (the SDK's onKillProcess): every open session is closed
     * with its length, as b does for one.
     */
    public static void d(Context context) {
        Map<String, Long> open;
        synchronized (b_2.class) {
            open = new HashMap<String, Long>(sessions);
            sessions.clear();
        }
        long now = System.currentTimeMillis();
        for (Map.Entry<String, Long> session : open.entrySet()) {
            record("session end " + session.getKey() + " " + (now - session.getValue()) + "ms");
        }
        record("saved before kill " + name(context));
    }
}
