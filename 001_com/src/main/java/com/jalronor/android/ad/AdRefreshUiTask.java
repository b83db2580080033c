package com.jalronor.android.ad;

/**
 * UI-thread half of AdRefreshTask; it shows the loaded ad group of that task's controller.
 */
final class AdRefreshUiTask implements Runnable {
    final AdRefreshTask task;

    AdRefreshUiTask(AdRefreshTask adrefreshtask) {
        task = adrefreshtask;
    }

    public final void run() {
        task.manager.showAds();
    }
}
