package com.jalronor.android.view.player;

/**
 * The seek speed of the player panel's left and right keys: each press moves the seek target by
 * getStep() milliseconds, 10 s at the slowest level. The remote's up and down keys change it one
 * level at a time.
 */
public final class SeekSpeedController {
    private static final int STEP = 10000;
    private static final int MAX_LEVEL = 6;
    private static SeekSpeedController instance;

    private int level = 1;

    private SeekSpeedController() {
    }

    public static synchronized SeekSpeedController getInstance() {
        if (instance == null) {
            instance = new SeekSpeedController();
        }
        return instance;
    }

    /**
     * Moves the level by delta, kept within 1 to MAX_LEVEL (10 s to 60 s a press).
     */
    public final synchronized void change(int delta) {
        this.level = Math.max(1, Math.min(MAX_LEVEL, this.level + delta));
    }

    public final synchronized int getStep() {
        return this.level * STEP;
    }
}
