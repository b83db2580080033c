/*
 * Forwards a click to an optional delegate, passing the builder's content view instead of the
 * clicked view; unlike the button listeners, it leaves the dialog open.
 */
package com.jalronor.android.view.widget;

import android.view.View;

final class ForwardingClickListener implements View.OnClickListener {
    final DialogBuilder host;
    final View.OnClickListener delegate;

    ForwardingClickListener(DialogBuilder b, View.OnClickListener l) {
        host = b;
        delegate = l;
    }

    @Override
    public final void onClick(View v) {
        DialogBuilder b = host;
        if (delegate != null) {
            delegate.onClick(host.contentView);
        }
    }
}
