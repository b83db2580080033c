/*
 * Builds and shows a dialog from an inflated layout, where each setter fills one part (title text,
 * content text, item list or a button) and makes it and its container visible. Callers construct
 * it, chain setters against the inflated content view, and then call show or showAndFocus. Each
 * show creates a new BackPressDialog around that same view and sizes its window from maxWidth and
 * maxHeight. Button setters wrap the caller's listener in a per-button wrapper that holds this
 * builder, so the wrapper can reach the dialog stored by show. dismiss acts on the most recently
 * shown dialog.
 */
package com.jalronor.android.view.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.jalronor.android.AppStartupHelper;
import com.jalronor.android.R;

public final class DialogBuilder {
    /**
     * Set by each show call and null until then, which dismiss checks.
     */
    Dialog dialog;
    private Context context;
    /**
     * Inflated once in the constructor with no parent; every setter and every show call work on
     * this same view tree.
     */
    View contentView;
    /**
     * Window width in pixels; show applies it only when positive.
     */
    private int maxWidth;
    /**
     * Window height in pixels; show applies it only when positive, and at 0 the window keeps its
     * own height.
     */
    private int maxHeight;

    /**
     * Uses the default dialog layout.
     */
    public DialogBuilder(Context context) {
        init(context, R.layout.dialog_default);
    }

    public DialogBuilder(Context context, int layoutId) {
        init(context, layoutId);
    }

    /**
     * Inflates the relative dialog layout and takes the width as given; b is not read. A width of
     * 0 or less leaves the window width unchanged.
     */
    public DialogBuilder(Context context, int width, byte b) {
        this.context = context;
        this.contentView = LayoutInflater.from(this.context).inflate(R.layout.dialog_relative, null);
        this.maxWidth = width;
    }

    /**
     * Width is 90% of the shorter screen side, so the dialog fits in either orientation; for
     * example, sides 1920 and 1080 give (int)(1080 * 0.9) = 972.
     */
    private void init(Context context, int layoutId) {
        this.context = context;
        this.contentView = LayoutInflater.from(this.context).inflate(layoutId, null);
        this.maxWidth = (int) (Math.min(
                AppStartupHelper.getScreenLongSide(),
                AppStartupHelper.getScreenShortSide())
                * 0.9d);
    }

    /**
     * Shows with no click listener and cancel2dismiss true, then focuses the button with
     * focusButtonId if the content view has one; focus is requested only after the view is in the
     * dialog.
     */
    public final Dialog showAndFocus(int focusButtonId) {
        Dialog _dialog = show(null, true);
        Button _focusButton = (Button) this.contentView
                .findViewById(focusButtonId);
        if (_focusButton != null) {
            _focusButton.setFocusable(true);
            _focusButton.setFocusableInTouchMode(true);
            _focusButton.requestFocus();
        }
        return _dialog;
    }

    public final Dialog show(View.OnClickListener onClickListener) {
        return show(onClickListener, true);
    }

    /**
     * A new dialog is created on every call and replaces the stored one, so dismiss reaches only
     * the latest. The content view is set once, then again with the window attributes after
     * maxWidth and maxHeight are applied.
     */
    public final Dialog show(View.OnClickListener onClickListener, boolean cancel2dismiss) {
        this.dialog = new BackPressDialog(this, this.context,
                cancel2dismiss, onClickListener);
        this.dialog.setOnKeyListener(new MenuKeyListener(this));
        this.dialog.setContentView(this.contentView);
        WindowManager.LayoutParams layoutParams = this.dialog.getWindow()
                .getAttributes();
        if (this.maxWidth > 0) {
            layoutParams.width = this.maxWidth;
        }
        if (this.maxHeight > 0) {
            layoutParams.height = this.maxHeight;
        }
        this.dialog.setContentView(this.contentView, layoutParams);
        // 2003 is WindowManager.LayoutParams.TYPE_SYSTEM_ALERT; a Context that is not an Activity
        // has no activity window to attach the dialog to, so a system window type is used.
        if (!(this.context instanceof Activity)) {
            Window window = this.dialog.getWindow();
            window.setType(2003);
        }
        return this.dialog;
    }

    public final View getContentView() {
        return this.contentView;
    }

    /**
     * If button i is absent nothing changes and the builder is still returned; otherwise it gets
     * text resource i2, becomes visible with its container, and its listener is wrapped in a
     * CancelClickListener holding this builder.
     */
    public final DialogBuilder setButton(int i, int i2, View.OnClickListener onClickListener) {
        Button button = (Button) this.contentView.findViewById(i);
        if (button != null) {
            button.setText(i2);
            button.setVisibility(View.VISIBLE);
            this.contentView.findViewById(R.integer.DialogButton).setVisibility(
                    View.VISIBLE);
            button.setOnClickListener(new CancelClickListener(this,
                    onClickListener));
        }
        return this;
    }

