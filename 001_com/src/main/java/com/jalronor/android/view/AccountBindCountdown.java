/*
 * Runs a once-per-second account-bind countdown. Each run either finishes because the activity
 * reports the account bound, ends the countdown at one, or decrements the count and schedules the
 * next tick. The view's context must be an AccountBindAcitvity.
 */
package com.jalronor.android.view;

import com.belnovio.android.util.Utility;
import com.jalronor.android.activity.AccountBindAcitvity;

/**
 * 倒计时
 */
final class AccountBindCountdown implements Runnable {
    final AccountBindView view;

    AccountBindCountdown(AccountBindView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        if (!((AccountBindAcitvity) view.getContext()).isBinded()) {
            // The countdown stops at one rather than zero: starting from 3, the ticks show 2, then
            // 1, and the next tick calls refreshBinding(false) and posts nothing further.
            if (view.countdown == 1) {
                view.refreshBinding(false);
                return;
            }
            --view.countdown;
            Utility.runInUIThread(new CountdownTextUpdater(this));
            view.postDelayed(view.pendingRefresh, 1000L);
        } else {
            view.removeCallbacks(view.pendingRefresh);
            ((AccountBindAcitvity) view.getContext()).fillAccountBindContent(2);
        }
    }
}
