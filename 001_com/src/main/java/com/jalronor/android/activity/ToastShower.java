/*
 * Shows a short toast with the given text, reusing one Toast per activity whose view is the
 * inflated v6_toast TextView. The first run inflates the view and creates the toast, and later
 * runs only replace the text and gravity. Any exception is swallowed, so a failure shows nothing.
 */
package com.jalronor.android.activity;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.TextView;
import android.widget.Toast;

final class ToastShower implements Runnable {
	private final String text;
	private final int gravity;
	private final MRBaseActivity activity;
    ToastShower(MRBaseActivity activity, String text, int gravity) {
  	   this.activity = activity;
  	   this.text = text;
  	   this.gravity = gravity;
	}
    @Override
    public final void run() {
        try {
            TextView tv = null;
            // The application context is used both for inflating and for the Toast.
            if(activity.toast == null) {
                tv = (TextView)LayoutInflater.from(activity.getApplicationContext()).inflate(com.jalronor.android.R.layout.v6_toast, null);
                activity.toast = new Toast(activity.getApplicationContext());
                activity.toast.setView(tv);
                activity.toast.setDuration(Toast.LENGTH_SHORT);
            }
            else {
                tv = (TextView)activity.toast.getView();
            }
            if(tv != null) { tv.setText(this.text); }
            // BOTTOM or TOP places the toast 80 pixels from that edge; any other gravity value
            // centers it.
            if(this.gravity == Gravity.BOTTOM) {
                activity.toast.setGravity(Gravity.BOTTOM, 0, 80);
            }
            else if(this.gravity == Gravity.TOP) {
                activity.toast.setGravity(Gravity.TOP, 0, 80);
            } else {
                activity.toast.setGravity(Gravity.CENTER, 0, 0);
            }
            activity.toast.show();
        }
        catch(Exception e) {}
    }
}
