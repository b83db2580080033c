/*
 * Dialog in the shared dialog style whose Back key closes it only when cancelable; an optional
 * listener is told of every Back press either way.
 */
package com.jalronor.android.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.jalronor.android.R;

final class BackPressDialog extends Dialog {
    final DialogBuilder host;
    final boolean cancelable;
    final View.OnClickListener cancelListener;

    BackPressDialog(DialogBuilder b, Context ctx, boolean cancelable, View.OnClickListener l) {
        super(ctx, R.style.dialog_style);
        host = b;
        this.cancelable = cancelable;
        cancelListener = l;
    }

    @Override
    public final void onBackPressed() {
        if (cancelable) {
            super.onBackPressed();
        }
        if (cancelListener != null) {
            // The listener receives null as its view, and it runs after any close done by the
            // superclass.
            cancelListener.onClick(null);
        }
    }
}
