// Stand-in for the umeng push SDK's UTrack (com.umeng.message), which reports what the user did
// with pushed messages: a plain stand-in, not the real SDK. With no push service to report to, it
// keeps the clicked messages in order.
package com.umeng.message;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class UTrack {
    private static UTrack instance;

    private final List<com.umeng.message.a.a_2> clicked = new ArrayList<com.umeng.message.a.a_2>();

    private UTrack() {
    }

    public static synchronized UTrack getInstance(Context context) {
        if (instance == null) {
            instance = new UTrack();
        }
        return instance;
    }

    /** Records that the user opened a pushed message. */
    public synchronized void trackMsgClick(com.umeng.message.a.a_2 msg) {
        clicked.add(msg);
        Log.d("UTrack", "message click " + msg.a());
    }
}
