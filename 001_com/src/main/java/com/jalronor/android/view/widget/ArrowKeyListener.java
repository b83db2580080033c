/*
 * On a D-pad up or down key event, recomputes the owner's arrow visibility right away; both the
 * press and the release trigger it.
 */
package com.jalronor.android.view.widget;

import android.view.KeyEvent;
import android.view.View;

final class ArrowKeyListener implements View.OnKeyListener {
    final MRArrowListView owner;

    ArrowKeyListener(MRArrowListView view) {
        owner = view;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            MRArrowListView.updateArrowVisibility(owner);
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            MRArrowListView.updateArrowVisibility(owner);
        }
        // Returns false so the list still receives the key and does its own navigation.
        return false;
    }
}
