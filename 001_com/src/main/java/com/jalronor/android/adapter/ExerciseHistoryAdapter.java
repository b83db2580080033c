/*
 * Shows past exercise sessions with their date, title, duration, repeat count and calories. Each
 * row comes from a map of values keyed by field name. setItems keeps the caller's list by
 * reference, and clear empties that same list before dropping it. getView inflates a row once,
 * caches its views in an ExerciseViewHolder and formats every field again on each bind.
 */
package com.jalronor.android.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belnovio.android.util.Utility;
import com.jalronor.android.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

public final class ExerciseHistoryAdapter
extends AbstractItemAdapter
{
	private ArrayList items = null;

	public final void clear()
	{
		// When no list is held, nothing happens, not even a redraw.
		if(this.items!=null) 
		{
			// Empties the list object itself, which is the same list the caller passed to
			// setItems.
			this.items.clear();
			this.items = null;
			this.notifyDataSetChanged();
		}
	}
		
	public final void setItems(ArrayList items) 
	{
		this.items = items;
		this.notifyDataSetChanged();
	}	
	
	public final int getCount() {
		return this.items==null ? 0 : this.items.size();
	}
	
	public final Object getItem(int position)
	{
		return (this.items==null || position < 0 || position >= this.items.size()) ? null : this.items.get(position);
	}
	
	public final long getItemId(int position) {
		return position;
	}
	
	public final View getView(int position, View convertView, ViewGroup parent) 
	{
		ExerciseViewHolder holder;
		if(convertView==null) 
		{
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_history_exercise_item, null);
			holder = new ExerciseViewHolder();
			holder.dateText = (TextView)convertView.findViewById(R.id.exercise_history_date);
			holder.titleText = (TextView)convertView.findViewById(R.id.exercise_history_title);
			holder.durationText = (TextView)convertView.findViewById(R.id.exercise_history_duration);
			holder.timesText = (TextView)convertView.findViewById(R.id.exercise_history_times);
			holder.calorieText = (TextView)convertView.findViewById(R.id.exercise_history_calorie);
			holder.divider = (View)convertView.findViewById(R.id.layout_item_divider);
			convertView.setTag(holder);
		} 
		else {
			holder = (ExerciseViewHolder)convertView.getTag();
		}
		
		Map item = (Map)this.getItem(position);
		if(item != null)
		{
			String titleStr = (String)item.get("LightExerciseTitle");
			int playTime = Utility.parseInt(item.get("PlayTime"));
			
			holder.titleText.setText(titleStr);
			// PlayTime is in seconds. Multiplying by 1000L keeps the product in long, because an
			// int product overflows once PlayTime passes about 2,147,483 seconds. The date is
			// formatted in the default time zone.
			holder.dateText.setText(new SimpleDateFormat("yyyy-MM-dd").format(new Date(playTime * 1000L)));
			holder.durationText.setText(Utility.getTimeString(Utility.parseInt(item.get("Duration"))));
			holder.timesText.setText(String.valueOf(item.get("Times")));
			// Calories print with two decimals, so 3.14159 shows as 3.14 in the default locale.
			holder.calorieText.setText(String.format("%.2f", Utility.parseFloat(item.get("Calorie"))));
			
			// Only the last row hides its divider.
			holder.divider.setVisibility(position==this.getCount() - 1 ? View.GONE : View.VISIBLE); 
		}	
		
		return convertView;
	}
}
