/*
 * Passes the stored index to scrollToCollectionById on the current context, but only when that
 * context is a WebVideoActivity. A missing context or any other activity drops the request.
 */
package com.jalronor.android.service;

import android.content.Context;

import com.belnovio.android.util.Utility;
import com.jalronor.android.activity.WebVideoActivity;

final class SelectWebVideoItemTask implements Runnable {
    final ExternalServiceBinder owner;

    final int index;

    SelectWebVideoItemTask(ExternalServiceBinder owner, int idx) {
        this.owner = owner;
        index = idx;
    }

    @Override
    public final void run() {
        Context context = Utility.getCurrentContext();
        if ((context != null) && (context instanceof WebVideoActivity)) {
            ((WebVideoActivity) context).scrollToCollectionById(index);
        }
    }
}
