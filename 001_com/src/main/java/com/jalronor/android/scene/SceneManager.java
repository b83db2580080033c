/*
 * Keeps the ordered list of Scene objects for the root activity, with index 0 as the home scene
 * and the last element on top, and declares native methods whose bodies lie outside Java. Every
 * access to the list is synchronized on the list itself. Pushing suspends the top entered scene
 * and appends the new one; it also suspends the new scene if the activity is paused, then calls
 * its onEnter. Popping and removal call onDestroy, and setting a new root activity destroys all
 * scenes first.
 */
package com.jalronor.android.scene;

import android.os.Bundle;

import com.belnovio.android.util.Utility;
import com.jalronor.android.activity.Cocos2dRootActivity;

import java.util.ArrayList;
import java.util.List;

public class SceneManager
{
    /**
     * Single instance; the Scene constructor checks it for key clashes.
     */
    public final static SceneManager shared = new SceneManager();
    
    Cocos2dRootActivity rootActivity;
    private final ArrayList scenes;
    /**
     * -1 means not yet fetched; 0 marks a fetch that threw.
     */
    private int cachedVersion;
    
    /**
     * These are declared native, so calling one before its library is loaded throws
     * UnsatisfiedLinkError.
     */
    public native boolean OpenScene(final String param0, final int param1);
    public native boolean OpenSceneWithTile(final String param0, final String param1, final int param2);
    public native boolean OpenSceneWithTitleAndCategoryType(String title, String category, int eTypeIndex, int nSecondTypeIndex);
    public native boolean reloadWebVideoInfo(final int param0);
    public native int GetRunningSceneKey();
    public native int GetSceneType();
    public native void episodeFocusChanged(final int param0);
    public native void updatedWebVideoItemStatus(final int videoId, final int nCollectionId, final int nItemId);
    public native void updateBtnInfo(int sourceType, String btnClass, String btnText);
    public native void webVideoUpdate(int videoId, String videoTitle, String videoInfo, String searchedTitle, int isFavourite);
    public native void webVideoUpdated(final int param0, final String param1);
    public native void showKeywords(final String param0);
    public native void showSearchResultCount(String keyword, int count);
    public native void onLowMemory();
    public native void KeyActionUp(int keyCode);
    public native void ShowVideoListImages();
    public native void ImageReady(int texId, int count, int maxCount, int typeIndex, String url);
    public native int DataReady(long pageLoadId, int pageType, int errorCode, int dataType, String dataFile, int totalPages);
    public native void SceneDataChangedNotify();
    
    public final Cocos2dRootActivity getRootActivity()
    {
        return rootActivity;
    }
    
    public final Scene getSceneByKey(final int key)
    {
        // Scans linearly from the bottom and returns the first scene with the key, or null.
        synchronized (this.scenes) {
            for (final Scene scene : (ArrayList<Scene>)this.scenes) {
                if (scene.getSceneKey() == key) {
                    return scene;
                }
            }
            return null;
        }
    }
    
    public final void sendBundleToTopScene(final Bundle data) {
        // The top scene is taken by position, entered or not, and it is resumed even when data is
        // null.
        final Scene activeScene = this.getTopScene();
        if (activeScene != null) {
            activeScene.onResume();
            if (data != null) {
                activeScene.handleBundle(data);
            }
        }
    }
    
    public SceneManager()
    {
        this.rootActivity = null;
        this.scenes = new ArrayList();
        this.cachedVersion = -1;
    }
    
    public final void setRootActivity(final Cocos2dRootActivity pRootActivity) {
        // destroyAll also clears rootActivity, so it must run before the new activity is assigned.
        this.destroyAll();
        this.rootActivity = pRootActivity;
    }
    
    public final void pushScene(final Scene newScene) {
        if (newScene != null) {
            // The previous top entered scene is suspended before the add; onEnter is called
            // outside the lock.
            this.suspendTopScene();
            synchronized (this.scenes) {
                this.scenes.add(newScene);
            }
            if (this.rootActivity != null && this.rootActivity.isPaused()) {
                // A scene pushed while the activity is paused starts suspended.
                newScene.onSuspend();
            }
            newScene.onEnter();
        }
    }
    
    public final void pushSceneOnUiThread(final Scene newScene, final String param, final int param2) {
        // Hands the scene and both parameters to SceneSwitchTask on the UI thread.
        Utility.runInUIThread(new SceneSwitchTask(this, newScene, param, param2));
    }
    
