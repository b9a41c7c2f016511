// Stand-in for the ad SDK's (obfuscated) parcel helpers: reads a list of images from a reply.
package com.google.android.gms.internal.ads;

import android.os.Parcel;

import java.util.ArrayList;

public final class ex3
{
    private ex3() {
    }

    /**
     * Reads a list written with Parcel.writeTypedList: a count (-1 for null, which gives null),
     * then each image after a presence flag.
     */
    public static ArrayList<x00> g(final Parcel parcel) {
        return parcel.createTypedArrayList(x00.CREATOR);
    }
}
