/*
 * Calls Destory on the held Cocos2dRootActivity when run. Any Throwable it raises is caught and
 * dropped, so running it never propagates an error.
 */
package com.jalronor.android.activity;

/** 销毁Activity的Runnable */
final class ActivityDestroyRunnable implements Runnable
{
    ActivityDestroyRunnable(Cocos2dRootActivity activity)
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
