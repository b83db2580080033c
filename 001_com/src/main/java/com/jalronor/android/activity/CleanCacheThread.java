/*
 * Background thread that clears every cached game through the CocosPlay SDK. It sends the outcome
 * to the activity's handler as message 0, carrying either the cache-cleared text or null.
 */
package com.jalronor.android.activity;

import com.chukong.cocosplay.tiny.CocosPlayTiny;
import com.jalronor.android.R;

final class CleanCacheThread extends Thread {
    final CleanCacheClickListener listener;

    CleanCacheThread(CleanCacheClickListener cleanCacheClickListener) {
        this.listener = cleanCacheClickListener;
    }

    @Override
    public final void run() {
        if (this.listener.activity.handler != null) {
            // Stays null when the clean returns false or throws, so the message then carries no
            // text.
            String str = null;
            try {
                if (CocosPlayTiny.cleanAllGameCache()) {
                    str = this.listener.activity.getResources().getText(R.string.store_cache_cleared).toString();
                }
            } catch (Throwable th) {
                th.printStackTrace();
            }
            // The handler field is read again here because it may have changed while the clean
            // ran.
            if (this.listener.activity.handler != null) {
                this.listener.activity.handler.obtainMessage(0, str).sendToTarget();
            }
        }
    }
}
