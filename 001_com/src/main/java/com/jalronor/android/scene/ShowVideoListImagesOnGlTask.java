/*
 * Runs on the GL thread and asks SceneManager.shared to show the video list images.
 */
package com.jalronor.android.scene;

final class ShowVideoListImagesOnGlTask implements Runnable {
    final ShowVideoListImagesTask task;

    ShowVideoListImagesOnGlTask(ShowVideoListImagesTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        SceneManager.shared.ShowVideoListImages();
    }
}
