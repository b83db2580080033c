/*
 * Handles messages for the content provider: code 10001 disables the native library manager, and
 * every other code falls through to the default Handler behaviour.
 */
package com.jalronor.android;

import android.os.Handler;
import android.os.Message;

final class AppMessageHandler extends Handler {
    final AppContentProvider owner;

    AppMessageHandler(AppContentProvider owner) {
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (msg.what == 10001) {
            LibManager.disable();
        } else {
            super.handleMessage(msg);
        }
    }
}
