/*
 * Applies the subtitle at index retryCount in the given array to the current item and plays it
 * again. The no_subtitle entry is stored as an empty string. retryCount must be a valid index into
 * that array.
 */
package com.jalronor.android.view.player;

import android.view.View;

import com.jalronor.android.R;

final class SubtitleSelectListener implements View.OnClickListener
{
	final PlayerManager player;
	final String[] subtitles;

	SubtitleSelectListener(PlayerManager pm, String[] subs)
	{
		this.player = pm;
		this.subtitles = subs;
	}

	@Override
	public final void onClick(View view) {
		String value = this.subtitles[this.player.retryCount];
		if (value.equals(this.player.context.getResources().getString(R.string.no_subtitle))) {
			value = "";
		}
		this.player.currentItem.subTitle = value;
		this.player.currentItem.isSubTitleReady = true;
		this.player.playPlayItem();
	}
}
