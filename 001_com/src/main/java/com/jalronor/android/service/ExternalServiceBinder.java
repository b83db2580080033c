/*
 * Implements the binder returned by ExternalService. Each call either reads player or screen state
 * and returns it at once, or logs a tag and hands a command task to the UI thread and returns
 * before that task runs. Two calls open LauncherActivity on a user list, and two others delete
 * history or favorites and notify observers. The list getters ask PlayerManager and return null
 * when there is no live player or current item. getCount maps the foreground activity, and for the
 * Cocos root the top scene, to a numeric code.
 */
package com.jalronor.android.service;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.belnovio.android.model.VideoDefinition;
import com.belnovio.android.util.ObserverManager;
import com.belnovio.android.util.Utility;
import com.jalronor.android.R;
import com.jalronor.android.activity.Cocos2dRootActivity;
import com.jalronor.android.activity.FlipTopicActivity;
import com.jalronor.android.activity.LauncherActivity;
import com.jalronor.android.activity.MRBaseActivity;
import com.jalronor.android.activity.PlayerActivity;
import com.jalronor.android.activity.WebVideoActivity;
import com.jalronor.android.config.AppConfig;
import com.jalronor.android.model.MyFavorite;
import com.jalronor.android.model.ParsePlayItem;
import com.jalronor.android.model.PlayItem;
import com.jalronor.android.model.PlayList;
import com.jalronor.android.model.PlayListProvider;
import com.jalronor.android.model.TileData.TileDataType;
import com.jalronor.android.model.VideoDataType;
import com.jalronor.android.model.WebPlayHistory;
import com.jalronor.android.model.WebVideo;
import com.jalronor.android.model.WebVideoPlayItem;
import com.jalronor.android.model.WebVideoPlayList;
import com.jalronor.android.scene.Scene;
import com.jalronor.android.scene.SceneManager;
import com.jalronor.android.scene.WebVideoListScene;
import com.jalronor.android.scene.WebVideoScene;
import com.jalronor.android.view.player.PlayerManager;

import java.util.ArrayList;
import java.util.List;

final class ExternalServiceBinder extends ExternalServiceStub {

    final ExternalService service;

    ExternalServiceBinder(ExternalService service) {
        this.service = service;
    }

