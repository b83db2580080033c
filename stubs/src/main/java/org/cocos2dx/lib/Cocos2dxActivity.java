// Stand-in for the cocos2d-x engine's activity (org.cocos2dx.lib.Cocos2dxActivity): a plain
// stand-in, not the engine. It makes the GL view through onCreateView, shows it with key focus, runs
// tasks on its GL thread, and ends the process when told to.
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;
import android.os.Process;

public class Cocos2dxActivity extends Activity {
    private Cocos2dxGLSurfaceView glSurfaceView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        glSurfaceView = onCreateView();
        setContentView(glSurfaceView);
        glSurfaceView.requestFocus();
    }

    /** Makes the view the engine draws in. */
    public Cocos2dxGLSurfaceView onCreateView() {
        return new Cocos2dxGLSurfaceView(this);
    }

    public void runOnGLThread(Runnable task) {
        glSurfaceView.queueEvent(task);
    }

    /** The engine ends the app's process when its game quits. */
    public void terminateProcess() {
        Process.killProcess(Process.myPid());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (glSurfaceView != null) {
            glSurfaceView.stopGLThread();
        }
    }
}
