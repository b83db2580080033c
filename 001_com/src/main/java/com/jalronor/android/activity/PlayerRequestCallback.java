/*
 * AsyncRequest callback that calls the activity's onRequestFinished on both completion and error.
 * The sender, result and error details are ignored, so the activity cannot tell success from
 * failure here.
 */
package com.jalronor.android.activity;

import com.belnovio.android.net.util.AsyncRequest;

final class PlayerRequestCallback implements AsyncRequest {
	private final MReliPlayerActivity activity;
    PlayerRequestCallback(MReliPlayerActivity activity) {
        this.activity = activity;
    }
    @Override
	public final void RequestComplete(Object sender, Object result) {
        this.activity.onRequestFinished();
    }
    @Override
	public final void RequestError(Object sender, int error, String errorinfo) {
        this.activity.onRequestFinished();
    }
}
