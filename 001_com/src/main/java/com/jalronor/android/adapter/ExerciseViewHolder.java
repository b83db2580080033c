/*
 * Caches the text views and divider of one exercise history row so getView can refill a recycled
 * row.
 */
package com.jalronor.android.adapter;

import android.view.View;
import android.widget.TextView;

final class ExerciseViewHolder 
{
	public TextView dateText;
	
	public TextView titleText;
	
	public TextView durationText;
	
	public TextView timesText;
	
	public TextView calorieText;
	
	public View divider;
}
