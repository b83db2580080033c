/*
 * Scene for a star's video list, built from the starinfo.json layout, where scope is passed into
 * the star video url. loadImage handles mode 2 by loading a page on a new StarInfoLoadRunnable
 * thread, mode 3 through Scene, and mode 7 with an ItemLoadTask. Event 2 answers with the
 * configured page size.
 */
package com.jalronor.android.scene;

import com.jalronor.android.activity.Cocos2dRootActivity;
import com.jalronor.android.config.AppConfig;

public final class StarInfoScene extends Scene {
    String timeLabel;
    int scope;

    public StarInfoScene(Cocos2dRootActivity activity, int scope, String data, boolean flag) {
        super(activity, "MoliTVUI/starinfo.json", 5, data, flag);
        this.scope = scope;
    }

    @Override
    public final int handleIntEvent(int event) {
        return event == 2 ? AppConfig.getPageSize() : super.handleIntEvent(event);
    }

    @Override
    public final void loadImage(long timestamp, int index, int count, int mode, int pageNumber, int extra, String data) {
        // A negative scope or a missing activity disables all loading.
        if (this.rootActivity != null && this.scope >= 0) {
            // Each index is recorded at most once in keyCodes.
            if (!this.keyCodes.contains(index)) {
                this.keyCodes.add(Integer.valueOf(index));
            }

            // Modes other than 2, 3 and 7 are ignored.
            switch(mode) {
                case 2:
                    (new Thread(new StarInfoLoadRunnable(this, pageNumber, timestamp, index, count, mode))).start();
                    break;
                case 3:
                    super.loadImage(timestamp, index, count, mode, pageNumber, extra, data);
                    break;
                case 7:
                    (new ItemLoadTask(this, timestamp, index, count, mode)).start();
            }

        }
    }
}
