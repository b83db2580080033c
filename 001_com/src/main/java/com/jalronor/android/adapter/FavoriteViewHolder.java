/*
 * Holds the label view of the favorite row, reused through the view tag.
 */
package com.jalronor.android.adapter;

import android.widget.TextView;

final class FavoriteViewHolder
{
	final FavoriteAdapter adapter;
	
	TextView labelText;

	FavoriteViewHolder(FavoriteAdapter adapter) {
		this.adapter = adapter;
	}
}
