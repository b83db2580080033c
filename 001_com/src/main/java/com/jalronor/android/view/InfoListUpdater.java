package com.jalronor.android.view;

import java.util.List;

/**
 * Applies the fetched list to the info view.
 */
final class InfoListUpdater implements Runnable {
	final ListRequestCallback this$1;
	final Object val$result;

	InfoListUpdater(ListRequestCallback listRequestCallback, Object obj) {
		this.this$1 = listRequestCallback;
		this.val$result = obj;
	}

	@Override
	public final void run() {
		WebVideoInfoView.setRelatedItems(this.this$1.this$0, (List) this.val$result);
	}
}
