/*
 * Reports a menu click as the item's integer tag to the menu view's keyListener, marking the
 * clicked item selected first. Clicks are ignored when there is no integer tag or no listener.
 */
package com.jalronor.android.view;

import android.view.View;

final class MenuItemClickListener implements View.OnClickListener {
    final MenuBuildTask task;

    MenuItemClickListener(MenuBuildTask task) {
        this.task = task;
    }

    @Override
    public final void onClick(View v) {
        if (null != task.view.keyListener && null != v.getTag() && v.getTag() instanceof Integer) {
            v.setSelected(true);
            task.view.keyListener.onSelect((Integer) v.getTag());
        }
    }
}
