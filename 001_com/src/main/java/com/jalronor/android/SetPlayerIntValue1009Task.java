/*
 * Runnable that keeps an int and, when run, passes it boxed as the argument of player item action
 * 1009.
 */
package com.jalronor.android;

import com.jalronor.android.view.player.PlayerHost2;

final class SetPlayerIntValue1009Task implements Runnable {
    final PlayerHost2 player;
    final int value;

    SetPlayerIntValue1009Task(PlayerHost2 player, int value) {
        this.player = player;
        this.value = value;
    }

    @Override
    public final void run() {
        this.player.onItemAction(1009, Integer.valueOf(this.value));
    }
}
