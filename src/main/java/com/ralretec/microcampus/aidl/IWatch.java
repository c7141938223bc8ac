/*
 * Declares a binder interface for reading a service's XMPP connection and login state, its server
 * settings and a tag, for storing a toggle flag, and for creating a watch file. The nested
 * IWatchStub is the receiving side. Each incoming transaction code is matched in onTransact, the
 * interface token is checked, the matching abstract method is run on this object, and its result
 * is written into the reply parcel. The concrete methods come from a subclass.
 */
package com.ralretec.microcampus.aidl;

import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public interface IWatch extends android.os.IInterface {
	
	public String getTag();
	
	public void createWatchFile();
	
	public boolean isConnected();
	
	public boolean isAuthenticated();

	public List<String> getServerURL();

	public void setToggle(boolean status);
	
	/** Local-side IPC implementation stub class. */
	abstract class IWatchStub extends android.os.Binder implements com.ralretec.microcampus.aidl.IWatch {
		/**
		 * Interface token. Callers must write the same string at the start of each request,
		 * because enforceInterface rejects a parcel whose token does not match.
		 */
		private static final String DESCRIPTOR = "com.ralretec.microcampus.aidl.IWatch";

		/** Construct the stub at attach it to the interface. */
		public IWatchStub() {
			// Registers this object under the token, so a caller in the same process can get the
			// object directly instead of sending a parcel.
			this.attachInterface(this, DESCRIPTOR);
		}

		@Override
		public android.os.IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
				throws RemoteException {
			// Each handled case writes "no exception" before its result, so the caller reads the
			// exception header first and then the value.
			switch (code) {
			// Built-in query a caller uses to learn which interface this binder implements.
			case INTERFACE_TRANSACTION: {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			case TRANSACTION_getTag: {
				data.enforceInterface(DESCRIPTOR);
				String _result = this.getTag();
				reply.writeNoException();
				reply.writeString(_result);
				return true;
			}
			case TRANSACTION_isConnected: {
				data.enforceInterface(DESCRIPTOR);
				boolean _result = this.isConnected();
				reply.writeNoException();
				// Parcels carry booleans as ints: true is sent as 1 and false as 0.
				reply.writeInt(_result ? 1 : 0);
				return true;
			}
			case TRANSACTION_isAuthenticated: {
				data.enforceInterface(DESCRIPTOR);
				boolean _result = this.isAuthenticated();
				reply.writeNoException();
				reply.writeInt(_result ? 1 : 0);
				return true;
			}
			case TRANSACTION_getServerURL: {
				data.enforceInterface(DESCRIPTOR);
				List<String> _result = this.getServerURL();
				reply.writeNoException();
				// The list is sent in the order getServerURL filled it, so the receiver must read
				// it by position.
				reply.writeStringList(_result);
				return true;
			}
			case TRANSACTION_setToggle: {
				data.enforceInterface(DESCRIPTOR);
				boolean _arg0;
				// Any non-zero int is read as true, matching the 1/0 encoding used for replies.
				_arg0 = (0 != data.readInt());
				this.setToggle(_arg0);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_createWatchFile: {
				data.enforceInterface(DESCRIPTOR);
				this.createWatchFile();
				reply.writeNoException();
				return true;
			}
			}
			// Unknown codes go to Binder's default handling.
			return super.onTransact(code, data, reply, flags);
		}

		/**
		 * Codes are offsets from FIRST_CALL_TRANSACTION. Callers must use the same numbers, and
		 * these follow their own order, not the order of the interface methods: createWatchFile is
		 * +5, not +1.
		 */
		static final int TRANSACTION_getTag = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
		static final int TRANSACTION_isConnected = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
		static final int TRANSACTION_isAuthenticated = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
		static final int TRANSACTION_getServerURL = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
		static final int TRANSACTION_setToggle = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
		static final int TRANSACTION_createWatchFile = (android.os.IBinder.FIRST_CALL_TRANSACTION + 5);

	}
}
