/*
 * Java side of one scene. It keeps the scene's type, a key unique among the scenes SceneManager
 * holds, optional TransferData built from the userInfo string, and the transition state reported
 * through handleKeyEvent. Integer-coded requests arriving in loadImage, handleKeyEvent and
 * handleTopicEvent become cached image loads, TransferRouter transfers, toasts, or tasks queued on
 * the root activity's GL thread or main handler. The transition event with EnterDidFinish calls
 * onStart once and onResume each time; onSuspend and onResume flip the suspended flag that
 * SceneManager.isActive reads. onDestroy drops the activity, after which the handlers that check
 * it return early.
 */
package com.jalronor.android.scene;

import android.content.Intent;
import android.os.Bundle;

import com.belnovio.android.util.ImageLoader2;
import com.belnovio.android.util.JsonUtils;
import com.belnovio.android.util.Utility;
import com.jalronor.android.AppStartupHelper;
import com.jalronor.android.CacheManager;
import com.jalronor.android.CacheType;
import com.jalronor.android.R;
import com.jalronor.android.TransferRouter;
import com.jalronor.android.activity.Cocos2dRootActivity;
import com.jalronor.android.activity.UserActivity;
import com.jalronor.android.config.AppConfig;
import com.jalronor.android.model.TileData;
import com.jalronor.android.model.TopicItem;
import com.jalronor.android.model.TransferData;
import com.jalronor.android.model.WebVideo;
import com.jalronor.android.model.WebVideoCollection;
import com.jalronor.android.model.WebVideoContext;
import com.jalronor.android.model.WebVideoEpisode;
import com.jalronor.android.model.WebVideoInfo;
import com.jalronor.android.model.WebVideoItem;

import java.util.ArrayList;

import org.json.JSONObject;

public class Scene
{
    protected int sceneType;
    /**
     * Null when userInfo is empty or yields invalid data; handleBundle stores a later transfer
     * here while the scene is not entered.
     */
    protected TransferData transferData;
    protected Cocos2dRootActivity rootActivity;
    protected boolean suspended;
    /**
     * Holds -1 only until the constructor derives the real key; SceneManager.getSceneByKey looks
     * scenes up by it.
     */
    protected int sceneKey;
    /**
     * Null until the first transition event; isEntered is true only while it is EnterDidFinish.
     */
    protected TransitionState transitionState;
    /**
     * Cleared on the first EnterDidFinish so that onStart runs once per scene.
     */
    protected boolean firstEnter;
    protected boolean pendingUpdate;
    /**
     * Distinct count values seen by loadImage, stored boxed as Integer and cleared in onDestroy.
     */
    protected ArrayList keyCodes;
    private String sceneName;
    
    public Scene(final Cocos2dRootActivity cocos2dRootActivity, final String sceneName, final int sceneType, final String userInfo, final boolean pendingUpdate) {
        this.suspended = false;
        this.sceneKey = -1;
        this.firstEnter = true;
        this.pendingUpdate = false;
        this.keyCodes = new ArrayList();
        // A single instance is reused so handleKeyEvent can cancel it with removeCallbacks before
        // posting it again.
        this.showImagesTask = new ShowVideoListImagesTask(this);
        this.rootActivity = cocos2dRootActivity;
        this.sceneName = sceneName;
        this.sceneType = sceneType;
        if (!Utility.stringIsEmpty(userInfo)) {
            this.transferData = new TransferData(userInfo);
            if (!this.transferData.isValid()) {
                this.transferData = null;
            }
        }
        // derive a key from the clock and step down until no live scene uses it
        this.sceneKey = (int)(System.currentTimeMillis() % 100000L);
        // The key is the clock modulo 100000, in 0..99999, then lowered while taken. At a time
        // ending in 00042 with keys 42 and 41 in use, the scene gets 40, and the loop can go below
        // zero. The new scene is not yet in the list, so it never matches itself.
        while (SceneManager.shared.getSceneByKey(this.sceneKey) != null) {
            --this.sceneKey;
        }
        this.pendingUpdate = pendingUpdate;
    }
    
    public final String getSceneName() {
        return this.sceneName;
    }
    
    public void handleGLEvent(final long pageLoadId, final int texId, final int count, final int maxCount, final int typeIndex, final int pageType, final String pageUrl) {
        if (this.rootActivity != null) {
            // Queued for the GL thread through ImageReadyTask with the URL, texture id, counts and
            // type index.
            this.rootActivity.runOnGLThread(new ImageReadyTask(this, pageUrl, texId, count, maxCount, typeIndex));
        }
    }
    
