/*
 * Forwards an episode focus change to SceneManager on the GL thread, but only while the scene
 * still has its activity and is not suspended.
 */
package com.jalronor.android.scene;

final class EpisodeFocusTask implements Runnable {
    final WebVideoScene owner;
    final int episodeIndex;

    EpisodeFocusTask(WebVideoScene scene, int index) {
        this.owner = scene;
        this.episodeIndex = index;
    }
    @Override
    public final void run() {
        if(owner.rootActivity != null && !owner.suspended) {
            SceneManager.shared.episodeFocusChanged(episodeIndex);
        }
    }
}
