/*
 * Defines a cross-process contract over Android Binder for logging in, querying user data and
 * addresses, and paying. A client calls a Proxy method, which writes the interface token and the
 * arguments into a Parcel and sends them under a numbered transaction code. On the service side,
 * the Stub's onTransact checks the token, reads the arguments back in the same order and calls the
 * matching abstract method that the service implements. asInterface decides whether callers get
 * the local Stub directly or a Proxy. Every method returns void, so a reply carries only the
 * exception status.
 */
package com.ralsadex.usercenter.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * 用户中心aidl接口
 */
public interface IUserCenterService extends IInterface {
    /**
     * The listener is sent as a binder reference and appId follows it. The Stub reads them in that
     * order, so both sides must change together.
     */
    void addListener(IUserCenterListener listener, String appId) throws RemoteException;//设置客户端的监听器

    void removeListener() throws RemoteException;//客户端注销监听

    void getUserLoginStatus(String type) throws RemoteException;//查询登陆状态

    void getUserDetailInfo(String type) throws RemoteException;//获取用户详细信息

    void getDeliveryAddress(String type) throws RemoteException;//获取收货地址

    void editDeliveryAddress(String type) throws RemoteException;//编辑收货地址

    void enterUsercenter(String type) throws RemoteException;//进入个人中心

    /**
     * isThirdVerify crosses the process as an int: 1 for true, 0 for false. The Stub treats any
     * nonzero value as true.
     */
    void userLogin(String userAccount, String pwd, boolean isThirdVerify) throws RemoteException;//用户登陆

    void qqLogin(String openId, String token, boolean isThirdVerify) throws RemoteException;//使用qq token登录

    void wechatLogin(String openId, String token, boolean isThirdVerify) throws RemoteException;//使用wechat token登录

    void autologin(String account, String token) throws RemoteException;//使用token自动登录

    void userLogout(String type) throws RemoteException;//退出登陆

    /**
     * All three payment calls pass their arguments as strings. Neither the Proxy nor the Stub
     * parses or checks amount, so any format rules live in the service's implementation.
     */
    void userPay(String result, String amount, String payType) throws RemoteException;//支付

    void userPayDirect(String result, String amount, String payType, String from) throws RemoteException;//直接支付

    void userPayAndLogin(String result, String amount, String payType) throws RemoteException;//支付登录一体化

    /**
     * A service extends this class. The constructor registers the object under DESCRIPTOR, so a
     * caller in the same process gets the object itself from asInterface. Calls from another
     * process arrive through onTransact, which unpacks them and calls the abstract methods.
     */
    abstract class Stub extends Binder implements IUserCenterService {
        /**
         * Every Proxy call writes this token first, and every Stub case checks it before reading
         * arguments. It is also the answer to INTERFACE_TRANSACTION. Client and service must use
         * the identical string, or each call fails the check.
         */
        private static final String DESCRIPTOR = "com.ralsadex.usercenter.aidl.IUserCenterService";
        /**
         * Each code selects one method on both sides: the Proxy sends it and onTransact switches
         * on it. A value changed on one side only sends calls to the wrong method. The values 1 to
         * 15 sit at the start of Binder's user-call range, which begins at FIRST_CALL_TRANSACTION,
         * equal to 1.
         */
        static final int TRANSACTION_addListener = 1;
        static final int TRANSACTION_removeListener = 2;
        static final int TRANSACTION_getUserLoginStatus = 3;
        static final int TRANSACTION_getUserDetailInfo = 4;
        static final int TRANSACTION_getDeliveryAddress = 5;
        static final int TRANSACTION_editDeliveryAddress = 6;
        static final int TRANSACTION_enterUsercenter = 7;
        static final int TRANSACTION_userLogin = 8;
        static final int TRANSACTION_qqLogin = 9;
        static final int TRANSACTION_wechatLogin = 10;
        static final int TRANSACTION_autologin = 11;
        static final int TRANSACTION_userLogout = 12;
        static final int TRANSACTION_userPay = 13;
        static final int TRANSACTION_userPayDirect = 14;
        static final int TRANSACTION_userPayAndLogin = 15;

        public Stub() {
            // Registering this object under DESCRIPTOR is what lets queryLocalInterface in
            // asInterface find it when client and service share a process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder. For a binder in this process, queryLocalInterface
         * returns the registered Stub and calls run directly without parceling. For a remote
         * binder it returns null, and a new Proxy wraps the binder.
         */
        public static IUserCenterService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                IInterface iin = obj.queryLocalInterface(DESCRIPTOR);//同进程时返回本地对象，否则使用代理
                return (iin != null && iin instanceof IUserCenterService) ? (IUserCenterService) iin : new IUserCenterService.Stub.Proxy(obj);
            }
        }

        @Override
        public IBinder asBinder() {
            // The Stub is itself the Binder object, so it hands itself out.
            return this;
        }

