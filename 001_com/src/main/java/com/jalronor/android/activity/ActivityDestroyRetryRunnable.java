/*
 * Runnable that calls Destory on the held Cocos2dRootActivity when run. It catches and discards
 * any Throwable, so a failure never reaches the thread running it.
 */
package com.jalronor.android.activity;

/** 销毁Activity的Runnable */
final class ActivityDestroyRetryRunnable implements Runnable
{
    ActivityDestroyRetryRunnable(Cocos2dRootActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void run()
    {
        try
        {
            activity.Destory();
        }
        catch (Throwable e)
        {
        }
    }

    /** 当前Cocos2dRootActivity实例 */
    final Cocos2dRootActivity activity;
}
