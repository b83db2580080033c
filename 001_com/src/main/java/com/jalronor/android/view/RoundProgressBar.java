/*
 * Draws a circular ring with a progress arc over it, both centred at half the view's width, and
 * draws nothing until progress is set. Colours, stroke width, maximum and draw style are read by
 * index from the RoundProgressBar styleable, with defaults of opaque red, opaque green, 5, 100 and
 * style 0.
 */
package com.jalronor.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.mimevan.android.R;

public class RoundProgressBar extends View {

	private Paint paint = new Paint();
	private int ringColor;
	private int progressColor;
	private float strokeWidth;
	private float progress;
	private float maxProgress;
	private boolean hasProgress;
	private int drawStyle;
	
	public RoundProgressBar(Context context) {
		this(context, null);
	}
	
	public RoundProgressBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RoundProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		paint.setAntiAlias(true);
		TypedArray styles = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBar);
		ringColor = styles.getColor(0, 0xffff0000);
		progressColor = styles.getColor(1, 0xff00ff00);
		strokeWidth = styles.getDimension(2, 5);
		maxProgress = styles.getFloat(3, 100);
		drawStyle = styles.getInt(4, 0);
		styles.recycle();
	}
	
	/**
	 * Negative values are ignored and values above the maximum are clamped; postInvalidate lets
	 * this method run off the UI thread.
	 */
	public final synchronized void setProgress(float curProgress) {
		if (curProgress < 0) {
			return;
		}
		if (curProgress > maxProgress) {
			curProgress = maxProgress;
		}
		if (curProgress <= maxProgress) {
			progress = curProgress;
			hasProgress = true;
			postInvalidate();
		}
	}
	
	/**
	 * Hiding removes both the ring and the arc, since onDraw returns early, but it takes effect
	 * only on the next redraw.
	 */
	public final void setProgressVisible(boolean visible) {
		hasProgress = visible;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (!hasProgress) {
			return;
		}
		int center = getWidth() / 2;
		// Example: a width of 100 and a stroke of 5 give centre 50 and radius 45; the height is
		// not used.
		float radius = center - strokeWidth;
		paint.setColor(ringColor);
		switch (drawStyle) {
		case 0:
			paint.setStyle(Paint.Style.STROKE);
			break;
		case 1:
			paint.setStyle(Paint.Style.FILL_AND_STROKE);
			break;
		}
		paint.setStrokeWidth(strokeWidth);
		canvas.drawCircle(center, center, radius, paint);
		paint.setStrokeWidth(0);
		paint.setColor(progressColor);
		RectF oval = new RectF(center - radius, center - radius, center + radius, center + radius);
		// Example: progress 25 of 100 sweeps 90 degrees clockwise from the top (-90), while 1 of
		// 100 gives 3.6, which is raised to 5 below.
		float sweep = 360F * progress / maxProgress;
		// keep very small progress visible
		if (sweep > 0 && sweep < 5.0F) {
			sweep = 5.0F;
		}
		// Style 0 draws an open arc and style 1 a filled wedge that is skipped at zero progress;
		// any other style draws no arc.
		switch (drawStyle) {
		case 0:
			paint.setStyle(Paint.Style.STROKE);
			canvas.drawArc(oval, -90F, sweep, false, paint);
			break;

		case 1:
			paint.setStyle(Paint.Style.FILL_AND_STROKE);
			if (progress != 0.0F) {
				canvas.drawArc(oval, -90F, sweep, true, paint);
			}
			break;
		}
	}
}
