/*
 * Runs on the UI thread after IconLoadTask has copied the icon. It loads the bitmap at the icon
 * path derived from the task's url, builds a reflected copy and recycles the source. It then shows
 * the copy in the widget's icon view with anti-aliasing.
 */
package com.jalronor.android.view;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.belnovio.android.util.BitmapUtils;
import com.jalronor.android.model.WebVideo;

final class IconApplyTask implements Runnable {
    final IconLoadTask loadTask;

    IconApplyTask(IconLoadTask iconLoadTask) {
        this.loadTask = iconLoadTask;
    }

    @Override
    public final void run() {
        Bitmap bitmap2;
        Bitmap bitmap =
                BitmapUtils.loadBitmap(WebVideo.getIconPath(this.loadTask.
                 url));
        if (bitmap != null) {
            bitmap2 = BitmapUtils.addReflection(bitmap);
            // The source bitmap is recycled whether or not the reflection succeeded, because only
            // the reflected copy is displayed.
            bitmap.recycle();
            if (bitmap2 != null) {
                this.loadTask.widget.iconView.setImageBitmap(bitmap2);
                // Anti-aliasing is set on the drawable only when the image view wraps the bitmap
                // in a BitmapDrawable.
                if ((this.loadTask.widget.iconView.getDrawable() != null) &&
                    ((this.loadTask.widget.iconView.getDrawable() instanceof
                      BitmapDrawable))) {
                    ((BitmapDrawable) this.loadTask.widget.iconView.getDrawable()).
                            setAntiAlias(true);
                }
            }
        }
    }
}
