/*
 * Shows the back-key quit toast and sets the activity's _backKeyPressed flag, which a
 * BackKeyResetTask clears two seconds later. The activity is reached through the BackKeyRunnable
 * given to the constructor.
 */
package com.jalronor.android.activity;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.jalronor.android.R;

import java.util.Timer;

/** 显示退出提示 toast 的 Runnable，2秒后复位返回键状态 */
final class QuitToastRunnable implements Runnable
{
    QuitToastRunnable(BackKeyRunnable exitHandler)
    {
        this.exitHandler = exitHandler;
    }
    
    @Override
    public final void run()
    {
        // disMissToast is called before a new _quitToast replaces the field.
        exitHandler.activity.disMissToast();
        
        View v = LayoutInflater.from(exitHandler.activity).inflate(R.layout.toast, null);
        ((TextView) v).setText(exitHandler.activity.getString(R.string.toast_post_message, exitHandler.activity.getString(R.string.change)));
        
        exitHandler.activity._quitToast = new Toast(exitHandler.activity.getApplicationContext());
        exitHandler.activity._quitToast.setView(v);
        exitHandler.activity._quitToast.setDuration(Toast.LENGTH_SHORT);
        // Placed at the bottom with a 120 pixel y offset.
        exitHandler.activity._quitToast.setGravity(Gravity.BOTTOM, 0, 120);
        exitHandler.activity._quitToast.show();

        exitHandler.activity._backKeyPressed = true;
        // Timer(true) runs its task on a daemon thread. The flag stays true for 2 * 1000 = 2000 ms
        // before BackKeyResetTask clears it.
        new Timer(true).schedule(new BackKeyResetTask(this), 2 * 1000);
    }
    
    /** 返回键处理对象 */
    final BackKeyRunnable exitHandler;
}
