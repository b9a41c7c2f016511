// Stand-in for the ad SDK's mediation ad source: one entry of an ad loader's source list.
package app.mediation;

public class AdSource
{
}
