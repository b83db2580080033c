/*
 * Runnable that turns its stored integer into a VideoDefinition through VideoDefinition.valueOfInt
 * and passes that to the player as item action 1038 when run.
 */
package com.jalronor.android;

import com.belnovio.android.model.VideoDefinition;
import com.jalronor.android.view.player.PlayerHost2;

final class DefinitionChangeTask implements Runnable {
    final int definitionValue;
    final PlayerHost2 player;

    DefinitionChangeTask(int i, PlayerHost2 player) {
        this.definitionValue = i;
        this.player = player;
    }

    @Override
    public final void run() {
        VideoDefinition definition = VideoDefinition.valueOfInt(this.definitionValue);
        this.player.onItemAction(1038, definition);
    }
}
