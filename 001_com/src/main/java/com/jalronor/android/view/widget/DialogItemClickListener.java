/*
 * Turns list item clicks into a DialogInterface click callback, passing the clicked position as
 * the which argument and null as the dialog.
 */
package com.jalronor.android.view.widget;

import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;

final class DialogItemClickListener implements AdapterView.OnItemClickListener {
    final DialogBuilder host;
    final DialogInterface.OnClickListener delegate;

    DialogItemClickListener(DialogBuilder b, DialogInterface.OnClickListener l) {
        host = b;
        delegate = l;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (delegate != null) {
            // The dialog is not dismissed here.
            delegate.onClick(null, position);
        }
    }
}
