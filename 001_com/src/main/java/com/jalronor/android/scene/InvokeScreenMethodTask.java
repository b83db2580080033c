/*
 * Runnable that calls prepareIndexData on its IndexScene when it runs.
 */
package com.jalronor.android.scene;

final class InvokeScreenMethodTask implements java.lang.Runnable {
    final IndexScene screen;

    InvokeScreenMethodTask(IndexScene screen) {
        this.screen = screen;
    }

    @Override
    public final void run() {
        screen.prepareIndexData();
    }
}
