package customtabs;

import android.content.ComponentName;

import aidl.CustomTabsCallbacks;
import aidl.ICustomTabsService;

/**
 * A session opened on a custom tabs service: the service, the callback it was opened with and the
 * component the service was bound to. Created by CustomTabsClient.newSession.
 */
public final class CustomTabsSession
{
    private final ICustomTabsService service;
    private final CustomTabsCallbacks.CustomTabsCallback callback;
    private final ComponentName componentName;

    CustomTabsSession(final ICustomTabsService service, final CustomTabsCallbacks.CustomTabsCallback callback, final ComponentName componentName) {
        this.service = service;
        this.callback = callback;
        this.componentName = componentName;
    }
}
