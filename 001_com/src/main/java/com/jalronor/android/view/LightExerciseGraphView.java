/*
 * Draws daily exercise seconds as bars and lets the D-pad move a highlighted day. setData sorts
 * the map by day, fixes the minute scale and selects the last day. refresh then slides the
 * seven-day window so that day is shown, and onDraw scales each visible bar against maxMinutes.
 * Left and right go through moveTo, which starts a short fade, records the target in pendingIndex
 * and gives a GraphAnimationListener the view and target. onAnimationDone clears that fade state.
 */
package com.jalronor.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * Bar chart of the exercise time per day, VISIBLE_DAYS bars at a time. The focused chart moves
 * its highlighted day with left and right; the unit view shows the top of the scale in minutes.
 */
public class LightExerciseGraphView extends View {
    private static final int VISIBLE_DAYS = 7;
    private static final long MOVE_DURATION = 120L;

    /**
     * Day starts (ms), oldest first, and the seconds of exercise on each.
     */
    private final ArrayList<Long> days = new ArrayList<Long>();
    private final ArrayList<Integer> durations = new ArrayList<Integer>();
    /**
     * Index of the highlighted day in days, or -1 when there is no data.
     */
    int currentIndex = -1;
    /**
     * Index in days of the leftmost drawn bar; refresh keeps currentIndex between firstVisible and
     * firstVisible + 6.
     */
    private int firstVisible = 0;
    private int maxMinutes = 1;
    private boolean animating = false;
    /**
     * Target of the running fade, or -1; key presses step from it, so quick repeated presses add
     * up.
     */
    private int pendingIndex = -1;
    private TextView unitText;
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final SimpleDateFormat dayFormat = new SimpleDateFormat("M/d", Locale.US);

    public LightExerciseGraphView(Context context) {
        super(context);
        init();
    }

    public LightExerciseGraphView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LightExerciseGraphView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setFocusable(true);
        this.textPaint.setColor(Color.WHITE);
        this.textPaint.setTextAlign(Paint.Align.CENTER);
        this.textPaint.setTextSize(18 * getResources().getDisplayMetrics().density);
    }

    public final void setUnitText(TextView unitText) {
        this.unitText = unitText;
    }

    /**
     * Takes the day start (Long, ms) to seconds (Integer) map and highlights the latest day.
     */
    public final void setData(HashMap durationByDay) {
        this.days.clear();
        this.durations.clear();
        if (durationByDay != null) {
            ArrayList<Long> keys = new ArrayList<Long>();
            for (Object key : durationByDay.keySet()) {
                // Every key must be a Long and every value a non-null Integer, or the casts and
                // the later intValue throw.
                keys.add((Long) key);
            }
            Collections.sort(keys);
            for (Long day : keys) {
                this.days.add(day);
                this.durations.add((Integer) durationByDay.get(day));
            }
        }
        int maxSeconds = 0;
        for (Integer d : this.durations) {
            maxSeconds = Math.max(maxSeconds, d.intValue());
        }
        // The scale rounds up to whole minutes, at least one.
        this.maxMinutes = Math.max(1, (maxSeconds + 59) / 60);
        if (this.unitText != null) {
            this.unitText.setText(String.valueOf(this.maxMinutes));
        }
        // With an empty map this is -1: refresh clamps firstVisible back to 0, and onDraw then has
        // nothing to draw.
        this.currentIndex = this.days.size() - 1;
        refresh();
    }

    /**
     * Keeps the highlighted day inside the shown window and redraws.
     */
    final void refresh() {
        // With firstVisible 0, moving to index 7 sets firstVisible to 7 - 7 + 1 = 1; moving back
        // to 0 sets it to 0.
        if (this.currentIndex < this.firstVisible) {
            this.firstVisible = this.currentIndex;
        } else if (this.currentIndex >= this.firstVisible + VISIBLE_DAYS) {
            this.firstVisible = this.currentIndex - VISIBLE_DAYS + 1;
        }
        if (this.firstVisible < 0) {
            this.firstVisible = 0;
        }
        invalidate();
    }

    /**
     * Static so the listener can reset the fade state; it leaves currentIndex as it is.
     */
    static void onAnimationDone(LightExerciseGraphView view) {
        view.animating = false;
        view.pendingIndex = -1;
    }

    private void moveTo(int index) {
        if (this.animating) {
            // the running move ends at once
            clearAnimation();
            // If the flag is still set after clearAnimation, the earlier target is applied here,
            // so a press during a fade is not lost.
            if (this.animating && this.pendingIndex >= 0) {
                this.currentIndex = this.pendingIndex;
                refresh();
                onAnimationDone(this);
            }
        }
        this.animating = true;
        this.pendingIndex = index;
        AlphaAnimation fade = new AlphaAnimation(1.0f, 0.6f);
        fade.setDuration(MOVE_DURATION);
        fade.setAnimationListener(new GraphAnimationListener(this, index));
        startAnimation(fade);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            int base = this.animating && this.pendingIndex >= 0 ? this.pendingIndex : this.currentIndex;
            int target = base + (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT ? 1 : -1);
            // A press past either end is not consumed and goes to super, so focus can leave the
            // chart.
            if (target >= 0 && target < this.days.size()) {
                moveTo(target);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // At most seven bars, fewer at the end: 10 days with firstVisible 5 gives 5.
        int count = Math.min(VISIBLE_DAYS, this.days.size() - this.firstVisible);
        if (count <= 0) {
            return;
        }
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        float labelHeight = this.textPaint.getTextSize() * 1.5f;
        float chartBottom = getHeight() - getPaddingBottom() - labelHeight;
        float chartHeight = chartBottom - getPaddingTop();
        // Each bar gets a seventh of the width even when fewer are drawn, and fills the middle
        // half of its slot.
        float slot = width / (float) VISIBLE_DAYS;
        float barWidth = slot * 0.5f;
        for (int i = 0; i < count; i++) {
            int index = this.firstVisible + i;
            float minutes = this.durations.get(index).intValue() / 60.0f;
            // The bar is the day's share of the scale, capped at full height: 90 s against a
            // 3-minute scale gives half the chart.
            float barHeight = chartHeight * Math.min(1.0f, minutes / this.maxMinutes);
            float center = getPaddingLeft() + slot * i + slot / 2;
            boolean highlighted = index == this.currentIndex && hasFocus();
            this.barPaint.setColor(highlighted ? Color.rgb(0xFF, 0xC0, 0x40) : Color.rgb(0x60, 0xA0, 0xE0));
            canvas.drawRect(center - barWidth / 2, chartBottom - barHeight, center + barWidth / 2, chartBottom, this.barPaint);
            canvas.drawText(this.dayFormat.format(new Date(this.days.get(index).longValue())), center,
                    chartBottom + labelHeight * 0.8f, this.textPaint);
        }
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, android.graphics.Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        // The highlight depends on hasFocus, so focus changes need a redraw.
        invalidate();
    }
}
