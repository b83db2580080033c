/*
 * Handler bound to a Cocos2dRootActivity that passes every message it receives straight to the
 * activity's own handleMessage.
 */
package com.jalronor.android.activity;

import android.os.Message;

import com.belnovio.android.util.DelayedHandler;

final class Cocos2dHandler extends DelayedHandler {
    final Cocos2dRootActivity activity;

    Cocos2dHandler(Cocos2dRootActivity cocos2dRootActivity) {
        this.activity = cocos2dRootActivity;
    }

    @Override
    public final void handleMessage(Message message) {
        this.activity.handleMessage(message);
    }
}
