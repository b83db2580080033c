/*
 * Click listener that opens the given url appended to the marketurl string with a VIEW intent. If
 * starting that activity throws anything, it shows a toast and then tries activity.buildUri(url)
 * instead. It shows a second toast if no activity handles that either.
 */
package com.jalronor.android.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.jalronor.android.R;

final class OpenUriFallbackListener implements View.OnClickListener {
	private final MReliPlayerActivity activity;
	private final String url;
    OpenUriFallbackListener(MReliPlayerActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }
    @Override
	public final void onClick(final View v)
	{
        Intent i = null;
        Uri uri = Uri.parse(this.activity.getString(R.string.marketurl) + this.url);
        i = new Intent("android.intent.action.VIEW", uri);
        try {
            activity.startActivity(i);
        }
        catch (Exception e) {
            // Duration 0 is Toast.LENGTH_SHORT.
            Toast.makeText(this.activity, activity.getResources().getString(R.string.update_cannot_open_market), 0).show();
            i = new Intent("android.intent.action.VIEW", activity.buildUri(this.url));
            try {
                activity.startActivity(i);
            }
            catch (ActivityNotFoundException e1) {
                Toast.makeText(this.activity, activity.getResources().getString(R.string.update_cannot_open_url), 0).show();
            }
        } finally {
            // The finally closes the activity after either attempt, even when the fallback also
            // fails or throws.
            activity.finish();
        }
    }
}
