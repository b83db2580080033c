package com.jalronor.android.scene;

/**
 * Runnable that calls IndexScene.access$4500 on the scene with true.
 */
final class SceneSetTrueTask implements Runnable
{
    final IndexScene scene;
    SceneSetTrueTask(final IndexScene scene)
    {
        this.scene = scene;
    }
    
    @Override
    public final void run() {
        IndexScene.access$4500(this.scene, true);
    }
}
