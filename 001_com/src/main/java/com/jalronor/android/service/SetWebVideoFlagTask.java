/*
 * Passes the stored boolean to setFavorite on the current context when that context is a
 * WebVideoActivity. With no context, or another activity in front, nothing happens.
 */
package com.jalronor.android.service;

import android.content.Context;

import com.belnovio.android.util.Utility;
import com.jalronor.android.activity.WebVideoActivity;

final class SetWebVideoFlagTask implements Runnable {
    final ExternalServiceBinder owner;

    final boolean enabled;

    SetWebVideoFlagTask(ExternalServiceBinder owner, boolean flag) {
        this.owner = owner;
        enabled = flag;
    }

    @Override
    public final void run() {
        Context context = Utility.getCurrentContext();
        if ((context != null) && (context instanceof WebVideoActivity)) {
            ((WebVideoActivity) context).setFavorite(enabled);
        }
    }
}
