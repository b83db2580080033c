/*
 * Runnable whose run() only calls dismissAd() on the controller it was built with.
 */
package com.jalronor.android.ad;

final class AdReloadTask implements Runnable {
	 final AdController manager;

	 AdReloadTask(AdController adcontroller)
	 {
	     manager = adcontroller;
	 }

	 public final void run()
	 {
	     manager.dismissAd();
	 }
}
