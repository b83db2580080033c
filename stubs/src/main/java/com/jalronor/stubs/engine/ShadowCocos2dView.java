// Stand-in for the cocos2d-x engine behind com.jalronor.android.activity.Cocos2dView's native
// nativeKeyDown: a Robolectric shadow, not the engine. The key goes to EngineState; the engine takes
// it (true) while a scene runs. Down on the home scene moves the focus from its tab bar into its
// tiles (BackToTab moves it back).
package com.jalronor.stubs.engine;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

@Implements(className = "com.jalronor.android.activity.Cocos2dView", isInAndroidSdk = false)
public class ShadowCocos2dView extends ShadowSurfaceView {

    @Implementation
    protected boolean nativeKeyDown(int keyCode) {
        return EngineState.keyDown(keyCode);
    }
}
