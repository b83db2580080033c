/*
 * Runnable posted on the UI thread by ListRequestCallback; it hands the request's List result to
 * the info view's setRelatedItems.
 */
package com.jalronor.android.view;

import java.util.List;

final class InfoListUpdater implements Runnable {
	final ListRequestCallback callback;
	final Object result;

	InfoListUpdater(ListRequestCallback listRequestCallback, Object obj) {
		this.callback = listRequestCallback;
		this.result = obj;
	}

	@Override
	public final void run() {
		WebVideoInfoView.setRelatedItems(this.callback.infoView, (List) this.result);
	}
}
