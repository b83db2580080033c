/*
 * Moves the request to show video list images onto the GL thread, and does nothing once the scene
 * has no rootActivity.
 */
package com.jalronor.android.scene;

final class ShowVideoListImagesTask implements Runnable {
    final Scene scene;

    ShowVideoListImagesTask(Scene scene) {
        this.scene = scene;
    }

    @Override
    public final void run() {
        if (scene.rootActivity != null)
            scene.rootActivity.runOnGLThread(new ShowVideoListImagesOnGlTask(this));
    }
}
