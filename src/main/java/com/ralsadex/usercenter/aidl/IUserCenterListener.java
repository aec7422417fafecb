/*
 * Carries the listener's fifteen callbacks across a Binder. The Proxy turns each method call into
 * a Parcel holding the interface token and at most one argument, sends it under that method's
 * transaction code and waits for the reply. Stub.onTransact checks the token, reads the argument
 * back in the same order and calls the matching method on the local implementation. Both sides
 * share the TRANSACTION_ constants and DESCRIPTOR, so a code or argument layout changed on one
 * side must be changed on the other. asInterface picks between them: a binder from the same
 * process yields the implementation itself, and its calls skip parceling.
 */
package com.ralsadex.usercenter.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * 用户中心回调aidl接口: the user center service reports login, user info, pay and address results
 * to the client through this listener (registered with IUserCenterService.addListener). Written in
 * the same hand-made AIDL form as IUserCenterService: Stub receives the calls, Proxy sends them.
 */
public interface IUserCenterListener extends IInterface {

    void onAutoLoginSuccess(String token) throws RemoteException;

    void onAutoLoginFail() throws RemoteException;

    void userDetail(String info) throws RemoteException;

    void onLoginSuccess() throws RemoteException;

    void isUserLogin(boolean isLogin) throws RemoteException;

    void onLoginFail() throws RemoteException;

    void onLogoutSuccess() throws RemoteException;

    void onLogoutFail() throws RemoteException;

    void onPaySuccess() throws RemoteException;

    void onPayFail(String reason) throws RemoteException;

    void onPayQRCodeSuccess(String result) throws RemoteException;

    void onPayQRCodeFail(String reason) throws RemoteException;

    void onGetAddressSuccess(String list) throws RemoteException;

    void onGetAddressFail(String reason) throws RemoteException;

    void onEditAddressFinish() throws RemoteException;

    abstract class Stub extends Binder implements IUserCenterListener {
        /**
         * Every Proxy call writes this as the interface token, and the Stub checks it with
         * enforceInterface, so it must be identical in both processes or every call is rejected.
         */
        private static final String DESCRIPTOR = "com.ralsadex.usercenter.aidl.IUserCenterListener";
        /**
         * Codes run without gaps from 1, which equals IBinder.FIRST_CALL_TRANSACTION, up to 15.
         * The range check and the default branch in onTransact rely on that, so a new callback
         * needs the next number, and both the check and the switch must be extended.
         */
        static final int TRANSACTION_onAutoLoginSuccess = 1;
        static final int TRANSACTION_onAutoLoginFail = 2;
        static final int TRANSACTION_userDetail = 3;
        static final int TRANSACTION_onLoginSuccess = 4;
        static final int TRANSACTION_isUserLogin = 5;
        static final int TRANSACTION_onLoginFail = 6;
        static final int TRANSACTION_onLogoutSuccess = 7;
        static final int TRANSACTION_onLogoutFail = 8;
        static final int TRANSACTION_onPaySuccess = 9;
        static final int TRANSACTION_onPayFail = 10;
        static final int TRANSACTION_onPayQRCodeSuccess = 11;
        static final int TRANSACTION_onPayQRCodeFail = 12;
        static final int TRANSACTION_onGetAddressSuccess = 13;
        static final int TRANSACTION_onGetAddressFail = 14;
        static final int TRANSACTION_onEditAddressFinish = 15;