        /**
         * 根据code分发到对应的aidl方法
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Runs on a binder thread in the service process. Each case reads fields in exactly
            // the order the matching Proxy method wrote them. Parcel reads are positional, so
            // reading in another order would hand values to the wrong parameters.
            switch (code) {
                // Binder's standard query for the interface name. It is answered without a token
                // check, so any caller can learn what this binder implements.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_addListener: {
                    // Reads the token the Proxy wrote first. On a mismatch it throws
                    // SecurityException, and the method is never called.
                    data.enforceInterface(DESCRIPTOR);
                    IUserCenterListener listener = IUserCenterListener.Stub.asInterface(data.readStrongBinder());
                    String appId = data.readString();
                    this.addListener(listener, appId);
                    // Writes the zero status header that the Proxy's readException consumes. No
                    // return value follows, since every method here is void.
                    reply.writeNoException();
                    return true;
                }
                // removeListener carries no arguments, so only the token is checked before the
                // call.
                case TRANSACTION_removeListener: {
                    data.enforceInterface(DESCRIPTOR);
                    this.removeListener();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getUserLoginStatus: {
                    data.enforceInterface(DESCRIPTOR);
                    String type = data.readString();
                    this.getUserLoginStatus(type);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getUserDetailInfo: {
                    data.enforceInterface(DESCRIPTOR);
                    String type = data.readString();
                    this.getUserDetailInfo(type);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getDeliveryAddress: {
                    data.enforceInterface(DESCRIPTOR);
                    String type = data.readString();
                    this.getDeliveryAddress(type);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_editDeliveryAddress: {
                    data.enforceInterface(DESCRIPTOR);
                    String type = data.readString();
                    this.editDeliveryAddress(type);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_enterUsercenter: {
                    data.enforceInterface(DESCRIPTOR);
                    String type = data.readString();
                    this.enterUsercenter(type);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_userLogin: {
                    data.enforceInterface(DESCRIPTOR);
                    String account = data.readString();
                    String pwd = data.readString();
                    // Decodes the 1 or 0 the Proxy wrote. A true sent as 1 arrives as true, and
                    // any other nonzero value would also read as true.
                    boolean isThirdVerify = data.readInt() != 0;
                    this.userLogin(account, pwd, isThirdVerify);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_qqLogin: {
                    data.enforceInterface(DESCRIPTOR);
                    String openId = data.readString();
                    String token = data.readString();
                    boolean isThirdVerify = data.readInt() != 0;
                    this.qqLogin(openId, token, isThirdVerify);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_wechatLogin: {
                    data.enforceInterface(DESCRIPTOR);
                    String openId = data.readString();
                    String token = data.readString();
                    boolean isThirdVerify = data.readInt() != 0;
                    this.wechatLogin(openId, token, isThirdVerify);
                    reply.writeNoException();
                    return true;
                }
                // autologin carries two strings, the account and then the token, and no
                // verification flag, unlike the three login calls above it.
                case TRANSACTION_autologin: {
                    data.enforceInterface(DESCRIPTOR);
                    String account = data.readString();
                    String accessToken = data.readString();
                    this.autologin(account, accessToken);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_userLogout: {
                    data.enforceInterface(DESCRIPTOR);
                    String type = data.readString();
                    this.userLogout(type);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_userPay: {
                    data.enforceInterface(DESCRIPTOR);
                    String result = data.readString();
                    String amount = data.readString();
                    String payType = data.readString();
                    this.userPay(result, amount, payType);
                    reply.writeNoException();
                    return true;
                }
                // userPayDirect is the only payment call with a fourth string, from, which is read
                // last. userPay and userPayAndLogin share the three-string layout and differ only
                // by code.
                case TRANSACTION_userPayDirect: {
                    data.enforceInterface(DESCRIPTOR);
                    String result = data.readString();
                    String amount = data.readString();
                    String payType = data.readString();
                    String from = data.readString();
                    this.userPayDirect(result, amount, payType, from);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_userPayAndLogin: {
                    data.enforceInterface(DESCRIPTOR);
                    String result = data.readString();
                    String amount = data.readString();
                    String payType = data.readString();
                    this.userPayAndLogin(result, amount, payType);
                    reply.writeNoException();
                    return true;
                }
            }
            // Any code not listed here falls to Binder's default handling, which returns false for
            // codes it does not know.
            return super.onTransact(code, data, reply, flags);
        }

        //客户端代理，将调用参数写入Parcel后通过mRemote发送给服务端
        private static class Proxy implements IUserCenterService {
            /**
             * Set once from the binder passed to asInterface. Every call is sent through it, and
             * asBinder returns it.
             */
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            /**
             * Returns the same descriptor the Stub checks, so the Proxy and the Stub cannot
             * disagree on the token.
             */
            public String getInterfaceDescriptor() {
                return IUserCenterService.Stub.DESCRIPTOR;
            }

