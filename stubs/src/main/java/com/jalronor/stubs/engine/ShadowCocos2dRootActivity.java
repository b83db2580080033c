// Stand-in for the cocos2d-x engine (libcocos2dcpp) behind the native methods of
// com.jalronor.android.activity.Cocos2dRootActivity: a Robolectric shadow, not the engine. Each call
// is answered as the engine would (Register, LoadScene... succeed; GetVersion gives
// EngineState.VERSION) and what it was told goes to EngineState. A loaded or opened scene enters
// through OnNativeEvent (see Engine). The live overlay plays any URL with a scheme; one without a
// scheme or with "invalid" in it fails (-1), as an unreachable stream would. Nothing is drawn.
// Parameters are named after what the app's callers pass (e.g. UpdateTileContent gets the tile's
// group, key, video id, title, subtitle, image URL, mark and badge).
package com.jalronor.stubs.engine;

import com.jalronor.stubs.engine.EngineState.SceneEntry;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

@Implements(className = "com.jalronor.android.activity.Cocos2dRootActivity", isInAndroidSdk = false)
public class ShadowCocos2dRootActivity extends ShadowActivity {

    @Implementation
    protected boolean Register() {
        EngineState.register();
        Engine.attach(realActivity);
        return true;
    }

    @Implementation
    protected boolean Destory() {
        EngineState.destroy();
        Engine.terminate();
        return true;
    }

    @Implementation
    protected void BackToHome() {
        SceneEntry closed = EngineState.popToRoot();
        if (closed != null)
            Engine.close(closed, EngineState.getRunningScene());
    }

    @Implementation
    protected boolean BackToTab() {
        return EngineState.backToTab();
    }

    @Implementation
    protected void ShowNewTab(int tab, int value) {
        EngineState.showNewTab(tab, value);
    }

    @Implementation
    protected int GetVersion() {
        return EngineState.VERSION;
    }

    @Implementation
    protected boolean LoadScene(String name, String config, int category, int key) {
        // The home scene is drawn from its folder: without an index there is nothing to load yet.
        if (name == null || name.length() == 0 || !EngineState.readIndex(new java.io.File(name)))
            return false;
        SceneEntry top = EngineState.loadScene(name, config, category, key);
        if (top.key == key)
            Engine.enter(null, false, top);
        return true;
    }

    @Implementation
    protected boolean LoadSceneWithOpenScene(String name, String config, int category, int key, String openSceneName, int openSceneKey) {
        return loadWithOpenScene(name, config, category, key, openSceneName, null, openSceneKey);
    }

    @Implementation
    protected boolean LoadSceneWithOpenSceneTitle(String name, String config, int category, int key, String openSceneName, String title, int openSceneKey) {
        return loadWithOpenScene(name, config, category, key, openSceneName, title, openSceneKey);
    }

    private boolean loadWithOpenScene(String name, String config, int category, int key, String openSceneName, String title, int openSceneKey) {
        if (name == null || name.length() == 0 || openSceneName == null || openSceneName.length() == 0
                || !EngineState.readIndex(new java.io.File(name)))
            return false;
        SceneEntry top = EngineState.loadScene(name, config, category, key);
        SceneEntry open = new SceneEntry(openSceneName, null, title, category, openSceneKey, Engine.sceneType(openSceneKey, category));
        SceneEntry covered = EngineState.pushScene(open);
        // the scene loaded with it is covered at once and never enters
        Engine.enter(covered, top.key != key, open);
        return true;
    }

    @Implementation
    protected boolean LoadUserData(String data) {
        EngineState.setUserData(data);
        return true;
    }

    @Implementation
    protected void ShowIndexProgress(String text) {
        EngineState.setIndexProgress(text);
    }

    @Implementation
    protected void HideIndexProgress() {
        EngineState.setIndexProgress(null);
    }

    @Implementation
    protected void InitLiveOverlay(int width, int height, int type) {
        EngineState.initLiveOverlay(width, height, type);
    }

    @Implementation
    protected void SetLiveOverlayTitle(String title) {
        EngineState.setLiveOverlayTitle(title);
    }

    @Implementation
    protected int PlayLiveOverlay(String url) {
        return PlayLiveOverlayWithHeader(url, "");
    }

    @Implementation
    protected int PlayLiveOverlayWithHeader(String url, String header) {
        boolean playable = url != null && url.contains("://") && !url.toLowerCase().contains("invalid");
        EngineState.playLiveOverlay(url, header, playable);
        return playable ? 0 : -1;
    }

    @Implementation
    protected void ShowLiveOverlay() {
        EngineState.setLiveOverlayVisible(true);
    }

    @Implementation
    protected void HideLiveOverlay() {
        EngineState.setLiveOverlayVisible(false);
    }

    @Implementation
    protected void StopLiveOverlay(int type) {
        EngineState.stopLiveOverlay(type);
    }

    @Implementation
    protected void UpdateNetSignal(int level) {
        EngineState.setNetSignal(level);
    }

    @Implementation
    protected boolean SetLabelText(int group, int labelKey, String text) {
        return EngineState.setLabel(group, labelKey, text);
    }

    @Implementation
    protected void UpdateTileContent(int group, int tileKey, int videoId, String title, String subTitle, String imageUrl, int mark, int badge) {
        EngineState.updateTile(group, tileKey, videoId, title, subTitle, imageUrl, mark, badge);
    }

    @Implementation
    protected void HideTile(int group, int tileKey) {
        EngineState.hideTile(group, tileKey);
    }

    @Implementation
    protected void InitResPath(String basePath, int versionCode, String logPath) {
        EngineState.setResPath(basePath, versionCode, logPath);
    }

    @Implementation
    protected void SetTimeString(String timeString) {
        EngineState.setTimeString(timeString);
    }

    @Implementation
    protected void SetStartImage(String fileName) {
        EngineState.setStartImage(fileName);
    }

    @Implementation
    protected void SetBuildType(int buildType) {
        EngineState.setBuildType(buildType);
    }
}
