/*
 * Draws a white 2-pixel outline around a point supplied by a FocusPositionProvider. It repaints
 * whenever the target changes to a different object or is cleared. A FocusedBoxWidthSyncer is
 * posted 100 ms after attach.
 */
package com.jalronor.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class FocusedBoxView extends RelativeLayout {

	public FocusedBoxView(Context context) {
		super(context);
	}

	public FocusedBoxView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FocusedBoxView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	private FocusPositionProvider target;
	
	public final void clearTarget() {
		target = null;
		invalidate();
	}
	
	public final void setTarget(FocusPositionProvider target) {
		// Setting the same target again does not invalidate, which avoids a redundant redraw.
		if(this.target != target) {
			this.target = target;
			invalidate();
		}
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		postDelayed(new FocusedBoxWidthSyncer(this), 100L);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if(target != null) {
			// Box width comes from getFocusIndex and height from getItemCount. With focus at (100,
			// 50), w 20 and h 10, the rectangle runs from (90, 45) to (111, 56).
			int w = (int)(1.0F * target.getFocusIndex());
			int h = (int)(1.0F * target.getItemCount());
			Point p = target.getFocusPosition();
			Paint paint = new Paint();
			paint.setColor(Color.WHITE);
			paint.setStrokeWidth(2.0F);
			paint.setStyle(android.graphics.Paint.Style.STROKE);
			// box of w x h centered on the focus point
			canvas.drawRect(p.x - w / 2, p.y - h / 2, p.x + w / 2 + 1, p.y + h / 2 + 1, paint);
		}
	}

}
