/*
 * Holds the name view of one category row, reused through the view tag.
 */
package com.jalronor.android.adapter;

import android.widget.TextView;

final class CategoryViewHolder
{
	final CategoryAdapter adapter;
	
	TextView nameText;
	
	CategoryViewHolder(CategoryAdapter adapter) {
		this.adapter = adapter;
	}
}
