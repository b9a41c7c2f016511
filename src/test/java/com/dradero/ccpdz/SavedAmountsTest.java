/*
 * Checks that saving on the Check tab writes a row to the Room database and lists it in the
 * saved-amounts dialog, that saving a duplicate asks first, and that picking or deleting a row
 * restores or removes it. Database work runs on the single background thread io, fed by both
 * ArchTaskExecutor's disk executor and paused AsyncTasks. This lets settle drain that thread and
 * the main looper in turn, until the work and the UI updates it posts are done. Each test starts
 * from the preferences written in setUp, and storedRows reads the table directly while shownRows
 * reads the dialog's list, so each change is checked in both places.
 */
package com.dradero.ccpdz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.arch.core.executor.ArchTaskExecutor;
import androidx.arch.core.executor.TaskExecutor;
import androidx.recyclerview.widget.RecyclerView;

import com.dradero.ccpdz.activities.HomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Issue #3: saving amounts on the Check tab and the saved-amounts dialog. */
@RunWith(RobolectricTestRunner.class)
public class SavedAmountsTest {

    /**
     * Colours of the material_500 rotation as ARGB ints: RED is handed out first and PINK next,
     * and GREY is inserted as the last colour to force a wrap back to RED.
     */
    private static final int RED = 0xFFF44336, PINK = 0xFFE91E63, GREY = 0xFF607D8B;
    /**
     * A single thread, so an empty task submitted to it finishes only after every task queued
     * before it.
     */
    private final ExecutorService io = Executors.newSingleThreadExecutor();
    private HomeActivity activity;

    @Before
    public void setUp() {
        // Room and LiveData reach the disk and the main thread through ArchTaskExecutor; this
        // delegate sends disk work to io and main-thread work to the main looper, which the test
        // idles by hand.
        ArchTaskExecutor.getInstance().setDelegate(new TaskExecutor() {
            public void executeOnDiskIO(@NonNull Runnable r) { io.execute(r); }
            public void postToMainThread(@NonNull Runnable r) { new android.os.Handler(Looper.getMainLooper()).post(r); }
            public boolean isMainThread() { return Looper.getMainLooper().isCurrentThread(); }
        });
        // AsyncTasks run on the same io thread, so one drain covers both kinds of background work.
        ShadowPausedAsyncTask.overrideExecutor(io);
        // The ViewModel factory keeps the first test's application, and with it that test's database.
        // 5.8005 thousands of dinars, breakdown from note 2, check in French.
        TestApp.prefs().edit().putInt(TestApp.string(R.string.key_preference_unit), 2)
                .putString(TestApp.string(R.string.key_preference_value), "5.8005")
                .putInt(TestApp.string(R.string.key_preference_note), 2)
                .putInt(TestApp.string(R.string.key_preference_toggle_language), 1).commit();
    }

    @After
    public void tearDown() {
        // Clearing the delegate and resetting the AsyncTask shadow keeps the next test from
        // reusing this test's executor after it is shut down.
        ArchTaskExecutor.getInstance().setDelegate(null);
        ShadowPausedAsyncTask.reset();
        io.shutdownNow();
    }

    /** Lets the background thread and the main looper run until both are quiet. */
    private void settle() throws Exception {
        // Runs eight rounds of draining io and then idling the main looper, because a background
        // result posted to the main thread can queue more background work that a single pass would
        // leave pending.
        for (int i = 0; i < 8; i++) {
            io.submit(() -> { }).get();
            TestApp.idle();
        }
    }

    private void click(int id) throws Exception {
        activity.findViewById(id).performClick();
        settle();
    }

    private AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private void openFromMenu() throws Exception {
        Toolbar toolbar = activity.findViewById(R.id.toolBar);
        assertTrue(toolbar.getMenu().performIdentifierAction(R.id.menu_saved, 0));
        settle();
    }

