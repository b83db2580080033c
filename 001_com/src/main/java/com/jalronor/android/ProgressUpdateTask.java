/*
 * Runs on the UI thread to show download progress on the callback's bar and speed text.
 */
package com.jalronor.android;

/** Runnable that updates progress and speed text */
final class ProgressUpdateTask implements Runnable {
    final ApkDownloadCallback callback;
    final int progress;
    final float speed;

    ProgressUpdateTask(ApkDownloadCallback callback, int progress, float speed) {
        this.callback = callback;
        this.progress = progress;
        this.speed = speed;
    }

    @Override
    public final void run() {
        // The dialog may close between posting and running, so the views change only while it is
        // still open; a speed of 12.34 shows as "12.3 KB/s".
        if (UpgradeManager.downloadDialog != null) {
            this.callback.progressBar.setProgress(this.progress);
            this.callback.speedText.setText(String.format("%.1f KB/s", this.speed));
        }
    }
}
