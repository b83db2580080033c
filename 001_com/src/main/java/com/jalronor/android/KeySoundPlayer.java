/*
 * Plays the system sound effects for remote-control and D-pad key presses through AudioManager.
 * The constructor gets the audio service and then calls setEnabled(true). Because setEnabled only
 * takes effect when the audio service was obtained, sounds stay off for good on devices where the
 * lookup failed.
 */
package com.jalronor.android;

import android.content.Context;
import android.media.AudioManager;
import android.view.KeyEvent;

/**
 * 播放控制按键时的声音
 */
public final class KeySoundPlayer {
	
	/**
	 * Null when the system service lookup threw. Every later call then becomes a no-op.
	 */
	private AudioManager audioManager;
	
	/**
	 * Starts as false. It can only become true through setEnabled, and only while audioManager is
	 * non-null.
	 */
	private boolean enabled;
	
	public KeySoundPlayer(Context context){
		
		try {
			audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
		} catch (Throwable e) {
			audioManager = null;
		}
		
		setEnabled(true);
	}
	
	//按键音效
	public final void playKeySound(int caseint) {
		
		// Key codes outside the listed centre, enter and four D-pad keys fall through the switch
		// and play nothing.
		if(audioManager != null && enabled){
			
			switch(caseint){
			// Centre and Enter share the click sound. Each of the four D-pad keys has its own
			// focus-navigation effect.
			case KeyEvent.KEYCODE_DPAD_CENTER:
			case KeyEvent.KEYCODE_ENTER:
				audioManager.playSoundEffect(AudioManager.FX_KEY_CLICK);
				break;
			case KeyEvent.KEYCODE_DPAD_LEFT:
				audioManager.playSoundEffect(AudioManager.FX_FOCUS_NAVIGATION_UP);
				break;

			case KeyEvent.KEYCODE_DPAD_RIGHT:
				audioManager.playSoundEffect(AudioManager.FX_FOCUS_NAVIGATION_LEFT);
				break;

			case KeyEvent.KEYCODE_DPAD_UP:
				audioManager.playSoundEffect(AudioManager.FX_FOCUS_NAVIGATION_DOWN);
				break;

			case KeyEvent.KEYCODE_DPAD_DOWN:
				audioManager.playSoundEffect(AudioManager.FX_FOCUS_NAVIGATION_RIGHT);
				break;
			}
		
		}
		
	}
	
	public synchronized final void setEnabled(boolean isEnabled){
		
		// Ignored when there is no audio manager, so enabled stays false.
		if(audioManager != null){
			enabled = isEnabled;
		}
		
	}
	
	
}
