// Stand-in for the ad SDK's ad request: what a banner is asked to load. It carries nothing here.
package com.google.android.gms.ads;

public final class AdRequest
{
    private AdRequest() {
    }

    public static final class Builder
    {
        public Builder() {
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
