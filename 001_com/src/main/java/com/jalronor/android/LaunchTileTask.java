/*
 * Opens content described by a bundle. While the app is in front with a live player that is not
 * showing a web video list, the Episode, Live, LiveChannel and LiveUrl types go straight to
 * TransferRouter; every other case starts LauncherActivity with the bundle as extras.
 */
package com.jalronor.android;

import android.content.Intent;
import android.os.Bundle;

import com.belnovio.android.util.Utility;
import com.jalronor.android.activity.LauncherActivity;
import com.jalronor.android.model.TileData.TileDataType;
import com.jalronor.android.model.TransferData;
import com.jalronor.android.view.player.PlayerManager;

final class LaunchTileTask implements Runnable {
	final Bundle extras;

	LaunchTileTask(Bundle bundle) {
		this.extras = bundle;
	}

	@Override
	public void run() {
		// Nothing happens without an application context.
		if (Utility.getContext() != null) {
			int defaultValue = this.extras.getInt("type");
			if (OperationDispatcher.isAppInForeground() && PlayerManager.getInstance() != null && !PlayerManager.getInstance().isDestroyed() && !PlayerManager.getInstance().isWebVideoList() && (defaultValue == TileDataType.Episode.ordinal() || defaultValue == TileDataType.Live.ordinal() || defaultValue == TileDataType.LiveChannel.ordinal() || defaultValue == TileDataType.LiveUrl.ordinal())) {
				TransferRouter.handleTransfer(Utility.getContext(), new TransferData(this.extras));
				return;
			}
			Intent intent = new Intent(Utility.getContext(), LauncherActivity.class);
			// 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK, which is required when starting an
			// activity from a non-activity context.
			intent.setFlags(268435456);
			intent.putExtras(this.extras);
			Utility.getContext().startActivity(intent);
		}
	}
}
