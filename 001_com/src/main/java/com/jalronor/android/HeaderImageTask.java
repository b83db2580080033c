/*
 * Downloads the user's header image to the original path, then writes two circular copies from it,
 * one at size 57 and one at the header size. It then notifies observers that user info changed and
 * that the header image is ready, passing the original and size-57 paths.
 */
package com.jalronor.android;

import com.belnovio.android.util.BitmapUtils;
import com.belnovio.android.util.ObserverManager;

final class HeaderImageTask implements Runnable {
    final String imageUrl;

    HeaderImageTask(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public final void run() {
        try {
            String originPath = UserAccount.getHeaderPath();
            String dstpath57 = UserAccount.getHeaderImage57Path();
            String dstpath = UserAccount.getHeaderImagePath();
            UserAccount.downloadFile(this.imageUrl, originPath);
            BitmapUtils.saveCircleBitmap(originPath, dstpath57, 57);
            BitmapUtils.saveCircleBitmap(originPath, dstpath, UserAccount.getHeaderSize());
            ObserverManager.getInstance().notify("notify_userinfo_changed", null, null);
            ObserverManager.getInstance().notify("notify_user_headimg_ready", originPath, dstpath57);
        } catch (OutOfMemoryError e) {
            // When memory runs out, no notifications are sent and the circular copies may be
            // missing.
            System.gc();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
