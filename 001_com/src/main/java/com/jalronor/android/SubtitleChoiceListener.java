/*
 * Confirms the subtitle choice in PlayerLauncher's chooser dialog and then starts the player
 * through the saved callback.
 */
package com.jalronor.android;

import android.view.View;

import com.belnovio.android.util.Utility;
import com.jalronor.android.model.PlayItem;

final class SubtitleChoiceListener implements View.OnClickListener {
    final PlayerLauncher owner;
    final String[] subtitles;
    final PlayItem item;
    final PlayLaunchCallback callback;

    SubtitleChoiceListener(PlayerLauncher owner, String[] ss, PlayItem item, PlayLaunchCallback callback) {
        this.owner = owner;
        this.subtitles = ss;
        this.item = item;
        this.callback = callback;
    }

    @Override
    public final void onClick(View view) {
        // The index defaults to 0 when the user confirms without tapping an entry, so the first
        // candidate is used.
        String subTitle = this.subtitles[this.owner.selectedSubtitleIndex];
        // Choosing the "no subtitle" label stores an empty subtitle.
        if (subTitle.equals(Utility.getCurrentContext().getResources().getString(R.string.no_subtitle))) {
            subTitle = "";
        }
        this.item.subTitle = subTitle;
        // Marking the item ready stops the choice from being asked for again for this item.
        this.item.isSubTitleReady = true;
        if (this.callback != null) {
            this.callback.start();
        }
    }
}
