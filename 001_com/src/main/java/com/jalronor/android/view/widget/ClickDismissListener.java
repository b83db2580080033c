/*
 * Click handler that gives the builder's content view, rather than the clicked view, to an
 * optional delegate and then dismisses the builder's dialog when present.
 */
package com.jalronor.android.view.widget;

import android.view.View;

final class ClickDismissListener implements View.OnClickListener {
    final DialogBuilder host;
    final View.OnClickListener delegate;

    ClickDismissListener(DialogBuilder b, View.OnClickListener l) {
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
            // An IllegalArgumentException from dismiss is caught and dropped so the click
            // completes.
            try {
                host.dialog.dismiss();
            } catch (IllegalArgumentException ignored) {
            }
        }
    }
}
