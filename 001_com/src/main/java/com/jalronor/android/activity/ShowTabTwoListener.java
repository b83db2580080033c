/*
 * Handles clicks on the message menu row. When not on a TV, it focuses and selects that row, hides
 * the tip panel and shows either the message list or the empty text. On TV a click does nothing.
 */
package com.jalronor.android.activity;

import android.view.View;

import com.belnovio.android.util.Utility;

final class ShowTabTwoListener implements View.OnClickListener {
    final UserActivity activity;

    ShowTabTwoListener(UserActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        if (!Utility.isTV()) {
            activity.menuTabLayout.requestFocus();
            activity.tipLayout.setVisibility(View.GONE);
            // The adapter count decides what is shown: with 0 messages the empty text appears, and
            // with 3 messages the list appears.
            if (activity.messageAdapter.getCount() > 0) {
                activity.messageList.setVisibility(View.VISIBLE);
                activity.emptyText.setVisibility(View.GONE);
            } else {
                activity.emptyText.setVisibility(View.VISIBLE);
                activity.messageList.setVisibility(View.GONE);
            }
            activity.menuTabLayout.setSelected(true);
            activity.menuLayout.setSelected(false);
        }
    }
}
