/*
 * Passes key events from the test controller to ServerManager.Instance. The running check only
 * logs, and the event is injected in either case.
 */
package com.jalronor.android;

import com.belnovio.android.net.remote.ServerManager;
import com.belnovio.android.util.Utility;
import com.jalronor.android.controller.KeyEventListener;

final class TestControllerKeyListener extends KeyEventListener {
    final MoliTestControllerService service;

    TestControllerKeyListener(MoliTestControllerService service) {
        this.service = service;
    }

    @Override
    public final void onSendKeyEvent(int keyCode, int action) {
        Utility.LogD("MoliTestControllerService", "onSendKeyEvent");
        if (!ServerManager.Instance.isRunning()) {
            Utility.LogD("MoliTestControllerService", "server not running");
        }
        ServerManager.Instance.injectKeyEvent(keyCode, action);
    }
}
