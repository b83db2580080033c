/*
 * Click listener that makes the start button toggle between starting and stopping a check. Tag 0
 * sets the checking status, relabels the button to stop, sets the tag to 1 and starts a
 * NetworkCheckThread. Any other tag aborts the running check through backHandler.
 */
package com.jalronor.android.activity;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.belnovio.android.util.Utility;
import com.jalronor.android.R;

final class StartTestClickListener implements View.OnClickListener {
	private final NetworkTestInitRunnable parent;
    StartTestClickListener(NetworkTestInitRunnable parent) { this.parent = parent; }
    @Override
    public final void onClick(View v) {
        // The loading animation is restarted on every click, including clicks that abort.
        if(parent.activity.loadingIcon != null) {
            parent.activity.loadingIcon.clearAnimation();
            final Animation loadingAnimation = AnimationUtils.loadAnimation(parent.activity, R.anim.loading);
            loadingAnimation.setRepeatCount(-1);
            parent.activity.loadingIcon.startAnimation(loadingAnimation);
        }
        // The tag is an Integer: 0 is set at setup, and 1 is set on start or retry.
        if(Utility.parseInt(parent.activity.startButton.getTag()) == 0) {
            parent.activity.statusText.setText(R.string.network_status_checking);
            parent.activity.startButton.setText(R.string.stop_test);
            parent.activity.startButton.setTag(1);
            new NetworkCheckThread(parent.activity).start();
        }
        else {
            parent.activity.backHandler.abort();
        }
    }
}
