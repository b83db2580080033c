/*
 * Passes every touch on the player layout to the controller's gesture handler.
 */
package com.jalronor.android.view.player;

import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

final class PlayerTouchListener implements View.OnTouchListener {
    final PlayerController controller;
    final LinearLayout layout;

    PlayerTouchListener(PlayerController paramPlayerController, LinearLayout paramLinearLayout) {
        this.controller = paramPlayerController;
        this.layout = paramLinearLayout;
    }

    @Override
    public final boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
        if (controller.gestureHandler != null) {
            controller.gestureHandler.handleTouch(this.layout, paramMotionEvent);
        }
        // The event is consumed even without a handler, so views underneath never receive it.
        return true;
    }
}
