/*
 * Turns a DPAD center or Enter key-down on the playlist ListView into a play request for the
 * selected item, in the same way a click does.
 */
package com.jalronor.android.view.player;

import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.jalronor.android.model.LiveChannel;
import com.jalronor.android.model.PlayItem;

final class PlayListKeyListener implements View.OnKeyListener {
    final PlayListView playList;

    PlayListKeyListener(PlayListView paramPlayListView) {
        this.playList = paramPlayListView;
    }

    @Override
    public final boolean onKey(View paramView, int param, KeyEvent paramKeyEvent) {
        boolean bool = true;
        // Key codes 23 and 66 are KeyEvent.KEYCODE_DPAD_CENTER and KEYCODE_ENTER, and action 0 is
        // ACTION_DOWN. Key-up and all other keys return false, so the list still handles its own
        // navigation.
        if ((param == 23) || (param == 66)) {
            if (paramKeyEvent.getAction() != 0) {
                return false;
            }
        } else {
            return false;
        }
        // From here on the key is always consumed, even when nothing is selected. Selection wraps
        // by getPlayCount as a click does: position 23 of 10 real items becomes 3.
        ListView listView = (ListView)paramView;
        if ((this.playList.playerStateProvider != null) && (this.playList.playList != null) && (this.playList.adapter != null) && (this.playList.adapter.getPlayCount() != 0)) {
            // The item comes from the list's current selection, not from a touch position.
            this.playList.playList.setCurrentPos(listView.getSelectedItemPosition() % this.playList.adapter.getPlayCount());
            PlayItem  currentItem = this.playList.playList.getCurrentItem();
            if ((currentItem != null) && ((currentItem instanceof LiveChannel))) {
                ((LiveChannel)currentItem).cid = this.playList.playlistStyle;
            }
            this.playList.playerStateProvider.onItemAction(1012, this.playList.playList);
        }
        return bool;
    }
}
