package com.jalronor.android.view.player;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

import com.belnovio.android.util.MRObserver;
import com.belnovio.android.util.ObserverManager;

/**
 * Keeps the player's brightness level (0 to 10, the scale of the player's level bar) as the
 * brightness gesture or the player's brightness event (900) last set it, and applies it to a
 * player window.
 */
final class BrightnessManager implements MRObserver {
    private static final int MAX_LEVEL = 10;
    private static BrightnessManager instance;

    /**
     * -1 until a level is set; a window then keeps the system brightness.
     */
    private int level = -1;

    private BrightnessManager() {
        ObserverManager.getInstance().addObserver("notify_player_brightness_changed", this);
    }

    static synchronized BrightnessManager getInstance() {
        if (instance == null) {
            instance = new BrightnessManager();
        }
        return instance;
    }

    /**
     * Same mapping as PlayerManager's: level 5 gives 0.5, 10 gives 1.0 and 0 gives 0.01.
     */
    final synchronized void applyBrightness(Activity activity) {
        if (activity == null || this.level < 0) {
            return;
        }
        Window window = activity.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.screenBrightness = (float) (this.level == 0 ? 0.1 : this.level) / MAX_LEVEL;
        window.setAttributes(params);
    }

    /**
     * Sets the level to value, or moves it by value when relative (from the middle level when
     * none is set yet), kept within 0 to 10. With notify the new level is announced as
     * notify_player_brightness_changed: the player applies it to its window and shows it.
     */
    final void onEvent(boolean relative, boolean notify, int value) {
        int newLevel;
        synchronized (this) {
            newLevel = relative ? (this.level < 0 ? MAX_LEVEL / 2 : this.level) + value : value;
            newLevel = Math.max(0, Math.min(MAX_LEVEL, newLevel));
            this.level = newLevel;
        }
        if (notify) {
            Integer announced = Integer.valueOf(newLevel);
            ObserverManager.getInstance().notify("notify_player_brightness_changed", announced, announced);
        }
    }

    @Override
    public final synchronized void notify(String name, Object sender, Object data) {
        if ("notify_player_brightness_changed".equals(name) && data instanceof Integer) {
            this.level = Math.max(0, Math.min(MAX_LEVEL, ((Integer) data).intValue()));
        }
    }
}
