/*
 * Completion handler for a live channel update request. On success it refreshes the channel
 * manager and posts a done toast; on error it posts a failure toast. Loading is dismissed first in
 * both cases.
 */
package com.jalronor.android;

import com.belnovio.android.net.util.AsyncRequest;
import com.belnovio.android.util.Utility;
import com.jalronor.android.activity.MRBaseActivity;
import com.jalronor.android.model.LiveChannelManager;

final class LiveChannelRefreshCallback implements AsyncRequest {
    final MRBaseActivity activity;

    LiveChannelRefreshCallback(MRBaseActivity activity) {
        this.activity = activity;
    }

    public final void RequestComplete(Object request, Object result) {
        // The refresh sits inside the null check, so without an activity a completed request does
        // not refresh the channel list.
        if (this.activity != null) {
            LiveChannelManager.getInstance().refresh();
            this.activity.dismissLoadingDelayed();
            Utility.runInUIThread(new LiveChannelRefreshSuccessTask(this));
        }
    }

    public final void RequestError(Object request, int errorCode, String errorMsg) {
        if (this.activity != null) {
            this.activity.dismissLoadingDelayed();
            Utility.runInUIThread(new LiveChannelRefreshErrorTask(this));
        }
    }
}
