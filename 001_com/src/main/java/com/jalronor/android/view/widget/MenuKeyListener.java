/*
 * Dialog key filter that consumes only the search key by returning true for it, so every other key
 * reaches the dialog's normal handling.
 */
package com.jalronor.android.view.widget;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class MenuKeyListener implements DialogInterface.OnKeyListener {
    final DialogBuilder host;

    MenuKeyListener(DialogBuilder b) {
        host = b;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_SEARCH;
    }
}
