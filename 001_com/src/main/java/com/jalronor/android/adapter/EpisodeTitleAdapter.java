/*
 * Renders each WebVideoCollection item as an EpisodeTitleView showing its title followed by its
 * episode count in parentheses, and checks only the row whose position equals the stored selected
 * index. Positions with no item fall back to the view built by the parent ItemListAdapter.
 */
package com.jalronor.android.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalronor.android.R;
import com.jalronor.android.model.WebVideoCollection;
import com.jalronor.android.view.EpisodeTitleView;

public final class EpisodeTitleAdapter extends ItemListAdapter {

	/**
	 * -1 means no row is checked, since no list position equals -1.
	 */
	private int selectedIndex = -1;
		
	public EpisodeTitleAdapter(int selectedIndex){
		super();
		this.selectedIndex = selectedIndex;
	}
	
	public final void setSelectedIndex(int index) {
		// Out-of-range indices are ignored and leave both the current selection and the views as
		// they are.
		if (index < 0 || index > getCount()) return;
		selectedIndex = index;
		// Forces visible rows through getView again so the check mark moves to the new row.
		notifyDataSetChanged();
	}
	
	@Override
	public final void release(){
		super.release();
	}

	@Override
	public final View getView(int pos, View convertView, ViewGroup parent) {
		
		Object item = getItem(pos);
		if (item == null) {
			return super.getView(pos, convertView, parent);
		}
		EpisodeTitleView etv = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.web_video_episode_item, null, false);
			etv = (EpisodeTitleView)convertView;
		} else {
			etv = (EpisodeTitleView)convertView;
		}
		
		WebVideoCollection webVideoCollection = (WebVideoCollection)item;
		
		// For example, a collection titled "Season 1" with 12 episodes reads "Season 1(12)".
		etv.getCheckedTitle().setText(webVideoCollection.getTitle() + "(" + webVideoCollection.getEpisodeCount() + ")");
		// The check is set on every bind, so a recycled view drops a check it carried from an
		// earlier position.
		etv.setCheckedTitle(this.selectedIndex == pos);
		
		return convertView;
	}
}
