package com.jalronor.android.view.player;

import android.graphics.Point;
import android.os.Message;

import com.belnovio.android.player.PlayerStatus;
import com.jalronor.android.model.PlayItem;

/**
 * What PlayerManager asks of the view that shows its player (PlayerController full screen,
 * OverlayPlayerController in a small window): status and status text, player messages, the
 * progress display, the video layout, visibility and the playing position.
 */
public interface PlayerControl {
    boolean isPrepared();
    PlayerStatus getStatus();
    /**
     * True while a buffering or switch report below 100% keeps the progress display up.
     */
    boolean isSwitching();
    int getPosition();
    int getCurrentPosition();

    /**
     * 0 shows progress in the info view, 1 in the center info view; -1 only closes the progress
     * display.
     */
    void setProgressState(int state);
    void setFullscreen(boolean isFullscreen);
    /**
     * Hands a player message (arg1 the event code) to the view on its UI thread.
     */
    void postMessage(Message message);
    void setPlayItem(PlayItem playItem);
    boolean isPlaying();
    /**
     * True while the view can take player commands; PlayerManager carries it over to the next
     * view as its visibility.
     */
    boolean isPlayerPrepared();
    void onStatusText(PlayerStatus playerStatus, String text);
    /**
     * Sizes the video surface for the video size and the frame mode.
     */
    void updateVideoLayout();
    void onStatus(PlayerStatus playerStatus);
    void seekDelayed(int position);
    void changeSeekSpeed(int seekSpeed);
    void changeStep(int step);
    void onSingleTap(Point point);
    void markTimedOut();
    boolean isTimedOut();
    boolean isZooming();
}
