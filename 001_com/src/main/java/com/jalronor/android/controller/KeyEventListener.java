package com.jalronor.android.controller;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder stub through which a test controller sends key events. Transaction 1 carries the key
 * code and the action as two ints.
 */
public abstract class KeyEventListener extends Binder {
	public static final String DESCRIPTOR = "com.jalronor.android.controller.IKeyEventListener";

	public KeyEventListener() {
		super();
		this.attachInterface(null, DESCRIPTOR);
	}

	public abstract void onSendKeyEvent(int keyCode, int action);

	@Override
	protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
		if (code == 1) {
			data.enforceInterface(DESCRIPTOR);
			int keyCode = data.readInt();
			int action = data.readInt();
			this.onSendKeyEvent(keyCode, action);
			reply.writeNoException();
			return true;
		}
		return super.onTransact(code, data, reply, flags);
	}
}
