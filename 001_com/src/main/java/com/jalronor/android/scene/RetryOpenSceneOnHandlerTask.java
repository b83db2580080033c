/*
 * Removes the OpenSceneTask's scene from SceneManager after an open returns false, ignoring any
 * Throwable from the removal.
 */
package com.jalronor.android.scene;

final class RetryOpenSceneOnHandlerTask implements Runnable {

    final OpenSceneTask task;

    RetryOpenSceneOnHandlerTask(OpenSceneTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        try {
            SceneManager.shared.removeScene(task.scene);
        } catch (Throwable t) {
        }
    }
}
