/*
 * Pushes one web video's label, name and icon to the scene manager, run on the GL thread. If the
 * scene is suspended, it only marks a refresh pending for onResume. Otherwise the strings go
 * through Utility.correctNullString and webVideoUpdate is tried. When that throws and flag is 1,
 * it falls back to webVideoUpdated with just the label.
 */
package com.jalronor.android.scene;

import com.belnovio.android.util.Utility;

final class WebVideoUpdateTask implements Runnable {
    final WebVideoListScene scene;
    final String label;
    final String name;
    final String icon;
    final int id;
    final int flag;

    WebVideoUpdateTask(WebVideoListScene scene, String label, String name, String icon, int id, int flag) {
        super();
        this.scene = scene;
        this.label = label;
        this.name = name;
        this.icon = icon;
        this.id = id;
        this.flag = flag;
    }

    public final void run() {
        if (scene.rootActivity != null) {
            if (scene.suspended) {
                scene.refreshPending = true;
                return;
            }
            String asyncLabel = Utility.correctNullString(label);
            String asyncName = Utility.correctNullString(name);
            String asyncIcon = Utility.correctNullString(icon);
            try {
                SceneManager.shared.webVideoUpdate(id, asyncLabel, asyncName, asyncIcon, flag);
            } catch (Throwable th) {
                if (flag == 1) {
                    try {
                        SceneManager.shared.webVideoUpdated(id, asyncLabel);
                    } catch (Throwable th2) {
                        // A failure in the fallback is printed and not rethrown.
                        th2.printStackTrace();
                    }
                }
            }
        }
    }
}
