package com.jalronor.android.view.player;

import android.content.Context;

import com.belnovio.android.util.Utility;
import com.jalronor.android.R;
import com.jalronor.android.config.AppConfig;

/**
 * The size of the player's rewind and fast forward jumps (actions 1002 and 1003): an index into
 * fast_by_percentage or fast_by_time, the array the FastByChoice setting picks, kept as
 * AppConfig's fast-by index.
 */
public final class StepController {
    /**
     * The entry the player uses while no index is set.
     */
    private static final int DEFAULT_INDEX = 2;
    private static StepController instance;

    private StepController() {
    }

    public static synchronized StepController getInstance() {
        if (instance == null) {
            instance = new StepController();
        }
        return instance;
    }

    /**
     * Moves the index by delta within the array's entries and stores it.
     */
    public final synchronized void change(int delta) {
        Context context = Utility.getContext();
        if (context == null) {
            return;
        }
        String[] items = context.getResources().getStringArray(AppConfig.getConfigBoolean("FastByChoice", true)
                ? R.array.fast_by_percentage : R.array.fast_by_time);
        if (items.length == 0) {
            return;
        }
        int index = AppConfig.getFastByIndex();
        if (index < 0) {
            index = DEFAULT_INDEX;
        }
        AppConfig.setFastByIndex(Math.max(0, Math.min(items.length - 1, index + delta)));
    }
}
