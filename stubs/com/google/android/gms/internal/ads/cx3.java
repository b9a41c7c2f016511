// Stand-in for the ad SDK's (obfuscated) binder proxy base: holds the remote binder and its
// interface descriptor, and runs one transaction per call.
package com.google.android.gms.internal.ads;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class cx3 implements IInterface
{
    private final IBinder binder;
    private final String descriptor;

    protected cx3(final IBinder binder, final String descriptor) {
        this.binder = binder;
        this.descriptor = descriptor;
    }

    @Override
    public IBinder asBinder() {
        return this.binder;
    }

    /**
     * A data parcel that already carries the interface token.
     */
    protected final Parcel x0() {
        final Parcel data = Parcel.obtain();
        data.writeInterfaceToken(this.descriptor);
        return data;
    }

    /**
     * Transacts, recycles the data and returns the reply, read past its exception header. The
     * caller recycles the reply. A RemoteException comes out wrapped in a RuntimeException, and an
     * exception written in the reply is rethrown.
     */
    protected final Parcel H1(final int code, final Parcel data) {
        final Parcel reply = Parcel.obtain();
        try {
            this.binder.transact(code, data, reply, 0);
            reply.readException();
        }
        catch (RemoteException ex) {
            reply.recycle();
            throw new RuntimeException(ex);
        }
        catch (RuntimeException ex) {
            reply.recycle();
            throw ex;
        }
        finally {
            data.recycle();
        }
        return reply;
    }
}
