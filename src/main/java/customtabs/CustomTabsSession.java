package customtabs;

import android.content.ComponentName;

import android.support.customtabs.ICustomTabsCallback;
import android.support.customtabs.ICustomTabsService;

/**
 * A session opened on a custom tabs service: the service, the callback it was opened with and the
 * component the service was bound to. Created by CustomTabsClient.newSession.
 */
public final class CustomTabsSession
{
    private final ICustomTabsService service;
    private final ICustomTabsCallback callback;
    private final ComponentName componentName;

    CustomTabsSession(final ICustomTabsService service, final ICustomTabsCallback callback, final ComponentName componentName) {
        this.service = service;
        this.callback = callback;
        this.componentName = componentName;
    }
}
