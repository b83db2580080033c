/*
 * Keeps a header status bar up to date. onFinishInflate shows the start-up date and, on devices
 * other than TV, reveals the battery views and sets the charging text from the current battery
 * broadcast. While attached, the view observes "notify_time_changed" and posts each non-empty time
 * string to the UI thread. Detaching unregisters the observer and drops the view references, and
 * the next attach looks them up again.
 */
package com.jalronor.android.view;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnovio.android.util.MRObserver;
import com.belnovio.android.util.ObserverManager;
import com.belnovio.android.util.Utility;
import com.jalronor.android.AppStartupHelper;
import com.jalronor.android.R;

public class TopStatusView extends LinearLayout implements MRObserver
{
	TextView timeView;
	private TextView batteryView;
	private TextView chargingView;
	private ImageView batteryIcon;

	/**
	 * Appends a percent sign, e.g. "85" becomes "85%"; does nothing without the battery view.
	 */
	public final void setBatteryLevel(String level)
	{
		if (batteryView != null)
			batteryView.setText(level + "%");
	}

	/**
	 * true shows the usbcharging text and false the acportcharging text, each followed by a space.
	 */
	public final void setCharging(boolean charging)
	{
		if (chargingView != null)
		{
			if (charging)
				chargingView.setText(this.getContext().getString(R.string.usbcharging) + " ");
			else
				chargingView.setText(this.getContext().getString(R.string.acportcharging) + " ");
		}
	}

	public TopStatusView(Context context)
	{
		super(context);
	}

	public TopStatusView(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
	}

	public TopStatusView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	/**
	 * Only a non-empty String param for this name is used; it is posted rather than set so the
	 * change runs on the UI thread, whichever thread sent it.
	 */
	@Override
	public void notify(String name, Object sender, Object param)
	{
		if (name.equals("notify_time_changed"))
		{
			if (param == null || !(param instanceof String) || timeView == null)
				return;
			String text = (String) param;
			if (!Utility.stringIsEmpty(text))
				this.post(new TopStatusTextUpdate(this, text));
		}
	}
	
	/**
	 * The lookups repeat only when timeView is null, i.e. after a detach cleared it; the observer
	 * is added on every attach and removed on detach.
	 */
	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		if (timeView == null && !this.isInEditMode())
		{
			timeView = (TextView) findViewById(R.id.header_network_time);
			if (!Utility.isTV())
			{
				batteryView = (TextView) findViewById(R.id.top_status_battery);
				chargingView = (TextView) findViewById(R.id.top_status_charging_icon);
			}
		}
		ObserverManager.getInstance().addObserver("notify_time_changed", this);
	}
	
	@Override
	protected void onDetachedFromWindow()
	{
		ObserverManager.getInstance().removeObserver(this);
		super.onDetachedFromWindow();
		timeView = null;
		batteryView = null;
		chargingView = null;
	}
	
	@Override
	protected void onFinishInflate()
	{
		super.onFinishInflate();
		if (this.isInEditMode())
			return;
		timeView = (TextView) findViewById(R.id.header_network_time);
		if (timeView != null)
			timeView.setText(AppStartupHelper.getDateString());
		if (!Utility.isTV())
		{
			batteryView = (TextView) findViewById(R.id.top_status_battery);
			batteryIcon = (ImageView) findViewById(R.id.top_status_battery_icon);
			chargingView = (TextView) findViewById(R.id.top_status_charging_icon);
			if (batteryView != null)
				batteryView.setVisibility(View.VISIBLE);
			if (batteryIcon != null)
				batteryIcon.setVisibility(View.VISIBLE);
			if (chargingView != null)
			{
				chargingView.setVisibility(View.VISIBLE);
				IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
				// With a null receiver this returns the current sticky battery intent without
				// registering anything.
				Intent intent = getContext().registerReceiver(null, filter);
				if (intent != null)
				{
					int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
					// A full battery counts as charging; otherwise the charging text is cleared.
					boolean isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING
							|| status == BatteryManager.BATTERY_STATUS_FULL;
					if (isCharging)
						this.setCharging(true);
					else
						chargingView.setText("");
				}
			}
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus)
	{
		super.onWindowFocusChanged(hasWindowFocus);
	}

}
