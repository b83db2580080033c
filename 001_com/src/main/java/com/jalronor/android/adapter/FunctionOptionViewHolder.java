/*
 * Caches one option row's title, value and container views, plus the adapter that created them.
 */
package com.jalronor.android.adapter;

import android.view.View;
import android.widget.TextView;

import com.jalronor.android.view.widget.MRTextView;

final class FunctionOptionViewHolder {
	MRTextView titleView;
	TextView   valueView;
	View       container;
    final FunctionOptionAdapter adapter;
    
    FunctionOptionViewHolder(FunctionOptionAdapter adapter)
    {
       this.adapter = adapter;
    }
}
