package com.jalronor.android.scene;

/**
 * Runnable that calls IndexScene.initIndexData on the scene with false.
 */
final class SceneSetFalseTask implements Runnable
{
    final IndexScene scene;
    SceneSetFalseTask(final IndexScene scene)
    {
        this.scene = scene;
    }
    
    @Override
    public final void run() {
        IndexScene.initIndexData(this.scene, false);
    }
}
