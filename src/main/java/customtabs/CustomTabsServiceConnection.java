/*
 * Adapts Android's ServiceConnection to Custom Tabs: on connect it wraps the raw binder in a
 * CustomTabsClient and hands that to the subclass.
 */
package customtabs;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import android.support.customtabs.ICustomTabsService;

public abstract class CustomTabsServiceConnection implements ServiceConnection
{
    @Override
    public final void onServiceConnected(final ComponentName componentName, final IBinder binder) {
        this.onClientConnected(componentName, new CustomTabsClient(ICustomTabsService.Stub.asInterface(binder), componentName));
    }

    public abstract void onClientConnected(final ComponentName componentName, final CustomTabsClient client);
}
