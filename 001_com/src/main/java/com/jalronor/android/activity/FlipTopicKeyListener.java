/*
 * Key listener that moves focus to the activity's topicList when the left D-pad key is pressed.
 */
package com.jalronor.android.activity;

import android.view.KeyEvent;
import android.view.View;

/** 左键响应，将焦点移到 topicList */
final class FlipTopicKeyListener implements View.OnKeyListener
{
    FlipTopicKeyListener(FlipTopicActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent e)
    {
        boolean result = false;
        // Only DPAD_LEFT is consumed by returning true; every other key returns false, so the
        // view's default handling still runs. onKey receives both the down and the up event, so
        // requestFocus runs for each.
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT)
        {
            activity.topicList.requestFocus();
            result = true;
        }
        
        return result;
    }

    /** 当前FlipTopicActivity实例 */
    final FlipTopicActivity activity;
}
