/*
 * Binds one FunctionItemData to a title, a value text and two arrow views built at inflate time,
 * and turns keys and clicks into option steps and action reports. The chosen option lives in
 * data.index, which stepping rewrites in place, so the bound data object is shared with whoever
 * supplied it. A single Handler carries the delayed report, digit and press-window tasks, and each
 * reschedule first removes the pending post. onFinishInflate must run before bind for the arrows
 * to be shown or hidden, and detaching drops every pending post.
 */
package com.jalronor.android.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalronor.android.R;
import com.jalronor.android.model.FunctionItem;
import com.jalronor.android.model.FunctionItemData;

/**
 * Row of a settings or player menu: the function's title and its current option, with arrows to
 * step through the options. Left and right (or the arrows) change the option and report it
 * (action = the row's tag, data = the option's value) 200 ms after the last step; OK on a row
 * without options reports the action with no value. Typing 6060 on a row turns on debug mode,
 * and six quick OK presses report action 5030.
 */
public class FunctionItemView extends RelativeLayout {
    /**
     * Quiet time after the last OK step before postClickRunnable runs; each new step cancels and
     * reposts it.
     */
    private static final long CLICK_DELAY = 200L;
    /**
     * How long debugRunnable waits after the last digit key; every new digit restarts the wait.
     */
    private static final long DIGIT_TIMEOUT = 1500L;
    /**
     * timeoutRunnable is reposted on every OK press, so it runs 2000 ms after the most recent one.
     */
    private static final long PRESS_TIMEOUT = 2000L;

    private TextView titleText;
    private TextView valueText;
    private View divider;
    /**
     * Created in onFinishInflate and null when the layout has no value text; key handling then
     * passes the row itself to the click listener.
     */
    View firstButton;
    View secondButton;
    private FunctionItemData data;
    /**
     * May be null; every report checks it first.
     */
    ItemActionListener listener;
    final Handler handler = new Handler();
    final Runnable postClickRunnable = new FunctionItemRefreshTask(this);
    private final Runnable debugRunnable = new FunctionItemDebugTask(this);
    private final Runnable timeoutRunnable = new FunctionItemTimeoutTask(this);
    private final View.OnClickListener clickListener = new FunctionItemClickListener(this);
    /**
     * Holds only the last four digits typed: typing 1, 2, 3, 4, 5 gives 1, 12, 123, 1234, then
     * 12345 % 10000 = 2345.
     */
    int currentValue = 0;
    int timeoutCount = 0;

    public FunctionItemView(Context context) {
        super(context);
    }

    public FunctionItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FunctionItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Expects non-null data, since data.title is read without a check. With exactly one option the
     * arrows stay hidden and the row reports its action with a null value, yet it still shows that
     * option's name.
     */
    public final void bind(FunctionItemData data) {
        this.data = data;
        if (this.titleText != null) {
            this.titleText.setText(data.title);
        }
        showValue();
        boolean options = hasOptions();
        if (this.firstButton != null) {
            this.firstButton.setVisibility(options ? VISIBLE : GONE);
        }
        if (this.secondButton != null) {
            this.secondButton.setVisibility(options ? VISIBLE : GONE);
        }
        // data.enabled separately gates stepping and OK handling, apart from the view's own
        // enabled flag.
        setEnabled(data.enabled);
    }

    public final void setActionListener(ItemActionListener listener) {
        this.listener = listener;
    }

    public final void setDividerVisible(boolean visible) {
        if (this.divider != null) {
            this.divider.setVisibility(visible ? VISIBLE : INVISIBLE);
        }
    }

    /**
     * Also false before bind, which makes the arrow keys fall through to super.
     */
    private boolean hasOptions() {
        return this.data != null && this.data.getCount() > 1;
    }

    private void showValue() {
        if (this.valueText == null || this.data == null) {
            return;
        }
        // A row with any options shows the current option's name, otherwise the description; a
        // null from either shows as empty text.
        String text = this.data.getCount() > 0 ? this.data.getCurrentName() : this.data.desc;
        this.valueText.setText(text == null ? "" : text);
    }

    /**
     * Steps the option by delta, skipping options that cannot be chosen, and wraps around.
     */
    private void stepOption(int delta) {
        if (!hasOptions() || !this.data.enabled) {
            return;
        }
        int count = this.data.getCount();
        // With no current option the start is placed so the first step lands on index 0 going
        // forward, or on the last index going back: for count 4 and delta -1, (0 - 1 + 4) % 4 = 3.
        int index = this.data.index < 0 ? (delta > 0 ? -1 : 0) : this.data.index;
        // Tries at most count positions, so when no option can be chosen data.index stays as it
        // was. Adding count keeps the modulo non-negative when delta is -1.
        for (int i = 0; i < count; i++) {
            index = (index + delta + count) % count;
            FunctionItem item = this.data.getItem(index);
            if (item != null && item.canSelected) {
                this.data.index = index;
                break;
            }
        }
        showValue();
    }

    final void onFirstButtonClick() {
        stepOption(-1);
    }

