package com.jalronor.android.adapter;

import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

/**
 * Caches a game row's child views. It is stored as the row's tag.
 */
final class GameViewHolder {
	ImageView iconView;
	TextView descriptionView;
	TextView nameView;
	RatingBar ratingBar;
	final GameListAdapter adapter;

	GameViewHolder(GameListAdapter adapter) {
		this.adapter = adapter;
	}
}
