package com.jalronor.android.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;

/**
 * Pages a fixed list of views with matching titles. Each page object is the View itself, so
 * isViewFromObject can compare by identity. getViewAt, destroyItem and instantiateItem all index
 * the views list directly.
 */
public final class ViewPagerAdapter extends PagerAdapter {
	
	private ArrayList views = null;
	private ArrayList titles = null;
	
	public ViewPagerAdapter(ArrayList views, ArrayList titles) {
		this.views = views;
		this.titles = titles;
	}
	
	public View getViewAt(int position)
	{
	  return views == null ? null : (View)views.get(position);
	}
	
	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager)container).removeView((View)views.get(position));
	}
	
	@Override
	public int getCount() {
		return views == null ? 0 : views.size();
	}

	@Override
	public int getItemPosition(Object object) {
		return super.getItemPosition(object);
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titles == null ? "" : (String)titles.get(position);
	}

	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager)container).addView((View)views.get(position));
		return views.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Identity works here because instantiateItem returns the view itself as the page object.
		return view == object;
	}
}
