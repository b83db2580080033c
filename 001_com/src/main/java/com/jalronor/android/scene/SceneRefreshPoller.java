/*
 * Performs the deferred refresh for WebVideoListScene when a refresh is pending and the scene is
 * active and not suspended. While the scene manager has no scene type set, it reposts itself every
 * 100 ms. Once a type is set, it clears the pending flag and calls SceneDataChangedNotify.
 */
package com.jalronor.android.scene;

final class SceneRefreshPoller implements Runnable {
    final WebVideoListScene scene;

    SceneRefreshPoller(WebVideoListScene wvl) {
        scene = wvl;
    }

    public final void run() {
        if (scene.refreshPending && scene.rootActivity != null && !scene.suspended) {
            if (SceneManager.shared.isSceneTypeUnset()) {
                if (scene.rootActivity != null && scene.rootActivity.MainHandler != null) {
                    scene.rootActivity.MainHandler.postDelayed(scene.refreshRunnable, 100);
                    return;
                }
                return;
            }
            // The flag is cleared before notifying, so a notify that throws is not retried.
            scene.refreshPending = false;
            try {
                SceneManager.shared.SceneDataChangedNotify();
            } catch (Throwable th) {
            }
        }
    }
}
