/*
 * Robolectric tests of the Check tab's cheque and of the expanded cheque screen, run against the
 * stored default input of 5800.50 dinars. They click views by id, drain or advance the main
 * looper, and then read view text and visibility, stored preferences, the clipboard and
 * text-to-speech shadows. Each test launches a fresh HomeActivity through TestApp. The flip and
 * demo tests show that what one launch stores in preferences is what the next launch restores.
 */
package com.dradero.ccpdz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.dradero.ccpdz.activities.ExpandedCheckActivity;
import com.dradero.ccpdz.activities.HomeActivity;

import app.cheque.CheckAmountFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

/** Issue #4, jobs 5-8: the cheque of the Check tab, its back, the expanded cheque and the demo. */
@RunWith(RobolectricTestRunner.class)
public class CheckChequeTest {

    /**
     * Drains pending main-looper work after the click, so views updated by posted tasks are
     * current before the next assertion.
     */
    private static void click(View a, int id) {
        a.findViewById(id).performClick();
        TestApp.idle();
    }

    /**
     * The id must resolve to a TextView under the given root: another view type throws
     * ClassCastException and a missing id throws NullPointerException.
     */
    private static String text(View a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The two letter lines together. */
    private static String words(View a) {
        // The second line is appended with one space only when it is non-empty, so a sentence that
        // fits on one line and one split over two lines both compare against the same full text.
        String second = text(a, R.id.amount_letters2);
        return text(a, R.id.amount_letters) + (second.isEmpty() ? "" : " " + second);
    }

    /**
     * Keys are looked up from the window's decor view, so a key is found anywhere in the activity
     * and not only inside one fragment's view.
     */
    private static void type(Activity a, int... keys) {
        for (int key : keys) {
            click(a.getWindow().getDecorView(), key);
        }
    }

    /**
     * Moves the main looper's clock forward by ms and runs every task that falls due in that span,
     * as the timed flip and the demo need.
     */
    private static void advance(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Reads the most recently created TextToSpeech. With more than one engine alive, that engine
     * may not be the one that spoke.
     */
    private static String spoken() {
        return shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText();
    }

    @Test
    public void chequeSpellsAmountInThreeLanguagesCopiesAndReads() throws Exception {
        HomeActivity home = TestApp.launch();
        View a = home.findViewById(R.id.check_content_fragment);
        // the stored default input "5800.50" in dinars
        assertEquals(new SimpleDateFormat("dd/MM/yyyy").format(new Date()), text(a, R.id.date));
        // The whole part is grouped by thousands with a space, so 5800.50 is shown as 5 800.50.
        assertEquals("5 800.50", text(a, R.id.amount_numbers));
        String en = "Five thousand eight hundred Algerian dinars and fifty centimes.";
        assertEquals(en, words(a));
        assertEquals(TestApp.string(R.string.myself_en), text(a, R.id.amount_to));

        // Copy puts the spelled-out sentence on the clipboard as the first item of the primary
        // clip, not the figures.
        click(a, R.id.amount_copy);
        ClipboardManager clipboard = (ClipboardManager) home.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(en, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // a narrow first line: the words go on over the second line
        TextView line = a.findViewById(R.id.amount_letters);
        line.getLayoutParams().width = 30;
        // The width and an exact 30-pixel measure are both set before the language click, so the
        // French spelling that the click produces meets a line too narrow to hold it.
        line.measure(View.MeasureSpec.makeMeasureSpec(30, View.MeasureSpec.EXACTLY), 0);
        click(a, R.id.toggleFR);
        assertFalse(text(a, R.id.amount_letters).isEmpty() || text(a, R.id.amount_letters2).isEmpty());
        // The default of -1 makes the check fail if the click never stored the language index;
        // French is stored as 1.
        assertEquals(1, TestApp.prefs().getInt(TestApp.string(R.string.key_preference_toggle_language), -1));
        String fr = "Cinq mille huit cents dinars algériens et cinquante centimes.";
        assertEquals(fr, words(a));
        // With French selected, the last engine created is the French one, so spoken() reads what
        // this click said.
        click(a, R.id.amount_read);
        assertEquals(fr, spoken());
        // Erase clears the input, then 1 . 0 1 builds 1.01, which needs the singular dinar and
        // centime forms.
        type(home, R.id.input_erase, R.id.input_1, R.id.input_dot, R.id.input_0, R.id.input_1);
        assertEquals("1.01", text(a, R.id.amount_numbers));
        assertEquals("Un dinar algérien et un centime.", words(a));

        click(a, R.id.toggleEN);
        assertEquals("One Algerian dinar and one centime.", words(a));
        assertEquals(View.VISIBLE, a.findViewById(R.id.amount_read).getVisibility());
        click(a, R.id.amount_read);
        // the English engine is not the last one created (the French one is)
        Field english = CheckAmountFragment.class.getDeclaredField("englishSpeech");
        english.setAccessible(true);
        TextToSpeech engine = (TextToSpeech) english.get(home.getSupportFragmentManager().findFragmentByTag(CheckAmountFragment.TAG));
        assertEquals("One Algerian dinar and one centime.", shadowOf(engine).getLastSpokenText());

        click(a, R.id.toggleAR);
        assertEquals(2, TestApp.prefs().getInt(TestApp.string(R.string.key_preference_toggle_language), -1));
        // INVISIBLE rather than GONE: the read button keeps its place in the layout while Arabic
        // is selected.
        assertEquals(View.INVISIBLE, a.findViewById(R.id.amount_read).getVisibility());
        // The Arabic sentence is built from string resources, so the test follows whatever text
        // those resources hold.
        assertEquals("واحد " + TestApp.string(R.string.algerian_dinar_ar) + " و واحد "
                + TestApp.string(R.string.algerian_cent_ar) + ".", words(a));
        assertEquals(TestApp.string(R.string.myself_ar), text(a, R.id.amount_to));
    }

    /** Issue #17: each resume makes new speech engines and shuts down those it replaces. */
    @Test
    public void resumeShutsDownReplacedSpeechEnginesAndReadsWithNewOnes() throws Exception {
        // The controller is kept so that lifecycle steps can be driven by hand after the launch.
        ActivityController<HomeActivity> controller = TestApp.launchController();
        Fragment cheque = controller.get().getSupportFragmentManager().findFragmentByTag(CheckAmountFragment.TAG);
        Field english = CheckAmountFragment.class.getDeclaredField("englishSpeech");
        english.setAccessible(true);
        // Captured before pause and resume, so it can be compared with the engine that the resume
        // installs.
        TextToSpeech before = (TextToSpeech) english.get(cheque);
        controller.pause().resume();
        TextToSpeech after = (TextToSpeech) english.get(cheque);
        // The replaced engine must be shut down and the new one left running.
        assertTrue(shadowOf(before).isShutdown());
        assertFalse(shadowOf(after).isShutdown());
        // Reading the default amount must reach the new engine and not the one that was shut down.
        click(cheque.getView(), R.id.amount_read);
        assertEquals("Five thousand eight hundred Algerian dinars and fifty centimes.", shadowOf(after).getLastSpokenText());
    }

    @Test
    public void flipShowsStoredCardOnBack() {
        HomeActivity home = TestApp.launch();
        View a = home.findViewById(R.id.check_content_fragment);
        click(a, R.id.amount_turn);
        // 600 ms of looper time lets the timed flip finish before the card visibilities are
        // checked.
        advance(600);
        assertEquals(View.GONE, a.findViewById(R.id.check_front_CardView).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.check_back_actions).getVisibility());
        assertEquals(TestApp.string(R.string.label_CN), text(a, R.id.back_card_id));
        // A Drawable carries no resource id of its own, so the shadow's record of the resource it
        // was created from is compared.
        assertEquals(R.drawable.card_cn, shadowOf(((ImageView) a.findViewById(R.id.back_card_picture)).getDrawable()).getCreatedFromResId());

        click(a, R.id.togglePC);
        assertEquals(TestApp.string(R.string.label_PC), text(a, R.id.back_card_id));
        assertEquals(R.drawable.card_pc, shadowOf(((ImageView) a.findViewById(R.id.back_card_picture)).getDrawable()).getCreatedFromResId());
        // The PC card is stored as index 1 under the card key.
        assertEquals(1, TestApp.prefs().getInt(TestApp.string(R.string.key_preference_card), -1));

        click(a, R.id.amount_turn_back);
        advance(600);
        assertEquals(View.VISIBLE, a.findViewById(R.id.check_front_CardView).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.check_front_actions).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.check_back_CardView).getVisibility());

        // a new start flips to the stored card
        a = TestApp.launch().findViewById(R.id.check_content_fragment);
        // The back label is checked straight after the click, without advancing the clock, so the
        // stored card is applied as the flip starts.
        click(a, R.id.amount_turn);
        assertEquals(TestApp.string(R.string.label_PC), text(a, R.id.back_card_id));
    }

