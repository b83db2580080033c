package com.belnovio.android.ads;

import android.content.DialogInterface;

/**
 * The confirm button of UrlAction's mobile-network dialog: opens the action's url.
 */
final class UrlConfirmListener implements DialogInterface.OnClickListener {
	final UrlAction action;

	UrlConfirmListener(UrlAction urlAction) {
		action = urlAction;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		action.openUrl();
	}
}
