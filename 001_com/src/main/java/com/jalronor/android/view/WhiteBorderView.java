/*
 * A focus border image that follows a FocusPositionProvider. setTarget shows it and animates it
 * toward the provider's focus position. hide makes it invisible and clears the focus box's target.
 * A WhiteBorderAnimListener is attached to each animation.
 */
package com.jalronor.android.view;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.ImageView;

public class WhiteBorderView extends ImageView {
    FocusPositionProvider target;
    public FocusedBoxView focusBox;
    int animState = 0;
    
    public WhiteBorderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public WhiteBorderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WhiteBorderView(Context context) {
        super(context);
    }

    public final FocusPositionProvider getTarget() {
        return target;
    }
    
    public final void setTarget(FocusPositionProvider provider) {
        // A null provider only forgets the target; visibility and position stay as they are.
        if (null == provider) {
            target = null;
            return;
        }
        long duration = 50;
        // The first target after none is reached with duration 0, and later moves animate over 50
        // ms.
        if (null == target)
            duration = 0;
        target = provider;
        this.setVisibility(View.VISIBLE);
        int w = this.getWidth(), h = this.getHeight();
        if (0 == w || 0 == h) {
            // Before layout the size is 0, so 1 is used in its place to avoid dividing by zero.
            w = h = 1;
        }
        clearAnimation();
        ViewPropertyAnimator animator = this.animate();
        animator.setDuration(duration);
        animator.scaleX((float)target.getFocusIndex() / w);
        animator.scaleY((float)target.getItemCount() / h);
        Point pt = target.getFocusPosition();
        // Centres the border on the focus point as x = point.x - w/2 + left: point 400, width 100
        // and left 0 give 350.
        animator.x(pt.x - w / 2 + this.getLeft());
        animator.y(pt.y - h / 2 + this.getTop());
        // Reset before the new listener is attached.
        animState = 0;
        animator.setListener(new WhiteBorderAnimListener(this));
        animator.start();
    }
    
    public final void hide() {
        this.setVisibility(View.INVISIBLE);
        if (null != focusBox)
            focusBox.clearTarget();
    }
}
