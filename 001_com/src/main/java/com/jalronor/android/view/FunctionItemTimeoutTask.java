/*
 * Timeout tick for a function item: once timeoutCount reaches 6 and a listener is set, the
 * listener gets action 5030 with no data, and onTimeoutExpired runs on every tick.
 */
package com.jalronor.android.view;

final class FunctionItemTimeoutTask implements Runnable {
    final FunctionItemView view;

    FunctionItemTimeoutTask(FunctionItemView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        if (view.timeoutCount >= 6)
            if (null != view.listener) {
                view.listener.onItemAction(5030, null);
            }
        FunctionItemView.onTimeoutExpired(view);
    }
}
