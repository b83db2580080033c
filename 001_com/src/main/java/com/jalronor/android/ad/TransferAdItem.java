/*
 * Click action that hands its TransferData to TransferRouter with the current context, then sends
 * the action's url as a log.
 */
package com.jalronor.android.ad;

import com.belnovio.android.ads.AdAction;
import com.belnovio.android.ads.AdActionType;
import com.belnovio.android.util.Utility;
import com.jalronor.android.MoliLogHelper;
import com.jalronor.android.TransferRouter;
import com.jalronor.android.model.TransferData;

public final class TransferAdItem extends AdAction {

	public TransferData transferData;

	public TransferAdItem(TransferData data) {
		super();
		type = AdActionType.Moli;
		transferData = data;
	}

	@Override
	public final void execute() {
		if (transferData != null) {
			try {
				TransferRouter.handleTransfer(Utility.getCurrentContext(), transferData);
				// Sent only after routing returns; any Throwable ends execute silently and skips
				// the log.
				MoliLogHelper.sendLog(url);
			} catch (Throwable t) {
			}
		}
	}
}