    // True if any unfinished activity of the app reports itself active
    static boolean hasActiveActivity() {
        // The loop iterates a copy, so changes to Utility's context list during the loop do not
        // disturb it.
        for (Context context : new ArrayList<Context>(Utility.getContextList())) {
            if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
                continue;
            }
            // For the Cocos root activity, activity is judged by SceneManager.shared.isActive(),
            // not by the activity itself.
            if (context instanceof Cocos2dRootActivity) {
                if (SceneManager.shared.isActive()) {
                    return true;
                }
            } else if (context instanceof MRBaseActivity && ((MRBaseActivity) context).isActive()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void startParsing() {
        Utility.LogD("my", "open_history");
        Bundle bundle = new Bundle();
        bundle.putInt("type", TileDataType.User.ordinal());
        bundle.putInt("value", -99);
        bundle.putString("title", Utility.getContext().getString(R.string.action_local_cache));
        bundle.putInt("isRoot", 1);
        Intent intent = new Intent(Utility.getContext(), LauncherActivity.class);
        // startActivity from a non-Activity context needs NEW_TASK, so the flag is set whatever
        // context Utility returns.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtras(bundle);
        Utility.getContext().startActivity(intent);
    }

    @Override
    public final void selectSource(int paramInt) {
        Utility.LogD("my", String.format("open_videoinfo vid=%d", paramInt));
        // The id is passed unchanged to ShowWebVideoInfoTask on the UI thread; this call returns
        // before the task runs.
        Utility.runInUIThread(new ShowWebVideoInfoTask(this, paramInt));
    }

    @Override
    public final void addEpisode(int paramInt1, int paramInt2, int paramInt3, int paramInt4, String paramString) {
        Utility.LogD("my", String.format("open_player vid=%d cid=%d eid=%d num=%d title=%s", paramInt1, paramInt2, paramInt3, paramInt4, paramString));
        // The five arguments go unchanged to ShowEpisodeTask, in the order named by the log
        // format: vid, cid, eid, num, title.
        Utility.runInUIThread(new ShowEpisodeTask(this, paramInt1, paramInt2, paramInt3, paramInt4, paramString));
    }

    @Override
    public final void setEnabled(boolean paramBoolean) {
        Utility.LogD("my", "videoinfo_fav");
        // The flag is handed to SetWebVideoFlagTask on the UI thread.
        Utility.runInUIThread(new SetWebVideoFlagTask(this, paramBoolean));
    }

    @Override
    public final void stopParsing() {
        Utility.LogD("my", "open_favorite");
        Bundle bundle = new Bundle();
        bundle.putInt("type", TileDataType.User.ordinal());
        bundle.putInt("value", -98);
        bundle.putString("title", Utility.getContext().getString(R.string.action_favorite));
        bundle.putInt("isRoot", 1);
        Intent intent = new Intent(Utility.getContext(), LauncherActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtras(bundle);
        Utility.getContext().startActivity(intent);
    }

    @Override
    public final void removeSource(int paramInt) {
        Utility.LogD("my", String.format("videoinfo_episode cid=%d", new Object[]{paramInt}));
        // Handed to SelectWebVideoItemTask on the UI thread.
        Utility.runInUIThread(new SelectWebVideoItemTask(this, paramInt));
    }

    @Override
    public final void clearResults() {
        Utility.LogD("my", "videoinfo_playNow");
        // Queues ShowWebVideoMessageTask on the UI thread.
        Utility.runInUIThread(new ShowWebVideoMessageTask(this));
    }

    @Override
    public final void selectResult(int paramInt) {
        Utility.LogD("my", String.format("player_seekTo pos=%d", paramInt));
        // Negative positions are dropped, while 0 and above are posted as a SeekTask with no
        // delay. For example -1 does nothing and 0 seeks.
        if (paramInt >= 0) {
            Utility.postInUIThread(new SeekTask(this, paramInt), 0L);
        }
    }

    @Override
    public final void pauseParsing() {
        Utility.LogD("my", "videoinfo_playLatest");
        Utility.runInUIThread(new ShowWebVideoMessage2Task(this));
    }

    @Override
    public final void setTimeout(int paramInt) {
        Utility.LogD("my", String.format("player_seekBy pos=%d", paramInt));
        // There is no sign check here, so a negative value reaches SeekForwardTask unchanged.
        Utility.postInUIThread(new SeekForwardTask(this, paramInt), 0L);
    }

    @Override
    public final void resumeParsing() {
        Utility.LogD("my", "videoinfo_detail");
        // Queues ShowWebVideoDialogTask on the UI thread.
        Utility.runInUIThread(new ShowWebVideoDialogTask(this));
    }

    @Override
    public final void setRetryCount(int paramInt) {
        Utility.LogD("my", String.format("player_playAtIndex index=%d", paramInt));
        // The index is handed to SelectPlayListIndexCommand on the UI thread.
        Utility.runInUIThread(new SelectPlayListIndexCommand(this, paramInt));
    }

    @Override
    public final void reset() {
        Utility.LogD("my", "videoinfo_recommend");
        // Queues ShowWebVideoDialog2Task on the UI thread.
        Utility.runInUIThread(new ShowWebVideoDialog2Task(this));
    }

    @Override
    public final void setPriority(int paramInt) {
        Utility.LogD("my", String.format("player_switchSite index=%d", paramInt));
        // Logged as player_switchSite, matching the player_getSiteList tag logged by getResults.
        Utility.runInUIThread(new SelectSiteNameCommand(this, paramInt));
    }

    @Override
    public final int getState() {
        // The current context is read on the calling thread; a null context or any other activity
        // type gives 0.
        Context context = Utility.getCurrentContext();
        if (context != null && context instanceof WebVideoActivity) {
            return ((WebVideoActivity) context).getWebVideoId();
        }
        return 0;
    }

    @Override
    public final void setState(int paramInt) {
        Utility.LogD("my", String.format("player_switchVD index=%d", paramInt));
        // Logged as player_switchVD, matching the player_getVDList tag logged by getHistory.
        Utility.runInUIThread(new SelectVideoDefinitionCommand(this, paramInt));
    }

    @Override
    public final void cancelParsing() {
        Utility.LogD("my", "player_play");
        // Queues PlayCommand on the UI thread.
        Utility.runInUIThread(new PlayCommand(this));
    }

    @Override
    public final void setLimit(int paramInt) {
        Utility.LogD("my", String.format("player_switchDecode index=%d", paramInt));
        // Logged as player_switchDecode, matching the player_getDecodeList tag logged by
        // getFavorites.
        Utility.runInUIThread(new SetFlagCommand(this, paramInt));
    }

    @Override
    public final void refresh() {
        Utility.LogD("my", "player_pause");
        // Queues PauseCommand on the UI thread.
        Utility.runInUIThread(new PauseCommand(this));
    }

    @Override
    public final void setMode(int paramInt) {
        Utility.LogD("my", String.format("player_switchFrame index=%d", paramInt));
        // Logged as player_switchFrame, matching getErrors, whose list holds Original, FullScreen
        // and BestFit at 0, 1 and 2.
        Utility.runInUIThread(new SetPlaybackModeCommand(this, paramInt));
    }

    @Override
    public final void openSession() {
        Utility.LogD("my", "player_playNext");
        // Queues SelectOption1Command on the UI thread.
        Utility.runInUIThread(new SelectOption1Command(this));
    }

    @Override
    public final void setIndex(int paramInt) {
        // This runs on the calling thread; the history row is deleted and the video checked before
        // the notices go out, so observers see the new state.
        WebPlayHistory.deletePlayHistory(paramInt);
        WebVideo.checkWebVideo(paramInt);
        ObserverManager.getInstance().notify("notify_webvideoplayposition_changed", null, null);
        ObserverManager.getInstance().notify("notify_webvideoplayhistory_changed", null, null);
    }

    @Override
    public final void closeSession() {
        Utility.LogD("my", "player_playPrev");
        // Queues SelectOption2Command on the UI thread.
        Utility.runInUIThread(new SelectOption2Command(this));
    }

    @Override
    public final void setFlag(int paramInt) {
        // The favorite is removed only for type WebVideo, then checked and announced, as in
        // setIndex.
        MyFavorite.deleteFavorite(paramInt, VideoDataType.WebVideo);
        WebVideo.checkWebVideo(paramInt);
        ObserverManager.getInstance().notify("notify_myfavorite_changed", null, null);
    }

    @Override
    public final void flush() {
        Utility.LogD("my", "player_finish");
        // Queues ClosePlayerTask on the UI thread.
        Utility.runInUIThread(new ClosePlayerTask(this));

    }

    @Override
    public final List getSources() {
        Utility.LogD("my", "player_getPlayList");
        ArrayList<String> playlist = null;
        PlayerManager playerManager = PlayerManager.getInstance();
        if (playerManager != null && !playerManager.isDestroyed()) {
            // A null result is returned unless the player is alive and its list holds more than
            // one entry. For example one item gives null and three items give three titles.
            PlayListProvider pl = playerManager.getPlayList2();
            if (pl != null && pl.getPlayCount() > 1) {
                if (pl instanceof PlayList) {
                    PlayList pll = (PlayList) pl;
                    playlist = new ArrayList<String>();
                    for (int i = 0, l = pll.size(); i < l; i++) {
                        // Web video items show their episodeTitle, and all other items their
                        // title.
                        if (pll.get(i) instanceof WebVideoPlayItem) {
                            playlist.add(((WebVideoPlayItem) pll.get(i)).episodeTitle);
                        } else {
                            playlist.add(pll.get(i).title);
                        }
                    }
                } else if (pl instanceof WebVideoPlayList) {
                    WebVideoPlayList wpl = (WebVideoPlayList) pl;
                    playlist = new ArrayList<String>();
                    for (int i = 0; i < wpl.getPlayListCount(); i++) {
                        playlist.add(wpl.getPlayList(i).getTitle());
                    }
                }
            }
        }
        return playlist;
    }

    @Override
    public final List getResults() {
        Utility.LogD("my", "player_getSiteList");
        ArrayList<String> siteNameArray = null;
        PlayerManager playerManager = PlayerManager.getInstance();
        if (playerManager != null && !playerManager.isDestroyed()) {
            // The current item is read again from PlayerManager; with no current item the result
            // is null.
            PlayItem playItem = PlayerManager.getInstance().getCurrentItem();
            if (playItem == null) return null;
            if (playItem instanceof WebVideoPlayItem) {
                siteNameArray = ((WebVideoPlayItem) playItem).getSiteNameArray();
            } else if (playItem instanceof ParsePlayItem) {
                siteNameArray = ((ParsePlayItem) playItem).getSiteNameArray();
            }
        }
        return siteNameArray;
    }

    @Override
    public final List getHistory() {
        Utility.LogD("my", "player_getVDList");
        ArrayList<String> vdl = null;
        PlayerManager playerManager = PlayerManager.getInstance();
        if (playerManager != null && !playerManager.isDestroyed()) {
            PlayItem playItem = PlayerManager.getInstance().getCurrentItem();
            if (playItem == null) return null;
            ArrayList<VideoDefinition> videoDefinitionArray = null;
            if (playItem instanceof WebVideoPlayItem) {
                videoDefinitionArray = ((WebVideoPlayItem) playItem).getVideoDefinitionArray();
            } else if (playItem instanceof ParsePlayItem) {
                videoDefinitionArray = ((ParsePlayItem) playItem).getVideoDefinitionArray();
            }
            // An empty or missing definition list gives null rather than an empty list.
            if (videoDefinitionArray != null && videoDefinitionArray.size() > 0) {
                String[] strings = Utility.getContext().getResources().getStringArray(R.array.videodefinition);
                vdl = new ArrayList<String>();
                for (VideoDefinition vd : videoDefinitionArray) {
                    // Each definition is looked up by enum ordinal, so R.array.videodefinition
                    // must list labels in enum order; ordinal 2 reads strings[2].
                    vdl.add(strings[vd.ordinal()]);
                }
            }
        }
        return vdl;
    }

    @Override
    public final List getFavorites() {
        Utility.LogD("my", "player_getDecodeList");
        ArrayList<String> dl = null;
        PlayerManager playerManager = PlayerManager.getInstance();
        if (playerManager != null && !playerManager.isDestroyed()) {
            PlayItem playItem = PlayerManager.getInstance().getCurrentItem();
            if (playItem == null) return null;
            dl = new ArrayList<String>();
            // Every entry of R.array.decodes is returned whenever a current item exists, whatever
            // the item is.
            String[] strings = Utility.getContext().getResources().getStringArray(R.array.decodes);
            for (String s : strings) {
                dl.add(s);
            }
        }
        return dl;
    }

    @Override
    public final List getErrors() {
        Utility.LogD("my", "player_getFrameList");
        ArrayList<String> fl = null;
        PlayerManager playerManager = PlayerManager.getInstance();
        if (playerManager != null && !playerManager.isDestroyed()) {
            PlayItem playItem = PlayerManager.getInstance().getCurrentItem();
            if (playItem == null) return null;
            // The three labels are added in a fixed order, which gives the indexes that setMode
            // receives.
            fl = new ArrayList<String>();
            fl.add(Utility.getContext().getString(R.string.playback_mode_Original));
            fl.add(Utility.getContext().getString(R.string.playback_mode_FullScreen));
            fl.add(Utility.getContext().getString(R.string.playback_mode_BestFit));
        }
        return fl;
    }

    @Override
    public final int getCount() {
        Utility.LogD("my", "getViewType");
        ComponentName componentName = null;
        try {
            // Only the top task is read, and any exception leaves componentName null, so the
            // result is -1.
            List<ActivityManager.RunningTaskInfo> runningTaskInfos = ((ActivityManager) Utility.getContext().getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(1);
            if (runningTaskInfos != null && runningTaskInfos.size() > 0) {
                String topPackageName = runningTaskInfos.get(0).topActivity.getPackageName();
                // Only a top activity from this app's package is used.
                if (AppConfig.getPackageName().equals(topPackageName)) {
                    componentName = runningTaskInfos.get(0).topActivity;
                } else {
                    // 如果正在运行的界面是第三方界面 不做处理
                }
            }
        } catch (Throwable t) {
        }

        if (componentName == null) {
            return -1;
        } else if (PlayerActivity.class.getName().equals(componentName.getClassName())) {
            PlayerManager playerManager = PlayerManager.getInstance();
            // PlayerActivity gives 106 when the current item is live and 101 otherwise, including
            // when there is no current item.
            if (playerManager != null && playerManager.getCurrentItem() != null && playerManager.getCurrentItem().isLive()) {
                return 106;
            } else {
                return 101;
            }
        } else if (WebVideoActivity.class.getName().equals(componentName.getClassName())) {
            return 102;
        } else if (Cocos2dRootActivity.class.getName().equals(componentName.getClassName())) {
            // For the Cocos root, WebVideoScene gives 102 and WebVideoListScene gives 103 or 104
            // by isWebVideoMode; other scenes or none fall through to 0.
            Scene scene = SceneManager.shared.getTopActiveScene();
            if (scene != null) {
                if (scene instanceof WebVideoScene) {
                    return 102;
                } else if (scene instanceof WebVideoListScene) {
                    WebVideoListScene webVideoListScene = (WebVideoListScene) scene;
                    if (webVideoListScene.isWebVideoMode()) {
                        return 103;
                    } else {
                        return 104;
                    }
                }
            }
        } else if (FlipTopicActivity.class.getName().equals(componentName.getClassName())) {
            return 105;
        }
        // Any other activity from this package gives 0.
        return 0;
    }

    @Override
    public final String getCurrentUrl() {
        // Returns local record data for -99, the same value startParsing puts in its bundle.
        return WebVideo.getLocalRecordWebVideoData(-99);
    }

    @Override
    public final String getTitle2() {
        // Returns local record data for -98, the same value stopParsing puts in its bundle.
        return WebVideo.getLocalRecordWebVideoData(-98);
    }
}
