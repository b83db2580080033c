/*
 * Shows text in a single Toast that the activity keeps and reuses across calls. The toast is built
 * from the toast layout on first use and positioned from the requested gravity.
 */
package com.jalronor.android.activity;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.TextView;
import android.widget.Toast;

import com.jalronor.android.R;

/** Toast显示的 Runnable */
final class ToastShowRunnable implements Runnable
{
    ToastShowRunnable(Cocos2dRootActivity activity, String text, int gravity)
    {
        this.activity = activity;
        this.text = text;
        this.gravity = gravity;
    }
    
    @Override
    public final void run()
    {
        TextView tv = null;
        // The first call builds the toast with the application context. Later calls reuse its
        // view, so only the text and position change.
        if (activity._toast == null)
        {
            tv = (TextView) LayoutInflater.from(activity.getApplicationContext()).inflate(R.layout.toast, null);

            activity._toast = new Toast(activity.getApplicationContext());
            activity._toast.setView(tv);
            activity._toast.setDuration(Toast.LENGTH_SHORT);
        }
        else
        {
            tv = (TextView) activity._toast.getView();
        }

        // tv stays null if the reused toast has no view, and then the text is not set.
        if (tv != null)
        {
            tv.setText(text);
        }

        // Only an exact BOTTOM or TOP gets an 80 pixel offset from that edge. Any other value,
        // such as Gravity.LEFT or a combined BOTTOM|LEFT, falls through to CENTER with no offset.
        if (gravity == Gravity.BOTTOM)
        {
            activity._toast.setGravity(Gravity.BOTTOM, 0, 80);
        }
        else if (gravity == Gravity.TOP)
        {
            activity._toast.setGravity(Gravity.TOP, 0, 80);
        }
        else
        {
            activity._toast.setGravity(Gravity.CENTER, 0, 0);
        }

        activity._toast.show();
    }
    
    /** 当前Cocos2dRootActivity实例 */
    final Cocos2dRootActivity activity;
    /** Toast显示的文字 */
    final String text;
    /** Toast显示的位置 */
    final int gravity;
}
