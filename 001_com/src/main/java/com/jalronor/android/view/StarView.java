/*
 * Card showing one star's image and name; the Star is kept as the view tag and clicks go to a
 * listener created with this view. Selection scales the card up in a 50 ms animation and
 * deselection returns it to normal size. Detaching drops the child references and removes all
 * children, so getImageView returns null afterward.
 */
package com.jalronor.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewPropertyAnimator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jalronor.android.R;
import com.jalronor.android.model.Star;
import com.jalronor.android.view.widget.MRTextView;

public class StarView extends RelativeLayout {
    private RelativeLayout container;
    private ImageView imageView;
    private MRTextView nameText;
    private float baseScaleX;
    private float baseScaleY;


    public final ImageView getImageView() {
        return imageView;
    }

    /**
     * A null star leaves the tag and name unchanged.
     */
    public final void setStar(Star star) {
        if (star == null)
            return;
        setTag(star);
        if (nameText != null)
            nameText.setText(star.name);

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        clearAnimation();
        imageView = null;
        nameText = null;
        container = null;
        removeAllViews();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        if (isInEditMode())
            return;

        imageView = (ImageView) findViewById(R.id.star_icon);
        nameText = (MRTextView) findViewById(R.id.star_name);
        container = (RelativeLayout) findViewById(R.id.star_container);
        setOnClickListener(new StarClickListener(this));
    }

    @Override
    public void setSelected(boolean selected) {
        // Cancels any running animation before the new one starts.
        clearAnimation();
        super.setSelected(selected);

        // The selected scale is computed once, as this view's size divided by the inner
        // container's: a 221 px wide view around a 200 px container gives 1.105.
        if ((baseScaleX == 0.0F || baseScaleY == 0.0F) && container != null) {
            float w1 = container.getWidth();
            float h1 = container.getHeight();

            // A zero container width (not yet measured) leaves the scale at zero for the fallback
            // below.
            if (w1 != 0.0F)
                baseScaleX = getWidth() / w1;

            if (h1 != 0.0F)
                baseScaleY = getHeight() / h1;
        }

        // Unmeasured axes fall back to 1.106; because the fallback is stored, later calls keep it
        // instead of measuring again.
        if (baseScaleX == 0.0F)
            baseScaleX = 1.106F;

        if (baseScaleY == 0.0F)
            baseScaleY = 1.106F;

        ViewPropertyAnimator vpa = animate();
        vpa.setDuration(50L);

        if (selected) {
            vpa.scaleX(baseScaleX);
            vpa.scaleY(baseScaleY);
        } else {
            vpa.scaleX(1.0F);
            vpa.scaleY(1.0F);
        }

        vpa.start();
    }

    public StarView(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
    }

    public StarView(Context context, AttributeSet attr) {
        super(context, attr);
    }

    public StarView(Context context) {
        super(context);
    }
}
