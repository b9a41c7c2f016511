/*
 * Binds to the browser's Custom Tabs service and wraps the resulting binder.
 * CustomTabsServiceConnection builds a CustomTabsClient once binding succeeds. Through that
 * client, callers warm up the service or open sessions over the same remote interface. A remote
 * failure never escapes: it becomes null from newSession or false from keepAlive.
 */
package customtabs;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;

import android.support.customtabs.ICustomTabsCallback;
import android.support.customtabs.ICustomTabsService;

public class CustomTabsClient
{
    private final ICustomTabsService service;
    private final ComponentName componentName;

    /**
     * Package-private, so clients come from CustomTabsServiceConnection rather than from callers.
     */
    CustomTabsClient(final ICustomTabsService service, final ComponentName componentName) {
        this.service = service;
        this.componentName = componentName;
    }

    /**
     * With an empty or null package the intent stays implicit, so any service answering the action
     * may bind. Returns bindService's result.
     */
    public static boolean bindCustomTabsService(final Context context, final String packageName, final CustomTabsServiceConnection customTabsServiceConnection) {
        final Intent intent = new Intent("android.support.customtabs.action.CustomTabsService");
        if (!TextUtils.isEmpty(packageName)) {
            intent.setPackage(packageName);
        }
        // BIND_AUTO_CREATE starts the service while the binding lasts; BIND_WAIVE_PRIORITY keeps
        // the binding from raising the service process's priority.
        return context.bindService(intent, customTabsServiceConnection, Context.BIND_AUTO_CREATE | Context.BIND_WAIVE_PRIORITY);
    }

    public CustomTabsSession newSession(final CustomTabsSessionCallback customTabsSessionCallback) {
        // Every callback body is empty, so events the browser reports for this session are
        // dropped.
        final ICustomTabsCallback.Stub customTabsCallback = new ICustomTabsCallback.Stub() {
            private Handler handler = new Handler(Looper.getMainLooper());

            @Override
            public void onRelationshipValidationResult(final int relation, final Uri origin, final boolean result, final Bundle extras) {
            }

            @Override
            public void onNavigationEvent(final int navigationEvent, final Bundle extras) {
            }

            @Override
            public void extraCallback(final String callbackName, final Bundle args) {
            }

            @Override
            public void onMessageChannelReady(final Bundle extras) {
            }

            @Override
            public void onPostMessage(final String message, final Bundle extras) {
            }
        };
		
        try {
            // The service may refuse the session; refusal and RemoteException both yield null, so
            // callers must check for it.
            if (!this.service.newSession(customTabsCallback)) {
                return null;
            }
        }
        catch (RemoteException ex) {
            return null;
        }
        // The session shares this client's service and component name and keeps the same callback
        // object that was registered.
        return new CustomTabsSession(this.service, customTabsCallback, this.componentName);
    }

    /**
     * Forwards the flags to the service's warmup call; false covers both a refusal and a broken
     * connection.
     */
    public boolean keepAlive(final long flags) {
        try {
            return this.service.warmup(flags);
        }
        catch (RemoteException ex) {
            return false;
        }
    }
}
