/*
 * TimerTask that clears the activity's _backKeyPressed flag, reaching the activity through
 * QuitToastRunnable's exitHandler. It runs on the Timer's background thread, not the UI thread.
 */
package com.jalronor.android.activity;

import java.util.TimerTask;

/** 延迟执行，设置_backKeyPressed为false的Task */
final class BackKeyResetTask extends TimerTask
{
    BackKeyResetTask(QuitToastRunnable toastRunnable)
    {
        this.toastRunnable = toastRunnable;
    }

    @Override
    public final void run()
    {
        toastRunnable.exitHandler.activity._backKeyPressed = false;
    }

    /** 显示退出提示 toast 的 Runnable */
    final QuitToastRunnable toastRunnable;
}
