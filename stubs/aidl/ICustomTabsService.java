// Stand-in for the custom tabs service's binder interface (AIDL generated code): a session and
// keep-alive calls, with a local stub and a proxy that transacts over the binder.
package aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ICustomTabsService extends IInterface
{
    String DESCRIPTOR = "aidl.ICustomTabsService";
    int TRANSACTION_NEW_SESSION = IBinder.FIRST_CALL_TRANSACTION;
    int TRANSACTION_KEEP_ALIVE_SERVICE = IBinder.FIRST_CALL_TRANSACTION + 1;

    boolean newSession(CustomTabsCallbacks.CustomTabsCallback callback) throws RemoteException;

    boolean keepAliveService(long flags) throws RemoteException;

    abstract class CustomTabsServiceStub extends Binder implements ICustomTabsService
    {
        public CustomTabsServiceStub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * The local service when the binder has one, else a proxy on the binder. Null stays null.
         */
        public static ICustomTabsService asInterface(final IBinder binder) {
            if (binder == null) {
                return null;
            }
            final IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof ICustomTabsService) {
                return (ICustomTabsService) local;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * A callback that arrives as a binder of another kind is passed on as null.
         */
        @Override
        protected boolean onTransact(final int code, final Parcel data, final Parcel reply, final int flags) throws RemoteException {
            switch (code) {
            case INTERFACE_TRANSACTION:
                reply.writeString(DESCRIPTOR);
                return true;
            case TRANSACTION_NEW_SESSION: {
                data.enforceInterface(DESCRIPTOR);
                final IBinder binder = data.readStrongBinder();
                final boolean result = this.newSession(binder instanceof CustomTabsCallbacks.CustomTabsCallback
                    ? (CustomTabsCallbacks.CustomTabsCallback) binder : null);
                reply.writeNoException();
                reply.writeInt(result ? 1 : 0);
                return true;
            }
            case TRANSACTION_KEEP_ALIVE_SERVICE: {
                data.enforceInterface(DESCRIPTOR);
                final boolean result = this.keepAliveService(data.readLong());
                reply.writeNoException();
                reply.writeInt(result ? 1 : 0);
                return true;
            }
            default:
                return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Each call writes the descriptor and its arguments, transacts, rethrows the reply's
         * exception and reads a boolean as an int. An unanswered code reads as false.
         */
        private static class Proxy implements ICustomTabsService
        {
            private final IBinder remote;

            Proxy(final IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public boolean newSession(final CustomTabsCallbacks.CustomTabsCallback callback) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder(callback);
                    this.remote.transact(TRANSACTION_NEW_SESSION, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean keepAliveService(final long flags) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeLong(flags);
                    this.remote.transact(TRANSACTION_KEEP_ALIVE_SERVICE, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