    /** Rows of the dialog's list as "text colour". */
    private List<String> shownRows() {
        RecyclerView list = dialog().findViewById(R.id.recyclerview);
        // RecyclerView creates its row views only at layout, so the list is measured and laid out
        // by hand first; callers also use this method just to make getChildAt return rows.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Each row becomes its amount text, a space and its colour in hex, for example "5
            // 800.50 " followed by Integer.toHexString(RED).
            rows.add(((TextView) row.findViewById(R.id.saved_amount)).getText() + " "
                    + Integer.toHexString(((ColorDrawable) row.findViewById(R.id.saved_color).getBackground()).getColor()));
        }
        return rows;
    }

    private SQLiteDatabase db(int flags) {
        // Opens the app's database file directly rather than through Room, so the assertions see
        // what was committed.
        return SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication().getDatabasePath("amount_database").getPath(), null, flags);
    }

    /** Stored rows, oldest first. */
    private List<String> storedRows() {
        List<String> rows = new ArrayList<>();
        try (SQLiteDatabase db = db(SQLiteDatabase.OPEN_READONLY);
             Cursor c = db.rawQuery("SELECT amount_dzd, amount_input, unit, note, color, language FROM amounts ORDER BY id", null)) {
            while (c.moveToNext()) {
                rows.add(c.getString(0) + "|" + c.getString(1) + "|" + c.getInt(2) + "|" + c.getInt(3) + "|" + Integer.toHexString(c.getInt(4)) + "|" + c.getInt(5));
            }
        }
        return rows;
    }

    private String stored(int color) {
        // The row expected from the setUp values: 5.8005 thousand dinars is stored as 5800.50 next
        // to the typed text, with unit 2, note 2 and language 1; only the colour varies.
        return "5800.50|5.8005|2|2|" + Integer.toHexString(color) + "|1";
    }

    @Test
    public void saveStoresAndListsWithNextColourAndAsksBeforeDuplicate() throws Exception {
        activity = TestApp.launch();
        settle();
        // A save opens the dialog showing the new row; with entries present, the message is hidden
        // and the button reads Close.
        click(R.id.input_save);
        assertTrue(dialog().isShowing());
        assertEquals(List.of(stored(RED)), storedRows());
        assertEquals(List.of("5 800.50 " + Integer.toHexString(RED)), shownRows());
        assertEquals(View.GONE, dialog().findViewById(R.id.message).getVisibility());
        assertEquals(TestApp.string(R.string.action_close), dialog().getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle();
        assertFalse(dialog().isShowing());

        // Same amount, unit and language: a snackbar asks first, and only its action saves.
        click(R.id.input_save);
        // A second save of the same entry does not open the dialog, and nothing is written until
        // the snackbar's action is clicked.
        assertFalse(dialog().isShowing());
        assertEquals(1, storedRows().size());
        assertEquals(TestApp.string(R.string.confirm_save_duplicate_amount), ((TextView) activity.findViewById(R.id.snackbar_text)).getText().toString());
        TextView action = activity.findViewById(R.id.snackbar_action);
        assertEquals(TestApp.string(R.string.action_save), action.getText().toString());
        action.performClick();
        settle();
        // The duplicate takes the next colour, PINK, and the dialog lists the newest row first.
        assertEquals(List.of(stored(RED), stored(PINK)), storedRows());
        assertEquals(List.of("5 800.50 " + Integer.toHexString(PINK), "5 800.50 " + Integer.toHexString(RED)), shownRows());

        // After the last colour of material_500 the rotation starts again at the first.
        try (SQLiteDatabase db = db(SQLiteDatabase.OPEN_READWRITE)) {
            // A row with the last colour, GREY, is written straight into the table; after a fresh
            // launch, the next save wraps back to RED and becomes the fourth row.
            db.execSQL("INSERT INTO amounts (amount_dzd, amount_input, unit, note, color, language) VALUES ('1.00', '1', 1, 0, " + GREY + ", 0)");
        }
        activity = TestApp.launch();
        settle();
        click(R.id.input_save);
        assertEquals(stored(RED), storedRows().get(3));
    }

    @Test
    public void menuWithNothingSavedShowsMessageAndClose() throws Exception {
        activity = TestApp.launch();
        settle();
        openFromMenu();
        // Opened from the menu with an empty table, the dialog shows the nothing-saved message
        // instead of rows.
        assertTrue(dialog().isShowing());
        TextView message = dialog().findViewById(R.id.message);
        assertEquals(View.VISIBLE, message.getVisibility());
        assertEquals(TestApp.string(R.string.view_nothing_saved), message.getText().toString());
        assertEquals(TestApp.string(R.string.action_close), dialog().getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        assertTrue(shownRows().isEmpty());
    }

    @Test
    public void selectingRestoresEntryAndDeletingRemovesIt() throws Exception {
        activity = TestApp.launch();
        settle();
        click(R.id.input_save);
        dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Another text, unit, note and language.
        click(R.id.input_erase);
        click(R.id.input_7);
        Spinner unit = activity.findViewById(R.id.input_spinner), note = activity.findViewById(R.id.mass_spinner);
        unit.setSelection(1);
        note.setSelection(0);
        click(R.id.toggleEN);
        // The preferences already hold the new note and language before the dialog is opened.
        assertEquals(0, TestApp.prefs().getInt(TestApp.string(R.string.key_preference_note), -1));
        assertEquals(0, TestApp.prefs().getInt(TestApp.string(R.string.key_preference_toggle_language), -1));

        openFromMenu();
        // Opened from the menu with rows present, the dismiss button reads Cancel rather than
        // Close.
        assertEquals(TestApp.string(R.string.action_cancel), dialog().getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        AlertDialog listDialog = dialog();
        RecyclerView list = listDialog.findViewById(R.id.recyclerview);
        // Called only to lay out the list, so that a first row exists to click.
        shownRows();
        list.getChildAt(0).performClick();
        settle();
        assertFalse(listDialog.isShowing());
        // Picking the row closes the dialog and restores its text, its unit and note on both the
        // spinners and in preferences, and its language index 1.
        assertEquals("5.8005", ((TextView) activity.findViewById(R.id.input_amount)).getText().toString());
        assertEquals(2, unit.getSelectedItemPosition());
        assertEquals(2, note.getSelectedItemPosition());
        assertEquals(2, TestApp.prefs().getInt(TestApp.string(R.string.key_preference_unit), -1));
        assertEquals(2, TestApp.prefs().getInt(TestApp.string(R.string.key_preference_note), -1));
        assertEquals("5.8005", TestApp.prefs().getString(TestApp.string(R.string.key_preference_value), null));
        assertEquals(1, TestApp.prefs().getInt(TestApp.string(R.string.key_preference_toggle_language), -1));

        openFromMenu();
        shownRows();
        // Deleting from the open dialog empties both the table and the list, and the same dialog
        // switches to the nothing-saved message.
        dialog().<RecyclerView>findViewById(R.id.recyclerview).getChildAt(0).findViewById(R.id.saved_delete).performClick();
        settle();
        assertTrue(storedRows().isEmpty());
        assertTrue(shownRows().isEmpty());
        assertEquals(View.VISIBLE, dialog().findViewById(R.id.message).getVisibility());
    }
}
