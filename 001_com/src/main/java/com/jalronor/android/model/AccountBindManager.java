/*
 * Tracks an account binding through a bound flag, a bind code, a daemon Timer running one delayed
 * check task at a time, and a callback that is told which bind view to show. scheduleCheck only
 * reschedules while bound, so setHasBinded(false), called by both disconnect paths and
 * destoryAccountBindManager, stops the check chain. runCommand dispatches text commands that open
 * activities, change settings or start playback. It uses getBindActivityContext, which also
 * finishes every activity stacked above the bind activity.
 */
package com.jalronor.android.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.belnovio.android.net.util.HttpRequest;
import com.belnovio.android.util.ObserverManager;
import com.belnovio.android.util.Utility;
import com.jalronor.android.R;
import com.jalronor.android.activity.AccountBindAcitvity;
import com.jalronor.android.activity.TestServerInterfaceActivity;
import com.jalronor.android.activity.WebVideoInfoActivity;
import com.jalronor.android.activity.WebVideoUrlParserActivity;
import com.jalronor.android.config.AppConfig;
import com.jalronor.android.view.widget.DialogBuilder;

import java.util.ArrayList;
import java.util.Timer;

public class AccountBindManager {
    /** Told which bind view to show (1 code, 2 bound, 3 synced, 4 updated, 5 error). */
    public interface AccountBindCallback {
        void fillAccountBindContent(int connectionState);
    }

    AccountBindCallback callback;
    boolean bound;
    String bindCode;
    /**
     * Cleared whenever setCode stores a new bindCode.
     */
    String pendingCode;
    Timer checkTimer;
    /**
     * Read once at construction from config_accountbind_check_interval, or 5000 when that is
     * unset.
     */
    final int checkInterval;

    public AccountBindManager(AccountBindCallback callback) {
        this.callback = callback;
        cancelCheckTimer();
        checkInterval = AppConfig.getConfigInt("config_accountbind_check_interval", 5000);
    }

    /**
     * The field is nulled so the next schedule builds a new Timer, because a cancelled Timer
     * cannot accept further tasks.
     */
    final void cancelCheckTimer() {
        if (checkTimer != null) {
            checkTimer.cancel();
            checkTimer.purge();
            checkTimer = null;
        }
    }

    /**
     * Replaces any pending check with one AccountSyncTimerTask run after delay milliseconds, but
     * does nothing once bound is false.
     */
    static void scheduleCheck(AccountBindManager manager, int delay) {
        if (manager.bound) {
            manager.cancelCheckTimer();
            // A daemon timer thread does not keep the process alive.
            manager.checkTimer = new Timer(true);
            manager.checkTimer.schedule(new AccountSyncTimerTask(manager), delay);
        }
    }

    /**
     * Command names are matched ignoring case, and unknown commands are ignored.
     */
    static void runCommand(String command, String argument) {
        Utility.LogD("my", "cmd name = " + command + " arg = " + argument);
        getBindActivityContext();
        Context context = getBindActivityContext();
        if ("videoinfo".equalsIgnoreCase(command)) {
            int webVideoId = Utility.parseInt(argument);
            // Non-positive ids do nothing; with neither a bind activity nor a current context,
            // this throws instead of returning.
            if (webVideoId > 0) {
                if (context == null) {
                    context = Utility.getCurrentContext();
                }
                if (context == null) {
                    throw new NullPointerException("current context is null!");
                }
                WebVideoContext.shareInstance.setCurrentWebVideo(null);
                Intent intent = new Intent(context, WebVideoInfoActivity.class);
                intent.putExtra("webVideoId", webVideoId);
                intent.putExtra("fromusercmd", true);
                context.startActivity(intent);
            }
        } else if ("setting".equalsIgnoreCase(command)) {
            // argument has the form "key,value"
            if (!Utility.stringIsEmpty(argument) && argument.indexOf(",") >= 0) {
                // Splits at the first comma, so "a,b,c" sets key a to "b,c" and "a," sets a to an
                // empty string.
                int separatorIndex = argument.indexOf(",");
                AppConfig.setConfig(argument.substring(0, separatorIndex), argument.substring(separatorIndex + 1));
            }
        } else if ("pageurl".equalsIgnoreCase(command)) {
            if (context == null) {
                context = Utility.getCurrentContext();
            }
            if (context != null && !Utility.stringIsEmpty(argument)) {
                Intent intent = new Intent(context, WebVideoUrlParserActivity.class);
                intent.putExtra("webvideoName", "webclient test for pageurl parser");
                intent.putExtra("testpageurl", argument);
                context.startActivity(intent);
            }
        } else if ("playvideourl".equalsIgnoreCase(command)) {
            if (!Utility.stringIsEmpty(argument)) {
                PlayItem item = new PlayItem();
                item.title = "webclient test for playvideourl";
                item.addSource(new PlaySource(argument));
                item.setSourceIndex(0);
                // Playback is not started here; observers of notify_playactivity_begin receive a
                // one-source item with source 0 selected.
                ObserverManager.getInstance().notify("notify_playactivity_begin", null, item);
            }
        } else if ("playliveurl".equalsIgnoreCase(command)) {
            if (!Utility.stringIsEmpty(argument)) {
                LiveChannel channel = new LiveChannel();
                channel.channelId = "";
                channel.title = "webclient test for playlivevideourl";
                LiveChannelSource source = new LiveChannelSource();
                source.url = argument;
                channel.addSource(source);
                channel.setSourceIndex(0);
                ObserverManager.getInstance().notify("notify_playactivity_begin", null, channel);
            }
        } else if ("testapi".equalsIgnoreCase(command)) {
            if (context == null) {
                context = Utility.getCurrentContext();
            }
            if (context != null) {
                context.startActivity(new Intent(context, TestServerInterfaceActivity.class));
            }
        }
    }

