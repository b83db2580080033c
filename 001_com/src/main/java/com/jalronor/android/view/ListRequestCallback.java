/*
 * AsyncRequest callback for the info view's related-list request. A completed result for the
 * matching requestId that is a List is passed to the UI thread through InfoListUpdater.
 */
package com.jalronor.android.view;

import com.belnovio.android.net.util.AsyncRequest;
import com.belnovio.android.util.Utility;

import java.util.List;

final class ListRequestCallback implements AsyncRequest {
	final WebVideoInfoView infoView;
	final int requestId;

	ListRequestCallback(WebVideoInfoView webVideoInfoView, int i) {
		this.infoView = webVideoInfoView;
		this.requestId = i;
	}

	@Override
	public final void RequestComplete(Object id, Object result) {
		// Responses carrying another request id are dropped, so only the request this callback was
		// built for updates the view.
		if (((Integer) id).intValue() == this.requestId && result != null && (result instanceof List)) {
			Utility.runInUIThread(new InfoListUpdater(this, result));
		}

	}

	@Override
	public final void RequestError(Object id, int errorCode, String errorMessage) {
		if (((Integer) id).intValue() == this.requestId) {
		}

	}
}
