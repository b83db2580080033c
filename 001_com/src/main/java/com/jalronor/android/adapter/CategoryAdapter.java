/*
 * Lists channel categories from the LiveChannelManager singleton as selectable rows of names. The
 * list is read when the adapter is built and read again whenever setSelectedItem is called,
 * whatever its argument. getSelectedItem returns that whole list rather than one category.
 * Selected position, editable and checkable state come from the SelectableAdapter base, and
 * getView applies them to each row.
 */
package com.jalronor.android.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalronor.android.R;
import com.jalronor.android.model.Category;
import com.jalronor.android.model.LiveChannelManager;
import com.jalronor.android.view.FunctionItemBaseView;
import com.jalronor.android.view.widget.MRCustomStateRelativelayout;

import java.util.ArrayList;

public final class CategoryAdapter 
extends SelectableAdapter 
{
	/**
	 * Fetched at construction, so the adapter shows the categories as they were then until
	 * setSelectedItem refreshes them.
	 */
	private ArrayList categories = LiveChannelManager.getInstance().getCategory();

	@Override
	public final Object getSelectedItem() {
		return this.categories;
	}
	
	@Override
	public final void setSelectedItem(Object item) {
		this.categories = LiveChannelManager.getInstance().getCategory();
		this.notifyDataSetChanged();
	}
	
	@Override
	public final boolean canSelect(int position) {
		return true;
	}

	/**
	 * Linear scan for the first category whose value equals sectionId. A missing id and a null
	 * list both give 0, the same result as a match in the first row.
	 */
	public final int findCategoryPosition(int sectionId)
	{
		int position = 0;
		
		if(this.categories != null) {
			for(int i=0; i<this.categories.size(); i++) {
				if(((Category)this.categories.get(i)).value==sectionId) {
					position = i;
					break;
				}
			}
		}
		return position;
	}
	
	public final int getCount() {
		return this.categories==null ? 0 : this.categories.size();
	}
	
	public final Object getItem(int position)
	{
		return (this.categories==null || position < 0 || position >= this.categories.size()) ? null : this.categories.get(position);
	}
	
	public final long getItemId(int position) {
		return position;
	}
	
	public final View getView(int position, View convertView, ViewGroup parent) 
	{
		View view = convertView;
		CategoryViewHolder holder;
		if(view==null) 
		{
			LayoutInflater inflater = LayoutInflater.from(parent.getContext());
			view = inflater.inflate(R.layout.layout_category_item, null);
			holder = new CategoryViewHolder(this);
			holder.nameText = (TextView)view.findViewById(R.id.category_item_name);
			view.setTag(holder);
		} 
		else {
			holder = (CategoryViewHolder)view.getTag();
		}
		// The selected mark is drawn here only in touch mode, and only on rows built as
		// FunctionItemBaseView.
		if(parent.isInTouchMode() && view instanceof FunctionItemBaseView) {
			FunctionItemBaseView ciev = (FunctionItemBaseView)view;
			ciev.setItemSelected(position==this.selectedPosition);
		}
		
		Category category = (Category)this.getItem(position);
		if(category != null && holder.nameText != null) {
			// The localized country label is removed from the name, so only the rest of the name
			// is shown; the text is enabled only while the adapter is editable.
			holder.nameText.setText(category.name.replace(parent.getContext().getString(R.string.channel_category_country), ""));
			holder.nameText.setEnabled(this.editable);
		}
		// Checkable state is pushed on every bind, so recycled rows pick up the current setting.
		if(view != null && view instanceof MRCustomStateRelativelayout) {
			((MRCustomStateRelativelayout)view).setCheckable(this.checkable);
		}
		
		return view;
	}
}
