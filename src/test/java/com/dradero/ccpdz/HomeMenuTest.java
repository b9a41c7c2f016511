/*
 * Drives the home screen's toolbar menu, its Operations tab and the two about dialogs under
 * Robolectric, checking what each choice stores in preferences, shows and starts. Each test
 * launches HomeActivity through TestApp, then picks a menu item with select or a dialog button
 * with click, and reads the intent that the shadow activity recorded. Handlers for share, view and
 * mail intents exist only after answer registers an activity for them, so a test can check a
 * button both before and after one is present. The default locale is captured when the test object
 * is built and put back after each test.
 */
package com.dradero.ccpdz;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import com.dradero.ccpdz.activities.HomeActivity;
import com.google.android.material.button.MaterialButtonToggleGroup;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Locale;

import app.cheque.OperationsFragment;

/** Issue #9, jobs 1-4 and 6: the Operations tab, the home menu and its dialogs. */
@RunWith(RobolectricTestRunner.class)
public class HomeMenuTest {

    /**
     * The language test can switch the default locale, and the value read here lets restoreLocale
     * undo that so later tests start in the same locale.
     */
    private final Locale locale = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(locale);
    }

    /**
     * Reads from the toolbar's own menu, so checked states set by the activity can be asserted on
     * the same MenuItem objects that select passes in.
     */
    private static MenuItem item(HomeActivity a, int id) {
        return ((Toolbar) a.findViewById(R.id.toolBar)).getMenu().findItem(id);
    }

    /**
     * Calls the activity's handler directly instead of clicking, then idles the main looper so
     * dialogs, preference writes and restarts posted by the handler have happened before the
     * caller asserts.
     */
    private static void select(HomeActivity a, int id) {
        a.onOptionsItemSelected(item(a, id));
        TestApp.idle();
    }

    /**
     * Clicks a view inside whichever dialog was shown last, so a select that opens that dialog
     * must come first. getNextStartedActivity also consumes the recorded intent, so each call sees
     * only what this click started, or null if nothing was started.
     */
    private static Intent click(HomeActivity a, int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        TestApp.idle();
        return shadowOf(a).getNextStartedActivity();
    }

    /** Another app answering {@code action} for the given scheme or MIME type. */
    private static void answer(String action, String scheme, String type) throws Exception {
        // The class name joins the action's length with the scheme and type, so each combination
        // registered in one test gets its own component; a null scheme or type is appended as the
        // text null. For example, ACTION_SEND with type text/plain gives
        // other.app.A26nulltext/plain.
        ComponentName c = new ComponentName("other.app", "other.app.A" + action.length() + scheme + type);
        IntentFilter f = new IntentFilter(action);
        // Implicit activity intents resolve only against filters carrying CATEGORY_DEFAULT, so
        // without it the registered activity would not be found.
        f.addCategory(Intent.CATEGORY_DEFAULT);
        if (scheme != null) f.addDataScheme(scheme);
        if (type != null) f.addDataType(type);
        // The activity is registered first so that the filter added next has a known component to
        // attach to.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(c);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(c, f);
    }

    private static String title(HomeActivity a) {
        return ((Toolbar) a.findViewById(R.id.toolBar)).getTitle().toString();
    }

    @Test
    public void operationsTabShowsItsFragmentAndBoldTitleAndIsRestored() {
        HomeActivity a = TestApp.launch();
        a.findViewById(R.id.navigation_operations).performClick();
        TestApp.idle();
        assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.fragment_frameLayout) instanceof OperationsFragment);
        CharSequence t = ((Toolbar) a.findViewById(R.id.toolBar)).getTitle();
        assertEquals("Operations", t.toString());
        StyleSpan[] spans = ((Spanned) t).getSpans(0, t.length(), StyleSpan.class);
        // The title must be a Spanned carrying a bold StyleSpan; the cast fails if the toolbar
        // holds plain text.
        assertEquals(Typeface.BOLD, spans[0].getStyle());
        // Tab index 1 is the Operations tab, and the second launch below reads this stored value
        // to choose the fragment and the title.
        assertEquals(1, TestApp.prefs().getInt(TestApp.string(R.string.key_preference_navigation), -1));

        HomeActivity b = TestApp.launch();
        assertTrue(b.getSupportFragmentManager().findFragmentById(R.id.fragment_frameLayout) instanceof OperationsFragment);
        assertEquals("Operations", title(b));
    }

    @Test
    public void languageMenuStoresChecksAndRestartsInThatLanguage() {
        HomeActivity a = TestApp.launch();
        // The five arrays are parallel: index i pairs a language code with its menu item, the
        // toolbar title it yields, the front toggle button and the toggle index stored. For
        // example, fr goes with menu_french, Chèque, toggleFR and 1.
        String[] codes = {"fr", "ar", "en"};
        int[] items = {R.id.menu_french, R.id.menu_arabic, R.id.menu_english};
        String[] titles = {"Chèque", "الصك", "Cheque"};
        int[] toggles = {R.id.toggleFR, R.id.toggleAR, R.id.toggleEN};
        int[] stored = {1, 2, 0};
        for (int i = 0; i < 3; i++) {
            select(a, items[i]);
            assertEquals(codes[i], TestApp.prefs().getString(TestApp.string(R.string.key_preference_display_language), null));
            assertEquals(stored[i], TestApp.prefs().getInt(TestApp.string(R.string.key_preference_toggle_language), -1));
            assertTrue(item(a, items[i]).isChecked());
            // Choosing a language restarts the screen: the activity starts a fresh HomeActivity
            // and finishes itself, and the test then launches its own copy to see the stored
            // language applied.
            assertEquals(HomeActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
            assertTrue(a.isFinishing());

            a = TestApp.launch();
            assertEquals(titles[i], title(a));
            assertTrue(item(a, items[i]).isChecked());
            assertEquals(toggles[i], ((MaterialButtonToggleGroup) a.findViewById(R.id.toggleGroupFront)).getCheckedButtonId());
        }
    }

    @Test
    public void aboutAppOpensStoreSharesAndSendsFeedback() throws Exception {
        HomeActivity a = TestApp.launch();
        String pkg = a.getPackageName();
        select(a, R.id.menu_aboutApp);
        // Update and rate both point at the market details URI for this package name.
        assertEquals("market://details?id=" + pkg, click(a, R.id.menu_app_update).getDataString());
        assertEquals("market://details?id=" + pkg, click(a, R.id.menu_app_rate).getDataString());

        // Before any app answers ACTION_SEND with text/plain, the share button starts nothing, so
        // click returns null.
        assertNull(click(a, R.id.menu_app_share));
        answer(Intent.ACTION_SEND, null, "text/plain");
        // Once a handler exists, the share goes out wrapped in a chooser whose EXTRA_INTENT holds
        // the text/plain intent, with the text built from about_app_content plus the store web
        // link.
        Intent chooser = click(a, R.id.menu_app_share);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", share.getType());
        assertEquals("CCP DZ", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(TestApp.string(R.string.about_app_content) + "\n\nhttps://play.google.com/store/apps/details?id=" + pkg,
                share.getStringExtra(Intent.EXTRA_TEXT));

        // Feedback also arrives inside a chooser; the inner SEND intent carries a SENDTO selector
        // on mailto:, which limits resolution to apps that handle mail.
        Intent mail = click(a, R.id.menu_app_feedback).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[] {"feedback@example.com"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("CCP DZ feedback, version 1.0", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Hello,\n\nMy feedback about the app:\n", mail.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(Intent.ACTION_SENDTO, mail.getSelector().getAction());
        assertEquals("mailto:", mail.getSelector().getDataString());

        // No store installed: the store's web page opens in a browser.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // With checkActivities on, starting an intent that nothing resolves throws, so the market
        // URI fails and rate falls back to the http store page, which this registered http handler
        // then receives.
        answer(Intent.ACTION_VIEW, "http", null);
        assertEquals("http://play.google.com/store/apps/details?id=" + pkg, click(a, R.id.menu_app_rate).getDataString());
    }

    @Test
    public void aboutDevOpensFacebookAndAppsAndSendsMail() throws Exception {
        HomeActivity a = TestApp.launch();
        select(a, R.id.menu_aboutDev);
        // The first tap starts nothing until an https handler exists; after answer, the same
        // button opens the https page.
        assertNull(click(a, R.id.menu_dev_facebook));
        answer(Intent.ACTION_VIEW, "https", null);
        assertEquals("https://www.facebook.com/", click(a, R.id.menu_dev_facebook).getDataString());
        assertEquals("https://play.google.com/store/apps", click(a, R.id.menu_dev_apps).getDataString());
        // Mail to the developer uses the same chooser-wrapped SEND with a mailto selector, but
        // with a shorter body than the feedback mail.
        Intent mail = click(a, R.id.menu_dev_mail).getParcelableExtra(Intent.EXTRA_INTENT);
        assertArrayEquals(new String[] {"feedback@example.com"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Hello,\n\n", mail.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("mailto:", mail.getSelector().getDataString());
    }

    @Test
    public void exitFinishesTheActivity() {
        HomeActivity a = TestApp.launch();
        // Exit is checked only through the finishing flag.
        select(a, R.id.menu_exit);
        assertTrue(a.isFinishing());
    }
}
