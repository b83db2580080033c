/*
 * Background half of the left widget's icon load: it copies the file from url to path with
 * ImageLoader.copyFile, then schedules IconApplyTask on the UI thread to display it.
 */
package com.jalronor.android.view;

import com.belnovio.android.util.ImageLoader;
import com.belnovio.android.util.Utility;

final class IconLoadTask implements Runnable {
    final WebVideoLeftWidget widget;
    final String path;
    final String url;

    IconLoadTask(WebVideoLeftWidget webVideoLeftWidget, String str, String str1) {
        this.widget = webVideoLeftWidget;
        this.url = str;
        this.path = str1;
    }

    @Override
    public final void run() {
        try {
            ImageLoader.copyFile(this.url, this.path);
            Utility.runInUIThread(new IconApplyTask(this));
            return;
        }
        catch (OutOfMemoryError ex) {
            // On out-of-memory the icon is skipped and a garbage collection is requested; no UI
            // update is posted.
            System.gc();
            return;
        }
        catch (Exception ex1) {
            ex1.printStackTrace();
            return;
        }
    }
}
