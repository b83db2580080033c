/*
 * Renders Star items as StarView cells whose width and height come from dimension resources. Each
 * bind asks ImageLoadAdapter to load the star's icon into the cell's image view, showing a
 * placeholder colour until then.
 */
package com.jalronor.android.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jalronor.android.R;
import com.jalronor.android.model.Star;
import com.jalronor.android.view.StarView;

public final class StarAdapter extends ImageLoadAdapter {

	public StarAdapter() {
		super(9);
	}
	
	@Override
	public final View getView(int pos, View convertView, ViewGroup parent) {
		Object item = getItem(pos);
		// Items that are missing or not a Star return the recycled view unchanged, or null when
		// there is none.
		if(item == null || !(item instanceof Star))
			return convertView;
		Star star = (Star)item;
		StarView starView = null;
		if(convertView == null){
			Context ctx = parent.getContext();
			convertView = LinearLayout.inflate(ctx, R.layout.star_item, null);
			starView = (StarView)convertView;
			Resources res = ctx.getResources();
			// The size is applied only when a cell is inflated; recycled cells keep it.
			AbsListView.LayoutParams alp = new AbsListView.LayoutParams((int)res.getDimension(R.dimen.star_image_width), (int)res.getDimension(R.dimen.star_image_height));
			starView.setLayoutParams(alp);
		}
		else
			starView = (StarView)convertView;
		starView.setStar(star);
		ImageView iconView = starView.getImageView();
		// The icon load is requested on every bind, so a recycled cell gets the new star's image
		// rather than keeping the old one.
		if(star != null && iconView != null)
			loadIcon(parent, star.icon, iconView, pos, R.color.image_placeholder, true);
		return convertView;
	}
}
