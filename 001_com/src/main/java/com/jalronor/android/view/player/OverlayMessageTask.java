/*
 * Runnable that passes a captured Message to the controller's handleMessage2, so the message can
 * be posted to a thread.
 */
package com.jalronor.android.view.player;

import android.os.Message;

final class OverlayMessageTask implements Runnable {
    final OverlayPlayerController controller;
    final Message message;

    OverlayMessageTask(OverlayPlayerController controller, Message message) {
        this.controller = controller;
        this.message = message;
    }

    @Override
    public final void run() {
        controller.handleMessage2(this.message);
    }
}
