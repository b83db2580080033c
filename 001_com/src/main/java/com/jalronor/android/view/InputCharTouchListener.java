/*
 * Gives an InputCharView press feedback on touch: a down event presses and focuses it, and an up
 * event unpresses it and fires onTouchReleased.
 */
package com.jalronor.android.view;

import android.view.MotionEvent;
import android.view.View;

final class InputCharTouchListener implements View.OnTouchListener {
    final InputCharView view;

    InputCharTouchListener(InputCharView view) {
        this.view = view;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent e) {
        switch (e.getAction()) {
        // Move and cancel events are not consumed and never trigger onTouchReleased.
        default:
            return false;
        case 0: // '\0'
            view.setPressed(true);
            view.requestFocus();
            return true;
        case 1: // '\001'
            view.setPressed(false);
            break;
        }
        view.onTouchReleased();
        return true;
    }
}
