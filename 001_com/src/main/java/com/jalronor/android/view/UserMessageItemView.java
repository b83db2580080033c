/*
 * Shows one user message as a title, an optional description and an age text, with setters for
 * dimming, the divider and marquee scrolling. bind relies on the views found in onFinishInflate.
 */
package com.jalronor.android.view;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.RelativeLayout;

import com.belnovio.android.util.Utility;
import com.jalronor.android.R;
import com.jalronor.android.model.UserMessage;
import com.jalronor.android.view.widget.MRTextView;

public class UserMessageItemView extends RelativeLayout
{
	private MRTextView titleView;
	private MRTextView descView;
	private MRTextView timeView;
	private View dividerView;
	
	public UserMessageItemView(Context context)
	{
		super(context);
	}

	public UserMessageItemView(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
	}

	public UserMessageItemView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	/**
	 * From API 14 the alpha is set directly on the three text views; older versions use a
	 * zero-length AlphaAnimation held by fillAfter. The divider keeps its alpha either way.
	 */
	public final void setItemAlpha(float alpha)
	{
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
		{
			if (this.titleView != null)
				this.titleView.setAlpha(alpha);
			if (this.descView != null)
				this.descView.setAlpha(alpha);
			if (this.timeView != null)
				this.timeView.setAlpha(alpha);
		}
		else
		{
			AlphaAnimation animation = new AlphaAnimation(alpha, alpha);
			animation.setDuration(0l);
			animation.setFillAfter(true);
			if (this.titleView != null)
				this.titleView.startAnimation(animation);
			if (this.descView != null)
				this.descView.startAnimation(animation);
			if (this.timeView != null)
				this.timeView.startAnimation(animation);
		}
	}

	/**
	 * bind does not null-check the views, so it needs the inflated layout. An empty description
	 * becomes INVISIBLE and keeps its space.
	 */
	public final void bind(UserMessage message, long now)
	{
		if (message != null)
		{
			this.titleView.setText(message.getTitle());
			if (Utility.stringIsEmpty(message.getDesc()))
				this.descView.setVisibility(View.INVISIBLE);
			else
			{
				this.descView.setVisibility(View.VISIBLE);
				this.descView.setText(message.getDesc());
			}
			// Age in ms, using 365-day years; days, hours, minutes and seconds are each
			// remainders. Example: 90,061,000 ms gives 1 day, 1 hour, 1 minute and 1 second, and
			// the largest nonzero unit wins, so the text shows days. A future date, or an age
			// under one second, gives just-now.
			long expired = now - message.getDate();
			long ayear = 365L * 24 * 60 * 60 * 1000;
			long years = expired / ayear;
			long days = expired / (60 * 60 * 1000 * 24);
			long hours = expired / (60 * 60 * 1000) - days * 24;
			long minutes = expired / (60 * 1000) - days * 24 * 60 - hours * 60;
			long seconds = expired / (1000) - days * 24* 60 * 60 - hours * 60 * 60 - minutes * 60;
			StringBuffer expiredDesc = new StringBuffer();
			if (years > 0)
				expiredDesc.append(years + Utility.getContext().getString(R.string.date_years_before));
			else if (days > 0)
				expiredDesc.append(days + Utility.getContext().getString(R.string.date_days_before));
			else if (hours > 0)
				expiredDesc.append(hours + Utility.getContext().getString(R.string.date_hours_before));
			else if (minutes > 0)
				expiredDesc.append(minutes + Utility.getContext().getString(R.string.date_minutes_before));
			else if (seconds > 0)
				expiredDesc.append(seconds + Utility.getContext().getString(R.string.date_seconds_before));
			else
				expiredDesc.append(Utility.getContext().getString(R.string.date_just_now));
			this.timeView.setText(expiredDesc.toString());
		}
	}
	
	public final void setDividerVisible(boolean visible)
	{
		if (this.dividerView != null)
			this.dividerView.setVisibility(visible ? View.VISIBLE : View.GONE);
	}
	
	/**
	 * Needs both the title and description views; true turns on the marquee for both, and false
	 * ellipsizes both at the end.
	 */
	public final void setMarqueeEnabled(boolean selected)
	{
		if (this.titleView != null && this.descView != null)
		{
			if (selected)
			{
				this.titleView.enableMarquee();
				this.descView.enableMarquee();
			}
			else
			{
				this.titleView.setEllipsizeMode(TextUtils.TruncateAt.END);
				this.descView.setEllipsizeMode(TextUtils.TruncateAt.END);
			}
		}
	}

	@Override
	protected void onFinishInflate()
	{
		super.onFinishInflate();
		if (this.isInEditMode())
			return;
		this.titleView = (MRTextView) findViewById(R.id.msg_item_title);
		this.descView = (MRTextView) findViewById(R.id.msg_item_desc);
		this.timeView = (MRTextView) findViewById(R.id.msg_item_time);
		this.dividerView = (View) findViewById(R.id.msg_item_divider);
	}

}
