package com.jalronor.android;

import android.app.Application;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.belnovio.android.util.Utility;
import com.jalronor.android.activity.Cocos2dRootActivity;
import com.jalronor.android.scene.SceneManager;
import com.umeng.message.PushAgent;

/**
 * The application: holds the key tone player that the activities share, registers for push
 * messages and passes low-memory warnings on to the engine.
 */
public class JalroNorApp extends Application {
    private KeySoundPlayer appComponent;

    @Override
    public void onCreate() {
        super.onCreate();
        // The application context is the one that the app's helpers and settings use.
        Utility.setContext(this);
        this.appComponent = new KeySoundPlayer(this);
        registerPush();
    }

    public final KeySoundPlayer getAppComponent() {
        return this.appComponent;
    }

    /**
     * With push on, messages go to PushMessageHandler and registration is announced by
     * PushRegisterCallback; PushMessageReceiver takes both broadcasts. With push off, the device is
     * unregistered.
     */
    private void registerPush() {
        try {
            PushAgent pushAgent = PushAgent.getInstance(this);
            if (Utility.PUSH_ENABLED) {
                // Registered first, so the registration broadcast below is received. Local to the
                // app, so no other app can send an operation.
                IntentFilter filter = new IntentFilter();
                filter.addAction(getPackageName() + ".intent.action.REGISTER");
                filter.addAction(getPackageName() + ".intent.action.MESSAGE");
                LocalBroadcastManager.getInstance(this).registerReceiver(new PushMessageReceiver(), filter);
                pushAgent.setMessageHandler(new PushMessageHandler(this));
                pushAgent.enable(new PushRegisterCallback(this));
            } else {
                pushAgent.disable(new PushUnregisterCallback(this));
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * The engine frees its caches on the GL thread; without a root activity there is nothing to
     * free.
     */
    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Cocos2dRootActivity rootActivity = SceneManager.shared.getRootActivity();
        if (rootActivity != null) {
            rootActivity.runOnGLThread(new LowMemoryTask(this));
        }
    }
}
