package com.jalronor.android.view;

final class CountdownTextUpdater implements Runnable {
    final AccountBindCountdown countdown;

    CountdownTextUpdater(AccountBindCountdown countdown) {
        this.countdown = countdown;
    }

    @Override
    public final void run() {
        // Shows the remaining count. It is posted after AccountBindCountdown has already
        // decremented it.
        if(null != countdown.view.messageView) {
            countdown.view.messageView.setText(String.format(countdown.view.getContext().getString(0x7f0a00f6), new Object[]{
                Integer.valueOf(countdown.view.countdown)
            }));
        }
    }
}
