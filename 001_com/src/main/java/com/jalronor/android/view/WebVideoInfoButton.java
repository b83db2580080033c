/*
 * A focusable button with an icon, a title and an optional subtitle. It grows to 1.1 scale when it
 * gains focus or is released while focused, and returns to normal size when it loses focus or is
 * pressed. drawableStateChanged keeps the last pressed state, so it animates only when that state
 * changes. Newer platforms use the view animator; older ones use a ScaleAnimation that holds its
 * end state.
 */
package com.jalronor.android.view;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnovio.android.util.Utility;
import com.jalronor.android.R;

public class WebVideoInfoButton extends RelativeLayout {
	/**
	 * These three views stay null until onFinishInflate, and every setter checks for that.
	 */
	private ImageView iconView;
	private TextView titleView;
	private TextView subtitleView;
	
	/**
	 * Last pressed state seen; it stops repeated drawable-state changes from restarting the
	 * animation.
	 */
	private boolean pressed = false;
	
	public WebVideoInfoButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
	}

	public WebVideoInfoButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WebVideoInfoButton(Context context) {
		super(context);
	}

	private void animateScale(boolean isZooming) {
		// Both directions take 150 ms.
		int duration = 150;
		if(isZooming) {
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				animate().scaleX(1.1f).scaleY(1.1f).setDuration(duration).start();
			}
			else {
				// The old animation is cleared first; each ScaleAnimation starts at a fixed scale
				// and is pivoted on the center.
				this.clearAnimation();
				ScaleAnimation scale = new ScaleAnimation(1f, 1.1f, 1f, 1.1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
				scale.setDuration(duration);
				scale.setFillAfter(true);
				this.startAnimation(scale);
			}
		}
		else {
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				animate().scaleX(1f).scaleY(1f).setDuration(duration).start();
			}
			else {
				this.clearAnimation();
				ScaleAnimation scale = new ScaleAnimation(1.1f, 1f, 1.1f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
				scale.setDuration(duration);
				scale.setFillAfter(true);
				this.startAnimation(scale);
			}
		}
	}
	
	public final String getTitle() {
		// Returns an empty string before inflation.
		return this.titleView != null? this.titleView.getText().toString() : "";
	}
	
	public final void setTitle(int stringId) {
		if(this.titleView != null) {
			this.titleView.setText(stringId);
		}
	}
	
	public final void setContent(int iconId, String title, String subTitle) {
		if(this.iconView != null) {
			this.iconView.setImageResource(iconId);
		}
		
		if(this.titleView != null) {
			// checkNullString is applied so a null title is never passed to setText directly.
			this.titleView.setText(Utility.checkNullString(title));
		}
		
		if(this.subtitleView != null) {
			// With no subtitle the subtitle is hidden and the title is centered; with one, the
			// title is left-aligned beside it.
			if(Utility.stringIsEmpty(subTitle)) {
				this.subtitleView.setVisibility(View.GONE);
				if(this.titleView != null) {
					this.titleView.setGravity(Gravity.CENTER);
				}
			}
			else {
				this.subtitleView.setVisibility(View.VISIBLE);
				this.subtitleView.setText(subTitle);
				if(this.titleView != null) {
					this.titleView.setGravity(Gravity.LEFT);
				}
			}
		}
	}
	
	@Override
	protected void drawableStateChanged() {
		if(this.isPressed() != this.pressed) {
			this.pressed = this.isPressed();
			// Pressing a focused button gives false and shrinks it to 1; releasing it gives true
			// and grows it back to 1.1.
			boolean animateZooming = this.isFocused() && !this.pressed;
			this.animateScale(animateZooming);
		}
		
		// super runs after the scale check, so the usual state update still happens every time.
		super.drawableStateChanged();
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		if(!this.isInEditMode()) {
			this.iconView = (ImageView)this.findViewById(R.id.video_info_button_icon_view);
			this.titleView = (TextView)this.findViewById(R.id.video_info_button_title_view);
			this.subtitleView = (TextView)this.findViewById(R.id.video_info_button_subtitle_view);
		}
	}

	@Override
	protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
		// The text views are marked selected while focused, and the scale follows focus before the
		// base class handles the change.
		if(this.titleView != null) {
			this.titleView.setSelected(gainFocus);
		}
		
		if(this.subtitleView != null) {
			this.subtitleView.setSelected(gainFocus);
		}
		this.animateScale(gainFocus);
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return super.onKeyUp(keyCode, event);
	}
}
