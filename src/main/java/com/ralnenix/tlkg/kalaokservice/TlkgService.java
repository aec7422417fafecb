/*
 * Carries the karaoke service's calls across a Binder connection in the form Android's AIDL tool
 * produces, so a client can call a service in another process as if it were a local object. A
 * client passes the service's IBinder to Stub.asInterface, which returns the service object itself
 * when it lives in the same process and otherwise wraps the binder in a Proxy. Each Proxy method
 * writes the descriptor token and its arguments into a Parcel, sends them under a fixed
 * transaction code and reads back an exception marker and the result. Stub.onTransact on the
 * service side checks the token, reads the arguments in the same order, calls the abstract method
 * the service implements and writes the reply. Both sides stay compatible only while the codes,
 * the descriptor and every read and write order agree.
 */
package com.ralnenix.tlkg.kalaokservice;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface of the remote karaoke service (microphone mixing, pitch and score) bound by
 * TlkgServiceManager, in the shape AIDL generates: Stub is the service side, Proxy sends the calls.
 */
public interface TlkgService extends IInterface {

    /**
     * The methods run in the same order as the transaction codes in Stub; each Proxy call blocks
     * until the service has replied, because every transact below passes flags 0 rather than a
     * one-way flag.
     */
    void registerCallback(SingScoreCallback callback) throws RemoteException;
    void unregisterCallback(SingScoreCallback callback) throws RemoteException;
    int getVersion() throws RemoteException;
    int getParam(int key) throws RemoteException;
    String getInfo() throws RemoteException;
    String getName() throws RemoteException;
    /**
     * Across processes the service works on its own copy of data and only the int result comes
     * back, so a remote caller never sees changes made to the array; a caller holding the local
     * Stub gets the same array object.
     */
    int convertBytes(byte[] data, int len) throws RemoteException;
    int transformBytes(byte[] data, int len) throws RemoteException;
    void setSpeed(int value) throws RemoteException;
    void setGain(int value) throws RemoteException;
    void setPositions(long start, long end, long offset, long startTime) throws RemoteException;
    void reset() throws RemoteException;
    void setChannel(int value) throws RemoteException;
    void setEnabled(int value) throws RemoteException;
    void setRange(int value, int leftOrRight, int type) throws RemoteException;
    int getChannelValue(int value) throws RemoteException;
    int getLevel(int value) throws RemoteException;
    /**
     * May be null: the Proxy sends a presence flag before the effect, and the Stub passes null on
     * when that flag is 0.
     */
    void setEffect(EffectModel effect) throws RemoteException;
    int getCount() throws RemoteException;
    int getValue(int value) throws RemoteException;
    /**
     * The three int arrays go both ways: the Proxy sends them, the Stub sends back whatever the
     * service wrote into them, and the Proxy copies those values into the caller's arrays.
     */
    int parsePitch(byte[] data, int[] times, int[] pitches, int[] lengths) throws RemoteException;
    void release() throws RemoteException;

    /**
     * Abstract service side: a service subclasses it, supplies the 22 interface methods, and hands
     * the instance out as its IBinder; onTransact turns each incoming call into one of those
     * methods.
     */
    abstract class Stub extends Binder implements TlkgService {

        /**
         * Token every Proxy call writes first and enforceInterface checks, and the key under which
         * the constructor registers the local object; if the two sides disagree on it, every call
         * fails that check.
         */
        private static final String DESCRIPTOR = "com.ralnenix.tlkg.kalaokservice.TlkgService";

