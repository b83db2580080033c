/*
 * Container that listens to an MRScrollView's scroll offset and shows the arrow_up and arrow_down
 * images only when there is more content in that direction. onFinishInflate finds the views and
 * registers this container as the scroll listener. onSelected then updates the arrows for each
 * offset.
 */
package com.jalronor.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.jalronor.android.R;
import com.jalronor.android.view.widget.MRScrollView;
import com.jalronor.android.view.widget.OnScrollOffsetListener;

public class FunctionContainerView extends RelativeLayout implements OnScrollOffsetListener {
	
	private MRScrollView scrollView;
	private ImageView rightArrow;
	private ImageView leftArrow;
	private LinearLayout indicatorLayout;

	public FunctionContainerView(Context context) {
		super(context);
	}
	
	public FunctionContainerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public FunctionContainerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		if(isInEditMode()) return;
		leftArrow = (ImageView)findViewById(R.id.arrow_up);
		rightArrow = (ImageView)findViewById(R.id.arrow_down);
		scrollView = (MRScrollView)findViewById(R.id.scroll_container);
		indicatorLayout = (LinearLayout)findViewById(R.id.flip_topic_indicator_container);
		// Without the scroll container no listener is registered, and onSelected returns early.
		if(scrollView != null)
			scrollView.setOnScrollOffsetListener(this);
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	@Override
	public final void onSelected(int offset) {
		if(scrollView == null)
			return;
		// leftArrow shows whenever the offset is above zero.
		if(leftArrow != null)
			leftArrow.setVisibility(offset > 0 ? VISIBLE : INVISIBLE);
		if(rightArrow != null) {
			int scrollHeight = scrollView.getOverflowHeight();
			// With an overflow of 300, offset 120 shows rightArrow and offset 300 hides it. A zero
			// or negative overflow leaves rightArrow unchanged.
			if(scrollHeight > 0)
				rightArrow.setVisibility(offset >= scrollHeight ? INVISIBLE : VISIBLE);
		}
	}
}
