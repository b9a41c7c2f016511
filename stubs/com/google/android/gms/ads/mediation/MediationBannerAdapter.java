// Stand-in for the ad SDK's mediation banner adapter: the adapter a mediation listener hears from.
package com.google.android.gms.ads.mediation;

public interface MediationBannerAdapter
{
}
