/*
 * Turns a finished network check into the result screen. Each of six icons shows ok or fail for
 * one check, and then the result panel replaces the loading state. It changes views, so it has to
 * run on the UI thread.
 */
package com.jalronor.android.activity;

import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ImageView;

import com.jalronor.android.R;

final class ImageStateUpdater implements Runnable {
  final NetworkTestActivity activity;
  final SparseBooleanArray result;

  ImageStateUpdater(NetworkTestActivity paramNetworkTestActivity, SparseBooleanArray paramSparseBooleanArray) {
    this.activity = paramNetworkTestActivity;
    this.result = paramSparseBooleanArray;
  }

  @Override
  public void run() {
    if (this.result != null && this.result.size() != 0) {
      // Results are keyed by each check's string resource id. SparseBooleanArray.get returns false
      // for a missing key, so a check that is absent from a non-empty result also shows as failed.
      this.activity.icon1.setImageResource(this.result.get(R.string.network_check_local_list) ? R.drawable.nettest_ok
          : R.drawable.nettest_fail);
      this.activity.icon2.setImageResource(this.result.get(R.string.network_check_wifi) ? R.drawable.nettest_ok
          : R.drawable.nettest_fail);
      this.activity.icon3.setImageResource(this.result.get(R.string.network_check_internet_dns) ? R.drawable.nettest_ok
          : R.drawable.nettest_fail);
      this.activity.icon4.setImageResource(this.result.get(R.string.network_check_internet) ? R.drawable.nettest_ok
          : R.drawable.nettest_fail);
      this.activity.icon5.setImageResource(this.result.get(R.string.network_check_server_dns) ? R.drawable.nettest_ok
          : R.drawable.nettest_fail);
      this.activity.icon6.setImageResource(this.result.get(R.string.network_check_server_http) ? R.drawable.nettest_ok
          : R.drawable.nettest_fail);
    } else {
      this.activity.icon1.setImageResource(R.drawable.nettest_fail);
      this.activity.icon2.setImageResource(R.drawable.nettest_fail);
      this.activity.icon3.setImageResource(R.drawable.nettest_fail);
      this.activity.icon4.setImageResource(R.drawable.nettest_fail);
      this.activity.icon5.setImageResource(R.drawable.nettest_fail);
      this.activity.icon6.setImageResource(R.drawable.nettest_fail);
    }

    // Stopping the animation and hiding the header are guarded against null, so a layout without
    // these views still reaches the result panel.
    if (this.activity.loadingIcon != null)
      this.activity.loadingIcon.clearAnimation();
    if (this.activity.headerLayout != null)
      this.activity.headerLayout.setVisibility(View.GONE);
    if (this.activity.resultLayout != null) {
      this.activity.resultLayout.setVisibility(View.VISIBLE);
       this.activity.resultLayout.requestFocus();
    }

    // This request comes after the result panel's, so the retry button ends up with focus whenever
    // it exists and can take focus.
    if (this.activity.retryButton != null)
      this.activity.retryButton.requestFocus();
  }
}
