/*
 * Passes a low-memory signal on to the shared SceneManager. Exceptions are printed, so they do not
 * reach the caller.
 */
package com.jalronor.android;

import com.jalronor.android.scene.SceneManager;

final class LowMemoryTask implements Runnable {
    final JalroNorApp app;

    LowMemoryTask(JalroNorApp app) {
        this.app = app;
    }

    @Override
    public final void run() {
        try {
            SceneManager.shared.onLowMemory();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
