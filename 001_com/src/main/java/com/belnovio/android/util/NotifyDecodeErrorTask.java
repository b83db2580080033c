/*
 * Posted to the main thread when a DownloadAndDecodeTask throws; it checks the index against the
 * loader's range and gathers the callback and url + index tag.
 */
package com.belnovio.android.util;

final class NotifyDecodeErrorTask implements Runnable {
    final DownloadAndDecodeTask task;

    NotifyDecodeErrorTask(DownloadAndDecodeTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        if (task.loader.isInRange(task.request.index)) {
            BitmapCallback cb = task.request.callback;
            String tag = task.request.url + task.request.index;
        }
    }
}
