package com.jalronor.android.view.player;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;

import com.belnovio.android.util.ObserverManager;
import com.belnovio.android.util.Utility;

/**
 * Follows the system music volume for the player. After a volume or mute key, reload() reads the
 * volume and announces it as notify_player_volume_changed, as a level from 0 to 10 (0 while
 * muted, the scale of the brightness level), which the player's volume bar shows.
 */
public final class PlayerController2 {
    private static PlayerController2 instance;

    private PlayerController2() {
    }

    public static synchronized PlayerController2 getInstance() {
        if (instance == null) {
            instance = new PlayerController2();
        }
        return instance;
    }

    public final void reload() {
        Context context = Utility.getContext();
        if (context == null) {
            return;
        }
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager == null) {
            return;
        }
        int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int current = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        boolean muted = Build.VERSION.SDK_INT >= 23 && audioManager.isStreamMute(AudioManager.STREAM_MUSIC);
        // Rounded to the nearest level, e.g. 6 of 15 gives 4.
        int level = muted || max <= 0 ? 0 : (current * 10 + max / 2) / max;
        ObserverManager.getInstance().notify("notify_player_volume_changed", null, Integer.valueOf(level));
    }
}
