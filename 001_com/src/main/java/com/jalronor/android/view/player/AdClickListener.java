package com.jalronor.android.view.player;

import android.view.View;

import com.jalronor.android.AppStartupHelper;
import com.jalronor.android.R;

/**
 * A click on a playing video ad only reminds the viewer that the video follows the ad.
 */
final class AdClickListener implements View.OnClickListener {
    final AdPlayerManager manager;

    AdClickListener(AdPlayerManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onClick(View v) {
        if (!this.manager.isClosed()) {
            AppStartupHelper.showMessageById(R.string.ad_keep_watch);
        }
    }
}
