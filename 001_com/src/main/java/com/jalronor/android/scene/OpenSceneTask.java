/*
 * Opens a scene in SceneManager. It chooses one of three open calls by whether a title and a
 * category are given, and removes the scene when the open fails. Each open call swallows any
 * Throwable, which leaves result false.
 */
package com.jalronor.android.scene;

import com.belnovio.android.util.Utility;

final class OpenSceneTask implements Runnable {
    final Scene scene;
    final String title; final int category;

    OpenSceneTask(Scene scene,String title, int category) {
        this.scene = scene;
        this.title = title;
        this.category = category;
    }

    @Override
    public final void run() {
        boolean result = false;
        // Without a rootActivity or MainHandler, the scene is removed on the UI thread instead of
        // being opened.
        if (scene.rootActivity == null || scene.rootActivity.MainHandler == null) {
            Utility.runInUIThread(new RetryOpenSceneOnUiTask(this));
            return;
        }
        if (Utility.stringIsEmpty(title)) {
            try {
                result = SceneManager.shared.OpenScene(scene.getSceneName(),scene.sceneKey);
            } catch (Throwable ex) {}
        } else if (category == 0) {
            try {
                result = SceneManager.shared.OpenSceneWithTile(scene.getSceneName(),title,scene.sceneKey);
            } catch (Throwable ex) {}
        } else {
            try {
                result = SceneManager.shared.OpenSceneWithTitleAndCategoryType(scene.getSceneName(),title,category,scene.sceneKey);
            } catch (Throwable ex) {
                // If the category open throws, the title-only open is tried once; an exception
                // from that call is not caught here.
                result = SceneManager.shared.OpenSceneWithTile(scene.getSceneName(),title,scene.sceneKey);
            }
        }
        // A false result, whether returned or left by an exception, posts removal of the scene to
        // MainHandler.
        if (!result)
            scene.rootActivity.MainHandler.post(new RetryOpenSceneOnHandlerTask(this));
    }
}
