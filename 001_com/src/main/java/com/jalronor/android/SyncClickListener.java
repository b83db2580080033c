/*
 * Click handler that shows loading and then runs settings sync in the background through
 * SyncTaskLauncher, passing its activity along.
 */
package com.jalronor.android;

import android.view.View;

import com.belnovio.android.util.Utility;
import com.jalronor.android.activity.MRBaseActivity;

final class SyncClickListener implements View.OnClickListener {
    final MRBaseActivity activity;

    SyncClickListener(MRBaseActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        this.activity.showLoadingSafely();
        Utility.runInBackground(new SyncTaskLauncher(this));
    }
}
