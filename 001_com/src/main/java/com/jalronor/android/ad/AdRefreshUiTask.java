package com.jalronor.android.ad;

/**
 * UI-thread half of AdRefreshTask; it reloads that task's controller.
 */
final class AdRefreshUiTask implements Runnable {
    final AdRefreshTask task;

    AdRefreshUiTask(AdRefreshTask adrefreshtask) {
        task = adrefreshtask;
    }

    public final void run() {
        AdController.reloadAds(task.manager);
    }
}
