/*
 * Text view that can switch to marquee scrolling, fake bold and a different text size depending on
 * its selected and enabled states, each turned on by a layout attribute. Marquee mode saves the
 * previous ellipsize setting and restores it when turned off, and reports the view as focused
 * while it is on.
 */
package com.jalronor.android.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.mimevan.android.R;

public class MRTextView extends MRCustomStateTextView {

    private float normalTextSize = 0;
    private float selectedTextSize = 0;
    private boolean marquee = false;
    private TextUtils.TruncateAt savedEllipsize = null;
    private boolean marqueeWhenSelected = false;
    private boolean marqueeEnabled = false;
    private boolean boldWhenSelected = false;
    

    public MRTextView(Context context) {
        this(context, null, 0);
    }
    
    public MRTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    public MRTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.j);
            if (typedArray.hasValue(0)) {
                setFakeBold(typedArray.getBoolean(0, false));
            }
            if (typedArray.hasValue(1)) {
                boldWhenSelected = typedArray.getBoolean(1, false);
            }
            if (typedArray.hasValue(2)) {
                marqueeWhenSelected = typedArray.getBoolean(2, false);
            }
            if (typedArray.hasValue(3)) {
                marqueeEnabled = typedArray.getBoolean(3, false);
                // An explicit off value also calls disableMarquee, which changes nothing here
                // because no ellipsize has been saved yet.
                if (marqueeEnabled) {
                    enableMarquee();
                } else {
                    disableMarquee();
                }
            }
            if (typedArray.hasValue(4)) {
                selectedTextSize = typedArray.getDimension(4, 0);
            }
            typedArray.recycle();
        }
        
        // Captured after the attributes are applied; any drawableStateChanged call before this
        // line finds it 0 and leaves the size alone.
        normalTextSize = getTextSize();

    }
    
    public final void enableMarquee() {
        // The ellipsize is saved only on the first enable, so a second call doesn't overwrite it
        // with MARQUEE; a limit of -1 repeats the marquee forever.
        if (!marquee) {
            savedEllipsize = getEllipsize();
        }
        marquee = true;
        setMarqueeRepeatLimit(-1);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
    }
    
    public final void setEllipsizeMode(TextUtils.TruncateAt truncateAt) {
        // Leaves the saved ellipsize as it is, so a later disableMarquee restores that older value
        // over this one.
        marquee = false;
        setEllipsize(truncateAt);
    }
    
    public final void disableMarquee() {
        marquee = false;
        // Without a saved value the MARQUEE ellipsize stays, but isFocused no longer reports
        // focus.
        if (savedEllipsize != null) {
            setEllipsize(savedEllipsize);
        }
    }
    
    public final void setFakeBold(boolean bold) {
        getPaint().setFakeBoldText(bold);
    }
    
    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        
        if (normalTextSize > 0 && selectedTextSize > 0) {
            // Sizes are in pixels; the selected size applies only while the view is both enabled
            // and selected.
            setTextSize(TypedValue.COMPLEX_UNIT_PX, (isEnabled() && isSelected()) ? selectedTextSize : normalTextSize);
        }
    }
    
    @Override
    public boolean isFocused() {
        // TextView scrolls marquee text only when the view is focused or selected, so reporting
        // focus here lets it scroll without real focus.
        return marquee ? true : super.isFocused();
    }
    
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Marquee runs only while the view is both enabled and selected; turning off either one
        // stops it.
        if (marqueeWhenSelected) {
            if (enabled && isSelected()) {
                enableMarquee();
            } else {
                disableMarquee();
            }
        }
    }
    
    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        if (marqueeWhenSelected) {
            if (selected && isEnabled()) {
                enableMarquee();
            } else {
                disableMarquee();
            }
        }
        // Bold follows selection alone, regardless of the enabled state.
        if (boldWhenSelected) {
            setFakeBold(selected);
        }
    }
    
}
