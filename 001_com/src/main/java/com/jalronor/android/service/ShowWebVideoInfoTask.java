/*
 * Wraps the stored index as WebVideoInfo-type TransferData and routes it through TransferRouter
 * with the context from Utility.getContext.
 */
package com.jalronor.android.service;

import com.belnovio.android.util.Utility;
import com.jalronor.android.TransferRouter;
import com.jalronor.android.model.TileData;
import com.jalronor.android.model.TransferData;
import com.jalronor.android.scene.SceneManager;

final class ShowWebVideoInfoTask implements Runnable {
    final ExternalServiceBinder owner;

    final int index;

    ShowWebVideoInfoTask(ExternalServiceBinder owner, int i) {
        this.owner = owner;
        index = i;
    }

    @Override
    public final void run() {
        TransferData data = new TransferData(
                TileData.TileDataType.WebVideoInfo.ordinal(), index);
        // The transfer counts as root only when SceneManager.shared reports no pending update.
        data.isRoot = !SceneManager.shared.hasPendingUpdate();
        TransferRouter.handleTransfer(Utility.getContext(), data);
    }
}
