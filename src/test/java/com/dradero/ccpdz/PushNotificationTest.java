/*
 * Covers push messages end to end. receive hands a cloud-messaging intent to
 * MyFirebaseMessagingService and returns the NotificationManager that holds what it posted. start
 * launches HomeActivity with the extras such a notification carries, to see the dialog they
 * produce. The data helper builds the message payload from the app's own key strings, filling only
 * as many keys as values are given, so tests can send partial messages. A notification is expected
 * only when the payload has data, and a dialog only when the extras include a message.
 */
package com.dradero.ccpdz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.dradero.ccpdz.activities.HomeActivity;
import com.dradero.ccpdz.services.MyFirebaseMessagingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Issue #6: push messages become a notification that opens HomeActivity with a dialog. */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {

    private static final String URL = "https://example.org/news";

    /** Data values in the order title, message, url, positive, negative. */
    private static Bundle data(String... values) {
        // The i-th value goes under the i-th key here, so data("Title") sets only the title and
        // leaves the other four keys absent.
        int[] keys = {R.string.key_notification_dialog_title, R.string.key_notification_dialog_message,
                R.string.key_notification_dialog_url, R.string.key_notification_dialog_positive,
                R.string.key_notification_dialog_negative};
        Bundle bundle = new Bundle();
        for (int i = 0; i < values.length; i++) bundle.putString(TestApp.string(keys[i]), values[i]);
        return bundle;
    }

    /** Delivers an FCM message as Google Play services does. */
    private static NotificationManager receive(Bundle data) {
        // gcm.n.e set to 1 marks the intent as a notification message, and gcm.n.title and
        // gcm.n.body give its displayed title and body; the data extras travel alongside them.
        Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtras(data)
                .putExtra("gcm.n.e", "1").putExtra("gcm.n.title", "Push title").putExtra("gcm.n.body", "Push body");
        // The service is built and created through Robolectric, so it posts through the test
        // application, whose NotificationManager is returned below.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().handleIntent(intent);
        return (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private static HomeActivity start(Bundle extras) {
        // Tab index 2 is stored before launch so the activity opens on that tab.
        TestApp.prefs().edit().putInt(TestApp.string(R.string.key_preference_navigation), 2).commit();
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).putExtras(extras)).setup().get();
        TestApp.idle();
        return activity;
    }

    private static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void messageWithDataPostsNotificationOpeningHome() {
        NotificationManager manager = receive(data("Title", "Body", URL, "Go", "Skip"));
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        assertEquals(1, posted.size());
        Notification notification = posted.get(0);
        // The notification uses the channel general, which must exist with the label CCP DZ.
        assertEquals("general", notification.getChannelId());
        assertEquals("CCP DZ", manager.getNotificationChannel("general").getName().toString());
        // The visible title comes from gcm.n.title, not from the title value in the data.
        assertEquals("Push title", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        Intent opened = shadowOf(notification.contentIntent).getSavedIntent();
        assertTrue(shadowOf(notification.contentIntent).isActivityIntent());
        assertEquals(HomeActivity.class.getName(), opened.getComponent().getClassName());
        Bundle extras = opened.getExtras();
        // Exactly five extras: the data values are copied under the short keys title, message,
        // url, positive and negative, and nothing else from the push intent travels along.
        assertEquals(5, extras.size());
        assertEquals("Title", extras.getString("title"));
        assertEquals("Body", extras.getString("message"));
        assertEquals(URL, extras.getString("url"));
        assertEquals("Go", extras.getString("positive"));
        assertEquals("Skip", extras.getString("negative"));
    }

    @Test
    public void extrasShowDialogWhoseOkOpensUrl() {
        // A browser activity that answers https VIEW intents, so that the dialog's positive button
        // has an activity to start.
        ComponentName browser = new ComponentName("org.browser", "org.browser.Main");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(browser);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("https");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(browser, filter);

        HomeActivity activity = start(data("Title", "Body", URL, "Go", "Skip"));
        AlertDialog dialog = dialog();
        assertTrue(dialog.isShowing());
        assertEquals("Title", text(dialog, androidx.appcompat.R.id.alertTitle));
        assertEquals("Body", text(dialog, android.R.id.message));
        assertEquals("Skip", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        assertEquals("Go", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        // The positive button both dismisses the dialog and starts a VIEW intent for the url.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestApp.idle();
        assertFalse(dialog.isShowing());
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse(URL), view.getData());

        // brought back with no title, url or labels: default buttons, OK opens nothing
        activity.onNewIntent(new Intent().putExtras(data("", "Second", "", "", "")));
        TestApp.idle();
        dialog = dialog();
        assertEquals("Second", text(dialog, android.R.id.message));
        // An empty title hides the title view, and empty labels fall back to action_ok and
        // action_no.
        assertFalse(dialog.findViewById(androidx.appcompat.R.id.alertTitle).isShown());
        assertEquals(TestApp.string(R.string.action_ok), dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertEquals(TestApp.string(R.string.action_no), dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestApp.idle();
        // With an empty url, the positive button only closes the dialog.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void noDataPostsNothingAndNoMessageShowsNoDialog() {
        // The intent from receive still carries the gcm.n title and body, yet an empty data bundle
        // produces no notification.
        assertTrue(shadowOf(receive(new Bundle())).getAllNotifications().isEmpty());
        // A title without a message opens the activity but shows no dialog.
        start(data("Title"));
        assertNull(ShadowDialog.getLatestDialog());
    }
}
