/*
 * Shows the title above a row with the position, a seek bar and the duration, all built in code.
 * The panel pushes the times in through updateProgress(). The seek bar takes no focus, so D-pad
 * seeking goes through the panel, and only touch drags reach it here. A drag updates the position
 * text as it moves, and the release seeks through the callback given to setPlayerCallback().
 */
package com.jalronor.android.view.player;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jalronor.android.model.PlayItem;

import java.util.Locale;

/**
 * The panel's progress bar: the item's title over the position, a seek bar and the duration.
 * Dragging the seek bar seeks through the player callback.
 */
public class PlayerProgressView extends LinearLayout implements SeekBar.OnSeekBarChangeListener {
    private TextView titleText;
    private TextView positionText;
    private TextView durationText;
    private SeekBar seekBar;
    private LinearLayout controlsRow;
    private PlayerHost2 playerCallback;

    public PlayerProgressView(Context context) {
        super(context);
        init(context);
    }

    public PlayerProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PlayerProgressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        float density = context.getResources().getDisplayMetrics().density;
        int padding = (int) (20 * density);
        // 20 dp padding on the sides and 10 dp at the top and bottom.
        setPadding(padding, padding / 2, padding, padding / 2);
        setBackgroundColor(Color.argb(0xB0, 0, 0, 0));

        this.titleText = makeText(context, 24);
        this.titleText.setSingleLine(true);
        addView(this.titleText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        this.controlsRow = new LinearLayout(context);
        this.controlsRow.setOrientation(HORIZONTAL);
        this.controlsRow.setGravity(Gravity.CENTER_VERTICAL);
        this.positionText = makeText(context, 20);
        this.durationText = makeText(context, 20);
        this.seekBar = new SeekBar(context);
        // With no focus, D-pad keys cannot move the bar directly.
        this.seekBar.setFocusable(false);
        this.seekBar.setOnSeekBarChangeListener(this);
        this.controlsRow.addView(this.positionText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // A zero width with weight 1 makes the bar fill the space between the two time texts.
        this.controlsRow.addView(this.seekBar, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
        this.controlsRow.addView(this.durationText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(this.controlsRow, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        updateProgress(0, 0);
    }

    private static TextView makeText(Context context, int sizeSp) {
        TextView text = new TextView(context);
        text.setTextColor(Color.WHITE);
        text.setTextSize(sizeSp);
        return text;
    }

    /**
     * Milliseconds as m:ss, or h:mm:ss from one hour on; negative values show as 0:00.
     */
    static String formatTime(int ms) {
        // Whole seconds are split into parts; for example, 3725000 gives 1:02:05 and 65000 gives
        // 1:05. Locale.US keeps the digits ASCII.
        int total = Math.max(0, ms) / 1000;
        int hours = total / 3600;
        int minutes = total % 3600 / 60;
        int seconds = total % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%d:%02d", minutes, seconds);
    }

    public final void setPlayItem(PlayItem item) {
        this.titleText.setText(item == null ? "" : item.getTitle());
    }

    public final void setPlayerCallback(PlayerHost2 callback) {
        this.playerCallback = callback;
    }

    public final void updateProgress(int duration, int pos) {
        int max = Math.max(0, duration);
        // The position is clamped to 0..duration; for example, with a duration of 100000 a
        // position of 120000 shows 100000. When the duration is 0 the position is only floored at
        // 0.
        int position = Math.max(0, Math.min(pos, max > 0 ? max : pos));
        this.positionText.setText(formatTime(position));
        this.durationText.setText(formatTime(max));
        this.seekBar.setMax(max);
        this.seekBar.setProgress(position);
    }

    public final void showControls() {
        this.controlsRow.setVisibility(VISIBLE);
    }

    public final void hideControls() {
        this.controlsRow.setVisibility(GONE);
    }

    public final boolean isProgressVisible() {
        return this.controlsRow.getVisibility() == VISIBLE;
    }

    @Override
    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        // Only drags change the text here; updateProgress() sets the text itself for positions it
        // sets from code.
        if (fromUser) {
            this.positionText.setText(formatTime(progress));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar bar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar bar) {
        // The seek happens once, on release, at the bar's final value; without a callback nothing
        // seeks.
        if (this.playerCallback != null) {
            this.playerCallback.seekTo(bar.getProgress());
        }
    }
}
