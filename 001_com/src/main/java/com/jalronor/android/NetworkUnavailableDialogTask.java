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
        if (Utility.getCurrentContext() == null) {
            return;
        }
        Utility.showDialog(new DialogBuilder(Utility.getCurrentContext(), 2130903058).setMessageResId(2131362142).setSubMessageResId(2131362141).setButton(R.integer.DialogButton1, 2131361800, null).show((View.OnClickListener) null));
    }
}
