/*
 * Builds a dialog's content by hand as a vertical layout holding a title, a message and a row with
 * two buttons, each hidden until its setter fills it. The setters only change views, so they can
 * be called before or after create(), which wraps the same content in a new Dialog. Each button
 * click goes through ButtonClickListener, which reads the builder's dialog field at click time;
 * that field is set only by create(). Back cancels through CancelListener, which hands the
 * caller's listener a null view.
 */
package com.jalronor.android.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Plain confirm dialog with a title, a message and up to two buttons, built from Android's own
 * views. Buttons may be added after create(); a button click dismisses the dialog before its
 * listener runs.
 */
public class CommonDialogBuilder {
    private final Context context;
    private final LinearLayout contentView;
    private final TextView titleView;
    private final TextView messageView;
    private final LinearLayout buttonRow;
    private final Button positiveButton;
    private final Button negativeButton;
    /**
     * Package-private and null until create() runs; ButtonClickListener reads it only when a
     * button is clicked.
     */
    Dialog dialog;

    public CommonDialogBuilder(Context context) {
        this.context = context;
        // 16 dp turned into pixels, e.g. density 1.5 gives 24 px around the content and 12 px
        // above and below the message.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        this.contentView = new LinearLayout(context);
        this.contentView.setOrientation(LinearLayout.VERTICAL);
        this.contentView.setPadding(padding, padding, padding, padding);
        this.titleView = new TextView(context);
        this.titleView.setTextSize(20);
        // The title, the message and the button row all start GONE, so a part that is never set
        // takes no space; each setter makes its own view visible.
        this.titleView.setVisibility(View.GONE);
        this.messageView = new TextView(context);
        this.messageView.setTextSize(16);
        this.messageView.setPadding(0, padding / 2, 0, padding / 2);
        this.messageView.setVisibility(View.GONE);
        this.buttonRow = new LinearLayout(context);
        this.buttonRow.setOrientation(LinearLayout.HORIZONTAL);
        this.buttonRow.setGravity(Gravity.CENTER);
        this.buttonRow.setVisibility(View.GONE);
        this.positiveButton = new Button(context);
        this.positiveButton.setVisibility(View.GONE);
        this.negativeButton = new Button(context);
        this.negativeButton.setVisibility(View.GONE);
        // Added positive first, so the positive button sits left of the negative one in the
        // centred row.
        this.buttonRow.addView(this.positiveButton);
        this.buttonRow.addView(this.negativeButton);
        this.contentView.addView(this.titleView);
        this.contentView.addView(this.messageView);
        this.contentView.addView(this.buttonRow);
    }

    public final CommonDialogBuilder setTitle(int textId) {
        this.titleView.setText(textId);
        this.titleView.setVisibility(View.VISIBLE);
        return this;
    }

    public final CommonDialogBuilder setMessage(int textId) {
        this.messageView.setText(textId);
        this.messageView.setVisibility(View.VISIBLE);
        return this;
    }

    public final CommonDialogBuilder setPositiveButton(int textId, View.OnClickListener listener) {
        setupButton(this.positiveButton, textId, listener);
        // The first button takes the D-pad focus when the dialog opens.
        this.positiveButton.requestFocus();
        return this;
    }

    public final CommonDialogBuilder setNegativeButton(int textId, View.OnClickListener listener) {
        setupButton(this.negativeButton, textId, listener);
        return this;
    }

    private void setupButton(Button button, int textId, View.OnClickListener listener) {
        button.setText(textId);
        button.setVisibility(View.VISIBLE);
        // Set explicitly so the button can take the D-pad focus.
        button.setFocusable(true);
        button.setOnClickListener(new ButtonClickListener(this, listener));
        // The row becomes visible once any button is set and is never hidden again.
        this.buttonRow.setVisibility(View.VISIBLE);
    }

    /**
     * Builds the dialog around the content. Back cancels it and then calls cancelListener with a
     * null view.
     */
    public final Dialog create(View.OnClickListener cancelListener) {
        // Each call makes a new Dialog around the same content view and replaces the one held in
        // the dialog field.
        this.dialog = new Dialog(this.context);
        // Android requires the window feature to be requested before setContentView; with the two
        // calls swapped it throws.
        this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.dialog.setContentView(this.contentView);
        // With a null cancelListener, back still cancels the Dialog through its default behaviour,
        // but nothing further is called.
        if (cancelListener != null) {
            this.dialog.setOnCancelListener(new CancelListener(cancelListener));
        }
        return this.dialog;
    }

    /**
     * Dismisses the dialog, then passes the click on.
     */
    private static final class ButtonClickListener implements View.OnClickListener {
        final CommonDialogBuilder builder;
        final View.OnClickListener listener;

        ButtonClickListener(CommonDialogBuilder builder, View.OnClickListener listener) {
            this.builder = builder;
            this.listener = listener;
        }

        @Override
        public void onClick(View v) {
            // The dialog may still be null if create() was never called, or it may already be
            // hidden; only a dialog that is showing is dismissed.
            if (this.builder.dialog != null && this.builder.dialog.isShowing()) {
                this.builder.dialog.dismiss();
            }
            // A null listener makes the button do nothing but close the dialog.
            if (this.listener != null) {
                this.listener.onClick(v);
            }
        }
    }

    private static final class CancelListener implements DialogInterface.OnCancelListener {
        final View.OnClickListener listener;

        CancelListener(View.OnClickListener listener) {
            this.listener = listener;
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            // The view argument here is always null, unlike a button click, which passes the
            // clicked button.
            this.listener.onClick(null);
        }
    }
}
