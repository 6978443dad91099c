/*
 * Declares the Binder interface a VPN service uses to push events back to its client, using the
 * same Stub and Proxy split as IneService in the opposite direction. The client implements Stub,
 * as ServiceCallbackAdapter does, and passes it to IneService.registerCallback. The service then
 * calls through a Proxy, and Stub.onTransact unpacks each call into onProxyStatus, onState or
 * onTraffic. Every call is one-way, so the sender never waits for the client's handler.
 */
package com.evtatix.inesdk;

public interface IneServiceCallback extends android.os.IInterface {
	/** Local-side IPC implementation stub class. */
	public static abstract class Stub extends android.os.Binder implements
			com.evtatix.inesdk.IneServiceCallback {
		/**
		 * This descriptor differs from IneService's, so enforceInterface rejects a binder of one
		 * type that is called as the other.
		 */
		private static final java.lang.String DESCRIPTOR = "com.evtatix.inesdk.IIneServiceCallback";

		/** Construct the stub at attach it to the interface. */
		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Cast an IBinder object into an
		 * com.evtatix.inesdk.IneServiceCallback interface, generating a proxy
		 * if needed.
		 */
		public static com.evtatix.inesdk.IneServiceCallback asInterface(android.os.IBinder obj) {
			if ((obj == null)) {
				return null;
			}
			android.os.IInterface iin = obj
					.queryLocalInterface(DESCRIPTOR);
			if (((iin != null) && (iin instanceof com.evtatix.inesdk.IneServiceCallback))) {
				return ((com.evtatix.inesdk.IneServiceCallback) iin);
			}
			// Only a binder from another process reaches this line. A same-process callback is
			// returned as itself, so its methods run directly on the calling thread.
			return new com.evtatix.inesdk.IneServiceCallback.Stub.Proxy(obj);
		}

		@Override
		public android.os.IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply,
				int flags) throws android.os.RemoteException {
			// Arguments are read positionally in the Proxy's write order. No case writes a reply,
			// because every Proxy method sends with FLAG_ONEWAY.
			switch (code) {
			case INTERFACE_TRANSACTION: {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			case TRANSACTION_onProxyStatus: {
				data.enforceInterface(DESCRIPTOR);
				int statusCode = data.readInt();
				java.lang.String message = data.readString();
				this.onProxyStatus(statusCode, message);
				return true;
			}

			case TRANSACTION_onState: {
				data.enforceInterface(DESCRIPTOR);
				int _arg0;
				_arg0 = data.readInt();
				java.lang.String msg = data.readString();
				this.onState(_arg0, msg);
				return true;
			}
			// Four strings and then four longs. Changing the order on one side only would, for
			// example, silently exchange the send and receive totals.
			case TRANSACTION_onTraffic: {
				data.enforceInterface(DESCRIPTOR);
				java.lang.String sendSpeedText = data.readString();
				java.lang.String recvSpeedText = data.readString();
				java.lang.String sendActiveText = data.readString();
				java.lang.String recvActiveText = data.readString();
				long sendTotal = data.readLong();
				long recvTotal = data.readLong();
				long sendSecondary = data.readLong();
				long recvSecondary = data.readLong();
				this.onTraffic(sendSpeedText, recvSpeedText, sendActiveText, recvActiveText, sendTotal,
						recvTotal, sendSecondary, recvSecondary);
				return true;
			}
			}
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements com.evtatix.inesdk.IneServiceCallback {
			private android.os.IBinder mRemote;

			Proxy(android.os.IBinder remote) {
				mRemote = remote;
			}

			@Override
			public android.os.IBinder asBinder() {
				return mRemote;
			}

			@Override
			public void onProxyStatus(int code, java.lang.String message)
					throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(code);
					_data.writeString(message);
					// With FLAG_ONEWAY, transact returns once the data is handed to Binder,
					// without waiting for the client's handler to run.
					mRemote.transact(TRANSACTION_onProxyStatus, _data, null, 1);
				} finally {
					_data.recycle();
				}
			}

			@Override
			public void onState(int state, java.lang.String msg) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(state);
					_data.writeString(msg);
					mRemote.transact(TRANSACTION_onState, _data, null, 1);
				} finally {
					_data.recycle();
				}
			}

			@Override
			public void onTraffic(java.lang.String sendSpeedText,
					java.lang.String recvSpeedText,
					java.lang.String sendActiveText,
					java.lang.String recvActiveText,
					long sendTotal,
					long recvTotal,
					long sendSecondary,
					long recvSecondary) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(sendSpeedText);
					_data.writeString(recvSpeedText);
					_data.writeString(sendActiveText);
					_data.writeString(recvActiveText);
					_data.writeLong(sendTotal);
					_data.writeLong(recvTotal);
					_data.writeLong(sendSecondary);
					_data.writeLong(recvSecondary);
					mRemote.transact(TRANSACTION_onTraffic, _data, null, 1);
				} finally {
					_data.recycle();
				}
			}
		}

		/**
		 * These codes must match the sending side. They are independent of IneService's codes
		 * because each interface is dispatched by its own Binder.
		 */
		static final int TRANSACTION_onProxyStatus = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
		static final int TRANSACTION_onState = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
		static final int TRANSACTION_onTraffic = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
	}

	public void onProxyStatus(int code, java.lang.String message) throws android.os.RemoteException;

	public void onState(int state, java.lang.String msg) throws android.os.RemoteException;

	/**
	 * ServiceCallbackAdapter uses only the two speed texts and the two totals from these eight
	 * values.
	 */
	public void onTraffic(java.lang.String sendSpeedText,
			java.lang.String recvSpeedText,
			java.lang.String sendActiveText,
			java.lang.String recvActiveText,
			long sendTotal,
			long recvTotal,
			long sendSecondary,
			long recvSecondary) throws android.os.RemoteException;
}
