/*
 * Click handler for a confirming action: it runs an optional delegate with the builder's content
 * view, then dismisses the builder's dialog if one is set.
 */
package com.jalronor.android.view.widget;

import android.view.View;

final class ConfirmClickListener implements View.OnClickListener {
    final DialogBuilder host;
    final View.OnClickListener delegate;

    ConfirmClickListener(DialogBuilder b, View.OnClickListener l) {
        host = b;
        delegate = l;
    }

    @Override
    public final void onClick(View v) {
        DialogBuilder b = host;
        if (delegate != null) {
            delegate.onClick(host.contentView);
        }
        if (host.dialog != null) {
            // An IllegalArgumentException from dismiss is swallowed, so the handler returns
            // normally.
            try {
                host.dialog.dismiss();
            } catch (IllegalArgumentException ignored) {
            }
        }
    }
}
