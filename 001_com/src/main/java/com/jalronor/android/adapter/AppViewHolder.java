/*
 * Caches the child views of one app row so a recycled row skips findViewById; the adapter
 * reference is only stored.
 */
package com.jalronor.android.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class AppViewHolder 
{
	final AppListAdapter adapter;
	
 	ImageView iconView;  
 	
 	TextView nameView;  
 	
 	View divider;
 	
 	AppViewHolder(AppListAdapter adapter) {
 		this.adapter = adapter;
 	}
}
