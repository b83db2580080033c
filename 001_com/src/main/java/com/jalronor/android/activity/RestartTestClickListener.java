/*
 * Click listener for the retry button that restarts the network check. It sets the start button's
 * tag to 1, so the next start-button click aborts instead of starting. It shows the retest title
 * and checking status, relabels the button to stop, and shows the header while hiding the result
 * layout. It then starts a new NetworkCheckThread.
 */
package com.jalronor.android.activity;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.jalronor.android.R;

final class RestartTestClickListener implements View.OnClickListener {
	private final NetworkTestInitRunnable parent;
    RestartTestClickListener(NetworkTestInitRunnable parent) { this.parent = parent; }
    @Override
    public final void onClick(View v) {
        parent.activity.startButton.setTag(1);
        parent.activity.titleText.setText(R.string.retest_title);
        parent.activity.statusText.setText(R.string.network_status_checking);
        if(parent.activity.loadingIcon != null) {
            // The old animation is cleared first, so the new one replaces it instead of stacking
            // on it.
            parent.activity.loadingIcon.clearAnimation();
            final Animation loadingAnimation = AnimationUtils.loadAnimation(parent.activity, R.anim.loading);
            // A repeat count of -1 is Animation.INFINITE, so the spinner loops until it is
            // cleared.
            loadingAnimation.setRepeatCount(-1);
            parent.activity.loadingIcon.startAnimation(loadingAnimation);
        }
        parent.activity.startButton.setText(R.string.stop_test);
        parent.activity.headerLayout.setVisibility(View.VISIBLE);
        parent.activity.resultLayout.setVisibility(View.GONE);
        new NetworkCheckThread(parent.activity).start();
    }
}
