/*
 * Starts CommonService from the shared context when run. A missing context means nothing happens,
 * and any throwable from startService is ignored.
 */
package com.jalronor.android;

import android.content.Context;
import android.content.Intent;

import com.belnovio.android.util.Utility;

final class ServiceStarter implements Runnable {
	final RefreshThread owner;

	ServiceStarter(RefreshThread owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		Context context = Utility.getContext();
		if (context != null) {
			try {
				context.startService(new Intent(context, CommonService.class));
			} catch (Throwable e) {
			}
		}
	}
}
