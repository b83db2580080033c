/*
 * Pushes a scene onto the scene manager only when the root activity is alive, is the scene's own
 * activity, and the top scene is absent or has finished entering. Non-index scenes also get path
 * and value posted to their GL thread after the push.
 */
package com.jalronor.android.scene;

final class SceneSwitchTask implements Runnable {
    final SceneManager manager;
    final Scene scene;
    final String path;
    final int value;

    SceneSwitchTask(SceneManager sceneManager, Scene scene, String path, int value) {
        this.manager = sceneManager;
        this.scene = scene;
        this.path = path;
        this.value = value;
    }

    public final void run() {
        if (this.manager.rootActivity != null && !this.manager.rootActivity.isFinishing() && !this.manager.rootActivity.isDestoryed() && this.manager.rootActivity == this.scene.getActivity()) {
            Scene topScene = this.manager.getTopActiveScene();
            // If the top scene is still entering, the task does nothing and the scene is not
            // pushed.
            if (topScene == null || topScene.isEntered()) {
                if (this.scene instanceof IndexScene) {
                    this.manager.pushScene(this.scene);
                    return;
                }
                this.manager.pushScene(this.scene);
                this.scene.postToGLThread(this.path, this.value);
            }
        }
    }
}
