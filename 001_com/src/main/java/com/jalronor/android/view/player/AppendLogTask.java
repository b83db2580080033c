/*
 * Appends one message to a PlayerLogView's log list and tells its adapter to redraw. The message
 * is dropped while logging is off.
 */
package com.jalronor.android.view.player;

/** Append one player log line, keeping at most 200 lines. */
final class AppendLogTask implements Runnable {
    final PlayerLogView logView;
    final String message;

    AppendLogTask(PlayerLogView logView, String message) {
        this.logView = logView;
        this.message = message;
    }

    @Override
    public final void run() {
        if (!logView.logging) {
            return;
        }
        // At 200 entries the oldest line is removed first, so the list is still 200 long after the
        // add.
        if (logView.logs.size() >= 200) {
            logView.logs.remove(0);
        }
        logView.logs.add(message);
        logView.adapter.notifyDataSetChanged();
    }
}
