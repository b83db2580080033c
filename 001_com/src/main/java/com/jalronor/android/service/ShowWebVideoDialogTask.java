/*
 * Focuses the left item keyed by the web_video_left_item_info string in the current
 * WebVideoActivity. If the current context is null or not that activity, nothing happens.
 */
package com.jalronor.android.service;

import android.content.Context;

import com.belnovio.android.util.Utility;
import com.jalronor.android.R;
import com.jalronor.android.activity.WebVideoActivity;

final class ShowWebVideoDialogTask implements Runnable {
    final ExternalServiceBinder owner;

    ShowWebVideoDialogTask(ExternalServiceBinder owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        Context context = Utility.getCurrentContext();
        if ((context != null) && (context instanceof WebVideoActivity)) {
            ((WebVideoActivity) context).focusLeftItem(R.string.web_video_left_item_info);
        }
    }
}