    public void loadImage(final long pageLoadId, final int count, final int maxCount, final int typeIndex, final int subType, final int pageType, final String pageUrl) {
        if (this.rootActivity != null) {
            // Each count is recorded once; contains compares the boxed values by equality.
            if (!this.keyCodes.contains(count)) {
                this.keyCodes.add(count);
            }
            switch (typeIndex) {
                case 3:
                case 9:
                case 23:
                case 24:
                case 25: {
                    String imageUrl = pageUrl;
                    // Only type indexes 9 and 3 fall back to a configured image URL for subType
                    // when pageUrl is empty; 23 to 25 with an empty URL load nothing.
                    if (Utility.stringIsEmpty(pageUrl) && (typeIndex == 9 || typeIndex == 3)) {
                        imageUrl = AppConfig.getImageUrl(subType);
                    }
                    // An image is loaded only when the resolved image URL is non-empty.
                    if (!Utility.stringIsEmpty(imageUrl)) {
                        String cacheFile;
                        if (Utility.stringIsEmpty(imageUrl)) {
                            cacheFile = "";
                        }
                        else {
                            cacheFile = CacheManager.getCacheFilePath(imageUrl, CacheType.Image);
                        }
                        // Expired cache for this path is cleaned before the load; SceneListener is
                        // given the page, count and type values.
                        CacheManager.cleanExpiredIn(cacheFile, CacheType.Image);
                        ImageLoader2.getInstance().loadImage(imageUrl, cacheFile, new SceneListener(this, pageLoadId, count, maxCount, typeIndex, subType, pageType));
                        return;
                    }
                    return;
                }
                case 21: {
                    // Type 21 routes pageUrl as a WebVideo transfer with -93 instead of loading an
                    // image, then falls through to the default return.
                    TransferRouter.handleTransfer(this.rootActivity, new TransferData(TileData.TileDataType.WebVideo.ordinal(), -93, null, pageUrl));
                }
                default:
                    return;
            }
        }
    }
    
    /**
     * The base version ignores the value and returns 0; the method is not final, so subclasses may
     * override it.
     */
    public int handleIntEvent(final int value) {
        return 0;
    }
    
    public final Cocos2dRootActivity getActivity() {
        return this.rootActivity;
    }
    
    public final void handleBundle(final Bundle bundle) {
        final TransferData transfer = new TransferData(bundle);
        // An invalid transfer, a missing activity or a missing main handler drops the bundle.
        if (transfer.isValid() && this.rootActivity != null && this.rootActivity.MainHandler != null) {
            if (this.isEntered()) {
                // An entered scene handles the transfer at the front of the main queue, ahead of
                // other pending messages; otherwise it is kept in transferData, replacing any
                // earlier one.
                this.rootActivity.MainHandler.postAtFrontOfQueue(new TransferDataRunnable(this, transfer));
            }
            else {
                this.transferData = transfer;
            }
        }
    }
    
    public final void postToGLThread(final String sceneName, final int sceneType) {
        if (this.rootActivity != null) {
            // The request to open another scene is queued on the GL thread through OpenSceneTask
            // with the given name and type.
            this.rootActivity.runOnGLThread(new OpenSceneTask(this, sceneName, sceneType));
        }
    }
    
    public final void playWebVideo(final String title, final long pageLoadId, final int count, final int typeIndex, final int subType, final String videoId, final boolean isFavourite, final boolean playNow, final int oSceneType) {
        if (this.rootActivity != null) {
            if (playNow) {
                // With playNow, the back key is handled for oSceneType before the data task is
                // queued.
                AppStartupHelper.handleBackKey(oSceneType);
            }
            this.rootActivity.runOnGLThread(new DataReadyNotifyTask(this, videoId, count, pageLoadId, typeIndex, subType, isFavourite, playNow, title));
        }
    }
    
    public final void setPendingUpdate(final boolean pendingUpdate) {
        this.pendingUpdate = pendingUpdate;
    }
    