        /**
         * Codes are FIRST_CALL_TRANSACTION plus 0 to 21, one per method; onTransact and the Proxy
         * must use the same number for a method, or a call would run a different method on the
         * service.
         */
        static final int TRANSACTION_registerCallback = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_unregisterCallback = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_getVersion = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_getParam = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_getInfo = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_getName = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_convertBytes = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_transformBytes = IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_setSpeed = IBinder.FIRST_CALL_TRANSACTION + 8;
        static final int TRANSACTION_setGain = IBinder.FIRST_CALL_TRANSACTION + 9;
        static final int TRANSACTION_setPositions = IBinder.FIRST_CALL_TRANSACTION + 10;
        static final int TRANSACTION_reset = IBinder.FIRST_CALL_TRANSACTION + 11;
        static final int TRANSACTION_setChannel = IBinder.FIRST_CALL_TRANSACTION + 12;
        static final int TRANSACTION_setEnabled = IBinder.FIRST_CALL_TRANSACTION + 13;
        static final int TRANSACTION_setRange = IBinder.FIRST_CALL_TRANSACTION + 14;
        static final int TRANSACTION_getChannelValue = IBinder.FIRST_CALL_TRANSACTION + 15;
        static final int TRANSACTION_getLevel = IBinder.FIRST_CALL_TRANSACTION + 16;
        static final int TRANSACTION_setEffect = IBinder.FIRST_CALL_TRANSACTION + 17;
        static final int TRANSACTION_getCount = IBinder.FIRST_CALL_TRANSACTION + 18;
        static final int TRANSACTION_getValue = IBinder.FIRST_CALL_TRANSACTION + 19;
        static final int TRANSACTION_parsePitch = IBinder.FIRST_CALL_TRANSACTION + 20;
        static final int TRANSACTION_release = IBinder.FIRST_CALL_TRANSACTION + 21;

