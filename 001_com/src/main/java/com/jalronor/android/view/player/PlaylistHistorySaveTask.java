/*
 * Records that an item of a VOD play list was played. It logs a stat event, stores the web play
 * list and writes a history row with the item's position and duration. It then notifies observers
 * of the new history entry through ObserverManager.
 */
package com.jalronor.android.view.player;

import com.belnovio.android.util.ObserverManager;
import com.jalronor.android.MoliStatHelper;
import com.jalronor.android.model.PlayItem;
import com.jalronor.android.model.PlayList;
import com.jalronor.android.model.VodPlayListHistory;
import com.jalronor.android.model.WebVideoPlayItem;
import com.jalronor.android.model.WebVideoPlayList;

/** Saves playlist play history and notifies observers. */
final class PlaylistHistorySaveTask implements Runnable {
    final PlayerManager player;
    final PlayList playList;
    final PlayItem item;
    final WebVideoPlayList webPlayList;

    PlaylistHistorySaveTask(PlayerManager player, PlayList playList, WebVideoPlayList webPlayList,
            PlayItem item) {
        this.player = player;
        this.playList = playList;
        this.webPlayList = webPlayList;
        this.item = item;
    }

    @Override
    public void run() {
        // The stat event needs both ids, so it is sent only when both lists are given.
        if (playList != null && webPlayList != null) {
            MoliStatHelper.recordEvent("PlayVodPlayListItem", new String[] { "itemId", "playListId" },
                    new String[] { String.valueOf(playList.getId()), String.valueOf(webPlayList.getId()) });
        }
        if (webPlayList != null) {
            WebVideoPlayList.insert(webPlayList);
        }

        // Web video items store their own episodeId; other items store episode 0.
        if (item instanceof WebVideoPlayItem) {
            WebVideoPlayItem diItem = (WebVideoPlayItem) item;
            if (playList != null)
                VodPlayListHistory.insertHistory(webPlayList.getId(), playList.getId(), diItem.episodeId,
                        diItem.position, diItem.duration);
        } else {
            if (playList != null)
                VodPlayListHistory.insertHistory(webPlayList.getId(), playList.getId(), 0, item.position, item.duration);
        }
        // The notify payload is built apart from the stored row. Its episodeId comes from the
        // player's current item when the task runs, not from item.
        VodPlayListHistory vh = new VodPlayListHistory();
        vh.id = webPlayList.getId();
        if (playList != null) {
            vh.itemId = playList.getId();
        }
        if (player.currentItem instanceof WebVideoPlayItem) {
            vh.episodeId = ((WebVideoPlayItem) player.currentItem).getEpisodeId();
        } else {
            vh.episodeId = 0;
        }

        ObserverManager.getInstance().notify("notify_fliptopic_playhistory_update", null, vh);
    }
}
