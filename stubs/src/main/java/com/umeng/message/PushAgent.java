// Stand-in for the umeng push SDK's PushAgent (com.umeng.message): a plain stand-in, not the real
// SDK. No push service can be had here, so registering makes a device token on the device and keeps
// it in shared preferences, unregistering drops it, and a message handed to dispatchMessage goes to
// the app's UmengMessageHandler as a pushed message would.
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class PushAgent {
    private static final String TAG = "PushAgent";
    private static final String PREFS = "umeng_push_agent";
    private static final String KEY_TOKEN = "device_token";

    private static PushAgent instance;

    private final Context context;
    private final Map<String, String> aliases = new HashMap<String, String>();
    private UmengMessageHandler messageHandler;
    private IUmengRegisterCallback registerCallback;
    private int appStarts;

    private PushAgent(Context context) {
        this.context = context;
    }

    /** The agent of the context's application. */
    public static synchronized PushAgent getInstance(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.context != app) {
            instance = new PushAgent(app);
        }
        return instance;
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        this.messageHandler = handler;
    }

    /** Registers the device and tells the callback, which also hears later calls to enable(). */
    public void enable(IUmengRegisterCallback callback) {
        this.registerCallback = callback;
        enable();
    }

    /** Registers the device, making its token the first time, and tells the register callback. */
    public void enable() {
        String token;
        synchronized (this) {
            token = getRegistrationId();
            if (token.length() == 0) {
                token = UUID.randomUUID().toString().replace("-", "");
                prefs().edit().putString(KEY_TOKEN, token).commit();
            }
        }
        Log.d(TAG, "registered, device token " + token);
        if (registerCallback != null) {
            registerCallback.onRegistered(token);
        }
    }

    /** Unregisters the device: its token and aliases are dropped and the callback told. */
    public void disable(IUmengUnregisterCallback callback) {
        String token;
        synchronized (this) {
            token = getRegistrationId();
            if (token.length() == 0) {
                return;
            }
            prefs().edit().remove(KEY_TOKEN).commit();
            aliases.clear();
        }
        Log.d(TAG, "unregistered, device token " + token);
        if (callback != null) {
            callback.onUnregistered(token);
        }
    }

    /** The device token, or "" while not registered. */
    public synchronized String getRegistrationId() {
        return prefs().getString(KEY_TOKEN, "");
    }

    public boolean isRegistered() {
        return getRegistrationId().length() > 0;
    }

    /** Binds an alias of the given type to this device; false while the device is not registered. */
    public synchronized boolean addAlias(String alias, String type) {
        if (!isRegistered()) {
            return false;
        }
        aliases.put(type, alias);
        Log.d(TAG, "alias " + type + ":" + alias + " bound to " + getRegistrationId());
        return true;
    }

    /** Counts the app's starts, which the push service reports with its statistics. */
    public synchronized void onAppStart() {
        appStarts++;
        Log.d(TAG, "app start " + appStarts);
    }

    /**
     * Delivers a pushed message to the app's handler. A device that is not registered, or an app
     * without a handler, receives nothing: then false.
     */
    public boolean dispatchMessage(com.umeng.message.a.a_2 msg) {
        UmengMessageHandler handler = messageHandler;
        if (!isRegistered() || handler == null) {
            return false;
        }
        handler.dealWithCustomMessage(context, msg);
        return true;
    }
}