    public final void clearAllPending() {
        synchronized (this.scenes) {
            for (final Scene scene : (ArrayList<Scene>)this.scenes) {
                scene.clearPendingUpdate();
            }
        }
    }
    
    // destroys the scene with the given key and every scene above it
    public final void popScenesFrom(final int sceneKey) {
        // Searches from the top, and an unknown key removes nothing. With keys 10, 20, 30 from
        // bottom to top, popping 20 destroys 20 then 30 and leaves 10. The range is copied first
        // because removing from the list while iterating its subList view would throw
        // ConcurrentModificationException. onDestroy runs while the lock is held.
        synchronized (this.scenes) {
            int nIndex;
            for (nIndex = this.scenes.size() - 1; nIndex >= 0; --nIndex) {
                final Scene scene = (Scene)this.scenes.get(nIndex);
                if (scene.getSceneKey() == sceneKey) {
                    break;
                }
            }
            if (nIndex >= 0) {
                final List sub = new ArrayList(this.scenes.subList(nIndex, this.scenes.size()));
                if (sub != null && sub.size() > 0) {
                    for (final Scene scene2 : (List<Scene>)sub) {
                        this.scenes.remove(scene2);
                        scene2.onDestroy();
                    }
                }
            }
        }
    }
    
    public final void removeScene(final Scene removedScene) {
        if (removedScene != null) {
            synchronized (this.scenes) {
                // remove drops the first equal entry; onDestroy is called outside the lock even
                // when the scene was not in the list.
                this.scenes.remove(removedScene);
            }
            removedScene.onDestroy();
        }
    }
    
    private Scene getTopScene() {
        // Picks the top by position only, whereas getTopActiveScene skips scenes that are not
        // entered.
        synchronized (this.scenes) {
            if (this.scenes.size() > 0) {
                return (Scene)this.scenes.get(this.scenes.size() - 1);
            }
            return null;
        }
    }
    
    public final boolean hasPendingUpdate() {
        synchronized (this.scenes) {
            for (final Scene scene : (ArrayList<Scene>)this.scenes) {
                if (scene.isPendingUpdate()) {
                    return true;
                }
            }
            return false;
        }
    }
    
    public final void suspendTopScene() {
        final Scene top = this.getTopActiveScene();
        if (top != null) {
            top.onSuspend();
        }
    }
    
    public final void destroyAll() {
        Utility.LogD("my", "SceneManager destoryAll");
        // rootActivity is cleared before the scenes are destroyed, and each scene gets onDestroy
        // before the list is emptied.
        this.rootActivity = null;
        synchronized (this.scenes) {
            for (final Scene scene : (ArrayList<Scene>)this.scenes) {
                scene.onDestroy();
            }
            this.scenes.clear();
        }
    }
    
    public final IndexScene getHomeScene() {
        // Only index 0 is checked, and only an IndexScene is returned.
        synchronized (this.scenes) {
            if (this.scenes.size() > 0) {
                final Scene obj = (Scene)this.scenes.get(0);
                if (obj instanceof IndexScene) {
                    return (IndexScene)obj;
                }
            }
            return null;
        }
    }
    
    public final Scene getTopActiveScene() {
        synchronized (this.scenes) {
            // Walks down from the top, so a scene above that is still entering or already exiting
            // is skipped.
            for (int i = this.scenes.size() - 1; i >= 0; --i) {
                final Scene activeScene = (Scene)this.scenes.get(i);
                if (activeScene.isEntered()) {
                    return activeScene;
                }
            }
            return null;
        }
    }
    
    /**
     * True while a scene is shown and not suspended, that is while the root activity is in front.
     */
    public final boolean isActive() {
        // Reads the protected suspended field directly, which works because both classes share a
        // package.
        final Scene top = this.getTopActiveScene();
        return top != null && !top.suspended;
    }

    public final boolean isSceneTypeUnset() {
        // Any negative native scene type counts as unset here, while hasSceneType only checks for
        // -1, so a type of -2 makes both methods return true.
        return this.GetSceneType() < 0;
    }
    
    public final boolean hasSceneType() {
        return this.GetSceneType() != -1;
    }
    
    public final int getVersion() {
        // The version is fetched once per manager. With no root activity it stays -1 and is
        // retried on the next call, and a throwing GetVersion caches 0 so it is never retried.
        if (this.cachedVersion < 0 && this.rootActivity != null) {
            try {
                this.cachedVersion = this.rootActivity.GetVersion();
            }
            catch (Throwable t) {
                this.cachedVersion = 0;
            }
        }
        return this.cachedVersion;
    }
}
