package com.jalronor.android.view.player;

import com.belnovio.android.util.ObserverManager;
import com.jalronor.android.model.PlayItem;
import com.jalronor.android.model.PlayList;
import com.jalronor.android.model.VodPlayListHistory;
import com.jalronor.android.model.WebVideoPlayItem;
import com.jalronor.android.model.WebVideoPlayList;

/**
 * Saves, on a worker thread, where the closed item of a play list stopped and reports it as the
 * play list's most recent item. The item's episode, position and duration are read when the task
 * is made, while the item is still current.
 */
final class PlaylistHistoryTask implements Runnable {
    final PlayerManager player;
    final PlayList playItem;
    final WebVideoPlayList playList;
    private final int episodeId;
    private final int position;
    private final int duration;

    PlaylistHistoryTask(PlayerManager player, PlayList playItem, WebVideoPlayList playList) {
        this.player = player;
        this.playItem = playItem;
        this.playList = playList;
        PlayItem current = player.currentItem;
        this.episodeId = current instanceof WebVideoPlayItem ? ((WebVideoPlayItem) current).episodeId : 0;
        this.position = current == null ? 0 : current.position;
        this.duration = current == null ? 0 : current.duration;
    }

    @Override
    public final void run() {
        if (this.playList == null) {
            return;
        }
        if (this.playItem != null) {
            VodPlayListHistory.insertHistory(this.playList.getId(), this.playItem.getId(), this.episodeId,
                    this.position, this.duration);
        }
        VodPlayListHistory history = new VodPlayListHistory();
        history.id = this.playList.getId();
        if (this.playItem != null) {
            history.itemId = this.playItem.getId();
        }
        history.episodeId = this.episodeId;
        ObserverManager.getInstance().notify("notify_fliptopic_playitem_recent", null, history);
    }
}
