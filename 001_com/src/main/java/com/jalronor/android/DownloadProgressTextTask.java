/*
 * Rewrites the confirm button's text with the current download percentage. It looks the button up
 * under the view stored in the progress listener.
 */
package com.jalronor.android;

import android.widget.Button;

final class DownloadProgressTextTask implements Runnable {
    final AppDownloadProgressListener listener;
    final int progress;

    DownloadProgressTextTask(AppDownloadProgressListener listener, int progress) {
        this.listener = listener;
        this.progress = progress;
    }

    @Override
    public final void run() {
        if (TransferRouter.marketDialog != null && this.listener.view != null) {
            Button btnCancel = (Button) this.listener.view.findViewById(R.id.button_confirm);
            if (btnCancel != null) {
                // For progress 42, the label becomes the dlg_apk_download string followed by
                // "42%".
                btnCancel.setText(this.listener.owner.context.getString(R.string.dlg_apk_download) + this.progress + "%");
            }
        }
    }
}
