/*
 * Click handler for a dialog button: it passes the builder's content view, not the clicked view,
 * to an optional delegate, then dismisses the builder's dialog if there is one.
 */
package com.jalronor.android.view.widget;

import android.view.View;

final class ActionClickListener implements View.OnClickListener {
    final DialogBuilder host;
    final View.OnClickListener delegate;

    ActionClickListener(DialogBuilder b, View.OnClickListener l) {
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
            // An IllegalArgumentException from dismiss is swallowed so the click still finishes
            // normally.
            try {
                host.dialog.dismiss();
            } catch (IllegalArgumentException ignored) {
            }
        }
    }
}
