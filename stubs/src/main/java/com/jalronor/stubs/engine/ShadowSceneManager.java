// Stand-in for the cocos2d-x engine (libcocos2dcpp) behind the native methods of
// com.jalronor.android.scene.SceneManager: a Robolectric shadow, not the engine. OpenScene* put the
// scene on the engine's stack (it then enters through OnNativeEvent, see Engine) and succeed;
// GetRunningSceneKey / GetSceneType answer for the top scene (GetSceneType is -1 while no scene runs
// or a scene change is in progress, as the app's callers expect); what the scenes are told goes to
// EngineState. DataReady accepts the data (0). Parameters are named after what the app's callers
// pass.
package com.jalronor.stubs.engine;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.jalronor.android.scene.SceneManager", isInAndroidSdk = false)
public class ShadowSceneManager {

    @Implementation
    protected boolean OpenScene(String name, int key) {
        return open(name, null, 0, key);
    }

    @Implementation
    protected boolean OpenSceneWithTile(String name, String title, int key) {
        return open(name, title, 0, key);
    }

    @Implementation
    protected boolean OpenSceneWithTitleAndCategoryType(String name, String title, int category, int key) {
        return open(name, title, category, key);
    }

    private static boolean open(String name, String title, int category, int key) {
        if (name == null || name.length() == 0)
            return false;
        EngineState.SceneEntry entry = new EngineState.SceneEntry(name, null, title, category, key, Engine.sceneType(key, category));
        EngineState.SceneEntry covered = EngineState.pushScene(entry);
        Engine.enter(covered, covered != null, entry);
        return true;
    }

    @Implementation
    protected boolean reloadWebVideoInfo(int videoId) {
        EngineState.setReloadedWebVideo(videoId);
        return true;
    }

    @Implementation
    protected int GetRunningSceneKey() {
        return EngineState.runningSceneKey();
    }

    @Implementation
    protected int GetSceneType() {
        return EngineState.runningSceneType();
    }

    @Implementation
    protected void episodeFocusChanged(int episodeIndex) {
        EngineState.setFocusedEpisode(episodeIndex);
    }

    @Implementation
    protected void updatedWebVideoItemStatus(int videoId, int itemIndex, int status) {
        EngineState.setItemStatus(videoId, itemIndex, status);
    }

    @Implementation
    protected void updateBtnInfo(int buttonIndex, String text, String description) {
        EngineState.setButton(buttonIndex, text, description);
    }

    @Implementation
    protected void webVideoUpdate(int videoId, String label, String name, String icon, int flag) {
        EngineState.updateWebVideo(videoId, label, name, icon, flag);
    }

    @Implementation
    protected void webVideoUpdated(int videoId, String label) {
        EngineState.updateWebVideoLabel(videoId, label);
    }

    @Implementation
    protected void showKeywords(String keywords) {
        EngineState.setKeywords(keywords);
    }

    @Implementation
    protected void showSearchResultCount(String keyword, int count) {
        EngineState.setSearchResult(keyword, count);
    }

    @Implementation
    protected void onLowMemory() {
        EngineState.lowMemory();
    }

    @Implementation
    protected void KeyActionUp(int code) {
        EngineState.keyAction(code);
    }

    @Implementation
    protected void ShowVideoListImages() {
        EngineState.showVideoListImages();
    }

    @Implementation
    protected void ImageReady(int imageId, int width, int height, int slot, String url) {
        EngineState.imageReady(imageId, url);
    }

    @Implementation
    protected int DataReady(long loadId, int typeId, int page, int pageSize, String data, int fromCache) {
        EngineState.dataReady(loadId, typeId, page, pageSize, data, fromCache);
        return 0;
    }

    @Implementation
    protected void SceneDataChangedNotify() {
        EngineState.sceneDataChanged();
    }
}
