/*
 * Runnable whose only job is to call showProgressBarView on the held Cocos2dRootActivity, so that
 * call can be posted as a Runnable.
 */
package com.jalronor.android.activity;

/** 显示进度条的Runnable */
final class ProgressBarShowRunnable implements Runnable
{
    ProgressBarShowRunnable(Cocos2dRootActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public final void run()
    {
        activity.showProgressBarView();
    }
    
    /** 当前Cocos2dRootActivity实例 */
    final Cocos2dRootActivity activity;
}
