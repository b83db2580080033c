/*
 * Records each tapped chooser entry in PlayerLauncher.selectedSubtitleIndex, where
 * SubtitleChoiceListener reads it on confirm.
 */
package com.jalronor.android;

import android.content.DialogInterface;

final class SubtitleSelectListener implements DialogInterface.OnClickListener {
    final PlayerLauncher owner;

    SubtitleSelectListener(PlayerLauncher owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.owner.selectedSubtitleIndex = i;
    }
}
