package com.jalronor.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

/**
 * Key of the on-screen search pad. Its tag says what it does: "delete" removes the last
 * character, "clear" empties the query, and any other tag is the text it enters. Touch and the OK
 * key both press it.
 */
public class InputCharView extends RelativeLayout {
    private InputCharCallback listener;

    public InputCharView(Context context) {
        super(context);
    }

    public InputCharView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InputCharView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Makes the key focusable and pressable and sends its input to listener.
     */
    public final void applyCharStyle(InputCharCallback listener) {
        this.listener = listener;
        setFocusable(true);
        setFocusableInTouchMode(true);
        setOnTouchListener(new InputCharTouchListener(this));
    }

    final void onTouchReleased() {
        if (this.listener == null || getTag() == null) {
            return;
        }
        String key = getTag().toString();
        if ("delete".equals(key)) {
            this.listener.onDelete();
        } else if ("clear".equals(key)) {
            this.listener.onClear();
        } else {
            this.listener.onInput(key);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
            setPressed(true);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
            setPressed(false);
            onTouchReleased();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }
}
