/*
 * Runnable that stores the favorite flag for a video id through MyFavorite on whatever thread runs
 * it, passing false as the third argument.
 */
package com.jalronor.android;

import com.jalronor.android.model.MyFavorite;

final class FavoriteInsertTask implements Runnable {
	final boolean favorite;
	final int videoId;

	FavoriteInsertTask(int vid, boolean isFavorite) {
		this.videoId = vid;
		this.favorite = isFavorite;
	}

	@Override
	public void run() {
		MyFavorite.insertFavoriteByVid(this.videoId, this.favorite, false);
	}
}
