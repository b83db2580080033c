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
        if (Utility.getContext() == null) {
            return;
        }
        Utility.showDialog(new DialogBuilder(Utility.getContext(), 2130903058).setMessageResId(!LibManager.allLibsCompleted() ? 2131362110 : 2131362108).setSubMessageResId(!LibManager.allLibsCompleted() ? 2131362111 : 2131362109).setDefaultButton(2131361800, null).show((View.OnClickListener) null));
    }
}
