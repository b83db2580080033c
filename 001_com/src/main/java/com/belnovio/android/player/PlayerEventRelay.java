package com.belnovio.android.player;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.belnovio.android.util.ObserverManager;

/**
 * Moves trailer player events (Anchor3JNILib.TrsEvent, sent from a native thread) onto the main
 * thread and passes them on to the "notify_trsevent" observers. The Message keeps what as the
 * event id, arg1 as the error and obj as the native instance id.
 */
public final class PlayerEventRelay {
	private static PlayerEventRelay instance = null;

	public final Handler handler = new RelayHandler();

	public static synchronized PlayerEventRelay getInstance() {
		if (instance == null)
			instance = new PlayerEventRelay();
		return instance;
	}

	private PlayerEventRelay() {
	}

	private static final class RelayHandler extends Handler {
		RelayHandler() {
			super(Looper.getMainLooper());
		}

		@Override
		public void handleMessage(Message msg) {
			// The message is recycled after this returns, so observers get a copy.
			ObserverManager.getInstance().notify("notify_trsevent", null, Message.obtain(msg));
		}
	}
}
