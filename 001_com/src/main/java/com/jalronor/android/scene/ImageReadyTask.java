/*
 * Passes a loaded image on to SceneManager.shared.ImageReady, but only while the scene still wants
 * it.
 */
package com.jalronor.android.scene;

final class ImageReadyTask implements Runnable {
    final Scene scene;
    final String imageUrl;
    final int imageId, width, height, slot;

    ImageReadyTask(Scene scene, String imgUrl, int imgId, int width, int height, int slot) {
        this.scene = scene;
        imageUrl = imgUrl;
        imageId = imgId;
        this.width = width;
        this.height = height;
        this.slot = slot;
    }

    @Override
    public final void run() {
        // An image is dropped if the scene has lost its rootActivity, the url is null, or imageId
        // is no longer in keyCodes.
        if (scene.rootActivity != null && imageUrl != null && scene.keyCodes.contains(imageId)) {
            final SceneManager cocosScene = SceneManager.shared;
            cocosScene.ImageReady(imageId, width, height, slot, imageUrl);
        }
    }
}
