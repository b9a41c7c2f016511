// Stand-in for the ad SDK's native ad mapper: maps a mediated native ad to the SDK's assets.
package ads;

public class NativeAdMapper
{
}
