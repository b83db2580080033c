/*
 * Sets the network test title to a string resource id; the constructor's status argument is that
 * resource id.
 */
package com.jalronor.android.activity;

final class TextResSetter implements Runnable {
	private final NetworkTestActivity activity;
	private final int textRes;
    TextResSetter(NetworkTestActivity activity, int status) {
        this.activity = activity;
        this.textRes = status;
    }
    @Override
    public final void run() { this.activity.titleText.setText(this.textRes); }
}
