/*
 * Receives binder calls and turns each numbered transaction, 1 to 33, into a call on an abstract
 * service method that a subclass implements. For each code, onTransact checks the caller's
 * interface token and reads arguments from the request parcel in a fixed order. It then invokes
 * the method and writes the no-exception header, followed by any return value. The client proxy
 * must use the same code numbers and write and read values in exactly the same order, or values
 * are read out of place. Codes the switch does not handle go to Binder's own onTransact.
 */
package com.jalronor.android.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

/**
 * Abstract: the service methods themselves are left to a subclass, and this class only does the
 * marshalling.
 */
public abstract class ExternalServiceStub extends Binder implements IParseService {
	public ExternalServiceStub() {
		super();
		// Registering this object under the descriptor lets a client in the same process get it
		// back from queryLocalInterface and call it directly, without parceling. The string must
		// match the one checked in onTransact and the one written for INTERFACE_TRANSACTION.
		this.attachInterface(this, "com.jalronor.android.service.IExternalService");
	}

	@Override
	public IBinder asBinder() {
		return this;
	}

	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
		switch (code) {
		case 1: {
			data.enforceInterface("com.jalronor.android.service.IExternalService");
			int _arg0 = data.readInt();
			this.selectSource(_arg0);
			// writeNoException puts a header in the reply that the proxy reads before anything
			// else; methods with no return value reply with that header alone.
			reply.writeNoException();
			break;
		}
		case 2: {
			data.enforceInterface("com.jalronor.android.service.IExternalService");
			// Arguments arrive as four ints and then one string, in the order of addEpisode's
			// parameters. Ints carry no type tag, so swapping two of them on the client side
			// changes their meaning silently.
			int _arg0 = data.readInt();
			int _arg1 = data.readInt();
			int _arg2 = data.readInt();
			int _arg3 = data.readInt();
			java.lang.String _arg4 = data.readString();
			this.addEpisode(_arg0, _arg1, _arg2, _arg3, _arg4);
			reply.writeNoException();
			break;
		}
		case 3: {
			data.enforceInterface("com.jalronor.android.service.IExternalService");
			this.startParsing();
			reply.writeNoException();
			break;
		}
		case 4: {
			data.enforceInterface("com.jalronor.android.service.IExternalService");
			this.stopParsing();
			reply.writeNoException();
			break;
		}
		case 5: {
			data.enforceInterface("com.jalronor.android.service.IExternalService");
			this.clearResults();
			reply.writeNoException();
			break;
		}
		case 6: {
			data.enforceInterface("com.jalronor.android.service.IExternalService");
			this.pauseParsing();
			reply.writeNoException();
			break;
		}
		case 7: {
			data.enforceInterface("com.jalronor.android.service.IExternalService");
			boolean _arg0;
			// Booleans travel as ints: 0 reads as false, and any other value, such as 1 or -1,
			// reads as true.
			_arg0 = data.readInt() != 0;
			this.setEnabled(_arg0);
			reply.writeNoException();
			break;
		}
		case 8: {
			data.enforceInterface("com.jalronor.android.service.IExternalService");
			this.resumeParsing();
			reply.writeNoException();
			break;
		}
		case 9: {
			data.enforceInterface("com.jalronor.android.service.IExternalService");
			int _arg0 = data.readInt();
			this.removeSource(_arg0);
			reply.writeNoException();
			break;
		}
		case 10: {
			data.enforceInterface("com.jalronor.android.service.IExternalService");
			this.reset();
			reply.writeNoException();
			break;
		}
		case 11: {
			data.enforceInterface("com.jalronor.android.service.IExternalService");
			int _result = this.getState();
			reply.writeNoException();
			// The result follows the exception header, so the proxy must read the exception before
			// calling readInt.
			reply.writeInt(_result);
			break;
		}
		case 12: {
			data.enforceInterface("com.jalronor.android.service.IExternalService");
			int _arg0 = data.readInt();
			this.selectResult(_arg0);
			reply.writeNoException();
			break;
		}
		case 13: {
			data.enforceInterface("com.jalronor.android.service.IExternalService");
			int _arg0 = data.readInt();
			this.setTimeout(_arg0);
			reply.writeNoException();
			break;
		}
		case 14: {
			data.enforceInterface("com.jalronor.android.service.IExternalService");
			this.cancelParsing();
			reply.writeNoException();
			break;
		}
		case 15: {
			data.enforceInterface("com.jalronor.android.service.IExternalService");
			this.refresh();
			reply.writeNoException();
			break;
		}
		case 16: {
			data.enforceInterface("com.jalronor.android.service.IExternalService");
			this.openSession();
			reply.writeNoException();
			break;
		}
		case 17: {
			data.enforceInterface("com.jalronor.android.service.IExternalService");
			this.closeSession();
			reply.writeNoException();
			break;
		}
		case 18: {
			data.enforceInterface("com.jalronor.android.service.IExternalService");
			int _arg0 = data.readInt();
			this.setRetryCount(_arg0);
			reply.writeNoException();
			break;
		}
		case 19: {
			data.enforceInterface("com.jalronor.android.service.IExternalService");
			int _arg0 = data.readInt();
			this.setPriority(_arg0);
			reply.writeNoException();
			break;
		}
		case 20: {
			data.enforceInterface("com.jalronor.android.service.IExternalService");
			int _arg0 = data.readInt();
			this.setState(_arg0);
			reply.writeNoException();
			break;
		}
		case 21: {
			data.enforceInterface("com.jalronor.android.service.IExternalService");
			int _arg0 = data.readInt();
			this.setLimit(_arg0);
			reply.writeNoException();
			break;
		}
		case 22: {
			data.enforceInterface("com.jalronor.android.service.IExternalService");
			int _arg0 = data.readInt();
			this.setMode(_arg0);
			reply.writeNoException();
			break;
		}
		case 23: {
			data.enforceInterface("com.jalronor.android.service.IExternalService");
			this.flush();
			reply.writeNoException();
			break;
		}
		case 24: {
			data.enforceInterface("com.jalronor.android.service.IExternalService");
			List<String> _result = this.getSources();
			reply.writeNoException();
			// The list goes out as a count followed by each string, and the proxy reads it back
			// with readStringList or createStringArrayList.
			reply.writeStringList(_result);
			break;
		}
		case 25: {
			data.enforceInterface("com.jalronor.android.service.IExternalService");
			List<String> _result = this.getResults();
			reply.writeNoException();
			reply.writeStringList(_result);
			break;
		}
		case 26: {
			data.enforceInterface("com.jalronor.android.service.IExternalService");
			List<String> _result = this.getHistory();
			reply.writeNoException();
			reply.writeStringList(_result);
			break;
		}
		case 27: {
			data.enforceInterface("com.jalronor.android.service.IExternalService");
			List<String> _result = this.getFavorites();
			reply.writeNoException();
			reply.writeStringList(_result);
			break;
		}
		case 28: {
			data.enforceInterface("com.jalronor.android.service.IExternalService");
			List<String> _result = this.getErrors();
			reply.writeNoException();
			reply.writeStringList(_result);
			break;
		}
		case 29: {
			data.enforceInterface("com.jalronor.android.service.IExternalService");
			int _result = this.getCount();
			reply.writeNoException();
			reply.writeInt(_result);
			break;
		}
		case 30: {
			data.enforceInterface("com.jalronor.android.service.IExternalService");
			java.lang.String _result = this.getCurrentUrl();
			reply.writeNoException();
			// A null string is allowed here; readString on the other side then returns null.
			reply.writeString(_result);
			break;
		}
		case 31: {
			data.enforceInterface("com.jalronor.android.service.IExternalService");
			java.lang.String _result = this.getTitle2();
			reply.writeNoException();
			reply.writeString(_result);
			break;
		}
		case 32: {
			data.enforceInterface("com.jalronor.android.service.IExternalService");
			int _arg0 = data.readInt();
			this.setIndex(_arg0);
			reply.writeNoException();
			break;
		}
		case 33: {
			data.enforceInterface("com.jalronor.android.service.IExternalService");
			int _arg0 = data.readInt();
			this.setFlag(_arg0);
			reply.writeNoException();
			break;
		}
		// Binder's built-in descriptor query: it answers with the interface name and no exception
		// header, which is what getInterfaceDescriptor on a remote proxy receives.
		case INTERFACE_TRANSACTION: {
			reply.writeString("com.jalronor.android.service.IExternalService");
			break;
		}
		default: {
			// Any other code goes to Binder's default handling, which covers the framework's
			// standard codes and returns false for the rest.
			return super.onTransact(code, data, reply, flags);
		}
		}
		return true;
	}
}
