/*
 * Delivers the button labels built by WebVideoScene.updatePlayerButtons to the engine as a JSON
 * string with overlay type -1. It is dropped if the scene has switched video in the meantime, and
 * it reposts itself every 100 ms while SceneManager has no scene type. While the scene is
 * suspended it only sets pendingInfoUpdate, which PlayHistoryRefreshTask later acts on.
 */
package com.jalronor.android.scene;

import com.jalronor.android.AppStartupHelper;
import com.jalronor.android.model.WebVideoInfo;

import java.util.HashMap;

final class ShowPlayerButtonsTask implements Runnable {
    final WebVideoScene owner;
    final WebVideoInfo info;
    final HashMap buttonTexts;

    ShowPlayerButtonsTask(WebVideoScene scene, WebVideoInfo webVideoInfo, HashMap texts) {
        this.owner = scene;
        info = webVideoInfo;
        buttonTexts = texts;
    }

    @Override
    public final void run() {
        if(owner.rootActivity != null && info != null && info.id == owner.videoId) {
            if(SceneManager.shared.isSceneTypeUnset()) {
                owner.postToMainHandler(this, 100);
            }
            else if(owner.suspended) {
                owner.pendingInfoUpdate = true;
            }
            else {
                owner.sendOverlayMessage(-1, AppStartupHelper.toJsonString(buttonTexts), "");
            }
        }
    }
}
