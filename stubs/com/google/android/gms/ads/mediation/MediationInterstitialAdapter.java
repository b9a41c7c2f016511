// Stand-in for the ad SDK's mediation interstitial adapter: the adapter a mediation listener hears from.
package com.google.android.gms.ads.mediation;

public interface MediationInterstitialAdapter
{
}
