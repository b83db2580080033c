/*
 * Image load callback for a scene. Success does nothing, while a failure forwards the stored
 * request fields and the failure data to the scene's handleGLEvent.
 */
package com.jalronor.android.scene;

import com.belnovio.android.util.ImageLoadCallback;

// Image load success/failure callback for scene
final class SceneListener implements ImageLoadCallback
{
    final Scene scene;
    final long timestamp;
    final int index;
    final int count;
    final int mode;
    final int pageType;
    final int extra;

    /**
     * All six request values are captured at creation and passed back unchanged on failure.
     */
    SceneListener(Scene scene, long timestamp, int index, int count, int mode, int pageType, int extra)
    {
        this.scene = scene;
        this.timestamp = timestamp;
        this.index = index;
        this.count = count;
        this.mode = mode;
        this.pageType = pageType;
        this.extra = extra;
    }

    @Override
    public final void onSuccess()
    {
        // No-op
    }

    @Override
    public final void onFailure(String data)
    {
        this.scene.handleGLEvent(this.timestamp, this.index, this.count, this.mode, this.pageType, this.extra, data);
    }
}
