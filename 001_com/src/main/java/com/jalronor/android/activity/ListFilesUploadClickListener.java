/*
 * On click with a file adapter and a working network, it shows the loader and runs
 * ListFilesDumpRunnable asynchronously. Without a network it shows the no-network prompt instead.
 */
package com.jalronor.android.activity;

import android.view.View;

import com.belnovio.android.util.Utility;
import com.jalronor.android.AppStartupHelper;

final class ListFilesUploadClickListener implements View.OnClickListener {
    final ListFilesActivity activity;

    ListFilesUploadClickListener(ListFilesActivity listFilesActivity) {
        this.activity = listFilesActivity;
    }

    @Override
    public final void onClick(View view) {
        // With no adapter the click does nothing, not even the network prompt.
        if (this.activity.fileAdapter != null) {
            if (Utility.checkRealNetwork()) {
                this.activity.showLoadingSafely();
                Utility.runInBackgroundAsync(new ListFilesDumpRunnable(this));
                return;
            }
            AppStartupHelper.showNoNetworkPrompt();
        }
    }
}
