/*
 * Starts loading the intro data for the scene's current video on a worker thread started for type
 * 10 events. It first records a view statistic and refreshes the scene's isFavorite flag from the
 * stored favorites. It then hands the reply to VideoInfoRequestCallback, whose button update reads
 * that flag.
 */
package com.jalronor.android.scene;

import com.jalronor.android.MoliStatHelper;
import com.jalronor.android.WebDataApi;
import com.jalronor.android.config.AppConfig;
import com.jalronor.android.model.MyFavorite;
import com.jalronor.android.model.VideoDataType;

final class LoadVideoInfoTask implements Runnable {
    final WebVideoScene owner;
    /**
     * The constructor arguments are stored under new names and passed back unchanged to
     * playWebVideo by the callback.
     */
    final long position;
    final int playerId;
    final int index;
    final int eventType;

    LoadVideoInfoTask(WebVideoScene scene, long startTime, int arg1, int arg2, int arg3) {
        this.owner = scene;
        this.position = startTime;
        this.playerId = arg1;
        this.index = arg2;
        this.eventType = arg3;
    }

    @Override
    public final void run() {
        MoliStatHelper.recordEvent("ViewVideo", new String[]{"video"}, new String[]{String.valueOf(owner.videoId)});
        String url = AppConfig.getVideoIntroUrl(owner.videoId);
        MyFavorite myFavorite = MyFavorite.getFavoriteByWebVideoId(owner.videoId, VideoDataType.WebVideo);
        owner.isFavorite = myFavorite != null;
        WebDataApi.loadWebVideoIntro(url, new VideoInfoRequestCallback(this, url), owner.videoId, !owner.noCache);
    }
}
