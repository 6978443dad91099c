/*
 * Declares a Binder interface for controlling a VPN service and carries both ends of its
 * marshalling. A client turns an IBinder into this interface with Stub.asInterface. It gets the
 * service object itself when the service is in the same process, or a Proxy that writes each call
 * into a Parcel when it is not. On the service side, Stub.onTransact reads the Parcel back in the
 * same order and calls the matching abstract method. getVersion and getState wait for a reply,
 * while the other four calls are sent one-way. Both ends must agree on DESCRIPTOR, the transaction
 * numbers and the argument order of each call.
 */
package com.evtatix.inesdk;

public interface IneService extends android.os.IInterface {
	/** Local-side IPC implementation stub class. */
	public static abstract class Stub extends android.os.Binder implements com.evtatix.inesdk.IneService {
		/**
		 * Every Proxy call writes this as the interface token, and every Stub case checks it with
		 * enforceInterface, which throws on a mismatch.
		 */
		private static final java.lang.String DESCRIPTOR = "com.evtatix.inesdk.IIneService";

		/** Construct the stub at attach it to the interface. */
		public Stub() {
			// Registers this object under DESCRIPTOR so that queryLocalInterface in asInterface
			// returns it directly to same-process callers instead of wrapping it in a Proxy.
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Cast an IBinder object into an com.evtatix.inesdk.IneService
		 * interface, generating a proxy if needed.
		 */
		public static com.evtatix.inesdk.IneService asInterface(android.os.IBinder obj) {
			// A null binder yields a null interface rather than a Proxy around nothing.
			if ((obj == null)) {
				return null;
			}
			android.os.IInterface iin = obj
					.queryLocalInterface(DESCRIPTOR);
			if (((iin != null) && (iin instanceof com.evtatix.inesdk.IneService))) {
				return ((com.evtatix.inesdk.IneService) iin);
			}
			return new com.evtatix.inesdk.IneService.Stub.Proxy(obj);
		}

		@Override
		public android.os.IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply,
				int flags) throws android.os.RemoteException {
			// Each case checks the token and then reads arguments positionally in the Proxy's
			// write order. Only getVersion and getState write a reply, because the Proxy sends the
			// other calls with no reply parcel.
			switch (code) {
			case INTERFACE_TRANSACTION: {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			case TRANSACTION_getVersion: {
				data.enforceInterface(DESCRIPTOR);
				int _result = this.getVersion();
				// writeNoException has to come before the result, because the Proxy calls
				// readException before readInt.
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}

			case TRANSACTION_getState: {
				data.enforceInterface(DESCRIPTOR);
				int _result = this.getState();
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}

			case TRANSACTION_registerCallback: {
				data.enforceInterface(DESCRIPTOR);
				com.evtatix.inesdk.IneServiceCallback _arg0;
				_arg0 = com.evtatix.inesdk.IneServiceCallback.Stub
						.asInterface(data.readStrongBinder());
				this.registerCallback(_arg0);
				return true;
			}
			case TRANSACTION_unregisterCallback: {
				data.enforceInterface(DESCRIPTOR);
				com.evtatix.inesdk.IneServiceCallback _arg0;
				_arg0 = com.evtatix.inesdk.IneServiceCallback.Stub
						.asInterface(data.readStrongBinder());
				this.unregisterCallback(_arg0);
				return true;
			}
			case TRANSACTION_start2: {
				data.enforceInterface(DESCRIPTOR);
				com.evtatix.inesdk.VpnConfig vpnConfig;
				// A leading int marks whether a config follows. Zero gives null, and any other
				// value makes the config's own fields the next data read.
				if ((0 != data.readInt())) {
					vpnConfig = com.evtatix.inesdk.VpnConfig.CREATOR.createFromParcel(data);
				} else {
					vpnConfig = null;
				}
				int logoId = data.readInt();
				java.lang.String receiverName = data.readString();
				java.lang.String receiverTitle = data.readString();
				java.lang.String receiverContent = data.readString();
				java.lang.String channelID = data.readString();
				this.start2(vpnConfig, logoId, receiverName, receiverTitle, receiverContent, channelID);
				return true;
			}
			case TRANSACTION_stop: {
				data.enforceInterface(DESCRIPTOR);
				this.stop();
				return true;
			}
			}
			// Codes not handled above are left to Binder's default handling.
			return super.onTransact(code, data, reply, flags);
		}

		/**
		 * Stands in for the service when it lives in another process. Each method obtains pooled
		 * Parcels and recycles them in finally, even when transact throws.
		 */
		private static class Proxy implements com.evtatix.inesdk.IneService {
			private android.os.IBinder mRemote;

			Proxy(android.os.IBinder remote) {
				mRemote = remote;
			}

			@Override
			public android.os.IBinder asBinder() {
				return mRemote;
			}

			@Override
			public void registerCallback(com.evtatix.inesdk.IneServiceCallback cb)
					throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// A null callback is sent as a null binder, and the Stub's asInterface turns
					// it back into null.
					_data.writeStrongBinder((((cb != null)) ? (cb.asBinder()) : (null)));
					// Flag 1 is IBinder.FLAG_ONEWAY, so transact returns without waiting and the
					// caller learns nothing about whether registration took effect.
					mRemote.transact(TRANSACTION_registerCallback, _data, null, 1);
				} finally {
					_data.recycle();
				}
			}

