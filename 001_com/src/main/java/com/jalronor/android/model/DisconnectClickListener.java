/*
 * Click handler that, on any click, asks the given AccountBindManager to disconnect from the
 * server, passing the activity it was built with.
 */
package com.jalronor.android.model;

import android.app.Activity;
import android.view.View;

final class DisconnectClickListener implements View.OnClickListener
{
    final AccountBindManager manager;
    final Activity activity;
    DisconnectClickListener(final AccountBindManager manager, final Activity activity)
    {
        this.manager = manager;
        this.activity = activity;
    }
    
    @Override
    public final void onClick(final View v) {
        manager.disConnectToServer(activity);
    }
}
