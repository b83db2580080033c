package com.jalronor.android.view.player;

import android.os.Message;

import com.belnovio.android.player.PlayerStatus;
import com.jalronor.android.model.PlayItem;

/**
 * Operations a player view exposes to controllers: state queries, seeking, fullscreen, message
 * handling and status display.
 */
public interface PlayerControl {
    boolean isPrepared();
    PlayerStatus getStatus();
    boolean isLive();
    int getPosition();

    void seekTo(int position);
    void setFullscreen(boolean isFullscreen);
    void handleMessage(Message message);
    void setPlayItem(PlayItem playItem);
    boolean isPlaying();
    void onStatusText(PlayerStatus playerStatus, String text);
    void hideOverlay();
    void onStatus(PlayerStatus playerStatus);
}
