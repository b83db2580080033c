package com.jalronor.android;

/** Runnable that shows the upgrade dialog with the flag cleared */
final class UpdateTask implements Runnable {
    final int code;
    final String url;
    final String fileName;

    UpdateTask(int code, String url, String fileName) {
        this.code = code;
        this.url = url;
        this.fileName = fileName;
    }

    @Override
    public final void run() {
        UpgradeManager.showUpgradeDialog(code, url, fileName, false);
    }
}
