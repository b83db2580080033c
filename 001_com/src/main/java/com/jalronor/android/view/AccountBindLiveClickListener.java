/*
 * Click handler that shows the activity's loading state, picks a live channel and notifies
 * observers to begin playback with that channel's play list.
 */
package com.jalronor.android.view;

import android.view.View;

import com.belnovio.android.util.ObserverManager;
import com.jalronor.android.activity.AccountBindAcitvity;
import com.jalronor.android.model.LiveChannel;
import com.jalronor.android.model.LiveChannelManager;

/**
 * 绑定后播放直播源 OnClickListener。
 */
final class AccountBindLiveClickListener implements View.OnClickListener {
	final AccountBindView bindView;

	AccountBindLiveClickListener(AccountBindView bindView) {
		this.bindView = bindView;
	}

	@Override
	public final void onClick(View v) {
		((AccountBindAcitvity)bindView.getContext()).showLoading();
		LiveChannel liveChannel = LiveChannelManager.getInstance().getNewUserChannel();
		// With no new-user channel, the lookup falls back to getFirstChannel(-88).
		if(liveChannel == null)
			liveChannel = LiveChannelManager.getInstance().getFirstChannel(-88);
		// If neither lookup yields a channel, no notification is sent, so the loading state shown
		// above stays as it is.
		if(liveChannel != null){
			ObserverManager.getInstance().notify("notify_playactivity_begin", 0, LiveChannelManager.getInstance().getPlayList(liveChannel));
		}
	}
}
