/*
 * Caches one function row's title, count and container views, plus their adapter.
 */
package com.jalronor.android.adapter;

import android.view.View;
import android.widget.TextView;

final class FunctionViewHolder {
	TextView titleView;
	TextView countView;
	View     container;
    final FunctionListAdapter adapter;
    
    FunctionViewHolder(FunctionListAdapter adapter)
    {
       this.adapter = adapter;
    }
}
