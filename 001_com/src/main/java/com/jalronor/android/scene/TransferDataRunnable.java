/*
 * When run, forwards a TransferData to TransferRouter.handleTransfer along with the owning scene's
 * activity, reading rootActivity at that moment rather than at construction.
 */
package com.jalronor.android.scene;

import com.jalronor.android.TransferRouter;
import com.jalronor.android.model.TransferData;

final class TransferDataRunnable implements Runnable {
    final TransferData data;
    final Scene owner;

    TransferDataRunnable(Scene owner, TransferData data) {
        this.owner = owner;
        this.data = data;
    }

    @Override
    public final void run() {
        TransferRouter.handleTransfer(owner.rootActivity, data);
    }
}
