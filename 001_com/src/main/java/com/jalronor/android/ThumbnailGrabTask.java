/*
 * Parses one media file on its own thread into a ThumbnailGenerator and publishes it.
 * MediaInfoThread polls done and, on timeout, cancels this thread natively through threadHandle.
 */
package com.jalronor.android;

import com.belnovio.android.player.Anchor3JNILib;
import com.belnovio.android.player.ThumbnailGenerator;
import com.belnovio.android.util.Utility;
import com.jalronor.android.config.AppConfig;

final class ThumbnailGrabTask implements Runnable {
    /**
     * Polled by MediaInfoThread as the completion flag; result is assigned just before it turns
     * true.
     */
    public boolean done;
    public String filePath;
    public String samplePath;
    public ThumbnailGenerator result;
    public int threadHandle;

    final MediaInfoThread owner;

    ThumbnailGrabTask(MediaInfoThread owner) {
        this.owner = owner;
        this.threadHandle = 0;
    }

    @Override
    public final void run() {
        this.done = false;
        this.threadHandle = Anchor3JNILib.getInstance().nativeGetCurrentThreadHandle();
        Anchor3JNILib.getInstance().nativeEnableThreadCancel();

        ThumbnailGenerator gen;
        // An empty samplePath, as for library items, selects the app file directory constructor; a
        // set path, as for downloads, selects the sample constructor.
        if (Utility.stringIsEmpty(this.samplePath)) {
            gen = new ThumbnailGenerator(this.filePath, AppConfig.getAppFileDirectory());
        } else {
            gen = new ThumbnailGenerator(this.filePath, this.samplePath, (byte) 0);
        }
        gen.parseThumbnail();
        this.result = gen;
        // If parseThumbnail throws, done stays false and the poller treats the grab as timed out.
        this.done = true;
    }
}
