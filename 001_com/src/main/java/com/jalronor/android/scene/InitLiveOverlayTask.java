/*
 * Forwards width, height and mode to the root activity's InitLiveOverlay when run, and does
 * nothing if the scene has no root activity.
 */
package com.jalronor.android.scene;

final class InitLiveOverlayTask implements Runnable
{
    final IndexScene scene;
    final int width;
    final int height;
    final int mode;

    InitLiveOverlayTask(IndexScene indexScene, int width, int height, int mode) {
        scene = indexScene;
        this.width = width;
        this.height = height;
        this.mode = mode;
    }

    public final void run() {
        if (scene.rootActivity != null) {
            scene.rootActivity.InitLiveOverlay(width, height, mode);
        }
    }
}
