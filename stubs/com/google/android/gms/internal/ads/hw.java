// Stand-in for the ad SDK's (obfuscated) video controller.
package com.google.android.gms.internal.ads;

public class hw
{
}
