/*
 * Click listener that opens activity.buildUri(url) with a VIEW intent, shows a short toast if no
 * activity can handle it, and then finishes the activity.
 */
package com.jalronor.android.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.jalronor.android.R;

final class OpenUrlClickListener implements View.OnClickListener {
	private final MReliPlayerActivity activity;
	private final String url;
    OpenUrlClickListener(MReliPlayerActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }
    @Override
	public final void onClick(final View v) {
        final Intent it = new Intent("android.intent.action.VIEW", activity.buildUri(this.url));
        try {
            activity.startActivity(it);
        }
        catch (ActivityNotFoundException e) {
            Toast.makeText(activity, activity.getResources().getString(R.string.update_cannot_open_url), 0).show();
        } finally {
            // Other exceptions from startActivity are not caught, but this finally still finishes
            // the activity before they propagate.
            activity.finish();
        }
    }
}
