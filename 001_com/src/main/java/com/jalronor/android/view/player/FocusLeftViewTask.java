/*
 * Runnable wrapper that lets a PlayerLeftView's requestFocus be posted and run later.
 */
package com.jalronor.android.view.player;

/** Focuses the left overlay view. */
final class FocusLeftViewTask implements Runnable {
    final PlayerLeftView view;

    FocusLeftViewTask(PlayerLeftView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        view.requestFocus();
    }
}
