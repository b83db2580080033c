/*
 * Click listener bound to one tab index of an MRTabContainerView; a click moves the selection
 * there and then selects that tab.
 */
package com.jalronor.android.view.widget;

import android.view.View;

final class TabClickListener implements View.OnClickListener {
    final MRTabContainerView view;
    final int position;

    TabClickListener(MRTabContainerView mRTabContainerView, int i) {
        this.view = mRTabContainerView;
        this.position = i;
    }

    @Override
    public final void onClick(View view) {
        this.view.moveSelection(this.position, false, 0);
        this.view.selectTab(this.position);
    }
}
