package com.jalronor.android.ad;

import android.view.View;

import com.belnovio.android.ads.model.ImageAd;
import com.belnovio.android.ads.model.NativeAd;

final class AdClickListener implements android.view.View.OnClickListener {
    final AdController manager;

    AdClickListener(AdController adcontroller) {
        manager = adcontroller;
    }

    public final void onClick(View v) {
        if (manager.currentAds != null && manager.currentAds.primaryTrigger != null) {
            if ((manager.currentAds.primaryTrigger instanceof ImageAd) ||
                    (manager.currentAds.primaryTrigger instanceof NativeAd)) {
                // Only one overlay exists at a time, and a click while it is up returns before
                // fire().
                if (manager.overlayAd != null)
                    return;
                manager.overlayAd = new AdOverlayView(manager, manager.context, manager.currentAds.primaryTrigger);
                manager.overlayAd.show(manager.container);
            }
            // Other trigger types fire without any overlay.
            manager.currentAds.primaryTrigger.fire();
        }
    }
}
