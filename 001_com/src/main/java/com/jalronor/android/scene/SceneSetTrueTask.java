package com.jalronor.android.scene;

/**
 * Runnable that calls IndexScene.initIndexData on the scene with true.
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
        IndexScene.initIndexData(this.scene, true);
    }
}
