/*
 * Routes key presses on the Cocos2d-x GL surface between the native engine and the Java scenes.
 * Most keys reach nativeKeyDown on key-down, DPAD_CENTER and ENTER are swallowed on key-down and
 * sent to native on key-up, and BACK and MENU are handled on key-up on the Java side.
 */
package com.jalronor.android.activity;

import android.content.Context;
import android.view.KeyEvent;

import com.belnovio.android.common.AppType;
import com.belnovio.android.util.Utility;
import com.jalronor.android.TransferRouter;
import com.jalronor.android.model.TileData;
import com.jalronor.android.model.TransferData;
import com.jalronor.android.scene.IndexScene;
import com.jalronor.android.scene.Scene;
import com.jalronor.android.scene.SceneManager;
import com.jalronor.android.scene.WebVideoListScene;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

class Cocos2dView extends Cocos2dxGLSurfaceView {

	public Cocos2dView(Context context) {
		super(context);
	}
	public native boolean nativeKeyDown(int keyCode);
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back returns true without reaching native code; center, enter and menu are consumed here
		// so only their key-up acts.
		switch (keyCode)
        {
		case KeyEvent.KEYCODE_BACK:
			break;
		case KeyEvent.KEYCODE_DPAD_CENTER:
            return true;
		case KeyEvent.KEYCODE_ENTER:
            return true;
		case KeyEvent.KEYCODE_MENU:
			return true;
        default:
        	return nativeKeyDown(keyCode);
        }
		return true;
	}
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		switch (keyCode)
        {
		case KeyEvent.KEYCODE_BACK:
    		// Back key-up is handed to the base view's onKeyDown.
    		return super.onKeyDown(keyCode, event);	
		case KeyEvent.KEYCODE_DPAD_CENTER:
		case KeyEvent.KEYCODE_ENTER:
			return nativeKeyDown(keyCode);
        case KeyEvent.KEYCODE_MENU:
        	// Menu goes to the base view in a WebVideoListScene; on the home scene of a non-TV,
        	// non-baby app it opens a WebVideo transfer with key -93; it is always consumed.
        	Scene scene=SceneManager.shared.getTopActiveScene();
        	if(scene!=null && (scene instanceof WebVideoListScene))
        		return super.onKeyDown(keyCode, event);
        	else if(scene!=null && (scene instanceof IndexScene) && !Utility.isTV() && Utility.getAppType()!=AppType.JalroNorBaby && Utility.getAppType()!=AppType.JalroNorBabyHD)
        		TransferRouter.handleTransfer(scene.getActivity(), new TransferData(TileData.TileDataType.WebVideo.ordinal(), -93));
        	return true;
        default:
        	return super.onKeyUp(keyCode, event);
        }
	}
}
