/*
 * Removes the OpenSceneTask's scene from SceneManager on the UI thread, ignoring any Throwable
 * from the removal.
 */
package com.jalronor.android.scene;

final class RetryOpenSceneOnUiTask implements Runnable {
    final OpenSceneTask task;

    RetryOpenSceneOnUiTask(OpenSceneTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        try {
            SceneManager.shared.removeScene(task.scene);
        } catch (Throwable ex) {
        }
    }
}
