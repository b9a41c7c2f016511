/*
 * Robolectric tests of the Check tab's keypad, unit spinner, fee and balance, and notes breakdown.
 * Each test starts from a freshly launched HomeActivity holding the stored default input of
 * 5800.50 in dinars. Keys are pressed by view id, and the main looper is drained after each press
 * or spinner selection, so every assertion sees the updated views. Between launches, state passes
 * only through the stored preferences, such as the value, the unit and the note.
 */
package com.dradero.ccpdz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dradero.ccpdz.activities.HomeActivity;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** Issue #4, Check tab jobs 1-4: keypad, units, fee and balance, notes breakdown. */
@RunWith(RobolectricTestRunner.class)
public class CheckKeypadTest {

    /**
     * Indexed by digit value, so DIGITS[c - '0'] maps '0' to '9' onto their keys. Any other
     * character except '.' and 'E' gives an index below 0 or above 9 and throws
     * ArrayIndexOutOfBoundsException.
     */
    private static final int[] DIGITS = {R.id.input_0, R.id.input_1, R.id.input_2, R.id.input_3, R.id.input_4,
            R.id.input_5, R.id.input_6, R.id.input_7, R.id.input_8, R.id.input_9};

    /**
     * JUnit makes a new instance for each test, so this initializer gives every test its own
     * launch.
     */
    private HomeActivity activity = TestApp.launch();

    /**
     * Idles after each press, so the next key sees the state the previous one left.
     */
    private void press(int... ids) {
        for (int id : ids) {
            activity.findViewById(id).performClick();
            TestApp.idle();
        }
    }

    /** Presses the keys of a text: digits, '.', 'E' erase. */
    private void type(String keys) {
        for (char c : keys.toCharArray()) {
            press(c == '.' ? R.id.input_dot : c == 'E' ? R.id.input_erase : DIGITS[c - '0']);
        }
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private int visibility(int id) {
        return activity.findViewById(id).getVisibility();
    }

    /**
     * Idles after setSelection so that the work the selection triggers has run before the checks.
     */
    private void select(int spinner, int position) {
        ((Spinner) activity.findViewById(spinner)).setSelection(position);
        TestApp.idle();
    }

    /** Presses a key once earlier icons are cleared and gives the icon it shows. */
    private int icon(String key) {
        // The test later sees an icon cleared 250 ms after its key, so idling 300 ms first lets
        // any earlier icon run out before this key's icon is read.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        type(key);
        // Returns the resource id that the end icon was created from; the test compares it with
        // the check and close drawables.
        return shadowOf(((TextInputLayout) activity.findViewById(R.id.layout_input_amount)).getEndIconDrawable()).getCreatedFromResId();
    }

    @Test
    public void keypadBuildsGroupedInputRefusesSecondDotAndRestoresIt() {
        assertEquals("5 800.50", text(R.id.input_amount));
        Spanned shown = (Spanned) ((TextView) activity.findViewById(R.id.input_amount)).getText();
        RelativeSizeSpan[] spans = shown.getSpans(0, shown.length(), RelativeSizeSpan.class);
        // Only the decimal digits are shrunk: in "5 800.50" the single 0.75 span runs from 6 to 8,
        // which covers "50".
        assertEquals(1, spans.length);
        assertEquals(0.75f, spans[0].getSizeChange(), 0f);
        assertEquals(6, shown.getSpanStart(spans[0]));
        assertEquals(8, shown.getSpanEnd(spans[0]));

        // E clears the input, so 1234 alone builds "1 234".
        type("E1234");
        assertEquals("1 234", text(R.id.input_amount));
        // 00 and 000 append zeros: 1234 becomes 123400, then 123400000.
        press(R.id.input_00, R.id.input_000);
        assertEquals("123 400 000", text(R.id.input_amount));
        // The backspace keys remove three, two and then one digit: 123400000 becomes 123400, then
        // 1234, then 123.
        press(R.id.input_backspace3);
        assertEquals("123 400", text(R.id.input_amount));
        press(R.id.input_backspace2);
        assertEquals("1 234", text(R.id.input_amount));
        press(R.id.input_backspace);
        assertEquals("123", text(R.id.input_amount));
        type("4.");
        // An accepted key shows the check icon. A second dot is refused with the close icon and
        // leaves the text unchanged.
        assertEquals(R.drawable.ic_check_circle, icon("5"));
        assertEquals(R.drawable.ic_close_circle, icon("."));
        assertEquals("1 234.5", text(R.id.input_amount));
        type("6");
        // In dinars a third decimal digit is refused, so 1 234.56 stays.
        assertEquals(R.drawable.ic_close_circle, icon("7"));
        assertEquals("1 234.56", text(R.id.input_amount));
        ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS);
        // 300 ms before the key plus 250 ms here is enough for the icon to clear.
        assertNull(((TextInputLayout) activity.findViewById(R.id.layout_input_amount)).getEndIconDrawable());
        // The value is stored without grouping spaces.
        assertEquals("1234.56", TestApp.prefs().getString(TestApp.string(R.string.key_preference_value), null));

        // A relaunch reads the stored value back into the input.
        activity = TestApp.launch();
        assertEquals("1 234.56", text(R.id.input_amount));
    }

