/*
 * A binder proxy whose constructor passes the IBinder and an attribution-info interface descriptor
 * to the superclass. Both methods pass a code and x0() to H1 and read the returned Parcel.
 */
package com.google.android.gms.internal.ads;

import android.os.IBinder;
import android.os.Parcel;

import java.util.ArrayList;
import java.util.List;

public final class o00 extends cx3 implements q00 {
    o00(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.ads.internal.formats.client.IAttributionInfo");
    }

    @Override
    public final List<x00> a() {
        Parcel parcel = H1(3, x0());
        ArrayList list = ex3.g(parcel);
        // The list is fully read before recycling, because a recycled Parcel must not be read
        // again.
        parcel.recycle();
        return list;
    }

    @Override
    public final String zzb() {
        Parcel parcel = H1(2, x0());
        String readString = parcel.readString();
        parcel.recycle();
        return readString;
    }
}