    /**
     * Walks the activity list from index 0 and stops at the first AccountBindAcitvity, which is
     * returned only if it is not finishing; otherwise the result is null. If that activity is not
     * last in the list, every Activity after it is finished, e.g. with [home, bind, detail,
     * player], detail and player are finished and bind is returned. With no bind activity the
     * index ends at the list size, the finish loop never runs, and null is returned.
     */
    static Context getBindActivityContext() {
        ArrayList<Context> contextList;
        int contextCount;
        int foundIndex;
        Context result = null;
        try {
            contextList = Utility.getContextList();
            if (contextList == null || contextList.size() == 0) {
                return null;
            }
            contextCount = contextList.size();
            foundIndex = 0;
            while (foundIndex < contextCount) {
                Context context = contextList.get(foundIndex);
                if (context != null && context instanceof AccountBindAcitvity) {
                    // the first bind activity decides; a finishing one yields no context
                    if (!((Activity) context).isFinishing()) {
                        result = context;
                    }
                    break;
                }
                foundIndex++;
            }
            if (foundIndex == contextCount - 1) {
                return result;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        // finish every activity opened above the found one
        try {
            // The loop reads from a copy, so its indices stay fixed even if finishing changes the
            // shared list.
            ArrayList<Context> contextListCopy = new ArrayList<>(contextList);
            for (int i = foundIndex + 1; i < contextCount; i++) {
                Context context = contextListCopy.get(i);
                if (context != null && (context instanceof Activity)) {
                    ((Activity) context).finish();
                }
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Unlike scheduleCheck, this runs whether or not bound is set, and it always replaces any
     * pending check with a WebVideoEventHub task.
     */
    public void checkServerConnection(int delay) {
        cancelCheckTimer();
        checkTimer = new Timer(true);
        checkTimer.schedule(new WebVideoEventHub(this), delay);
    }

    public void destoryAccountBindManager() {
        // bound is set false before the cancel, so a task that is already running cannot
        // reschedule through scheduleCheck.
        setHasBinded(false);
        cancelCheckTimer();
        callback = null;
        bindCode = null;
    }

    public void disConnectToServer() {
        setHasBinded(false);
        cancelCheckTimer();
        // The request is sent with no callback, so its outcome is never observed, and bindCode is
        // kept.
        HttpRequest.asyncGet(AppConfig.getBindingCodeUrl(bindCode, 2));
    }

    public void disConnectToServer(Activity activity) {
        if (activity != null) {
            activity.finish();
        }
        disConnectToServer();
    }

    public void disConnectWithServer(Activity activity) {
        // Only the OK button acts, passing this manager and the activity to
        // DisconnectClickListener; the cancel button has no listener.
        DialogBuilder builder = new DialogBuilder(activity)
                .setMessageResId(R.string.account_unbind_confirm)
                .setDefaultAltButton(R.string.ok, new DisconnectClickListener(this, activity))
                .setDefaultButton(R.string.cancel, null);
        Utility.showDialog(builder.show((View.OnClickListener) null));
    }

    public boolean hasBinded() {
        return bound;
    }

    public void setCode(String code) {
        bindCode = code;
        // A new code discards any pending one.
        pendingCode = null;
    }

    synchronized public void setHasBinded(boolean hasBinded) {
        bound = hasBinded;
    }
}
