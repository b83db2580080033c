package com.belnovio.android.util;

/**
 * Runs ImageLoader.processPendingQueue for its loader on whichever thread executes this Runnable.
 */
final class LoadLoopTask implements Runnable {
    final ImageLoader loader;

    LoadLoopTask(ImageLoader loader) {
        this.loader = loader;
    }

    @Override
    public final void run() {
        ImageLoader.processPendingQueue(loader);
    }
}
