// Stand-in for the ad SDK's native ad content: what a native ad impression reports.
package app.mediation;

public class NativeAdContent
{
}
