/*
 * Handles a click on the banner by running the current ad group's click action. For a Taobao image
 * or data action, it first opens an AdOverlayView in the controller's container and keeps it in
 * overlayAd.
 */
package com.jalronor.android.ad;

import android.view.View;

import com.belnovio.android.ads.TaobaoDataAction;
import com.belnovio.android.ads.TaobaoImageAction;

final class AdClickListener implements android.view.View.OnClickListener {
    final AdController manager;

    AdClickListener(AdController adcontroller) {
        manager = adcontroller;
    }

    public final void onClick(View v) {
        if (manager.currentAds != null && manager.currentAds.clickAction != null) {
            if ((manager.currentAds.clickAction instanceof TaobaoImageAction) ||
                    (manager.currentAds.clickAction instanceof TaobaoDataAction)) {
                // Only one overlay exists at a time, and a click while it is up returns before
                // execute().
                if (manager.overlayAd != null)
                    return;
                manager.overlayAd = new AdOverlayView(manager, manager.context, manager.currentAds.clickAction);
                manager.overlayAd.show(manager.container);
            }
            // This runs for any non-null click action, not just the Taobao types, once no overlay
            // is blocking it.
            manager.currentAds.clickAction.execute();
        }
    }
}
