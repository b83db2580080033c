package com.jalronor.android.view.player;

import com.jalronor.android.model.PlayItem;
import com.jalronor.android.view.ItemActionListener;

/**
 * What the player's views and remote commands ask of the controller hosting the player: its
 * action dispatcher (onItemAction with the 1000-range action codes), the current item, seeking
 * and its state.
 */
public interface PlayerHost2 extends ItemActionListener {
    int getDuration();

    PlayItem getPlayItem();

    void seekTo(int position);

    boolean isPlayerPrepared();

    boolean isPlayerActive();

    /**
     * True while the controller's own progress or center info is on screen, so other info text
     * is held back.
     */
    boolean isInfoVisible();
}
