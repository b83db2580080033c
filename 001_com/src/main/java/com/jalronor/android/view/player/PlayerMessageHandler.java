/*
 * Routes messages sent to the player to PlayerManager actions by their arg1 code. arg2 carries a
 * per-code argument, and obj carries the text for code 306; codes not listed are ignored.
 */
package com.jalronor.android.view.player;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.jalronor.android.config.AppConfig;

/**
 * Dispatches player messages by their arg1 code.
 */
final class PlayerMessageHandler extends Handler {
    final PlayerManager player;

    PlayerMessageHandler(PlayerManager player) {
        this.player = player;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.arg1) {
        // Codes 1 and 2 both replay the current item.
        case 1:
            player.playCurrentItem();
            break;

        case 2:
            player.playCurrentItem();
            break;

        case 3:
            Intent intent = new Intent(Intent.ACTION_VIEW);

            intent.setType("vnd.android-dir/mms-sms");

            // arg2 is the conversation id appended to the SMS/MMS conversations content URI.
            // Calling setData after setType clears the type, so only the URI drives the intent.
            intent.setData(Uri.parse("content://mms-sms/conversations/"
                + message.arg2));

            player.context.startActivity(intent);
            break;

        case 10:
            // An arg2 of 1 passes true to onMediaOpen; any other value passes false.
            player.onMediaOpen(message.arg2 == 1);
            break;

        case 304:
            // End handling runs only when onMediaEnd returns false. It marks the source as
            // changed, sets progress to -1 and tells the settings that playback ended.
            if (!player.onMediaEnd()) {
                PlayerManager.markSourceChanged(player);
                if (player.playerCallback != null) {
                    player.playerCallback.setProgressState(-1);
                }
                if (player.settings != null) {
                    player.settings.onPlayEnd();
                }
            }
            break;

        case 306:
            if (player.playerView != null)
                player.playerView.showMessage(message.arg2, (String) message.obj);
            break;

        case 503:
            // Source switching is on by default and can be turned off by the config_switchsource
            // setting.
            if (AppConfig.getConfigBoolean("config_switchsource", true)) {
                player.switchPlaySource(message.arg2);
            }
            break;

        case 504:
            player.reconnect(message.arg2);
            break;

        case 804:
            player.restartSwPlayer();
            break;

        case 805:
            player.convertDecodingPlayer(message.arg2);
            break;

        case 900:
            BrightnessManager.getInstance().onEvent(false, true, message.arg2);
            break;

        case 920:
            player.setPlayError();
            break;
        }
    }
}