        public Stub() {
            // Registers this object under DESCRIPTOR, so that queryLocalInterface in asInterface
            // finds it when the caller is in the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * The local object when the binder lives in this process, else a Proxy; null gives null.
         */
        public static IUserCenterListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // A binder with no local object under this descriptor, such as one from another
            // process, is wrapped in a Proxy that sends each call through transact.
            return (iin instanceof IUserCenterListener) ? (IUserCenterListener) iin : new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // The request for the descriptor is answered here without reading anything from the
            // data parcel.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            // Codes outside 1..15 go to Binder's default handling, which covers system codes such
            // as DUMP_TRANSACTION. Without this check they would reach enforceInterface and the
            // switch below.
            if (code < TRANSACTION_onAutoLoginSuccess || code > TRANSACTION_onEditAddressFinish) {
                return super.onTransact(code, data, reply, flags);
            }
            // Throws SecurityException when the caller's token is not DESCRIPTOR, before any
            // argument is read.
            data.enforceInterface(DESCRIPTOR);
            switch (code) {
                case TRANSACTION_onAutoLoginSuccess:
                    this.onAutoLoginSuccess(data.readString());
                    break;
                case TRANSACTION_onAutoLoginFail:
                    this.onAutoLoginFail();
                    break;
                case TRANSACTION_userDetail:
                    this.userDetail(data.readString());
                    break;
                case TRANSACTION_onLoginSuccess:
                    this.onLoginSuccess();
                    break;
                case TRANSACTION_isUserLogin:
                    // The Proxy writes the boolean as the int 1 or 0, and any non-zero value reads
                    // back as true.
                    this.isUserLogin(data.readInt() != 0);
                    break;
                case TRANSACTION_onLoginFail:
                    this.onLoginFail();
                    break;
                case TRANSACTION_onLogoutSuccess:
                    this.onLogoutSuccess();
                    break;
                case TRANSACTION_onLogoutFail:
                    this.onLogoutFail();
                    break;
                case TRANSACTION_onPaySuccess:
                    this.onPaySuccess();
                    break;
                case TRANSACTION_onPayFail:
                    this.onPayFail(data.readString());
                    break;
                case TRANSACTION_onPayQRCodeSuccess:
                    this.onPayQRCodeSuccess(data.readString());
                    break;
                case TRANSACTION_onPayQRCodeFail:
                    this.onPayQRCodeFail(data.readString());
                    break;
                case TRANSACTION_onGetAddressSuccess:
                    this.onGetAddressSuccess(data.readString());
                    break;
                case TRANSACTION_onGetAddressFail:
                    this.onGetAddressFail(data.readString());
                    break;
                // Only code 15 reaches here, because the range check admits 1..15 and codes 1..14
                // each have their own case.
                default:
                    this.onEditAddressFinish();
                    break;
            }
            // Marks the reply as successful, so the caller's readException returns normally; an
            // exception thrown by a callback above skips this line.
            reply.writeNoException();
            return true;
        }

        private static class Proxy implements IUserCenterListener {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            /** Sends one call; arg is null for calls without an argument. */
            private void call(int code, String arg, boolean hasArg) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (hasArg) {
                        data.writeString(arg);
                    }
                    // Flags 0 makes the call synchronous, so the calling thread waits until the
                    // remote onTransact has run the callback.
                    mRemote.transact(code, data, reply, 0);
                    // Rethrows an exception that the remote side wrote into the reply; a reply
                    // written by writeNoException passes through.
                    reply.readException();
                } finally {
                    // Recycling in finally returns both parcels to the pool even when transact or
                    // readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onAutoLoginSuccess(String token) throws RemoteException {
                call(TRANSACTION_onAutoLoginSuccess, token, true);
            }

            @Override
            public void onAutoLoginFail() throws RemoteException {
                call(TRANSACTION_onAutoLoginFail, null, false);
            }

            @Override
            public void userDetail(String info) throws RemoteException {
                call(TRANSACTION_userDetail, info, true);
            }

            @Override
            public void onLoginSuccess() throws RemoteException {
                call(TRANSACTION_onLoginSuccess, null, false);
            }

            @Override
            public void isUserLogin(boolean isLogin) throws RemoteException {
                // Written out by hand because its argument is an int, while call can only write a
                // string.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(isLogin ? 1 : 0);
                    mRemote.transact(TRANSACTION_isUserLogin, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onLoginFail() throws RemoteException {
                call(TRANSACTION_onLoginFail, null, false);
            }

            @Override
            public void onLogoutSuccess() throws RemoteException {
                call(TRANSACTION_onLogoutSuccess, null, false);
            }

            @Override
            public void onLogoutFail() throws RemoteException {
                call(TRANSACTION_onLogoutFail, null, false);
            }

            @Override
            public void onPaySuccess() throws RemoteException {
                call(TRANSACTION_onPaySuccess, null, false);
            }

            @Override
            public void onPayFail(String reason) throws RemoteException {
                call(TRANSACTION_onPayFail, reason, true);
            }

            @Override
            public void onPayQRCodeSuccess(String result) throws RemoteException {
                call(TRANSACTION_onPayQRCodeSuccess, result, true);
            }

            @Override
            public void onPayQRCodeFail(String reason) throws RemoteException {
                call(TRANSACTION_onPayQRCodeFail, reason, true);
            }

            @Override
            public void onGetAddressSuccess(String list) throws RemoteException {
                call(TRANSACTION_onGetAddressSuccess, list, true);
            }

            @Override
            public void onGetAddressFail(String reason) throws RemoteException {
                call(TRANSACTION_onGetAddressFail, reason, true);
            }

            @Override
            public void onEditAddressFinish() throws RemoteException {
                call(TRANSACTION_onEditAddressFinish, null, false);
            }
        }
    }
}
