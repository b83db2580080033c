/*
 * Writes the current countdown value into the bind view's message text using the
 * bind_countdown_text format. AccountBindCountdown posts it to the UI thread after each decrement.
 */
package com.jalronor.android.view;

import com.jalronor.android.R;

final class CountdownTextUpdater implements Runnable {
    final AccountBindCountdown countdown;

    CountdownTextUpdater(AccountBindCountdown countdown) {
        this.countdown = countdown;
    }

    @Override
    public final void run() {
        // Nothing is written while there is no message view.
        if(null != countdown.view.messageView) {
            countdown.view.messageView.setText(String.format(countdown.view.getContext().getString(R.string.bind_countdown_text), new Object[]{
                Integer.valueOf(countdown.view.countdown)
            }));
        }
    }
}
