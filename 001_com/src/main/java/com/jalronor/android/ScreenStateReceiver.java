/*
 * Starts a new thread running AppEventTracker for each broadcast it receives and passes only the
 * intent's action, so the plugin calls happen off onReceive's thread.
 */
package com.jalronor.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ScreenStateReceiver extends BroadcastReceiver {
	final CommonService service;

	ScreenStateReceiver(CommonService commonService) {
		this.service = commonService;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		new Thread(new AppEventTracker(this, intent.getAction())).start();
	}
}
