/*
 * Handler that passes every message it receives to the owning activity's handleMessage, so the
 * activity does all the message dispatch itself.
 */
package com.jalronor.android.activity;

import android.os.Message;

import com.belnovio.android.util.DelayedHandler;

final class ActivityHandler extends DelayedHandler {
	private final MRBaseActivity activity;
    ActivityHandler(MRBaseActivity activity) {
        super();
        this.activity = activity; 
    }
    @Override
    public final void handleMessage(Message m) {
        this.activity.handleMessage(m);
    }
}
