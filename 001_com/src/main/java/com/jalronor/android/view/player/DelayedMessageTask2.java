package com.jalronor.android.view.player;

import android.os.Message;

/**
 * Hands a message to the controller's handleMessage on the view's queue.
 */
final class DelayedMessageTask2 implements Runnable {
    final PlayerController controller;
    final Message message;

    DelayedMessageTask2(PlayerController controller, Message message) {
        this.controller = controller;
        this.message = message;
    }

    @Override
    public final void run() {
        this.controller.handleMessage(this.message);
    }
}