			@Override
			public void unregisterCallback(com.evtatix.inesdk.IneServiceCallback cb)
					throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeStrongBinder((((cb != null)) ? (cb.asBinder()) : (null)));
					mRemote.transact(TRANSACTION_unregisterCallback, _data, null, 1);
				} finally {
					_data.recycle();
				}
			}

			@Override
			public int getState() throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				int _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// Flag 0 makes this a blocking call; readException rethrows any exception the
					// service wrote before the int result is read.
					mRemote.transact(TRANSACTION_getState, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public void start2(com.evtatix.inesdk.VpnConfig vpnConfig, int logoId,
					java.lang.String receiverName, java.lang.String receiverTitle,
					java.lang.String receiverContent, java.lang.String channelID)
					throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// The 1/0 marker lets a null config cross the process boundary, because the
					// Stub rebuilds a VpnConfig only when the marker is non-zero.
					if ((vpnConfig != null)) {
						_data.writeInt(1);
						vpnConfig.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					// The Stub reads logoId and then the four strings by position, so reordering
					// any of them here silently swaps their values.
					_data.writeInt(logoId);
					_data.writeString(receiverName);
					_data.writeString(receiverTitle);
					_data.writeString(receiverContent);
					_data.writeString(channelID);
					// Sent one-way, so start2 returns before the service acts.
					// ServiceCallbackAdapter shows the outcome arriving later as an onState call
					// on a registered callback.
					mRemote.transact(TRANSACTION_start2, _data, null, 1);
				} finally {
					_data.recycle();
				}
			}

			@Override
			public int getVersion() {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				int _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(TRANSACTION_getVersion, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				} catch (android.os.RemoteException e) {
					// the interface method declares no checked exception
					throw new RuntimeException(e);
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public void stop() throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// Also one-way: stop returns at once, and any completion notice comes back
					// through the callback.
					mRemote.transact(TRANSACTION_stop, _data, null, 1);
				} finally {
					_data.recycle();
				}
			}
		}

		/**
		 * The codes are FIRST_CALL_TRANSACTION plus 0 to 5. Only these values matter, not the
		 * declaration order, and each must match the value the other process uses.
		 */
		static final int TRANSACTION_registerCallback = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
		static final int TRANSACTION_unregisterCallback = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
		static final int TRANSACTION_getState = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
		static final int TRANSACTION_start2 = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
		static final int TRANSACTION_getVersion = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
		static final int TRANSACTION_stop = (android.os.IBinder.FIRST_CALL_TRANSACTION + 5);
	}

	public void registerCallback(com.evtatix.inesdk.IneServiceCallback cb)
			throws android.os.RemoteException;

	public void unregisterCallback(com.evtatix.inesdk.IneServiceCallback cb)
			throws android.os.RemoteException;

	public int getState() throws android.os.RemoteException;

	/**
	 * All six arguments travel in a single one-way transaction, and a null vpnConfig arrives as
	 * null.
	 */
	public void start2(com.evtatix.inesdk.VpnConfig vpnConfig, int logoId,
			java.lang.String receiverName, java.lang.String receiverTitle,
			java.lang.String receiverContent, java.lang.String channelID)
			throws android.os.RemoteException;

	/**
	 * Answered synchronously, unlike the one-way calls; a Binder failure surfaces from the Proxy
	 * as a RuntimeException.
	 */
	public int getVersion();

	public void stop() throws android.os.RemoteException;
}
