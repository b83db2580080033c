/*
 * Calls the list listener's onLoad, printing and swallowing any Exception or NoClassDefFoundError
 * so it does not escape run. Other errors still propagate.
 */
package com.jalronor.android.view;

final class OptListEventTask implements Runnable {
    final OptListView view;

    OptListEventTask(OptListView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        if (null != view.listener) {
            try {
                view.listener.onLoad(view);
            } catch (NoClassDefFoundError e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
