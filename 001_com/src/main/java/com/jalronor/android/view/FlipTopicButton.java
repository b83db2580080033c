/*
 * Topic button that, when highlighted, scales up, centers an indicator image under itself and
 * schedules hideTask on a main-thread handler after 5000 ms. unhighlight cancels that task, hides
 * the indicator and scales back. A FlipTopicFocusListener is attached in onFinishInflate.
 */
package com.jalronor.android.view;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.belnovio.android.util.ObserverManager;
import com.belnovio.android.util.Utility;
import com.jalronor.android.R;

public class FlipTopicButton extends LinearLayout {
	/**
	 * Must be set before highlight, which reads its layout params; those must be RelativeLayout
	 * params, so the indicator has to sit in a RelativeLayout.
	 */
	ImageView indicatorView;
	private FlipTopicMarker listener;
	private Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable hideTask = new FlipTopicButtonAnimTask(this);

	public FlipTopicButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private void toggleIndicator(boolean show, int delay) {
		if (show) {
			if (handler != null) {
				// Each show queues another hideTask without removing earlier ones, and the hide
				// branch's removeCallbacks clears every queued copy.
				handler.postDelayed(hideTask, delay);
			}
			if (indicatorView != null) {
				indicatorView.setVisibility(View.VISIBLE);
			}
		} else {
			if (handler != null) {
				handler.removeCallbacks(hideTask);
			}
			if (indicatorView != null) {
				// INVISIBLE keeps the indicator's space in layout, and clearAnimation stops any
				// animation still running on it.
				indicatorView.setVisibility(View.INVISIBLE);
				indicatorView.clearAnimation();
			}
		}
	}

	public final void highlight() {
		if (Utility.isTV()) {
			ObserverManager.getInstance().notify("notify_fliptopic_listview_restore_all_opacity", null, null);
		}
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.indicatorView.getLayoutParams();
		// Centers the indicator on the button's middle: left 100, width 200 and indicator width 40
		// give 100 + 100 - 20 = 180.
		params.leftMargin = this.getLeft() + this.getWidth() / 2 - this.indicatorView.getWidth() / 2;
		if (this.indicatorView != null) {
			this.indicatorView.setLayoutParams(params);
		}
		this.toggleIndicator(true, 5000);
		// From API 14, the view is marked selected and scaled with animate(); below that, an XML
		// scale animation runs instead, and the selected state is left unchanged.
		if (Build.VERSION.SDK_INT >= 14) {
			setSelected(true);
			animate().scaleX(1.1F).scaleY(1.1F).setDuration(150L).start();
		} else {
			ScaleAnimation anim = (ScaleAnimation) AnimationUtils
					.loadAnimation(Utility.getContext(), R.anim.flip_button_scale_up);
			startAnimation(anim);
		}
	}

	public final void unhighlight() {
		this.toggleIndicator(false, 0);
		if (Build.VERSION.SDK_INT >= 14) {
			setSelected(false);
			animate().scaleX(1.0F).scaleY(1.0F).setDuration(150L).start();
		} else {
			ScaleAnimation anim = (ScaleAnimation) AnimationUtils
					.loadAnimation(Utility.getContext(), R.anim.flip_button_scale_down);
			startAnimation(anim);
		}
	}
	
	@Override
	protected void drawableStateChanged() {
		if (this.listener != null) {
			this.isPressed();
		}
		super.drawableStateChanged();
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		this.setOnFocusChangeListener(new FlipTopicFocusListener(this));
	}
}
