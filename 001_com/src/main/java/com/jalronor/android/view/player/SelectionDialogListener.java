/*
 * Stores the index of the clicked dialog item in the PlayerManager's retryCount, where
 * SubtitleSelectListener later reads it as the chosen subtitle.
 */
package com.jalronor.android.view.player;

import android.content.DialogInterface;

final class SelectionDialogListener implements DialogInterface.OnClickListener
{
	final PlayerManager player;

	SelectionDialogListener(PlayerManager pm)
	{
		this.player = pm;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		this.player.retryCount = which;
	}
}
