/*
 * Fills the info activity's text fields from a WebVideoInfo, sets the episode section's
 * visibility, starts loading related videos and finally reloads episode info. A null info clears
 * the text fields but still reaches reloadEpisodeInfo.
 */
package com.jalronor.android.activity;

import android.view.View;
import android.widget.TextView;

import com.belnovio.android.util.Utility;
import com.jalronor.android.AppStartupHelper;
import com.jalronor.android.R;
import com.jalronor.android.model.WebVideoInfo;
import com.jalronor.android.view.widget.EllipsizingTextView;

final class UpdateInfoViewsRunnable implements Runnable{
	final WebVideoInfoActivity activity;
	final WebVideoInfo info;

	UpdateInfoViewsRunnable(WebVideoInfoActivity webvideoinfoactivity, WebVideoInfo webvideoinfo) {
		super();
		activity = webvideoinfoactivity;
		info = webvideoinfo;
	}

	@Override
	public final void run() {
		TextView textview = (TextView)activity.findViewById(R.integer.info_rate);
		TextView textview1 = (TextView)activity.findViewById(R.integer.info_area);
		EllipsizingTextView ellipsizingtextview = (EllipsizingTextView)activity.findViewById(R.integer.info_intro);
		TextView textview2 = (TextView)activity.findViewById(R.integer.info_label);
		String s;
		String s1;
		String s2;
		String s3;
		// Type and area go through format strings, while label and intro are shown as they are. A
		// null info or an empty field becomes an empty string.
		if(info == null || Utility.stringIsEmpty(info.type))
			s = "";
		else
			s = activity.getResources().getString(R.string.info_type_format, info.type);
		textview.setText(s);
		if(info == null || Utility.stringIsEmpty(info.area))
			s1 = "";
		else
			s1 = activity.getResources().getString(R.string.info_area_format, info.area);
		textview1.setText(s1);
		if(info == null || Utility.stringIsEmpty(info.label))
			s2 = "";
		else
			s2 = info.label;
		textview2.setText(s2);
		if(info == null || Utility.stringIsEmpty(info.intro))
			s3 = "";
		else
			s3 = info.intro;
		ellipsizingtextview.setText(s3);
		int j;
		// The intro is allowed five lines when AppStartupHelper.is43Screen() is true and three
		// otherwise.
		if(AppStartupHelper.is43Screen())
			j = 5;
		else
			j = 3;
		ellipsizingtextview.setMaxLines(j);
		// Without info, the episode section keeps its current visibility and no related videos are
		// requested.
		if(info != null) {
			// A single video hides the episode section; anything else shows it.
			if(info.isSingle())
				activity.findViewById(R.integer.info_Episode).setVisibility(View.GONE);
			else
				activity.findViewById(R.integer.info_Episode).setVisibility(View.VISIBLE);
			if(activity.webVideo != null && activity.relatedView != null)
				activity.relatedView.loadRelatedVideos(activity.webVideo.id);
		}
		WebVideoInfoActivity.reloadEpisodeInfo(activity);
		return;
	}
}
