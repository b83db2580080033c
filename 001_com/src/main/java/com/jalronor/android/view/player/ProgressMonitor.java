package com.jalronor.android.view.player;

import com.belnovio.android.util.MRObserver;
import com.belnovio.android.util.ObserverManager;
import com.belnovio.android.util.Utility;

/**
 * Reads the playing position once a second while playback runs and announces it as
 * notify_player_progress_changed. A seek announced through notify_player_setprogress counts as
 * in flight until the position arrives within two seconds of its target.
 */
final class ProgressMonitor implements Runnable, MRObserver {
    private static final long INTERVAL = 1000L;
    private static final int SEEK_TOLERANCE = 2000;

    final PlayerManager player;
    private PlayerControl playerControl;
    /**
     * 1 while monitoring, 0 otherwise.
     */
    private int state = 0;
    private boolean seeking = false;
    private int seekTarget = 0;

    ProgressMonitor(PlayerManager player) {
        this.player = player;
        ObserverManager.getInstance().addObserver("notify_player_setprogress", this);
    }

    final void setPlayerControl(PlayerControl control) {
        this.playerControl = control;
    }

    final void start() {
        this.state = 1;
        Utility.getMainHandler().removeCallbacks(this);
        Utility.getMainHandler().post(this);
    }

    final void stop() {
        this.state = 0;
        this.seeking = false;
        Utility.getMainHandler().removeCallbacks(this);
    }

    final void release() {
        stop();
        this.playerControl = null;
        ObserverManager.getInstance().removeObserver(this);
    }

    final boolean isSeeking() {
        return this.seeking;
    }

    /**
     * The position the progress display stands at: the target of a seek still in flight, else
     * the player's position.
     */
    final int getPosition() {
        return this.seeking ? this.seekTarget : this.player.getPosition();
    }

    @Override
    public final void run() {
        if (this.state != 1 || this.player.isDestroyed()) {
            return;
        }
        int position = this.player.getPosition();
        if (this.seeking && Math.abs(position - this.seekTarget) < SEEK_TOLERANCE) {
            this.seeking = false;
        }
        if (!this.seeking && this.playerControl != null && this.playerControl.isPlaying()) {
            ObserverManager.getInstance().notify("notify_player_progress_changed", null, Integer.valueOf(position));
        }
        Utility.getMainHandler().postDelayed(this, INTERVAL);
    }

    @Override
    public final void notify(String key, Object data, Object sender) {
        if ("notify_player_setprogress".equals(key) && sender instanceof Integer) {
            this.seekTarget = ((Integer) sender).intValue();
            this.seeking = true;
        }
    }
}