            @Override
            public void addListener(IUserCenterListener listener, String appId) throws RemoteException {
                Parcel data = Parcel.obtain();//从对象池中拿取对象
                // A separate reply parcel receives the status header written by the Stub. Both
                // parcels come from the pool and are recycled exactly once, in finally.
                Parcel reply = Parcel.obtain();
                try {
                    //写入接口令牌
                    data.writeInterfaceToken(IUserCenterService.Stub.DESCRIPTOR);
                    //1,写入参数
                    data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    // appId is written after the binder reference, matching the Stub's read order.
                    data.writeString(appId);
                    //2,发起远程调用
                    mRemote.transact(TRANSACTION_addListener, data, reply, 0);
                    //3，读取远程异常
                    reply.readException();

                } finally {
                    //回收
                    reply.recycle();
                    // Recycling in finally returns both parcels to the pool even when transact
                    // throws RemoteException, for example when the service process has died, or
                    // when readException rethrows a service error. Neither parcel may be used
                    // after this.
                    data.recycle();
                }
            }

            @Override
            public void removeListener() throws RemoteException {

                // Only the interface token is written, because this call has no arguments.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IUserCenterService.Stub.DESCRIPTOR);
                    mRemote.transact(TRANSACTION_removeListener, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void getUserLoginStatus(String type) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IUserCenterService.Stub.DESCRIPTOR);
                    data.writeString(type);
                    // Flags 0 make this a blocking two-way call: the calling thread waits until
                    // the service's method has returned.
                    mRemote.transact(TRANSACTION_getUserLoginStatus, data, reply, 0);
                    // If the service threw an exception type that Binder carries across processes,
                    // it is rethrown here on the caller's thread. Otherwise this call only
                    // consumes the zero header.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void getUserDetailInfo(String type) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IUserCenterService.Stub.DESCRIPTOR);
                    data.writeString(type);
                    mRemote.transact(TRANSACTION_getUserDetailInfo, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void getDeliveryAddress(String type) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IUserCenterService.Stub.DESCRIPTOR);
                    data.writeString(type);
                    mRemote.transact(TRANSACTION_getDeliveryAddress, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void editDeliveryAddress(String type) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IUserCenterService.Stub.DESCRIPTOR);
                    data.writeString(type);
                    mRemote.transact(TRANSACTION_editDeliveryAddress, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void enterUsercenter(String type) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IUserCenterService.Stub.DESCRIPTOR);
                    data.writeString(type);
                    mRemote.transact(TRANSACTION_enterUsercenter, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void userLogin(String account, String pwd, boolean isThirdVerify) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IUserCenterService.Stub.DESCRIPTOR);
                    data.writeString(account);
                    data.writeString(pwd);
                    // The boolean becomes an int because this wire format has no boolean field.
                    // For example, true is written as 1 and the Stub reads it back as 1 != 0,
                    // which is true.
                    data.writeInt(isThirdVerify ? 1 : 0);
                    mRemote.transact(TRANSACTION_userLogin, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void qqLogin(String openId, String token, boolean isThirdVerify) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IUserCenterService.Stub.DESCRIPTOR);
                    data.writeString(openId);
                    data.writeString(token);
                    data.writeInt(isThirdVerify ? 1 : 0);
                    // qqLogin and wechatLogin share the same argument layout and differ only in
                    // this code. Sending the wrong code would deliver a QQ token to wechatLogin.
                    mRemote.transact(TRANSACTION_qqLogin, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void wechatLogin(String openId, String token, boolean isThirdVerify) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IUserCenterService.Stub.DESCRIPTOR);
                    data.writeString(openId);
                    data.writeString(token);
                    data.writeInt(isThirdVerify ? 1 : 0);
                    mRemote.transact(TRANSACTION_wechatLogin, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void autologin(String account, String accessToken) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IUserCenterService.Stub.DESCRIPTOR);
                    // The account is written before accessToken, the order in which the Stub reads
                    // them.
                    data.writeString(account);
                    data.writeString(accessToken);
                    mRemote.transact(TRANSACTION_autologin, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void userLogout(String type) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IUserCenterService.Stub.DESCRIPTOR);
                    // The type string is the single argument, exactly as in the query calls above.
                    data.writeString(type);
                    mRemote.transact(TRANSACTION_userLogout, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void userPay(String result, String amount, String payType) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IUserCenterService.Stub.DESCRIPTOR);
                    data.writeString(result);
                    data.writeString(amount);
                    data.writeString(payType);
                    // Code 13 routes to userPay. The same three strings sent under code 15 would
                    // instead reach userPayAndLogin.
                    mRemote.transact(TRANSACTION_userPay, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void userPayDirect(String result, String amount, String payType, String from) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IUserCenterService.Stub.DESCRIPTOR);
                    data.writeString(result);
                    data.writeString(amount);
                    data.writeString(payType);
                    // from is written last, so it lands in the Stub's fourth read for code 14.
                    data.writeString(from);
                    mRemote.transact(TRANSACTION_userPayDirect, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void userPayAndLogin(String result, String amount, String payType) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IUserCenterService.Stub.DESCRIPTOR);
                    data.writeString(result);
                    data.writeString(amount);
                    data.writeString(payType);
                    // Code 15, the last in the table, carries the same three strings in the same
                    // order as userPay.
                    mRemote.transact(TRANSACTION_userPayAndLogin, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

        }
    }
}
