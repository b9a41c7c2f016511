/*
 * Robolectric tests of the home screen's demo menu entry, the rate prompt and the Operations tab.
 * Helpers read the toolbar menu after idling, fetch the latest dialog, set the connectivity shadow
 * online or offline, and read a view's background colour. Launch state is prepared through
 * committed preferences before each launch. Every test then checks what the launch or the clicks
 * stored back, such as the start counter, the rate flag, the selected operation and the card.
 */
package com.dradero.ccpdz;

import static com.dradero.ccpdz.TestApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.dradero.ccpdz.activities.HomeActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Issue #9, jobs 5 (demo from the menu), 7 (rate prompt) and 8 (Operations tab). */
@RunWith(RobolectricTestRunner.class)
public class HomeDemoRateOperationsTest {

    /**
     * Idles first, so menu changes posted by earlier steps are applied before the item is looked
     * up.
     */
    private static MenuItem item(HomeActivity a, int id) {
        idle();
        return ((Toolbar) a.findViewById(R.id.toolBar)).getMenu().findItem(id);
    }

    private static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String text(AlertDialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    /**
     * Online installs a connected Wi-Fi network as the active one; offline sets no active network
     * at all.
     */
    private static void network(boolean online) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(online
                ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                true, NetworkInfo.State.CONNECTED) : null);
    }

    /**
     * Assumes the background is a plain ColorDrawable; any other drawable throws
     * ClassCastException.
     */
    private static int color(View v) {
        return ((ColorDrawable) v.getBackground()).getColor();
    }

    @Test
    public void demoStartsFromMenuOnCheckTabOnlyAndCoverFlashes() {
        HomeActivity a = launch();
        // The demo entry is visible on the default Check tab.
        assertTrue(item(a, R.id.menu_demo).isVisible());
        assertTrue(a.onOptionsItemSelected(item(a, R.id.menu_demo)));
        AlertDialog d = dialog();
        assertEquals(string(R.string.label_demonstration), text(d, R.id.alertTitle));
        assertEquals(string(R.string.action_start), d.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        View cover = a.findViewById(R.id.screen_cover);
        assertEquals(View.VISIBLE, cover.getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.progressLayout).getVisibility());

        // Tapping the cover during the demo turns it red and shows a toast. The cover is still red
        // at 249 ms and black at exactly 250 ms.
        cover.performClick();
        assertEquals(a.getColor(R.color.red_A700_8), color(cover));
        assertEquals(string(R.string.message_demo_mode), ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(249));
        assertEquals(a.getColor(R.color.red_A700_8), color(cover));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(a.getColor(R.color.black_8), color(cover));

        // A new launch checks the other two tabs, where the demo entry must be hidden.
        HomeActivity b = launch();
        BottomNavigationView nav = b.findViewById(R.id.navigation);
        for (int tab : new int[] {R.id.navigation_key, R.id.navigation_operations}) {
            nav.setSelectedItemId(tab);
            assertFalse(item(b, R.id.menu_demo).isVisible());
        }
    }

    @Test
    public void ratePromptOnThe500thOnlineStart() {
        String open = string(R.string.key_preference_open), rate = string(R.string.key_preference_rate);
        int[] buttons = {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL};
        // Positive and negative mark the rating as done; neutral leaves it pending.
        boolean[] done = {true, true, false};
        for (int i = 0; i < 3; i++) {
            network(true);
            // The counter is set to 499, so this online launch is the 500th and brings the prompt.
            prefs().edit().putInt(open, 499).putBoolean(rate, false).commit();
            ShadowDialog.reset();
            HomeActivity a = launch();
            AlertDialog d = dialog();
            assertEquals(string(R.string.label_rate_app), text(d, R.id.alertTitle));
            // Showing the prompt resets the start counter to 0.
            assertEquals(0, prefs().getInt(open, -1));
            d.getButton(buttons[i]).performClick();
            idle();
            assertFalse(d.isShowing());
            assertEquals(done[i], prefs().getBoolean(rate, false));
            // Only the positive button opens the store page with ACTION_VIEW; the others start
            // nothing.
            Intent started = shadowOf(a).getNextStartedActivity();
            if (i == 0) {
                assertEquals(Intent.ACTION_VIEW, started.getAction());
                assertEquals("market://details?id=com.dradero.ccpdz", started.getDataString());
            } else {
                assertNull(started);
            }
            launch();
            // When the rating is done, later starts stop counting and the counter stays 0; when it
            // is deferred, counting goes on from 0 to 1.
            assertEquals(done[i] ? 0 : 1, prefs().getInt(open, -1));
        }
        // Done for good: a 500th start neither counts nor asks.
        prefs().edit().putInt(open, 499).putBoolean(rate, true).commit();
        ShadowDialog.reset();
        launch();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(499, prefs().getInt(open, -1));
        // Offline 500th start keeps counting.
        network(false);
        prefs().edit().putInt(open, 499).putBoolean(rate, false).commit();
        ShadowDialog.reset();
        launch();
        assertNull(ShadowDialog.getLatestDialog());
        // Offline, the 500th start only counts up to 500 and shows no prompt.
        assertEquals(500, prefs().getInt(open, -1));
    }

    @Test
    public void operationsTabRowsCardAndInfoDialogs() {
        // Navigation index 1 makes the launch open on the Operations tab.
        prefs().edit().putInt(string(R.string.key_preference_navigation), 1).commit();
        HomeActivity a = launch();
        int[] rows = {R.id.operations_from_me, R.id.operations_from_my_account, R.id.operations_from_post,
                R.id.operations_cash, R.id.operations_sum, R.id.operations_code, R.id.operations_report,
                R.id.operations_checkbook, R.id.operations_to_me, R.id.operations_to_other,
                R.id.operations_to_other_account};
        // visible rows per operation, as indexes into rows
        String[] shown = {"138", "14A", "03A", "039", "278", "268", "258"};
        Spinner spinner = a.findViewById(R.id.operations_spinner);
        for (int op = 6; op >= 0; op--) {
            spinner.setSelection(op);
            idle();
            for (int r = 0; r < rows.length; r++) {
                // Row r is visible when its upper-case hex digit appears in shown[op]. For
                // example, op 1 with "14A" shows rows 1, 4 and 10: from my account, sum, and to
                // other account.
                boolean visible = shown[op].indexOf(Integer.toHexString(r).toUpperCase()) >= 0;
                // The op/r message names the failing operation and row.
                assertEquals(op + "/" + r, visible ? View.VISIBLE : View.GONE, a.findViewById(rows[r]).getVisibility());
            }
            assertEquals(op, prefs().getInt(string(R.string.key_preference_operation), -1));
        }
        // Operation 4 and the PC card are stored, and a relaunch must restore both. Row 7,
        // checkbook, is in "278".
        spinner.setSelection(4);
        a.findViewById(R.id.togglePC).performClick();
        idle();
        assertEquals(1, prefs().getInt(string(R.string.key_preference_card), -1));
        a = launch();
        assertEquals(4, ((Spinner) a.findViewById(R.id.operations_spinner)).getSelectedItemPosition());
        assertEquals(View.VISIBLE, a.findViewById(R.id.operations_checkbook).getVisibility());
        ImageView card = a.findViewById(R.id.card_picture);
        assertEquals(R.drawable.card_pc, shadowOf(card.getDrawable()).getCreatedFromResId());
        // Switching back to CN swaps the picture and stores 0.
        a.findViewById(R.id.toggleCN).performClick();
        assertEquals(R.drawable.card_cn, shadowOf(card.getDrawable()).getCreatedFromResId());
        assertEquals(0, prefs().getInt(string(R.string.key_preference_card), -1));

        // A browser answers the web links.
        ComponentName browser = new ComponentName("org.browser", "org.browser.Main");
        // Registers an activity with an https ACTION_VIEW filter, so the link intents from the
        // dialog buttons have somewhere to resolve.
        shadowOf(a.getPackageManager()).addActivityIfNotPresent(browser);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("https");
        shadowOf(a.getPackageManager()).addIntentFilterForActivity(browser, filter);

        // Each row holds the menu id, the title, the message, the French link and the Arabic link;
        // a 0 link means the Arabic button must be invisible.
        int[][] infos = {
                {R.id.menu_check_balance, R.string.check_balance, R.string.message_account_balance, R.string.eccp_url_fr, R.string.eccp_url_ar},
                {R.id.menu_order_checkbook, R.string.order_checkbook, R.string.message_order_checkbook, R.string.eccp_url_fr, R.string.eccp_url_ar},
                {R.id.menu_card_order, R.string.order_card, R.string.message_visit_edahabia, R.string.edahabia_url_fr, R.string.edahabia_url_ar},
                {R.id.menu_card_status, R.string.order_status, R.string.message_visit_status, R.string.status_url_fr, R.string.status_url_ar},
                {R.id.menu_card_receipt, R.string.print_receipt, R.string.message_visit_receipt, R.string.receipt_url_fr, R.string.receipt_url_ar},
                {R.id.menu_card_reception, R.string.order_change_office, R.string.message_visit_change_office, R.string.reception_url_fr, 0},
                {R.id.menu_card_phone, R.string.order_change_phone, R.string.message_visit_change_phone, R.string.phone_url_fr, R.string.phone_url_ar}};
        for (int[] info : infos) {
            for (int button : new int[] {R.id.in_french, R.id.in_arabic}) {
                // Dispatches the item as an options-panel selection, which must report it handled.
                assertTrue(a.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item(a, info[0])));
                AlertDialog d = dialog();
                assertEquals(string(info[1]), text(d, R.id.alertTitle));
                // The message is the item's text, a newline, and the official-website line.
                assertEquals(string(info[2]) + "\n" + string(R.string.message_official_website), text(d, android.R.id.message));
                View b = d.findViewById(button);
                int url = button == R.id.in_french ? info[3] : info[4];
                if (url == 0) {
                    assertEquals(View.INVISIBLE, b.getVisibility());
                    continue;
                }
                // A language button closes the dialog and starts a view of that language's link
                // string.
                b.performClick();
                assertFalse(d.isShowing());
                assertEquals(string(url), shadowOf(a).getNextStartedActivity().getDataString());
            }
        }
    }
}
