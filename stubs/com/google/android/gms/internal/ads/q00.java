// Stand-in for the ad SDK's (obfuscated) attribution info interface: a text and a list of images.
package com.google.android.gms.internal.ads;

import android.os.IInterface;

import java.util.List;

public interface q00 extends IInterface
{
    List<x00> a();

    String zzb();
}
