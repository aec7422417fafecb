/*
 * Binder interface for a callback that takes five ints of real-time singing score and returns an
 * int. Stub unpacks incoming transactions for the implementor, Proxy packs calls for a remote
 * binder, and asInterface chooses between them.
 */
package com.ralnenix.tlkg.kalaokservice;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface SingScoreCallback extends IInterface {
	abstract class Stub extends Binder implements SingScoreCallback {

		static final int TRANSACTION_RealtimeScore = IBinder.FIRST_CALL_TRANSACTION;

		/**
		 * Proxy writes this as the interface token and onTransact enforces it, so both sides need
		 * the identical string.
		 */
		private static final String DESCRIPTOR = "com.ralnenix.tlkg.kalaokservice.ISingScoreCallbak";

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Returns the local object when the binder lives in this process, skipping parcels;
		 * otherwise wraps it in a Proxy; null stays null.
		 */
		public static SingScoreCallback asInterface(IBinder obxj) {
			if ((obxj == null)) {
				return null;
			}
			IInterface iInterface = obxj.queryLocalInterface(DESCRIPTOR);
			if (iInterface != null && iInterface instanceof SingScoreCallback) {
				return (SingScoreCallback) iInterface;
			}
			return new Proxy(obxj);
		}

		  @Override
		  public IBinder asBinder() {
		    return this;
		  }
		
		
		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
				throws RemoteException {
			switch (code) {
			case INTERFACE_TRANSACTION: {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			case TRANSACTION_RealtimeScore: {
				data.enforceInterface(DESCRIPTOR);

				// Java evaluates arguments left to right, so the five reads match the proxy's
				// write order score through score_level.
				int _result = this.RealtimeScore(
						data.readInt(), data.readInt(),
						data.readInt(), data.readInt(),
						data.readInt());
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			}
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements SingScoreCallback {
			private IBinder mRemote;

			Proxy(IBinder remote) {
				mRemote = remote;
			}

			@Override
			public IBinder asBinder() {
				return mRemote;
			}

			@Override
			public int RealtimeScore(int score, int gesscore, int musicscore,
					int score_num, int score_level )
					throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(score);
					_data.writeInt(gesscore);

					_data.writeInt(musicscore);

					_data.writeInt(score_num);
					_data.writeInt(score_level);
					// Flags 0 makes this a blocking two-way call; readException rethrows an
					// exception sent back by the receiver, and finally recycles both parcels even
					// then.
					mRemote.transact(Stub.TRANSACTION_RealtimeScore, _data,
							_reply, 0);
					_reply.readException();
					_result = _reply.readInt();

				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

		}
	}

	int RealtimeScore(int score, int gesscore, int musicscore, int score_num,
			int score_level) throws RemoteException;

}
