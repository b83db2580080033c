package com.jalronor.android.view.player;

import com.belnovio.android.util.ObserverManager;
import com.belnovio.android.util.Utility;
import com.jalronor.android.model.PlayItem;

/**
 * Adds up, for the item now playing, how long its players have played (from a start or resume to
 * a pause or close) and how many players it took. Each close reports the totals to the player
 * log; reset() starts the next item at zero.
 */
final class PlaybackTracker {
    private static long playedMillis = 0L;
    private static long startMillis = 0L;
    private static int playerCount = 0;

    private PlaybackTracker() {
    }

    static synchronized void reset() {
        playedMillis = 0L;
        startMillis = 0L;
        playerCount = 0;
    }

    static synchronized void onPlayerCreated(PlayerManager manager) {
        playerCount++;
    }

    static synchronized void onPlayerResumed(PlayerManager manager) {
        if (startMillis <= 0L) {
            startMillis = System.currentTimeMillis();
        }
    }

    static synchronized void onPlayerPaused(PlayerManager manager) {
        endStretch();
    }

    static synchronized void onPlayerClosed(PlayerManager manager) {
        endStretch();
        PlayItem item = manager.getCurrentItem();
        String text = String.format("PlaybackTracker %s played=%ds players=%d",
                item == null ? "" : item.title, playedMillis / 1000, playerCount);
        Utility.LogD("Trace", text);
        if (Utility.DEBUG) {
            ObserverManager.getInstance().notify("notify_playerlog", null, text);
        }
    }

    private static void endStretch() {
        if (startMillis > 0L) {
            playedMillis += System.currentTimeMillis() - startMillis;
            startMillis = 0L;
        }
    }
}
