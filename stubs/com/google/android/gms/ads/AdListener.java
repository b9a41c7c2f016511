// Stand-in for the ad SDK's ad listener: how a banner reports the outcome of a load.
package com.google.android.gms.ads;

public abstract class AdListener
{
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(final LoadAdError error) {
    }
}
