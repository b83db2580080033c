/*
 * Leaves the topic screen by clearing the exit-hint flag and closing and saving the player session
 * if one exists. It then posts FinishActivityRunnable to finish the activity 100 ms later.
 */
package com.jalronor.android.activity;

import com.jalronor.android.view.player.PlayerManager;

final class FlipTopicFinishRunnable implements Runnable {
    final FlipTopicActivity activity;

    FlipTopicFinishRunnable(FlipTopicActivity flipTopicActivity) {
        this.activity = flipTopicActivity;
    }

    @Override
    public final void run() {
        this.activity.exitHintShown = false;
        if (this.activity.playerSession != null) {
            PlayerManager.closePlayerAndSave(this.activity.playerSession);
        }
        // Skipped when the activity is already finishing or has no handler.
        if (this.activity.handler != null && !this.activity.isFinishing()) {
            this.activity.handler.postDelayed(new FinishActivityRunnable(this), 100L);
        }
    }
}
