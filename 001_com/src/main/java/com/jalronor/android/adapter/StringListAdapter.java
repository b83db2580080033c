/*
 * Keeps a growing list of strings and shows each one as a white, padded TextView; add appends a
 * string and clear empties the list, and both redraw it. The ascending flag decides whether
 * getItem reads the list front to back or mirrored.
 */
package com.jalronor.android.adapter;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalronor.android.R;

import java.util.ArrayList;

public final class StringListAdapter extends AbstractItemAdapter {
	private ArrayList strings = new ArrayList();
	private boolean ascending = true;

	public final void clear(){
		strings.clear();
		notifyDataSetChanged();
	}
	
	public final void add(String string){
		strings.add(string);
		notifyDataSetChanged();
	}
	
	@Override
	public final int getCount() {
		return strings.size();
	}

	@Override
	public final Object getItem(int position) {
		if(!ascending){
			// Mirrors the index: with 5 strings, position 0 reads index 4 and position 4 reads
			// index 0.
			position = getCount() - position - 1;
		}
		// Out-of-range positions give null, which getView shows as an empty line.
		return position >= 0 && position < strings.size() ? strings.get(position) : null;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int pos, View convertView, ViewGroup parent) {
		TextView tv;
		if(convertView == null){
			tv = new TextView(parent.getContext());
			
			// The size comes from a dimension resolved to pixels, so it is applied with the pixel
			// unit to avoid scaling it twice.
			tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, parent.getContext().getResources().getDimension(R.dimen.font_level4));
			tv.setTextColor(Color.WHITE);
			// The padding is in raw pixels: 10 on the left and right, 5 on the top and bottom.
			tv.setPadding(10, 5, 10, 5);
		}else 
			tv = (TextView) convertView;
		String string = (String) getItem(pos);
		if(string == null)
			string = "";
		tv.setText(string);
		return tv;
	}

}
