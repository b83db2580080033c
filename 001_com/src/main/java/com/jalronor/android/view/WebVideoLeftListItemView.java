/*
 * A list row view that, after inflation from XML, caches its icon, title and indicator child
 * views. In the layout editor the lookups are skipped, so all three fields stay null there.
 */
package com.jalronor.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalronor.android.R;

public class WebVideoLeftListItemView extends RelativeLayout {
	private ImageView iconView = null;
	private TextView titleText = null;
	private View indicatorView = null;

	public WebVideoLeftListItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public WebVideoLeftListItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WebVideoLeftListItemView(Context context) {
		super(context);
	}

	@Override
	protected void onFinishInflate() {
		// This override returns before any lookup in the layout editor, leaving the cached views
		// null.
		if (isInEditMode()) {
			return;
		}
		iconView = (ImageView) findViewById(R.id.webvideo_top_item_micon);
		titleText = (TextView) findViewById(R.id.webvideo_top_item_mtitle);
		indicatorView = findViewById(R.id.webvideo_top_item_indicator);
	}

}
