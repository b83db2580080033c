package com.jalronor.android.view.player;

import android.os.Looper;

import com.belnovio.android.util.Utility;

import java.util.TimerTask;

/**
 * Fires on the bottom bar's timer thread and re-runs itself on the UI thread, where it refreshes
 * the EPG and schedules the next refresh.
 */
final class EpgRefreshTask extends TimerTask {
    final BottomView view;

    EpgRefreshTask(BottomView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            Utility.runInUIThread(this);
            return;
        }
        if (this.view.currentItem != null) {
            this.view.updateEpg(false);
            this.view.scheduleEpgRefresh();
        }
    }
}
