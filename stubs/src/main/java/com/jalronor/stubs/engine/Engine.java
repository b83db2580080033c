// Stand-in for the cocos2d-x engine's calls back into the app (libcocos2dcpp calling
// Cocos2dRootActivity from its GL thread): a plain stand-in. Once a scene is opened the engine runs
// its transition and reports each step through OnNativeEvent with code 20 and the step's
// TransitionState ordinal (1 Enter, 2 EnterDidFinish for the scene coming in, 3 ExitDidStart, 4 Exit
// for the one it covers); a scene it closes is reported with code 7, which closes that scene and all
// above it. Destory ends the engine, which then has the activity end through terminateProcess.
package com.jalronor.stubs.engine;

import android.app.Activity;
import android.util.Log;

import com.jalronor.stubs.engine.EngineState.SceneEntry;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.cocos2dx.lib.Cocos2dxActivity;

final class Engine {
    private static final String TAG = "Cocos2dEngine";
    static final int EVENT_CLOSE = 7;
    static final int EVENT_TRANSITION = 20;
    static final int ENTER = 1;
    static final int ENTER_DID_FINISH = 2;
    static final int EXIT_DID_START = 3;
    static final int EXIT = 4;

    /** The activity that registered with the engine; callbacks go to it. */
    private static Activity host;

    private Engine() {
    }

    static synchronized void attach(Activity activity) {
        host = activity;
    }

    static synchronized void detach() {
        host = null;
    }

    static synchronized Activity host() {
        return host;
    }

    /**
     * The type of the app's scene with this key (its Scene.sceneType, the type the engine's scene
     * file gives it), or fallback when the app holds no such scene.
     */
    static int sceneType(int key, int fallback) {
        try {
            Class<?> managerClass = Class.forName("com.jalronor.android.scene.SceneManager", true, Engine.class.getClassLoader());
            Object manager = managerClass.getField("shared").get(null);
            Object scene = managerClass.getMethod("getSceneByKey", int.class).invoke(manager, key);
            for (Class<?> c = scene == null ? null : scene.getClass(); c != null; c = c.getSuperclass()) {
                try {
                    Field field = c.getDeclaredField("sceneType");
                    field.setAccessible(true);
                    return field.getInt(scene);
                } catch (NoSuchFieldException e) {
                    // declared further up
                }
            }
        } catch (ReflectiveOperationException e) {
            Log.w(TAG, "no scene type for " + key, e);
        }
        return fallback;
    }

    /** A scene comes in on top of covered (which may be null or not yet entered). */
    static void enter(final SceneEntry covered, final boolean coveredEntered, final SceneEntry entering) {
        runOnGLThread(new Runnable() {
            @Override
            public void run() {
                if (covered != null && coveredEntered) {
                    onNativeEvent(EVENT_TRANSITION, EXIT_DID_START, covered.type, covered.key);
                    onNativeEvent(EVENT_TRANSITION, EXIT, covered.type, covered.key);
                }
                onNativeEvent(EVENT_TRANSITION, ENTER, entering.type, entering.key);
                EngineState.entered(entering.key);
                onNativeEvent(EVENT_TRANSITION, ENTER_DID_FINISH, entering.type, entering.key);
            }
        });
    }

    /** The scenes from closed up went; revealed, now on top, enters again. */
    static void close(final SceneEntry closed, final SceneEntry revealed) {
        runOnGLThread(new Runnable() {
            @Override
            public void run() {
                onNativeEvent(EVENT_CLOSE, 0, closed.type, closed.key);
                if (revealed != null) {
                    onNativeEvent(EVENT_TRANSITION, ENTER, revealed.type, revealed.key);
                    EngineState.entered(revealed.key);
                    onNativeEvent(EVENT_TRANSITION, ENTER_DID_FINISH, revealed.type, revealed.key);
                }
            }
        });
    }

    /** The engine has ended: the activity ends its process (Cocos2dRootActivity finishes). */
    static void terminate() {
        final Activity activity = host();
        detach();
        if (activity instanceof Cocos2dxActivity) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((Cocos2dxActivity) activity).terminateProcess();
                }
            });
        }
    }

    private static void runOnGLThread(Runnable task) {
        Activity activity = host();
        if (!(activity instanceof Cocos2dxActivity))
            return;
        try {
            ((Cocos2dxActivity) activity).runOnGLThread(task);
        } catch (NullPointerException e) {
            // no GL view yet: the engine runs the step where it is
            task.run();
        }
    }

    private static void onNativeEvent(int code, int tag, int type, int sceneKey) {
        Activity activity = host();
        if (activity == null)
            return;
        try {
            Method m = activity.getClass().getMethod("OnNativeEvent", int.class, int.class, int.class, int.class);
            m.invoke(activity, code, tag, type, sceneKey);
        } catch (InvocationTargetException e) {
            // the app's handler failed: let it fail here as it would on the engine's thread
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException)
                throw (RuntimeException) cause;
            if (cause instanceof Error)
                throw (Error) cause;
            throw new RuntimeException(cause);
        } catch (ReflectiveOperationException e) {
            Log.w(TAG, "OnNativeEvent " + code + "/" + tag + " for scene " + sceneKey + " failed", e);
        }
    }
}
