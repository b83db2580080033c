/*
 * Loads a channel's ad icon bitmap from its cache path off the UI thread, then passes it to
 * ChannelImageSetter, which applies it on the UI thread.
 */
package com.jalronor.android.view.player;

import android.graphics.Bitmap;

import com.belnovio.android.util.BitmapLoader;
import com.belnovio.android.util.Utility;
import com.jalronor.android.CacheManager;
import com.jalronor.android.CacheType;

final class ChannelImageLoader implements Runnable {
    final LiveChannelItemView view;

    ChannelImageLoader(LiveChannelItemView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        // Stops early when the view has no channel, ad number or icon view; a failed load shows
        // nothing.
        if (view.channel == null || Utility.stringIsEmpty(view.channel.ad_num) || view.adIcon == null) {
            return;
        }
        Bitmap loadBitmap = BitmapLoader.loadBitmap(view.channel.ad_num,
                CacheManager.getCacheFilePath(view.channel.ad_num, CacheType.Image));
        if (loadBitmap != null) {
            Utility.runInUIThread(new ChannelImageSetter(this, loadBitmap));
        }
    }
}
