/*
 * Turns a released right d-pad key into a click on the list's currently selected position.
 */
package com.jalronor.android.view;

import android.view.KeyEvent;
import android.view.View;

final class AppListKeyListener implements View.OnKeyListener {
    final LocalAppListView view;

    AppListKeyListener(LocalAppListView view) {
        this.view = view;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent e) {
        // Only ACTION_UP counts, so one press gives one click, and that event is consumed.
        if (null != view.listView && e.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            // No item view is passed and the id is 0, so the position alone picks the item.
            view.listView.performItemClick(null, view.selectedPosition, 0L);
            return true;
        } else {
            return false;
        }
    }
}
