/*
 * Plays the channel stored on a ChannelSourceCallback, on that callback's outer IndexScene,
 * through IndexScene.playLiveChannel.
 */
package com.jalronor.android.scene;

final class ApplyChannelSourceTask implements Runnable {
    final ChannelSourceCallback task;

    ApplyChannelSourceTask(ChannelSourceCallback task) {
        this.task = task;
    }

    @Override
    public final void run() {
        IndexScene.playLiveChannel(task.outer.screen, task.channel);
    }
}
