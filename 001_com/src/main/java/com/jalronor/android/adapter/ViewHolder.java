/*
 * Caches one list row's child views and its last bound position; it is stored as the row's tag so
 * the views are not looked up again on each bind.
 */
package com.jalronor.android.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.jalronor.android.view.RoundProgressBar;

final class ViewHolder {
	int position;
	TextView titleView;
	TextView descView;
	ImageView thumbnailView;
	RoundProgressBar progressBar;
}
