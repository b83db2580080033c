/*
 * Receives messages from the remote server that RefreshThread starts and turns KeyEvent content
 * into actions on the device, but only on a TV with a context present. Code 3 with action 1
 * finishes every open activity except Cocos2dRootActivity. It then either runs BackToHomeTask on
 * that activity's GL thread or starts LauncherActivity. Other codes are injected as key events
 * through Instrumentation while contexts exist. Every message is answered with null, and all
 * errors are printed.
 */
package com.jalronor.android;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.belnovio.android.net.remote.RemoteClient;
import com.belnovio.android.net.remote.RemoteContent;
import com.belnovio.android.net.remote.RemoteContent.RemoteContentType;
import com.belnovio.android.net.remote.RemoteMessage;
import com.belnovio.android.net.remote.ServerListener;
import com.belnovio.android.util.Utility;
import com.jalronor.android.activity.Cocos2dRootActivity;
import com.jalronor.android.activity.LauncherActivity;

import java.util.ArrayList;

final class RemoteServerListener implements ServerListener {
    /**
     * Thread handed on to BackToHomeTask.
     */
    final RefreshThread refreshThread;

    RemoteServerListener(RefreshThread refreshThread) {
        this.refreshThread = refreshThread;
    }

    public final RemoteMessage handleMessage(RemoteMessage message) {
        if (message != null) {
            try {
                Utility.LogD("my", String.format("handleMessage %s", new Object[]{message.toString()}));
                RemoteContent content = message.getContent();
                if (content != null && content.getContentType() == RemoteContent.RemoteContentType.KeyEvent) {
                    if (!(Utility.getContext() == null || !Utility.isTV() || content == null)) {
                        int code = Utility.parseInt(content.get("code"));
                        // The action defaults to -1 when absent, which selects a full down and up
                        // press below.
                        int action = Utility.parseInt(content.get("action"), -1);
                        // For code 3, any action other than 1 is ignored and nothing is injected.
                        if (code == 3) {
                            // Home key released: close the other activities and return to the home screen
                            if (action == 1) {
                                Context context = Utility.getContext();
                                if (context != null) {
                                    Cocos2dRootActivity cocos2dActivity = null;
                                    // Iterates over a copy of the context list, so activities
                                    // finishing during the loop don't alter the list being walked.
                                    // If several Cocos2dRootActivity instances exist, the last one
                                    // seen is kept.
                                    for (Object obj : new ArrayList(Utility.getContextList())) {
                                        if (obj instanceof Cocos2dRootActivity) {
                                            cocos2dActivity = (Cocos2dRootActivity) obj;
                                        } else if ((obj instanceof Activity) && !((Activity) obj).isFinishing()) {
                                            ((Activity) obj).finish();
                                        }
                                    }
                                    // The root activity is reused only when the app is in the
                                    // foreground. Otherwise LauncherActivity is started with a
                                    // MAIN/LAUNCHER intent.
                                    if (cocos2dActivity != null && RefreshThread.isAppInForeground()) {
                                        cocos2dActivity.runOnGLThread(new BackToHomeTask(this.refreshThread, cocos2dActivity));
                                    } else {
                                        Intent intent = new Intent(context, LauncherActivity.class);
                                        intent.setAction("android.intent.action.MAIN");
                                        intent.addCategory("android.intent.category.LAUNCHER");
                                        intent.setFlags(268435456);
                                        context.startActivity(intent);
                                    }
                                }
                            }
                        } else if (Utility.getContextSize() > 0) {
                            Instrumentation inst = new Instrumentation();
                            // A missing action sends a down and up pair. A given action sends one
                            // event of that action, stamped with the current time as both down
                            // time and event time.
                            if (action < 0) {
                                inst.sendKeyDownUpSync(code);
                            } else {
                                long time = System.currentTimeMillis();
                                inst.sendKeySync(new KeyEvent(time, time, action, code, 0));
                            }
                        }
                    }
                }
            } catch (Throwable t) {
                // Throwables are printed and swallowed, so a bad message never propagates to the
                // server.
                t.printStackTrace();
            }
        }
        // Returns null whatever the message is.
        return null;
    }

    /**
     * Connections and disconnections are only logged.
     */
    public final void onClientConnected(RemoteClient client) {
        Utility.LogD("my", String.format("onClientConnected %s %s", new Object[]{client.host, client.model}));
    }

    public final void onClientDisconnected(RemoteClient client) {
        Utility.LogD("my", String.format("onClientDisconnected %s %s", new Object[]{client.host, client.model}));
    }
}
