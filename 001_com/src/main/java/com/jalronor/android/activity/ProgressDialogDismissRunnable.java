/*
 * Dismisses the activity's shared _progressDialog if one exists, and swallows any Exception raised
 * while doing so.
 */
package com.jalronor.android.activity;

/** 取消进度对话框的Runnable */
final class ProgressDialogDismissRunnable implements Runnable
{
    ProgressDialogDismissRunnable(Cocos2dRootActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public final void run()
    {
        try
        {
            if (activity._progressDialog != null)
            {
                // Clearing the field after dismiss makes a later run skip the dismiss.
                activity._progressDialog.dismiss();
                activity._progressDialog = null;
            }
        }
        catch (Exception e)
        {
        }
    }
    
    /** 当前Cocos2dRootActivity实例 */
    final Cocos2dRootActivity activity;
}
