package com.jalronor.android.view.player;

import com.belnovio.android.player.PlayerStatus;
import com.belnovio.android.util.Utility;
import com.jalronor.android.R;

/**
 * Shows a player status text in the info view on the UI thread. While parsing or opening, a
 * non-empty text is wrapped in the player_opening_channel format.
 */
final class StatusInfoTask implements Runnable {
    final PlayerController controller;
    final String message;
    final PlayerStatus status;

    StatusInfoTask(PlayerController controller, String message, PlayerStatus status) {
        this.controller = controller;
        this.message = message;
        this.status = status;
    }

    @Override
    public final void run() {
        if (this.controller.infoView == null) {
            return;
        }
        String text = this.message;
        if (!Utility.stringIsEmpty(text) && (this.status == PlayerStatus.Parsing || this.status == PlayerStatus.Opening)) {
            text = String.format(this.controller.getContext().getString(R.string.player_opening_channel), text);
        }
        this.controller.infoView.setInfoText(text);
    }
}
