package com.jalronor.android.view;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.belnovio.android.util.BitmapUtils;
import com.jalronor.android.model.WebVideo;

/**
 * Loads the cached icon, adds a reflection, and shows it anti-aliased.
 */
final class IconApplyTask implements Runnable {
    final IconLoadTask this$1;

    IconApplyTask(IconLoadTask iconLoadTask) {
        this.this$1 = iconLoadTask;
    }

    @Override
    public final void run() {
        Bitmap bitmap2;
        Bitmap bitmap =
                BitmapUtils.loadBitmap(WebVideo.getIconPath(this.this$1.
                 val$url));
        if (bitmap != null) {
            bitmap2 = BitmapUtils.addReflection(bitmap);
            // The source is recycled right after addReflection, so that method must return a new
            // bitmap. If the result is null, the previous image stays.
            bitmap.recycle();
            if (bitmap2 != null) {
                this.this$1.this$0.iconView.setImageBitmap(bitmap2);
                if ((this.this$1.this$0.iconView.getDrawable() != null) &&
                    ((this.this$1.this$0.iconView.getDrawable() instanceof
                      BitmapDrawable))) {
                    ((BitmapDrawable) this.this$1.this$0.iconView.getDrawable()).
                            setAntiAlias(true);
                }
            }
        }
    }
}
