// Stand-in for the ad SDK's load error: why an ad could not be loaded, as a code and a message.
package com.google.android.gms.ads;

public final class LoadAdError
{
    /** No ad network is reachable. */
    static final int ERROR_CODE_NETWORK_ERROR = 2;

    private final int code;
    private final String message;

    public LoadAdError(final int code, final String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "LoadAdError " + this.code + ": " + this.message;
    }
}
