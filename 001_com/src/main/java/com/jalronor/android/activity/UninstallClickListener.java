/*
 * Click listener that fires the system DELETE intent for the package in the URI.
 */
package com.jalronor.android.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Asks the system to uninstall the com.belnovio.android package. The system handles
 * confirmation.
 */
final class UninstallClickListener implements View.OnClickListener {
	private final MReliPlayerActivity activity;
    UninstallClickListener(MReliPlayerActivity activity) {
        this.activity = activity;
    }
    @Override
    public final void onClick(View v) {
        try {
            final Uri packageURI = Uri.parse("package:com.belnovio.android");
            final Intent uninstallIntent = new Intent("android.intent.action.DELETE", packageURI);
            activity.startActivity(uninstallIntent);
        }
        catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
