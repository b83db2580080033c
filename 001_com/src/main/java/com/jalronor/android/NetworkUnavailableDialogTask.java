/*
 * Shows a one-button network-unavailable dialog on the current context. PlayerLauncher.play posts
 * it when the start item is a URL and checkNetwork fails but checkRealNetwork succeeds.
 */
package com.jalronor.android;

import android.view.View;

import com.belnovio.android.util.Utility;
import com.jalronor.android.view.widget.DialogBuilder;

final class NetworkUnavailableDialogTask implements Runnable {
    final PlayerLauncher owner;

    NetworkUnavailableDialogTask(PlayerLauncher owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // With no current context there is nothing to attach the dialog to, so the task does
        // nothing.
        if (Utility.getCurrentContext() == null) {
            return;
        }
        Utility.showDialog(new DialogBuilder(Utility.getCurrentContext(), R.layout.dialog_message).setMessageResId(R.string.network_unavailable_title).setSubMessageResId(R.string.network_unavailable_message).setButton(R.integer.DialogButton1, R.string.ok, null).show((View.OnClickListener) null));
    }
}
