/*
 * Click handler for a dialog's cancel path: it hands the builder's content view to an optional
 * delegate, then dismisses the builder's dialog if one exists.
 */
package com.jalronor.android.view.widget;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {
    final DialogBuilder host;
    final View.OnClickListener delegate;

    CancelClickListener(DialogBuilder b, View.OnClickListener l) {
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
            // An IllegalArgumentException thrown by dismiss is ignored, so the handler never fails
            // the click.
            try {
                host.dialog.dismiss();
            } catch (IllegalArgumentException ignored) {
            }
        }
    }
}
