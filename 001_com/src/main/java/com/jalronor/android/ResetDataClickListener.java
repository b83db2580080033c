/*
 * Click handler that shows the loading indicator and runs ResetDataTask in the background; that
 * task forces a library update and then dismisses loading.
 */
package com.jalronor.android;

import android.view.View;

import com.belnovio.android.util.Utility;
import com.jalronor.android.activity.MRBaseActivity;

final class ResetDataClickListener implements View.OnClickListener {
    final MRBaseActivity activity;

    ResetDataClickListener(MRBaseActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        this.activity.showLoadingSafely();
        Utility.runInBackground(new ResetDataTask(this));
    }
}
