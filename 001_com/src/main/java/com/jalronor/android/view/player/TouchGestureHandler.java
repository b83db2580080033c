/*
 * handleTouch gives every event to the scale detector, and to the gesture detector only while no
 * pinch is in progress, so a pinch never also scrolls. The drag mode is picked once, on the first
 * scroll after onDown, and kept until the finger lifts or the gesture is cancelled; endDrag then
 * commits a seek and resets the drag state. Volume and brightness come from values captured when
 * the drag starts, plus the total movement from the down point, not from per-event deltas. After
 * release nulls the controller and activity, touches produce no controller actions.
 */
package com.jalronor.android.view.player;

import android.content.Context;
import android.graphics.Point;
import android.media.AudioManager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.belnovio.android.util.ObserverManager;
import com.jalronor.android.activity.MRBaseActivity;

/**
 * Turns touches on the player into controller actions: a tap goes to onSingleTap, a sideways drag
 * seeks (1035 shows the panel, 1036 moves the seek target, 1037 commits it), an up or down drag
 * changes the volume on the right half and the brightness on the left half, a pinch zooms the
 * video (1025 starts, 1024 scales, 1026 ends) and a drag while zoomed moves it (1023).
 */
final class TouchGestureHandler extends GestureDetector.SimpleOnGestureListener
        implements ScaleGestureDetector.OnScaleGestureListener {
    private static final int MODE_NONE = 0;
    private static final int MODE_SEEK = 1;
    private static final int MODE_VOLUME = 2;
    private static final int MODE_BRIGHTNESS = 3;
    private static final int MODE_PAN = 4;
    /**
     * Pixels of drag per seek unit (1036 takes one step per ten units).
     */
    private static final float SEEK_PIXELS_PER_UNIT = 2.0f;
    private static final int BRIGHTNESS_LEVELS = 10;

    private MRBaseActivity activity;
    private PlayerController controller;
    private GestureDetector gestureDetector;
    private ScaleGestureDetector scaleDetector;
    /**
     * Set by startDrag; cleared by onDown and endDrag.
     */
    private int mode = MODE_NONE;
    /**
     * True from onScaleBegin to onScaleEnd; the gesture detector is skipped meanwhile.
     */
    private boolean scaling = false;
    private float scaleFactor = 1.0f;
    /**
     * Sign of the last step sent with 1036, or 0; a drag too short to move any step does not send
     * 1037.
     */
    private int seekDirection = 0;
    /**
     * Fractional seek units carried from one scroll event to the next.
     */
    private float dragAccumulated = 0.0f;
    private int startVolume;
    /**
     * Mid level, used when the window brightness follows the system.
     */
    private int startBrightness = BRIGHTNESS_LEVELS / 2;

    TouchGestureHandler(MRBaseActivity activity, PlayerController controller) {
        this.activity = activity;
        this.controller = controller;
        this.gestureDetector = new GestureDetector(activity, this);
        this.scaleDetector = new ScaleGestureDetector(activity, this);
    }

    /**
     * Feeds one touch event of the given view to the detectors; returns true when it was used.
     */
    final boolean handleTouch(View view, MotionEvent event) {
        if (this.controller == null) {
            return false;
        }
        // The scale detector sees every event, so it can notice a second finger at any point.
        boolean handled = this.scaleDetector.onTouchEvent(event);
        if (!this.scaling) {
            handled = this.gestureDetector.onTouchEvent(event) || handled;
        }
        // A cancelled drag commits its seek just as a lifted finger does.
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            endDrag();
        }
        return handled;
    }

    final void release() {
        this.controller = null;
        this.activity = null;
    }

    private void endDrag() {
        if (this.mode == MODE_SEEK && this.seekDirection != 0 && this.controller != null) {
            this.controller.onItemAction(1037, Integer.valueOf(this.seekDirection));
        }
        this.mode = MODE_NONE;
        this.seekDirection = 0;
        this.dragAccumulated = 0.0f;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Each new touch chooses its mode afresh; returning true makes handleTouch report the down
        // event as used.
        this.mode = MODE_NONE;
        this.dragAccumulated = 0.0f;
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        if (this.controller != null) {
            this.controller.onSingleTap(new Point((int) e.getX(), (int) e.getY()));
        }
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Without the start event neither the mode nor the vertical displacement can be computed.
        if (this.controller == null || e1 == null) {
            return false;
        }
        if (this.mode == MODE_NONE) {
            startDrag(e1, distanceX, distanceY);
        }
        switch (this.mode) {
            case MODE_PAN:
                // Scroll distances are old position minus new, so negating gives the finger's
                // movement, e.g. 12 px right gives distanceX -12 and a pan of +12.
                this.controller.onItemAction(1023, new Point((int) -distanceX, (int) -distanceY));
                return true;
            case MODE_SEEK: {
                // A 7 px rightward move adds 3.5 units; 3 are sent and 0.5 is carried. The int
                // cast truncates toward zero, so leftward drags work the same way.
                this.dragAccumulated += -distanceX / SEEK_PIXELS_PER_UNIT;
                int units = (int) this.dragAccumulated;
                if (units != 0) {
                    this.seekDirection = units > 0 ? 1 : -1;
                    this.controller.onItemAction(1036, Integer.valueOf(units));
                    this.dragAccumulated -= units;
                }
                return true;
            }
            case MODE_VOLUME:
            case MODE_BRIGHTNESS: {
                View root = this.controller;
                // Guards against division by zero before the controller has been laid out.
                int height = root.getHeight() > 0 ? root.getHeight() : 1;
                // A drag over the full height moves through the whole range, upwards raising it.
                float fraction = (e1.getY() - e2.getY()) / height;
                if (this.mode == MODE_VOLUME) {
                    changeVolume(fraction);
                } else {
                    changeBrightness(fraction);
                }
                return true;
            }
            default:
                return false;
        }
    }

    private void startDrag(MotionEvent e1, float distanceX, float distanceY) {
        if (this.controller.isZooming()) {
            this.mode = MODE_PAN;
        } else if (Math.abs(distanceX) >= Math.abs(distanceY)) {
            this.mode = MODE_SEEK;
            this.controller.onItemAction(1035, null);
        } else if (e1.getX() > this.controller.getWidth() / 2) {
            this.mode = MODE_VOLUME;
            AudioManager am = audioManager();
            this.startVolume = am == null ? 0 : am.getStreamVolume(AudioManager.STREAM_MUSIC);
        } else {
            this.mode = MODE_BRIGHTNESS;
            // A negative window brightness means the system value is used, so the drag starts from
            // level 5; 0.46 would round to level 5 too.
            float current = this.activity == null ? -1.0f : this.activity.getWindow().getAttributes().screenBrightness;
            this.startBrightness = current < 0 ? BRIGHTNESS_LEVELS / 2 : Math.round(current * BRIGHTNESS_LEVELS);
        }
    }

    private AudioManager audioManager() {
        return this.activity == null ? null : (AudioManager) this.activity.getSystemService(Context.AUDIO_SERVICE);
    }

    private void changeVolume(float fraction) {
        AudioManager am = audioManager();
        if (am == null) {
            return;
        }
        int max = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // With max 15, start 5 and fraction 0.4, round(6.0) adds 6 to give 11, then the result is
        // clamped to 0..max.
        int volume = Math.max(0, Math.min(max, this.startVolume + Math.round(fraction * max)));
        // Writes, and calls reload, only when the level really changes, so scroll events that land
        // on the same level do nothing; flag 0 shows no system volume UI.
        if (volume != am.getStreamVolume(AudioManager.STREAM_MUSIC)) {
            am.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
            PlayerController2.getInstance().reload();
        }
    }

    /**
     * Announces the new brightness level (0 to 10); the player manager applies it to the window.
     */
    private void changeBrightness(float fraction) {
        // Start 5 with fraction -0.25: Math.round(-2.5) is -2, giving level 3.
        int level = Math.max(0, Math.min(BRIGHTNESS_LEVELS,
                this.startBrightness + Math.round(fraction * BRIGHTNESS_LEVELS)));
        Integer value = Integer.valueOf(level);
        ObserverManager.getInstance().notify("notify_player_brightness_changed", value, value);
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        if (this.controller == null) {
            return false;
        }
        // The factor restarts at 1 for each pinch.
        this.scaling = true;
        this.scaleFactor = 1.0f;
        this.controller.onItemAction(1025, null);
        return true;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        if (this.controller == null) {
            return false;
        }
        // Factors are relative to the size at the start of the pinch.
        this.scaleFactor *= detector.getScaleFactor();
        // Step factors 1.1 then 1.2 give 1.32.
        this.controller.onItemAction(1024, Float.valueOf(this.scaleFactor));
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        // Later events reach the gesture detector again.
        this.scaling = false;
        if (this.controller != null) {
            this.controller.onItemAction(1026, null);
        }
    }
}
