/*
 * The client side of the interface that the aidl tool generates from
 *     package aidl;
 *     interface message { String returnMessage(); }
 */
package aidl;

public interface message extends android.os.IInterface {
	/** Local-side IPC implementation stub class. */
	public static abstract class Stub extends android.os.Binder implements aidl.message {
		private static final java.lang.String DESCRIPTOR = "aidl.message";

		/**
		 * Cast an IBinder object into an aidl.message interface, generating a proxy if needed.
		 */
		public static aidl.message asInterface(android.os.IBinder obj) {
			if ((obj == null)) {
				return null;
			}
			// A binder living in this process answers with the Stub itself, so calls skip the
			// Parcel round trip. A remote binder gets wrapped in a Proxy.
			android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (((iin != null) && (iin instanceof aidl.message))) {
				return ((aidl.message) iin);
			}
			return new aidl.message.Stub.Proxy(obj);
		}

		private static class Proxy implements aidl.message {
			private android.os.IBinder mRemote;

			Proxy(android.os.IBinder remote) {
				mRemote = remote;
			}

			@Override
			public android.os.IBinder asBinder() {
				return mRemote;
			}

			@Override
			public java.lang.String returnMessage() throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				java.lang.String _result;
				try {
					// The token must be written first, because the receiving Stub checks it
					// against DESCRIPTOR before it reads the call.
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_returnMessage, _data, _reply, 0);
					// This rethrows an exception raised on the remote side before any result is
					// read.
					_reply.readException();
					_result = _reply.readString();
				} finally {
					// Both parcels are recycled in finally, so they return to the pool even when
					// transact throws.
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}
		}

		static final int TRANSACTION_returnMessage = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
	}

	public java.lang.String returnMessage() throws android.os.RemoteException;
}
