package com.jalronor.android.view.player;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.jalronor.android.model.LiveChannel;
import com.jalronor.android.model.PlayItem;
import com.jalronor.android.model.WebVideoPlayItem;

/**
 * One-line text scrolling along the bottom of the video: the bottom ad text (ad_bottom) of a live
 * channel or web video.
 */
public class ScrollSubtitleView extends TextView {

    public ScrollSubtitleView(Context context) {
        super(context);
        init();
    }

    public ScrollSubtitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ScrollSubtitleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setMarqueeRepeatLimit(-1);
        setHorizontallyScrolling(true);
    }

    /**
     * The marquee only runs on a focused TextView; the text scrolls without taking focus.
     */
    @Override
    public boolean isFocused() {
        return true;
    }

    public final void setPlayItem(PlayItem item) {
        String text = null;
        if (item instanceof LiveChannel) {
            text = ((LiveChannel) item).ad_bottom;
        } else if (item instanceof WebVideoPlayItem) {
            text = ((WebVideoPlayItem) item).ad_bottom;
        }
        if (TextUtils.isEmpty(text)) {
            clear();
            return;
        }
        setText(text);
        setSelected(true);
        setVisibility(VISIBLE);
    }

    public final void clear() {
        setText("");
        setSelected(false);
        setVisibility(GONE);
    }
}
