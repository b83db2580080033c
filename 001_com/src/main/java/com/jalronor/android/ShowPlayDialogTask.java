/*
 * Tells the user why playback cannot start while fallback libraries are in use.
 * PlayerLauncher.play posts it on the UI thread.
 */
package com.jalronor.android;

import android.view.View;

import com.belnovio.android.util.Utility;
import com.jalronor.android.view.widget.DialogBuilder;

final class ShowPlayDialogTask implements Runnable {
    final PlayerLauncher owner;

    ShowPlayDialogTask(PlayerLauncher owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // Nothing is shown without an application context.
        if (Utility.getContext() == null) {
            return;
        }
        // The downloading title and message are used until all libraries are complete. After that,
        // the fallback texts are used.
        Utility.showDialog(new DialogBuilder(Utility.getContext(), R.layout.dialog_message).setMessageResId(!LibManager.allLibsCompleted() ? R.string.player_libs_downloading_title : R.string.player_libs_fallback_title).setSubMessageResId(!LibManager.allLibsCompleted() ? R.string.player_libs_downloading_message : R.string.player_libs_fallback_message).setDefaultButton(R.string.ok, null).show((View.OnClickListener) null));
    }
}