    final void onSecondButtonClick() {
        stepOption(1);
    }

    /**
     * OK on the row: a row with options steps to the next one, others report their action now.
     */
    final void onItemClick() {
        // Counted before the enabled check, so presses on a disabled row still count within the
        // press window.
        this.timeoutCount++;
        this.handler.removeCallbacks(this.timeoutRunnable);
        this.handler.postDelayed(this.timeoutRunnable, PRESS_TIMEOUT);
        if (this.data == null || !this.data.enabled) {
            return;
        }
        if (hasOptions()) {
            // Removing the pending report first means several quick OK presses step several
            // options but report once, CLICK_DELAY after the final press, with whatever option is
            // then current.
            this.handler.removeCallbacks(this.postClickRunnable);
            onSecondButtonClick();
            this.handler.postDelayed(this.postClickRunnable, CLICK_DELAY);
        } else if (this.listener != null) {
            // A row without options reports at once, with no delay.
            this.listener.onItemAction(this.data.tag, null);
        }
    }

    /**
     * Reports the chosen option.
     */
    static void reportChosenOption(FunctionItemView view) {
        if (view.listener == null || view.data == null) {
            return;
        }
        // Reads data.index at report time, not at step time; a null item reports a null value.
        FunctionItem item = view.data.getItem(view.data.index);
        view.listener.onItemAction(view.data.tag, item == null ? null : item.value);
    }

    /**
     * Forgets the typed digits.
     */
    static void clearTypedDigits(FunctionItemView view) {
        view.currentValue = 0;
    }

    /**
     * Shows the row's option again once typing has ended.
     */
    static void showValue(FunctionItemView view) {
        view.showValue();
    }

    static void onTimeoutExpired(FunctionItemView view) {
        view.timeoutCount = 0;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                if (hasOptions()) {
                    // Goes through the shared click listener with the arrow as the clicked view,
                    // the same path a tap on the arrow takes.
                    this.clickListener.onClick(this.firstButton != null ? this.firstButton : this);
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (hasOptions()) {
                    this.clickListener.onClick(this.secondButton != null ? this.secondButton : this);
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                // OK is consumed on key down and handled in onKeyUp, so a held key, which repeats
                // only its key-down events, gives one click.
                return true;
            default:
                if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
                    // the last four digits typed
                    this.currentValue = (this.currentValue * 10 + (keyCode - KeyEvent.KEYCODE_0)) % 10000;
                    this.handler.removeCallbacks(this.debugRunnable);
                    // Restarting the wait means debugRunnable only sees the digits once typing
                    // pauses for DIGIT_TIMEOUT.
                    this.handler.postDelayed(this.debugRunnable, DIGIT_TIMEOUT);
                    return true;
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
            this.clickListener.onClick(this);
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops every pending report, digit and timeout post, so none runs after the view leaves
        // the window.
        this.handler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The layout editor preview skips the view lookups and the arrow views.
        if (isInEditMode()) {
            return;
        }
        this.titleText = (TextView) findViewById(R.id.function_item_title);
        this.valueText = (TextView) findViewById(R.id.function_item_current);
        this.divider = findViewById(R.id.layout_item_divider);
        // makeArrow copies the value text's style, so the arrows exist only when it is present.
        if (this.valueText != null) {
            // The arrows sit on both sides of the value.
            this.secondButton = makeArrow("\u203A");
            RelativeLayout.LayoutParams right = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            right.addRule(ALIGN_PARENT_RIGHT);
            right.addRule(CENTER_VERTICAL);
            addView(this.secondButton, right);
            RelativeLayout.LayoutParams value = (RelativeLayout.LayoutParams) this.valueText.getLayoutParams();
            // Passing 0 removes the value's own right-parent rule, so it can sit left of the right
            // arrow. The left arrow then sits left of the value.
            value.addRule(ALIGN_PARENT_RIGHT, 0);
            value.addRule(LEFT_OF, this.secondButton.getId());
            this.valueText.setLayoutParams(value);
            this.firstButton = makeArrow("\u2039");
            RelativeLayout.LayoutParams left = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            left.addRule(LEFT_OF, this.valueText.getId());
            left.addRule(CENTER_VERTICAL);
            addView(this.firstButton, left);
        }
        setOnClickListener(this.clickListener);
    }

    /**
     * The generated id lets the LEFT_OF rules refer to the new view. A size unit of 0 means raw
     * pixels, so the arrow matches the value text's size exactly; its padding is the value's left
     * padding plus 8 dp.
     */
    private TextView makeArrow(String arrow) {
        TextView button = new TextView(getContext());
        button.setId(View.generateViewId());
        button.setText(arrow);
        button.setTextColor(this.valueText.getCurrentTextColor());
        button.setTextSize(0, this.valueText.getTextSize());
        int pad = this.valueText.getPaddingLeft() + (int) (8 * getResources().getDisplayMetrics().density);
        button.setPadding(pad, 0, pad, 0);
        // Hidden until bind finds two or more options.
        button.setVisibility(GONE);
        button.setOnClickListener(this.clickListener);
        return button;
    }
}
