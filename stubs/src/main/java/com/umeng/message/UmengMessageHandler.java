// Stand-in for the umeng push SDK's message handler (com.umeng.message): a plain stand-in, not the
// real SDK. PushAgent hands each delivered message to the app's handler.
package com.umeng.message;

import android.content.Context;

public abstract class UmengMessageHandler {
    /** Handles a custom (app-defined) message. */
    public abstract void dealWithCustomMessage(Context context, com.umeng.message.a.a_2 msg);
}
