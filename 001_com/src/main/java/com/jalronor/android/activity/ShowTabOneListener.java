/*
 * Handles clicks on the first menu row. When not on a TV, it focuses and selects that row, shows
 * the tip panel, and hides the message list and the empty text. On TV a click does nothing.
 */
package com.jalronor.android.activity;

import android.view.View;

import com.belnovio.android.util.Utility;

final class ShowTabOneListener implements View.OnClickListener {
    final UserActivity activity;

    ShowTabOneListener(UserActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        if (!Utility.isTV()) {
            activity.menuLayout.requestFocus();
            activity.tipLayout.setVisibility(View.VISIBLE);
            activity.messageList.setVisibility(View.GONE);
            activity.emptyText.setVisibility(View.GONE);
            activity.menuLayout.setSelected(true);
            // The two rows act as tabs, so selecting one always deselects the other.
            activity.menuTabLayout.setSelected(false);
        }
    }
}
