/*
 * Runnable that reports a "ServiceResume" event through CacheCleaner, using the owning service's
 * application context.
 */
package com.jalronor.android;

import com.belnovio.android.util.CacheCleaner;

final class ServiceResumeTask implements Runnable {
	final CommonService service;

	ServiceResumeTask(CommonService commonService) {
		this.service = commonService;
	}

	@Override
	public void run() {
		CacheCleaner.reportEvent(this.service.getApplicationContext(), "ServiceResume");
	}
}