    @Test
    public void expandOpensSameChequeAndCollapseCloses() {
        HomeActivity home = TestApp.launch();
        View a = home.findViewById(R.id.check_content_fragment);
        click(a, R.id.toggleFR);
        click(a, R.id.amount_expand);
        // Takes the intent that expand started without launching its activity.
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(ExpandedCheckActivity.class.getName(), intent.getComponent().getClassName());
        // The extra carries the raw input without grouping spaces; the expanded screen formats it
        // itself, as the check on the amount shows.
        assertEquals("5800.50", intent.getStringExtra(TestApp.string(R.string.key_bundle_amount_numbers)));

        // Building from the captured intent gives the expanded activity the same extras the cheque
        // sent.
        ExpandedCheckActivity expanded = Robolectric.buildActivity(ExpandedCheckActivity.class, intent).setup().get();
        TestApp.idle();
        View e = expanded.findViewById(R.id.expanded_check_content);
        assertEquals("5 800.50", text(e, R.id.amount_numbers));
        assertEquals("Cinq mille huit cents dinars algériens et cinquante centimes.", words(e));
        // The expanded cheque hides its own expand button, and collapse finishes the activity.
        assertEquals(View.GONE, e.findViewById(R.id.amount_expand).getVisibility());
        click(e, R.id.amount_collapse);
        assertTrue(expanded.isFinishing());
    }

