/*
 * Shows one URL parser source as a site icon and name, and keeps the bound UrlParserItem for
 * getItem. The enabled and selected states are applied only to the name view.
 */
package com.jalronor.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalronor.android.R;
import com.jalronor.android.model.UrlParserItem;

public class UrlParserItemView extends LinearLayout
{
	private UrlParserItem item;
	private ImageView siteIconView;
	private TextView siteNameView;
	
	public UrlParserItemView(Context context)
	{
		super(context);
	}

	public UrlParserItemView(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
	}

	public UrlParserItemView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public final UrlParserItem getItem()
	{
		return this.item;
	}

	/**
	 * Null items are ignored. Binding resets the name to enabled and unselected, so a reused view
	 * carries no earlier state.
	 */
	public final void bind(UrlParserItem item)
	{
		if (item != null)
		{
			this.item = item;
			if (this.siteNameView != null)
				this.siteNameView.setText(item.getSiteName());
			if (this.siteIconView != null)
				this.siteIconView.setImageResource(item.getSourceSiteImgId());
			setItemEnabled(true);
			setItemSelected(false);
		}
	}
	
	public final void setItemEnabled(boolean enabled)
	{
		if (this.siteNameView != null)
			this.siteNameView.setEnabled(enabled);
	}
	
	public final void setItemSelected(boolean selected)
	{
		if (this.siteNameView != null)
			this.siteNameView.setSelected(selected);
	}
	
	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();
	}
	
	/**
	 * Only the view references are dropped; the item stays, and later setters skip the missing
	 * views.
	 */
	@Override
	protected void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();
		this.siteIconView = null;
		this.siteNameView = null;
	}
	
	@Override
	protected void onFinishInflate()
	{
		super.onFinishInflate();
		if (this.isInEditMode())
			return;
		this.siteIconView = (ImageView) this.findViewById(R.id.urlparseritem_siteicon);
		this.siteNameView = (TextView) this.findViewById(R.id.urlparseritem_sitename);
	}
}
