/*
 * Runnable that calls prepareIndexData on its IndexScene when it runs.
 */
package com.jalronor.android.scene;

final class OverlayScreenTickTask implements java.lang.Runnable {
    final IndexScene screen;

    OverlayScreenTickTask(IndexScene screen) {
        this.screen = screen;
    }

    @Override
    public final void run() {
        screen.prepareIndexData();
    }
}