    @Test
    public void demoRunsFromFirstTimeDialogAndMenu() {
        String tutorial = TestApp.string(R.string.key_preference_tutorial);
        // commit writes synchronously, so the launch below reads the flag and shows the first-time
        // dialog.
        TestApp.prefs().edit().putBoolean(tutorial, true).commit();
        TestApp.launch();
        AlertDialog first = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button must close the dialog and store false; reading with a default of
        // true makes an unwritten flag fail.
        first.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestApp.idle();
        assertFalse(first.isShowing());
        assertFalse(TestApp.prefs().getBoolean(tutorial, true));

        // the menu's demo, confirmed
        HomeActivity home = TestApp.launch();
        // Calls the options handler directly with the toolbar's demo item, then confirms with the
        // positive button of the dialog it opens.
        home.onOptionsItemSelected(((Toolbar) home.findViewById(R.id.toolBar)).getMenu().findItem(R.id.menu_demo));
        TestApp.idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.idle();
        runDemo(home);

        // the first-time dialog's start button
        TestApp.prefs().edit().putBoolean(tutorial, true).commit();
        // Setting the flag again and relaunching brings back the first-time dialog for its second
        // way in.
        home = TestApp.launch();
        first = (AlertDialog) ShadowDialog.getLatestDialog();
        // Start is a custom view inside the dialog, not one of the standard dialog buttons.
        first.findViewById(R.id.start_demo).performClick();
        TestApp.idle();
        assertFalse(first.isShowing());
        runDemo(home);
        // Starting from the dialog also clears the tutorial flag.
        assertFalse(TestApp.prefs().getBoolean(tutorial, true));
    }

    /**
     * Checks the demo against the clock. While it runs, the progress layout is shown and the
     * navigation bar has zero height. After 10 000 ms the input reads 8 800. After 25 600 ms in
     * all, progress is 100. After 26 600 ms the progress layout is gone, both bars are back to
     * WRAP_CONTENT, a toast hands over, and the cheque is reset.
     */
    private static void runDemo(HomeActivity home) {
        View progress = home.findViewById(R.id.progressLayout);
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertEquals(0, home.findViewById(R.id.navigation).getLayoutParams().height);
        // the presses of 8, 8, 0, 0 end at 9650 ms
        advance(10000);
        // Pressing 8, 8, 0, 0 gives 8800, shown grouped as 8 800.
        assertEquals("8 800", text(home.getWindow().getDecorView(), R.id.input_amount));
        advance(15600);
        assertEquals("100", text(progress, R.id.progressTxt));
        assertEquals(100, ((ProgressBar) progress.findViewById(R.id.progressBar)).getProgress());
        advance(1000);
        assertEquals(View.GONE, progress.getVisibility());
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, home.findViewById(R.id.navigation).getLayoutParams().height);
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, home.findViewById(R.id.appBarLayout).getLayoutParams().height);
        assertEquals(TestApp.string(R.string.message_your_turn), ShadowToast.getTextOfLatestToast());
        View cheque = home.findViewById(R.id.check_content_fragment);
        // The demo ends with an input of 0, which the cheque spells as "Zero Algerian dinars.".
        assertEquals("0", text(cheque, R.id.amount_numbers));
        assertEquals("Zero Algerian dinars.", words(cheque));
    }
}
