/*
 * Finishes the FlipTopicActivity. FlipTopicFinishRunnable posts it 100 ms after closing and saving
 * the player.
 */
package com.jalronor.android.activity;

final class FinishActivityRunnable implements Runnable {
    final FlipTopicFinishRunnable parent;

    FinishActivityRunnable(FlipTopicFinishRunnable flipTopicFinishRunnable) {
        this.parent = flipTopicFinishRunnable;
    }

    @Override
    public final void run() {
        this.parent.activity.finish();
    }
}
