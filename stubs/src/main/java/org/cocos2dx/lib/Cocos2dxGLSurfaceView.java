// Stand-in for the cocos2d-x engine's GL view (org.cocos2dx.lib.Cocos2dxGLSurfaceView): a plain
// stand-in, not the engine. Nothing is drawn here (the engine's scenes are not in this project), so
// it is a plain SurfaceView; what the engine runs on its GL thread runs here on a thread of its own,
// in the order it was queued. It takes key focus, as the engine's view does, so the keys reach it.
package org.cocos2dx.lib;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.SurfaceView;

public class Cocos2dxGLSurfaceView extends SurfaceView {
    private final HandlerThread glThread;
    private final Handler glHandler;
    /** Sizes in bits asked for: red, green, blue, alpha, depth, stencil. */
    private int[] eglConfigSizes;

    public Cocos2dxGLSurfaceView(Context context) {
        super(context);
        setFocusable(true);
        setFocusableInTouchMode(true);
        glThread = new HandlerThread("GLThread");
        glThread.setDaemon(true);
        glThread.start();
        glHandler = new Handler(glThread.getLooper());
    }

    /** Keeps the surface's sizes asked for; there is no EGL surface here to make with them. */
    public void setEGLConfigChooser(int redSize, int greenSize, int blueSize, int alphaSize, int depthSize, int stencilSize) {
        eglConfigSizes = new int[] { redSize, greenSize, blueSize, alphaSize, depthSize, stencilSize };
    }

    public int[] getEGLConfigSizes() {
        return eglConfigSizes;
    }

    /** Runs the task on the GL thread after those queued before it. */
    public void queueEvent(Runnable task) {
        glHandler.post(task);
    }

    /** Ends the GL thread once the tasks already queued have run. */
    void stopGLThread() {
        glThread.quitSafely();
    }
}
