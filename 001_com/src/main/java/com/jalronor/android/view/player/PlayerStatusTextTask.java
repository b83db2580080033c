/*
 * Sets the overlay's info text on the UI thread and wraps it in the opening-channel string while
 * the player is parsing or opening.
 */
package com.jalronor.android.view.player;

import com.belnovio.android.player.PlayerStatus;
import com.belnovio.android.util.Utility;
import com.jalronor.android.R;

final class PlayerStatusTextTask implements Runnable {
    final OverlayPlayerController controller;
    final String text;
    final PlayerStatus status;

    PlayerStatusTextTask(OverlayPlayerController controller, String text, PlayerStatus status) {
        this.controller = controller;
        this.text = text;
        this.status = status;
    }

    @Override
    public final void run() {
        String text2 = this.text;
        if (!(controller.infoView == null)) {
            // Only non-empty text in the Parsing or Opening states is formatted; any other text is
            // shown unchanged.
            if (!Utility.stringIsEmpty(text2) && (status == PlayerStatus.Parsing || status == PlayerStatus.Opening)) {
                text2 = String.format(controller.getContext().getString(R.string.player_opening_channel), new Object[]{
                        text2
                });
            }
            controller.infoView.setInfoText(text2);
        }
    }
}
