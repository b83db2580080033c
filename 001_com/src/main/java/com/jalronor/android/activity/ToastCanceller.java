/*
 * Cancels the root activity's current toast, if any, and clears the field so the next toast is
 * created fresh.
 */
package com.jalronor.android.activity;

final class ToastCanceller implements Runnable {
	private final Cocos2dRootActivity activity;
    ToastCanceller(Cocos2dRootActivity activity) {
        this.activity = activity;
    }
    @Override
	public final void run() {
        if (this.activity._toast != null) {
        	this.activity._toast.cancel();
        	this.activity._toast = null;
        }
    }
}