        public Stub() {
            // Registers this object under DESCRIPTOR, so that queryLocalInterface in asInterface
            // finds it when the client is in the same process.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder, the service object itself when it is local, and
         * otherwise a new Proxy; a local result calls straight into the implementation with no
         * Parcel marshalling.
         */
        public static TlkgService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // Yields the object attached in the constructor only for a binder from this process;
            // for a remote binder it yields null and the Proxy path runs.
            IInterface iInterface = obj.queryLocalInterface(DESCRIPTOR);
            if (iInterface instanceof TlkgService) {
                return (TlkgService) iInterface;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            // The Stub is itself the Binder, so the object handed to clients and the one receiving
            // transactions are the same.
            return this;
        }

        /**
         * Reads each call's arguments in the order Proxy writes them, calls the implementation and
         * writes the result (and the int arrays parsePitch fills) in the order Proxy reads them.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Each case must read its arguments in exactly the order the matching Proxy method
            // writes them and write its results in the order the Proxy reads them.
            switch (code) {
                // The system's interface query is answered with the descriptor and, unlike the
                // cases below, checks no interface token.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_registerCallback: {
                    // Throws if the call does not start with this DESCRIPTOR, so a Parcel meant
                    // for another interface never reaches the implementation.
                    data.enforceInterface(DESCRIPTOR);
                    // The binder is turned back into a SingScoreCallback; a null callback written
                    // by the Proxy arrives here as null, since asInterface returns null for a null
                    // binder.
                    registerCallback(SingScoreCallback.Stub.asInterface(data.readStrongBinder()));
                    // The no-exception marker comes before any result, because the Proxy's
                    // readException reads it first and only then reads the result.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unregisterCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    unregisterCallback(SingScoreCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getVersion: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = getVersion();
                    reply.writeNoException();
                    // Written after the marker, in the slot the Proxy's readInt expects.
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_getParam: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = getParam(data.readInt());
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_getInfo: {
                    data.enforceInterface(DESCRIPTOR);
                    String _result = getInfo();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_getName: {
                    data.enforceInterface(DESCRIPTOR);
                    String _result = getName();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_convertBytes: {
                    data.enforceInterface(DESCRIPTOR);
                    // The byte array is read before the length, matching the Proxy writing data
                    // and then len.
                    byte[] _arg0 = data.createByteArray();
                    int _result = convertBytes(_arg0, data.readInt());
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_transformBytes: {
                    data.enforceInterface(DESCRIPTOR);
                    byte[] _arg0 = data.createByteArray();
                    int _result = transformBytes(_arg0, data.readInt());
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_setSpeed: {
                    data.enforceInterface(DESCRIPTOR);
                    setSpeed(data.readInt());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setGain: {
                    data.enforceInterface(DESCRIPTOR);
                    setGain(data.readInt());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setPositions: {
                    data.enforceInterface(DESCRIPTOR);
                    // The four longs come off in the order the Proxy writes them: start, end,
                    // offset, then startTime; swapping two reads would hand the service swapped
                    // positions without any error.
                    long _arg0 = data.readLong();
                    long _arg1 = data.readLong();
                    long _arg2 = data.readLong();
                    setPositions(_arg0, _arg1, _arg2, data.readLong());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_reset: {
                    data.enforceInterface(DESCRIPTOR);
                    reset();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setChannel: {
                    data.enforceInterface(DESCRIPTOR);
                    setChannel(data.readInt());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setEnabled: {
                    data.enforceInterface(DESCRIPTOR);
                    setEnabled(data.readInt());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setRange: {
                    data.enforceInterface(DESCRIPTOR);
                    // Read as value, leftOrRight, type, the same order the Proxy writes them.
                    int _arg0 = data.readInt();
                    int _arg1 = data.readInt();
                    setRange(_arg0, _arg1, data.readInt());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getChannelValue: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = getChannelValue(data.readInt());
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_getLevel: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = getLevel(data.readInt());
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_setEffect: {
                    data.enforceInterface(DESCRIPTOR);
                    // A leading 0 means the Proxy sent null; any other value means an EffectModel
                    // follows and is rebuilt through its CREATOR.
                    setEffect(data.readInt() != 0 ? EffectModel.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getCount: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = getCount();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_getValue: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = getValue(data.readInt());
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_parsePitch: {
                    data.enforceInterface(DESCRIPTOR);
                    // Each argument is a fresh array built from the Parcel, in the order data,
                    // times, pitches, lengths.
                    byte[] _arg0 = data.createByteArray();
                    int[] _arg1 = data.createIntArray();
                    int[] _arg2 = data.createIntArray();
                    int[] _arg3 = data.createIntArray();
                    // The service fills the three int arrays in place; they are still the arrays
                    // created above, so the values written back below are the ones the service
                    // produced.
                    int _result = parsePitch(_arg0, _arg1, _arg2, _arg3);
                    reply.writeNoException();
                    // The result comes first, then times, pitches and lengths, which is the order
                    // the Proxy reads them.
                    reply.writeInt(_result);
                    reply.writeIntArray(_arg1);
                    reply.writeIntArray(_arg2);
                    reply.writeIntArray(_arg3);
                    return true;
                }
                case TRANSACTION_release: {
                    data.enforceInterface(DESCRIPTOR);
                    release();
                    reply.writeNoException();
                    return true;
                }
            }
            // Codes not matched above go to Binder's default handling, which deals with its own
            // system codes and reports anything else as not handled.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Client side used when the service is in another process: each method packs its call into
         * a Parcel, sends it through remote and unpacks the reply.
         */
        private static class Proxy implements TlkgService {
            /**
             * The service's binder from asInterface; every call goes through it and asBinder
             * returns it.
             */
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void registerCallback(SingScoreCallback callback) throws RemoteException {
                // Both Parcels come from Android's pool and go back to it in the finally block,
                // whether transact succeeds or throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    // The token goes first because the Stub checks it with enforceInterface before
                    // reading any argument.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Only the callback's binder crosses the process boundary; null is sent as a
                    // null binder, so the service receives null.
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    // Flags 0 makes the call synchronous: transact returns only after the Stub has
                    // filled _reply.
                    remote.transact(TRANSACTION_registerCallback, _data, _reply, 0);
                    // Reads the marker the Stub writes first and throws the exception it describes
                    // if the reply carries one instead of the no-exception marker.
                    _reply.readException();
                } finally {
                    // Recycling in finally returns both Parcels to the pool even when
                    // readException or transact throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void unregisterCallback(SingScoreCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(TRANSACTION_unregisterCallback, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getVersion() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getVersion, _data, _reply, 0);
                    _reply.readException();
                    // The result comes after the exception marker; reading it before readException
                    // would take the marker as the result.
                    int _result = _reply.readInt();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getParam(int key) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The key is the only argument and is read by the Stub with a single readInt.
                    _data.writeInt(key);
                    remote.transact(TRANSACTION_getParam, _data, _reply, 0);
                    _reply.readException();
                    int _result = _reply.readInt();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getInfo() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getInfo, _data, _reply, 0);
                    _reply.readException();
                    // Whatever string the service returned, null included, is read back as is.
                    String _result = _reply.readString();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getName() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getName, _data, _reply, 0);
                    _reply.readException();
                    String _result = _reply.readString();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int convertBytes(byte[] data, int len) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Array then length, the order the Stub reads them; len is sent as a separate
                    // int and not derived from the array.
                    _data.writeByteArray(data);
                    _data.writeInt(len);
                    remote.transact(TRANSACTION_convertBytes, _data, _reply, 0);
                    _reply.readException();
                    int _result = _reply.readInt();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int transformBytes(byte[] data, int len) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeByteArray(data);
                    _data.writeInt(len);
                    remote.transact(TRANSACTION_transformBytes, _data, _reply, 0);
                    _reply.readException();
                    int _result = _reply.readInt();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setSpeed(int value) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(value);
                    remote.transact(TRANSACTION_setSpeed, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setGain(int value) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(value);
                    remote.transact(TRANSACTION_setGain, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setPositions(long start, long end, long offset, long startTime) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Four longs in a fixed order: start, end, offset, startTime; the Stub reads
                    // them back in that sequence.
                    _data.writeLong(start);
                    _data.writeLong(end);
                    _data.writeLong(offset);
                    _data.writeLong(startTime);
                    remote.transact(TRANSACTION_setPositions, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void reset() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_reset, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setChannel(int value) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(value);
                    remote.transact(TRANSACTION_setChannel, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setEnabled(int value) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(value);
                    remote.transact(TRANSACTION_setEnabled, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setRange(int value, int leftOrRight, int type) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Order value, leftOrRight, type must match the three readInt calls in the
                    // Stub's setRange case.
                    _data.writeInt(value);
                    _data.writeInt(leftOrRight);
                    _data.writeInt(type);
                    remote.transact(TRANSACTION_setRange, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getChannelValue(int value) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(value);
                    remote.transact(TRANSACTION_getChannelValue, _data, _reply, 0);
                    _reply.readException();
                    int _result = _reply.readInt();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getLevel(int value) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(value);
                    remote.transact(TRANSACTION_getLevel, _data, _reply, 0);
                    _reply.readException();
                    int _result = _reply.readInt();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setEffect(EffectModel effect) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A flag of 1 followed by the effect's own fields, or 0 alone for null, which
                    // is the form the Stub's setEffect case decodes.
                    if (effect != null) { _data.writeInt(1); effect.writeToParcel(_data, 0); } else { _data.writeInt(0); }
                    remote.transact(TRANSACTION_setEffect, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getCount() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getCount, _data, _reply, 0);
                    _reply.readException();
                    int _result = _reply.readInt();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getValue(int value) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(value);
                    remote.transact(TRANSACTION_getValue, _data, _reply, 0);
                    _reply.readException();
                    int _result = _reply.readInt();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int parsePitch(byte[] data, int[] times, int[] pitches, int[] lengths) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The byte array and the three int arrays are written in the order data,
                    // times, pitches, lengths, which the Stub reads back unchanged.
                    _data.writeByteArray(data);
                    _data.writeIntArray(times);
                    _data.writeIntArray(pitches);
                    _data.writeIntArray(lengths);
                    remote.transact(TRANSACTION_parsePitch, _data, _reply, 0);
                    _reply.readException();
                    int _result = _reply.readInt();
                    // The filled arrays are copied into the caller's own times, pitches and
                    // lengths, so the caller sees the results through the arrays it passed; they
                    // come back at the same lengths because the Stub writes back the arrays it
                    // created.
                    _reply.readIntArray(times);
                    _reply.readIntArray(pitches);
                    _reply.readIntArray(lengths);
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void release() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Sent with no arguments; like every other call here it waits for the
                    // service's reply before the Parcels are recycled.
                    remote.transact(TRANSACTION_release, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
