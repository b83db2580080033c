package com.jalronor.android.view.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jalronor.android.R;

/**
 * Layer laid over a playing video ad; it shows the seconds left of the whole ad run.
 */
public class AdPlayerUI extends FrameLayout {
    private TextView remainText;

    public AdPlayerUI(Context context) {
        super(context);
    }

    public AdPlayerUI(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdPlayerUI(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Negative values show as 0.
     */
    public final void updateCountdown(int seconds) {
        if (this.remainText != null) {
            this.remainText.setText(String.valueOf(Math.max(0, seconds)));
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (!isInEditMode()) {
            this.remainText = (TextView) findViewById(R.id.TimeRemainTextView);
        }
    }
}
