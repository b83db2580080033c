package com.jalronor.android.view.player;

import android.view.View;
import android.widget.AdapterView;

import com.jalronor.android.model.LiveChannel;
import com.jalronor.android.model.PlayItem;

final class PlayListItemClickListener implements AdapterView.OnItemClickListener {
    final PlayListView playList;

    PlayListItemClickListener(PlayListView playList) {
        this.playList = playList;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int pos, long param4) {
        if (playList.playerStateProvider != null && playList.playList != null
                && playList.adapter != null && playList.adapter.getPlayCount() != 0) {
            // The adapter can report more positions than real items, so the position wraps by
            // getPlayCount: position 23 with 10 real items selects 3. The zero check above
            // prevents division by zero.
            playList.playList.setCurrentPos(pos % playList.adapter.getPlayCount());
            PlayItem playItem = playList.playList.getCurrentItem();
            // Live channels are tagged with the list style before action 1012 is sent.
            if (playItem != null && (playItem instanceof LiveChannel)) {
                ((LiveChannel) playItem).cid = playList.playlistStyle;
            }
            playList.playerStateProvider.onItemAction(1012, playList.playList);
        }
    }
}
