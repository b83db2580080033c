/*
 * Checks push registration state and moves it forward. A registered agent with an ID goes to
 * PushMessageReceiver.registerPushIfNeeded, and an unregistered agent without an ID is enabled.
 * Mixed states do nothing.
 */
package com.jalronor.android;

import com.belnovio.android.util.Utility;
import com.umeng.message.PushAgent;

final class PushRegistrationTask implements Runnable {
    final NetworkStatusChangeBroadcastReceiver receiver;

    PushRegistrationTask(NetworkStatusChangeBroadcastReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public final void run() {
        PushAgent pushAgent = PushAgent.getInstance(Utility.getContext());
        String registrationId = pushAgent.getRegistrationId();
        if (pushAgent.isRegistered() && !Utility.stringIsEmpty(registrationId)) {
            PushMessageReceiver.registerPushIfNeeded();
        } else if (!pushAgent.isRegistered() && Utility.stringIsEmpty(registrationId)) {
            pushAgent.enable();
        }
    }
}