    /**
     * Reads the same amount in cents, dinars, thousands of dinars and millions of centimes.
     */
    private void units(String cents, String dinars, String thousands, String millions) {
        assertEquals(cents, text(R.id.amount_cents));
        assertEquals(dinars, text(R.id.amount_dinars));
        assertEquals(thousands, text(R.id.amount_thousand_dinars));
        assertEquals(millions, text(R.id.amount_million_cents));
    }

    private void labels(int cent, int dinar, int million) {
        assertEquals(TestApp.string(cent), text(R.id.cent_or_cents));
        assertEquals(TestApp.string(dinar), text(R.id.dinar_or_dinars));
        assertEquals(TestApp.string(million), text(R.id.million_or_millions));
    }

    /** Checks that only the given unit view has the highlight colour. */
    private void highlighted(int unit) {
        for (int id : new int[]{R.id.amount_cents, R.id.amount_dinars, R.id.amount_thousand_dinars, R.id.amount_million_cents}) {
            assertEquals(ContextCompat.getColor(activity, id == unit ? R.color.colorPrimaryDark : R.color.colorAccent),
                    ((TextView) activity.findViewById(id)).getCurrentTextColor());
        }
    }

    @Test
    public void unitSpinnerRereadsTextWithinEachUnitsLimits() {
        // 5800.50 dinars is 580 050 centimes, 5.8005 thousand dinars and 0.58005 million centimes.
        units("580 050", "5 800.50", "5.8005", "0.58005");
        labels(R.string.cents_many_spaced, R.string.dinar_many_spaced, R.string.million_0_1_spaced);
        highlighted(R.id.amount_dinars);

        // Position 0 is centimes, and the text is reread in that unit: 5 800.50 keeps only its
        // whole part, 5 800 centimes, which is 58 dinars.
        select(R.id.input_spinner, 0);
        assertEquals("5 800", text(R.id.input_amount));
        assertEquals(0, TestApp.prefs().getInt(TestApp.string(R.string.key_preference_unit), -1));
        units("5 800", "58", "0.058", "0.0058");
        highlighted(R.id.amount_cents);
        type("E1");
        // 1 centime is 0.01 dinars, 0.00001 thousand and 0.000001 million.
        units("1", "0.01", "0.00001", "0.000001");
        labels(R.string.cent_1_spaced, R.string.dinar_0_spaced, R.string.million_0_1_spaced);

        // Position 3 is millions of centimes: the text "1" now means 1 000 000 centimes, which is
        // 10 000 dinars.
        select(R.id.input_spinner, 3);
        units("1 000 000", "10 000", "10", "1");
        labels(R.string.cents_many_spaced, R.string.dinar_many_spaced, R.string.million_0_1_spaced);
        highlighted(R.id.amount_million_cents);
        // Typing 2 makes 12 and switches the million label to its plural form.
        type("2");
        labels(R.string.cents_many_spaced, R.string.dinar_many_spaced, R.string.million_many_spaced);
        // Four 000 presses and one 00 append 14 zeros to 12, shown grouped.
        press(R.id.input_000, R.id.input_000, R.id.input_000, R.id.input_000, R.id.input_00);
        assertEquals("12 000 000 000 000", text(R.id.input_amount));
        // Millions keep six decimals: .1234567 becomes 0.123456 and the seventh digit is refused.
        // That is 123 456 centimes, or 1 234.56 dinars.
        type("E.1234567");
        assertEquals("0.123456", text(R.id.input_amount));
        assertEquals("1 234.56", text(R.id.amount_dinars));

        // Thousands keep five decimals, so 0.123456 is cut to 0.12345.
        select(R.id.input_spinner, 2);
        assertEquals("0.12345", text(R.id.input_amount));
        units("12 345", "123.45", "0.12345", "0.012345");
        highlighted(R.id.amount_thousand_dinars);
        // Dinars keep two decimals, so the text becomes 0.12.
        select(R.id.input_spinner, 1);
        assertEquals("0.12", text(R.id.input_amount));
        units("12", "0.12", "0.00012", "0.000012");
    }

