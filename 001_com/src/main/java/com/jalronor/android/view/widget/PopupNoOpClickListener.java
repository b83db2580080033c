/*
 * Setting any click listener makes the content clickable, so taps on it are consumed instead of
 * reaching the dismissing container behind it.
 */
package com.jalronor.android.view.widget;

import android.view.View;

final class PopupNoOpClickListener implements View.OnClickListener {
    final PopupPanel owner;

    PopupNoOpClickListener(PopupPanel view) {
        owner = view;
    }

    @Override
    public final void onClick(View v) {
    }
}
