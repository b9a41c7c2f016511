/*
 * Binds to a fake browser service registered with the Robolectric shadow application, then drives
 * the connected CustomTabsClient against it. The stub's newSession and warmup both answer through
 * the shared mode field. The test flips that field from accept to refuse to fail and checks
 * newSession and keepAlive after each change. Binding must come first, and the main looper must be
 * idled before a client exists. A final bind with an empty package checks that an implicit service
 * intent is refused.
 */
package customtabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.RemoteException;
import android.support.customtabs.ICustomTabsCallback;
import android.support.customtabs.ICustomTabsService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CustomTabsClientTest {

    /**
     * The action the bind intent must carry for the shadow to match it to the registered stub.
     */
    private static final String ACTION = "android.support.customtabs.action.CustomTabsService";

    /** A browser's service: 0 accepts, 1 refuses, 2 fails. */
    private int mode;

    /**
     * Maps mode to the stub's answer: 0 gives true, 1 gives false and 2 throws RemoteException.
     */
    private boolean answer() throws RemoteException {
        if (mode == 2) {
            throw new RemoteException();
        }
        return mode == 0;
    }

    @Test
    public void bindsAndConnectedClientOpensSessionsAndKeepsAlive() {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName browser = new ComponentName("com.browser", "com.browser.TabsService");
        // The stub is delivered only for an intent with this action and the package "com.browser",
        // and it is reported under the browser component name.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(ACTION).setPackage("com.browser"), browser,
            new ICustomTabsService.Stub() {
                @Override
                public boolean newSession(ICustomTabsCallback callback) throws RemoteException {
                    return answer();
                }

                @Override
                public boolean warmup(long flags) throws RemoteException {
                    return answer();
                }

                @Override
                public boolean mayLaunchUrl(ICustomTabsCallback callback, Uri url, Bundle extras, List<Bundle> otherLikelyBundles) {
                    return false;
                }

                @Override
                public Bundle extraCommand(String commandName, Bundle args) {
                    return null;
                }

                @Override
                public boolean updateVisuals(ICustomTabsCallback callback, Bundle bundle) {
                    return false;
                }

                @Override
                public boolean requestPostMessageChannel(ICustomTabsCallback callback, Uri postMessageOrigin) {
                    return false;
                }

                @Override
                public int postMessage(ICustomTabsCallback callback, String message, Bundle extras) {
                    return 0;
                }

                @Override
                public boolean validateRelationship(ICustomTabsCallback callback, int relation, Uri origin, Bundle extras) {
                    return false;
                }
            });
        // onClientConnected runs later on the main looper, so clients is collected in a list
        // rather than returned from the bind call.
        List<CustomTabsClient> clients = new ArrayList<>();
        CustomTabsServiceConnection connection = new CustomTabsServiceConnection() {
            @Override
            public void onClientConnected(ComponentName name, CustomTabsClient client) {
                assertEquals(browser, name);
                clients.add(client);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };

        assertTrue(CustomTabsClient.bindCustomTabsService(app, "com.browser", connection));
        // The shadow records the bind intent here, so its action and package can be checked.
        Intent bound = shadowOf(app).getNextStartedService();
        assertEquals(ACTION, bound.getAction());
        assertEquals("com.browser", bound.getPackage());
        assertTrue(shadowOf(app).getBoundServiceConnections().contains(connection));
        // Runs the queued connection callback. Without this, clients stays empty and get(0) throws
        // IndexOutOfBoundsException.
        shadowOf(Looper.getMainLooper()).idle();
        CustomTabsClient client = clients.get(0);

        CustomTabsSessionCallback callback = new CustomTabsSessionCallback();
        // With mode 0 the stub accepts, so a session is returned. keepAlive(0) follows the same
        // mode.
        assertNotNull(client.newSession(callback));
        assertTrue(client.keepAlive(0));
        // With mode 1 the stub refuses, so newSession gives null and keepAlive gives false.
        mode = 1;
        assertNull(client.newSession(callback));
        assertFalse(client.keepAlive(0));
        // With mode 2 the stub throws RemoteException, and the test expects the client to turn
        // this into null and false rather than throwing.
        mode = 2;
        assertNull(client.newSession(callback));
        assertFalse(client.keepAlive(0));

        // Without a package the intent stays implicit, which the platform refuses for services.
        assertThrows(IllegalArgumentException.class, () -> CustomTabsClient.bindCustomTabsService(app, "", connection));
    }
}