    @Test
    public void feeBracketsCoinsBalanceAndMagicThousand() {
        assertEquals("30", text(R.id.fee));
        // The balance is the amount plus the fee: 5 800.50 + 30 = 5 830.50.
        assertEquals("5 830.50", text(R.id.balance));
        // The 30 fee is shown as one 20 and one 10: the count stays empty and the second-copy
        // views are gone.
        assertEquals(View.VISIBLE, visibility(R.id.f20));
        assertEquals(View.VISIBLE, visibility(R.id.f10));
        assertEquals("", text(R.id.fee_nbr20));
        assertEquals(View.GONE, visibility(R.id.f20_2));
        assertEquals(View.GONE, visibility(R.id.f50));
        assertEquals("5 000", text(R.id.amount_magic));
        assertEquals(View.VISIBLE, visibility(R.id.layout_magic));
        // The magic key sets the input to 5 000. Its balance of 5 028 gives a fee of 28.
        press(R.id.input_magic);
        assertEquals("5 000", text(R.id.input_amount));
        assertEquals("5 028", text(R.id.balance));
        assertEquals(View.GONE, visibility(R.id.layout_magic));

        // A fee of 54 is broken into 50 + 2 + 2, which shows the 50 piece and the second 2.
        type("E18000");
        assertEquals("54", text(R.id.fee));
        assertEquals("18 054", text(R.id.balance));
        assertEquals(View.VISIBLE, visibility(R.id.f50));
        assertEquals(View.VISIBLE, visibility(R.id.f2_2));
        assertEquals("2", text(R.id.fee_nbr2));
        assertEquals(View.GONE, visibility(R.id.f20));
        assertEquals("17 000", text(R.id.amount_magic));
        // At 19 000 the fee rises to 75, a larger step than the 18 000 case.
        type("E19000");
        assertEquals("75", text(R.id.fee));
        assertEquals("19 075", text(R.id.balance));

        // 5 800 500 dinars: 5 801 thousands, 4 801 above the million
        select(R.id.input_spinner, 2);
        // In thousands, 5800.5 is 5 800 500 dinars. The balance 5 832 324 is that amount plus the
        // 31 824 fee, with 2000 pieces shown 15 times.
        type("E5800.5");
        assertEquals("31 824", text(R.id.fee));
        assertEquals("5 832 324", text(R.id.balance));
        assertEquals(View.VISIBLE, visibility(R.id.f2000_2));
        assertEquals("15", text(R.id.fee_nbr2000));
        assertEquals("5 768 000", text(R.id.amount_magic));

        // The magic amount is written in dinars, so the spinner moves to position 1 and stores 1,
        // and the fee is recomputed as 31 626.
        press(R.id.input_magic);
        assertEquals("5 768 000", text(R.id.input_amount));
        assertEquals(1, ((Spinner) activity.findViewById(R.id.input_spinner)).getSelectedItemPosition());
        assertEquals(1, TestApp.prefs().getInt(TestApp.string(R.string.key_preference_unit), -1));
        assertEquals("31 626", text(R.id.fee));
    }

    @Test
    public void notesBreakdownStartsFromChosenNote() {
        // By default the breakdown starts from the 2000 note: 5800.50 takes two 2000 notes and
        // then a 1000.
        assertEquals("2", text(R.id.mass_nbr2000));
        assertEquals(View.VISIBLE, visibility(R.id.m1000));

        // Position 2 starts the breakdown at the 500 note: 11 × 500 = 5500, the 300 left is one
        // 200 plus one 100, and 50 centimes remain.
        select(R.id.mass_spinner, 2);
        assertEquals(2, TestApp.prefs().getInt(TestApp.string(R.string.key_preference_note), -1));
        assertEquals(View.GONE, visibility(R.id.m2000));
        assertEquals(View.GONE, visibility(R.id.m1000));
        assertEquals(View.VISIBLE, visibility(R.id.m500_2));
        assertEquals("11", text(R.id.mass_nbr500));
        assertEquals(View.VISIBLE, visibility(R.id.m200));
        assertEquals(View.GONE, visibility(R.id.m200_2));
        assertEquals(View.VISIBLE, visibility(R.id.m100));
        assertEquals(View.GONE, visibility(R.id.m50));
        assertEquals(View.VISIBLE, visibility(R.id.c));
        assertEquals("50", text(R.id.mass_cents));
        assertEquals(View.GONE, visibility(R.id.mass_nothing));

        // Erasing empties the input, so only the nothing view is shown.
        type("E");
        assertEquals(View.VISIBLE, visibility(R.id.mass_nothing));
        assertEquals(View.GONE, visibility(R.id.m500));
        assertEquals(View.GONE, visibility(R.id.c));
    }
}
