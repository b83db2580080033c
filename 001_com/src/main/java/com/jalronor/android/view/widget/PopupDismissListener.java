/*
 * A click on the popup's backdrop container releases the whole panel, dismissing its window and
 * dropping its references.
 */
package com.jalronor.android.view.widget;

import android.view.View;

final class PopupDismissListener implements View.OnClickListener {
    final PopupPanel owner;

    PopupDismissListener(PopupPanel view) {
        owner = view;
    }

    @Override
    public final void onClick(View v) {
        owner.release();
    }
}
