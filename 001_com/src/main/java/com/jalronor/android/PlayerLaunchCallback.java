/*
 * Starts PlayerActivity for a ready PlayListProvider and records the launch in PlayerLauncher. It
 * is invoked either straight from play or from SubtitleChoiceListener after a subtitle is picked.
 */
package com.jalronor.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.jalronor.android.activity.PlayerActivity;
import com.jalronor.android.model.PlayListProvider;

final class PlayerLaunchCallback implements PlayLaunchCallback {
    final PlayerLauncher owner;
    final Context context;
    final PlayListProvider provider;

    PlayerLaunchCallback(PlayerLauncher owner, Context context, PlayListProvider provider) {
        this.owner = owner;
        this.context = context;
        this.provider = provider;
    }

    @Override
    public final void start() {
        // playerRunning stays true until the "notify_playactivity_end" event clears it. While it
        // is set and no activity instance exists, play drops new requests.
        this.owner.playerRunning = true;
        Intent intent = new Intent(this.context, PlayerActivity.class);
        // rootPending is used once: the "isRoot" extra is added and the flag is cleared, so later
        // launches do not carry it.
        if (PlayerLauncher.rootPending) {
            intent.putExtra("isRoot", 1);
            PlayerLauncher.rootPending = false;
        }
        // getPlayTarget returns this provider until reset or the end event clears it.
        this.owner.playTarget = this.provider;
        if (!(this.context instanceof Activity)) {
            // The flag is added only when the context is not an Activity.
            intent.addFlags(268435456);
        }
        this.context.startActivity(intent);
    }
}