    // arrow keys are reported on release, enter/center on press
    public boolean handleKeyUp(final int keyCode, final int action) {
        // Key codes follow Android: 19 to 22 are the D-pad arrows, 23 is D-pad center and 66 is
        // Enter; action 1 is ACTION_UP and 0 is ACTION_DOWN. Only the arrow case returns true, so
        // Enter and center are still reported as unhandled.
        boolean handled = false;
        if (this.rootActivity != null) {
            if (action == 1 && (keyCode == 20 || keyCode == 19 || keyCode == 21 || keyCode == 22)) {
                SceneManager.shared.KeyActionUp(100);
                handled = true;
            }
            else if (action == 0 && (keyCode == 23 || keyCode == 66)) {
                SceneManager.shared.KeyActionUp(102);
            }
        }
        return handled;
    }
    
    public boolean handleKeyEvent(final int eventType, final int indexEx, final int extra) {
        // Returns true only for event types 5, 6 and 8; the routing cases and unknown types return
        // false even when they acted.
        if (this.rootActivity == null) {
            return false;
        }
        switch (eventType) {
            case 3: {
                // Casting indexEx to Object boxes it as an Integer and selects the TransferData
                // constructor taking an object, not the int form used for case 4.
                TransferRouter.handleTransfer(this.rootActivity, new TransferData(TileData.TileDataType.WebVideoInfo.ordinal(), (Object)indexEx));
                break;
            }
            case 4: {
                TransferRouter.handleTransfer(this.rootActivity, new TransferData(TileData.TileDataType.WebVideo.ordinal(), -93));
                break;
            }
            case 9: {
                TransferRouter.handleTransfer(this.rootActivity, new TransferData(TileData.TileDataType.Star.ordinal(), (Object)indexEx));
                break;
            }
            case 10: {
                TransferRouter.handleTransfer(this.rootActivity, new TransferData(TileData.TileDataType.Topic.ordinal(), (Object)indexEx));
                break;
            }
            case 5: {
                if (this.rootActivity.MainHandler != null) {
                    this.rootActivity.MainHandler.removeCallbacks(this.showImagesTask);
                    ImageLoader2.getInstance().restart();
                }
                return true;
            }
            case 6: {
                if (this.rootActivity.MainHandler != null) {
                    this.rootActivity.MainHandler.removeCallbacks(this.showImagesTask);
                    // This acts as a debounce: each event 6 cancels the pending task and reposts
                    // it, so events at 0, 200 and 400 ms run showImagesTask once, at 900 ms.
                    this.rootActivity.MainHandler.postDelayed(this.showImagesTask, 500L);
                }
                return true;
            }
            case 20: {
                // Only values from 1 up to the last TransitionState ordinal are accepted; 0 and
                // out-of-range values are ignored.
                if (indexEx <= 0 || indexEx >= TransitionState.values().length) {
                    break;
                }
                this.transitionState = TransitionState.values()[indexEx];
                switch (this.transitionState) {
                    case EnterDidFinish: {
                        if (this.firstEnter) {
                            this.firstEnter = false;
                            this.onStart();
                        }
                        // onResume runs on every EnterDidFinish, after onStart on the first one;
                        // the exit states are only recorded.
                        this.onResume();
                        break;
                    }
                    case ExitDidStart:
                    case Exit: {
                        break;
                    }
                }
                break;
            }
            case 13: {
                final WebVideo userData = WebVideoContext.shareInstance.getCurrentWebVideo();
                if (userData != null && userData.getVideoInfo() != null) {
                    final WebVideoInfo webVideoInfo = userData.getVideoInfo();
                    // An offline video shows its message and returns false without selecting an
                    // item.
                    if (webVideoInfo.isVideoOffline()) {
                        this.rootActivity.showMessage(webVideoInfo.getVideoOfflineMessage(), 80);
                        return false;
                    }
                    WebVideoItem webVideoItem = null;
                    WebVideoCollection navCollection = null;
                    selectItem: {
                        // indexEx -1 picks the next item to play, -2 the last updated episode if
                        // there is one, and any other value the item with that number.
                        if (indexEx == -1) {
                            webVideoItem = webVideoInfo.getNextPlayItemCocos2d(false);
                            if (webVideoItem != null) {
                                navCollection = webVideoInfo.getNavById(webVideoItem.collectionId);
                            }
                            else {
                                navCollection = null;
                            }
                        }
                        else {
                            if (indexEx == -2) {
                                if (webVideoInfo.lastUpdateEpisode != null) {
                                    webVideoItem = webVideoInfo.lastUpdateEpisode;
                                    navCollection = webVideoInfo.getLastEpisodeWebVideoCollection();
                                    break selectItem;
                                }
                                break selectItem;
                            }
                            webVideoItem = webVideoInfo.getItemByNumber(indexEx);
                            navCollection = webVideoInfo.getWebVideoCollection();
                        }
                    }
                    // setCurrentItem is called before the null check, so it also receives null
                    // when no item was found.
                    webVideoInfo.setCurrentItem(webVideoItem);
                    if (webVideoItem == null) {
                        break;
                    }
                    // Single videos get an empty item title and never a collection title.
                    if (webVideoInfo.isSingle()) {
                        webVideoItem.title = "";
                    }
                    final WebVideoEpisode episode = new WebVideoEpisode(webVideoItem, webVideoInfo.title, null);
                    episode.videoId = webVideoInfo.id;
                    if (navCollection != null) {
                        episode.collectionId = navCollection.getCollectionId();
                        final String title = navCollection.getTitle();
                        if (!webVideoInfo.isSingle() && !Utility.stringIsEmpty(title)) {
                            episode.collectionTitle = title;
                        }
                    }
                    TransferRouter.handleTransfer(this.rootActivity, new TransferData(TileData.TileDataType.Episode.ordinal(), episode));
                    break;
                }
                else {
                    // Returns false when there is no current video or it has no video info.
                    return false;
                }
            }
            case 8: {
                int nToastResId;
                if (Utility.isTV()) {
                    nToastResId = R.string.scene_hint_tv;
                }
                else {
                    nToastResId = R.string.scene_hint_touch;
                }
                this.rootActivity.showMessage(this.rootActivity.getString(nToastResId), 80);
                return true;
            }
            case 21: {
                this.rootActivity.startActivity(new Intent(this.rootActivity, UserActivity.class));
                break;
            }
        }
        return false;
    }
    
