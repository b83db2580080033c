package com.jalronor.android.activity;

/**
 * Posted after the sort tabs got their items and listener, so selecting the first tab reaches
 * that listener.
 */
final class SortTabListPostRunnable implements Runnable {
    final PlayListBindRunnable bindRunnable;

    SortTabListPostRunnable(PlayListBindRunnable bindRunnable) {
        this.bindRunnable = bindRunnable;
    }

    @Override
    public final void run() {
        if (this.bindRunnable.activity.sortTabList != null) {
            this.bindRunnable.activity.sortTabList.selectFirstItem();
        }
    }
}
