/*
 * Declares a one-method binder interface, set_msg(String), using the standard stub and proxy
 * pattern. The service side extends Stub, which registers itself under DESCRIPTOR so that callers
 * in the same process get the object directly, and onTransact unpacks incoming parcels into
 * set_msg. Callers in other processes get a Proxy, which writes the descriptor token and the
 * string, transacts, and rethrows any exception the other side reported.
 */
package com.lanvazo.message;

public interface check_lock_msg extends android.os.IInterface {
	/** Local-side IPC implementation stub class. */
	public static abstract class Stub extends android.os.Binder implements
			com.lanvazo.message.check_lock_msg {
		private static final java.lang.String DESCRIPTOR = "com.lanvazo.message.check_lock_msg";

		/** Construct the stub and attach it to the interface. */
		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Cast an IBinder object into an
		 * com.lanvazo.message.check_lock_msg interface, generating a proxy if
		 * needed.
		 */
		public static com.lanvazo.message.check_lock_msg asInterface(
				android.os.IBinder obj) {
			// A null binder gives null, and a local binder with a matching descriptor is returned
			// as is, with no parceling. Any other binder is wrapped in a Proxy.
			if ((obj == null)) {
				return null;
			}
			android.os.IInterface iin = (android.os.IInterface) obj
					.queryLocalInterface(DESCRIPTOR);
			if (((iin != null) && (iin instanceof com.lanvazo.message.check_lock_msg))) {
				return ((com.lanvazo.message.check_lock_msg) iin);
			}
			return new com.lanvazo.message.check_lock_msg.Stub.Proxy(obj);
		}

		@Override
		public android.os.IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, android.os.Parcel data,
				android.os.Parcel reply, int flags)
				throws android.os.RemoteException {
			switch (code) {
			// INTERFACE_TRANSACTION answers descriptor queries, so a client can check which
			// interface the binder implements.
			case INTERFACE_TRANSACTION: {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			case TRANSACTION_set_msg: {
				// enforceInterface checks the token written by Proxy.set_msg. Reads must match the
				// proxy's write order: token first, then one string.
				data.enforceInterface(DESCRIPTOR);
				java.lang.String _arg0;
				_arg0 = data.readString();
				this.set_msg(_arg0);
				reply.writeNoException();
				return true;
			}
			}
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements
				com.lanvazo.message.check_lock_msg {
			private android.os.IBinder mRemote;

			Proxy(android.os.IBinder remote) {
				mRemote = remote;
			}

			@Override
			public android.os.IBinder asBinder() {
				return mRemote;
			}

			public java.lang.String getInterfaceDescriptor() {
				return DESCRIPTOR;
			}

			@Override
			public void set_msg(java.lang.String msg)
					throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(msg);
					mRemote.transact(Stub.TRANSACTION_set_msg, _data, _reply,
							0);
					// readException rethrows an exception recorded by the remote side, and the
					// finally recycles both parcels on every path.
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}
		}

		/**
		 * Proxy.set_msg and onTransact must agree on this code, which is the first call
		 * transaction number.
		 */
		static final int TRANSACTION_set_msg = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
	}

	public void set_msg(java.lang.String msg)
			throws android.os.RemoteException;
}