    /**
     * Unlike setButton there is no null check: the layout must contain DialogButton1, or this
     * throws NullPointerException.
     */
    public final DialogBuilder setDefaultButton(int textId, View.OnClickListener onClickListener) {
        Button button = (Button) this.contentView.findViewById(R.integer.DialogButton1);
        button.setText(textId);
        button.setVisibility(View.VISIBLE);
        this.contentView.findViewById(R.integer.DialogButton).setVisibility(
                View.VISIBLE);
        button.setOnClickListener(new ClickDismissListener(this,
                onClickListener));
        return this;
    }

    /**
     * Same as setButton, but takes literal text and wraps the listener in an ActionClickListener.
     */
    public final DialogBuilder setButtonLabel(int buttonId, String str, View.OnClickListener onClickListener) {
        Button button = (Button) this.contentView.findViewById(buttonId);
        if (button != null) {
            button.setText(str);
            button.setVisibility(View.VISIBLE);
            this.contentView.findViewById(R.integer.DialogButton).setVisibility(
                    View.VISIBLE);
            button.setOnClickListener(new ActionClickListener(this,
                    onClickListener));
        }
        return this;
    }

    /**
     * Shows both the title text and its DialogTitle container; setMessageResId does the same from
     * a string resource.
     */
    public final DialogBuilder setMessage(String str) {
        TextView textView = (TextView) this.contentView
                .findViewById(R.integer.DialogTitleText);
        textView.setText(str);
        textView.setVisibility(View.VISIBLE);
        this.contentView.findViewById(R.integer.DialogTitle).setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * A null list is shown as empty. The list uses single choice mode (1 is CHOICE_MODE_SINGLE)
     * with row 0 pre-checked, a transparent cache colour hint and no focus; item clicks go through
     * a DialogItemClickListener holding this builder.
     */
    public final DialogBuilder setItems(String[] list, DialogInterface.OnClickListener onClickListener) {
        if (list == null) {
            list = new String[0];
        }
        ListView listView = (ListView) this.contentView
                .findViewById(R.integer.DialogContentList);
        listView.setVisibility(View.VISIBLE);
        listView.setAdapter(new ArrayAdapter(this.context,
                R.layout.dialog_list_item, list));
        listView.setFocusable(false);
        listView.setCacheColorHint(0);
        listView.setChoiceMode(1);
        listView.setItemChecked(0, true);
        listView.setOnItemClickListener(new DialogItemClickListener(this, onClickListener));
        return this;
    }

    public final DialogBuilder setMessageResId(int textId) {
        TextView textView = (TextView) this.contentView
                .findViewById(R.integer.DialogTitleText);
        textView.setText(textId);
        textView.setVisibility(View.VISIBLE);
        this.contentView.findViewById(R.integer.DialogTitle).setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * Same lookup and absent-button handling as setButton, with a ForwardingClickListener wrapper.
     */
    public final DialogBuilder setAltButton(int i, int i2, View.OnClickListener onClickListener) {
        Button button = (Button) this.contentView.findViewById(i);
        if (button != null) {
            button.setText(i2);
            button.setVisibility(View.VISIBLE);
            this.contentView.findViewById(R.integer.DialogButton).setVisibility(
                    View.VISIBLE);
            button.setOnClickListener(new ForwardingClickListener(this,
                    onClickListener));
        }
        return this;
    }

    /**
     * DialogButton2 must exist in the layout, as in setDefaultButton; the listener is wrapped in a
     * ConfirmClickListener.
     */
    public final DialogBuilder setDefaultAltButton(int textId, View.OnClickListener onClickListener) {
        Button button = (Button) this.contentView.findViewById(R.integer.DialogButton2);
        button.setText(textId);
        button.setVisibility(View.VISIBLE);
        this.contentView.findViewById(R.integer.DialogButton).setVisibility(
                View.VISIBLE);
        button.setOnClickListener(new ConfirmClickListener(this,
                onClickListener));
        return this;
    }

    /**
     * Fills the content text and shows its DialogContent container; setSubMessageResId is the
     * resource-id form.
     */
    public final DialogBuilder setSubMessage(String str) {
        TextView textView = (TextView) this.contentView
                .findViewById(R.integer.DialogContentText);
        textView.setText(str);
        textView.setVisibility(View.VISIBLE);
        this.contentView.findViewById(R.integer.DialogContent).setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * Before any show call this does nothing. Dialog.dismiss can throw IllegalArgumentException
     * when its window is no longer attached to the window manager; that case is ignored.
     */
    public final void dismiss() {
        if (this.dialog != null) {
            try {
                this.dialog.dismiss();
            } catch (IllegalArgumentException localIllegalArgumentException) {
                // just suppress the exception
            }
        }
    }

    public final DialogBuilder setSubMessageResId(int textId) {
        TextView textView = (TextView) this.contentView
                .findViewById(R.integer.DialogContentText);
        textView.setText(textId);
        textView.setVisibility(View.VISIBLE);
        this.contentView.findViewById(R.integer.DialogContent).setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * Searches only the inflated content view, so it works before show.
     */
    public final View findViewById(int id) {
        return this.contentView.findViewById(id);
    }
}
