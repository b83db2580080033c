/*
 * Tells the option list's listener that the list opened, if a listener is set.
 */
package com.jalronor.android.view;

final class OptListStartTask implements Runnable {
    final OptListView view;

    OptListStartTask(OptListView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        if(null != view.listener) {
            view.listener.onOpen(view);
        }
    }
}
