package com.jalronor.android;

/** Runnable that shows the upgrade dialog with the flag set */
final class ForceUpdateTrueTask implements Runnable {
    final int code;
    final String url;
    final String fileName;

    ForceUpdateTrueTask(int code, String url, String fileName) {
        this.code = code;
        this.url = url;
        this.fileName = fileName;
    }

    @Override
    public final void run() {
        UpgradeManager.showUpgradeDialog(code, url, fileName, true);
    }
}