    public final boolean handleTopicEvent(final int eventType, final int nType, final String json) {
        boolean b;
        // Only event type 22 is handled, and the result is true for it even when the JSON does not
        // parse.
        if (this.rootActivity == null || eventType != 22) {
            b = false;
        }
        else {
            int oType = 0;
            // Maps nType to a TopicItemType ordinal: 1 is star; 0, 3, 4 and 8 are web video; 2 and
            // 7 are topic; 5 is web video item; 6 is play item. Any other value keeps 0.
            if (nType == 1) {
                oType = TopicItem.TopicItemType.TOPICSTAR.ordinal();
            }
            else if (nType == 0 || nType == 8 || nType == 3 || nType == 4) {
                oType = TopicItem.TopicItemType.TOPICWEBVIDEO.ordinal();
            }
            else if (nType == 2 || nType == 7) {
                oType = TopicItem.TopicItemType.TOPIC.ordinal();
            }
            else if (nType == 5) {
                oType = TopicItem.TopicItemType.TOPICWEBVIDEOITEM.ordinal();
            }
            else if (nType == 6) {
                oType = TopicItem.TopicItemType.TOPICPLAYITEM.ordinal();
            }
            final JSONObject jsonObject = JsonUtils.parseJsonObject(json);
            if (jsonObject != null) {
                TransferRouter.handleTopicItem(this.rootActivity, new TopicItem(jsonObject, oType));
            }
            b = true;
        }
        return b;
    }
    
    public void onEnter() {
    }
    
    public void onStart() {
        Utility.LogD("test", "Scene onStart");
        if (this.rootActivity != null && this.rootActivity.MainHandler != null) {
            // Queues ClearSceneTask on the main handler; nothing runs when the activity or handler
            // is missing.
            this.rootActivity.MainHandler.post(new ClearSceneTask(this));
        }
    }
    
    public void onSuspend() {
        // SceneManager.isActive reads this flag on the top entered scene.
        this.suspended = true;
    }
    
    public void onResume() {
        this.suspended = false;
    }
    
    public void onDestroy() {
        this.keyCodes.clear();
        this.transferData = null;
        // Nulling the activity marks the scene destroyed for isDestroyed and turns the
        // activity-checking handlers into no-ops.
        this.rootActivity = null;
    }
    
    public final boolean isDestroyed() {
        return this.rootActivity == null;
    }
    
    public final int getSceneKey() {
        return this.sceneKey;
    }
    
    public final boolean isPendingUpdate() {
        return this.pendingUpdate;
    }
    
    public final void clearPendingUpdate() {
        this.pendingUpdate = false;
    }
    
    public final boolean isEntered() {
        // Null, ExitDidStart and Exit states all count as not entered;
        // SceneManager.getTopActiveScene skips such scenes.
        return this.transitionState == TransitionState.EnterDidFinish;
    }
    
    private final Runnable showImagesTask;
}
