package com.jalronor.android.scene;

/**
 * Runnable that calls IndexScene.access$4500 on the scene with false.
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
        IndexScene.access$4500(this.scene, false);
    }
}
