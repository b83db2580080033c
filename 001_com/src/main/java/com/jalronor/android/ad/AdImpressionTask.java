package com.jalronor.android.ad;

import com.belnovio.android.ads.AdResource;

final class AdImpressionTask implements Runnable {
	 final AdController manager;

	 AdImpressionTask(AdController adcontroller)
	 {
	     manager = adcontroller;
	 }

	 public final void run()
	 {
	     // Moves on to the next item even when there is no current item.
	     AdResource item = manager.getCurrentAdItem();
	     if(item != null)
	         item.showCount++;
	     manager.showNextAd();
	 }
}
