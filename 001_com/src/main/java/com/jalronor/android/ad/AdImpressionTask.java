package com.jalronor.android.ad;

import com.belnovio.android.ads.model.AdItem;

final class AdImpressionTask implements Runnable {
	 final AdController manager;

	 AdImpressionTask(AdController adcontroller)
	 {
	     manager = adcontroller;
	 }

	 public final void run()
	 {
	     // The impression is recorded even when there is no current item.
	     AdItem item = manager.getCurrentItem();
	     if(item != null)
	         item.impressions++;
	     manager.recordImpression();
	 }
}
