package customtabs;

/**
 * What a caller passes to CustomTabsClient.newSession. Nothing calls into it yet.
 */
public class CustomTabsSessionCallback
{
}
