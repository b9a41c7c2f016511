/*
 * Exercises the Key tab's keypad: digits typed through the rip_ buttons update the account, its
 * RIP form and two keys, and the tests also cover erasing, copying to the clipboard and the
 * account kept in preferences. open stores navigation index 2 so that HomeActivity opens on this
 * tab, and keeps the launched activity in a field that press, type and text all read, so open must
 * run before any of them.
 */
package com.dradero.ccpdz;

import static org.junit.Assert.assertEquals;

import android.content.ClipboardManager;
import android.content.Context;
import android.widget.TextView;

import com.dradero.ccpdz.activities.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Issue #5: the Key tab (KeypadFragment). */
@RunWith(RobolectricTestRunner.class)
public class KeyTabTest {

    /**
     * Indexed by digit value, so type can map a character c to DIGITS[c - '0']; only the
     * characters 0 to 9 are valid input.
     */
    private static final int[] DIGITS = {R.id.rip_0, R.id.rip_1, R.id.rip_2, R.id.rip_3, R.id.rip_4,
            R.id.rip_5, R.id.rip_6, R.id.rip_7, R.id.rip_8, R.id.rip_9};

    private HomeActivity activity;

    private HomeActivity open() {
        TestApp.prefs().edit().putInt(TestApp.string(R.string.key_preference_navigation), 2).commit();
        return activity = TestApp.launch();
    }

    private void press(int... ids) {
        for (int id : ids) activity.findViewById(id).performClick();
    }

    private void type(String digits) {
        for (char c : digits.toCharArray()) press(DIGITS[c - '0']);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Account, RIP account, CCP key, RIP key. */
    private void assertShown(String account, String ccpKey, String ripKey) {
        assertEquals(account, text(R.id.ccp_account));
        // The RIP account shows the same ten characters after a leading space, with each ●
        // placeholder shown as –; for example, ●●●●●12345 becomes " –––––12345".
        assertEquals(" " + account.replace('●', '–'), text(R.id.rip_account));
        assertEquals(ccpKey, text(R.id.ccp_key));
        assertEquals(ripKey, text(R.id.rip_key));
    }

    @Test
    public void typingDigitsShowsPaddedAccountAndBothKeys() {
        open();
        // Erase comes first because a fresh opening already shows a default account, whose digits
        // typing would extend.
        press(R.id.rip_erase);
        type("12345");
        // Below six digits the account is padded with dots and neither key is computed.
        assertShown("●●●●●12345", "––", "––");
        // 0000123456: 1*9+2*8+3*7+4*6+5*5+6*4 = 119 -> 19;
        // 12345600 % 97 = 22 (97*127274 = 12345578), 85+22 = 107 > 97 -> 10, 97-10 = 87
        type("6");
        assertShown("0000123456", "19", "87");
        // 1234567890: 13+24+33+40+45+48+49+48+45+0 = 345 -> 45;
        // 123456789 % 97 = 39, 1000 % 97 = 30, 39*30 = 1170 % 97 = 6, 85+6 = 91, 97-91 = 6
        type("7890");
        assertShown("1234567890", "45", "06");
    }

    @Test
    public void backspacesEraseAndTenDigitLimit() {
        open();
        press(R.id.rip_erase);
        // Twelve digits are typed, but only the first ten are kept.
        type("123456789012");
        assertShown("1234567890", "45", "06");
        press(R.id.rip_backspace);
        // One backspace drops the last digit, and the nine digits left are padded with a leading
        // zero.
        assertEquals("0123456789", text(R.id.ccp_account));
        // The second backspace button removes two digits at once: 123456789 becomes 1234567, shown
        // as 0001234567.
        press(R.id.rip_backspace2);
        assertEquals("0001234567", text(R.id.ccp_account));
        press(R.id.rip_backspace2);
        assertShown("●●●●●12345", "––", "––");
        press(R.id.rip_backspace);
        assertEquals("●●●●●●1234", text(R.id.ccp_account));
        press(R.id.rip_erase);
        assertShown("●●●●●●●●●●", "––", "––");
        // Backspace on an empty account leaves the ten dots unchanged.
        press(R.id.rip_backspace);
        assertEquals("●●●●●●●●●●", text(R.id.ccp_account));
    }

    @Test
    public void copyPutsRipAccountAndKeyOnClipboard() {
        open();
        // No erase here, so the default digits 123456 are extended by 7890 into 1234567890.
        type("7890");
        press(R.id.rip_copy);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard holds the RIP account, then a space, then the RIP key.
        assertEquals(" 1234567890 06", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(TestApp.string(R.string.message_copied1) + "\n\n 1234567890 06\n\n"
                + TestApp.string(R.string.message_copied2), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void accountIsStoredAndRestoredOnNextOpening() {
        String key = TestApp.string(R.string.key_preference_value_ccp);
        open();
        // With no stored account, the screen opens on the default 0000123456.
        assertShown("0000123456", "19", "87");
        type("7890");
        // Keystrokes write the account to preferences, so the next open shows 1234567890.
        assertEquals("1234567890", TestApp.prefs().getString(key, null));
        open();
        assertShown("1234567890", "45", "06");
        // an account under 6 digits is stored with its dots but the default comes back
        press(R.id.rip_erase, R.id.rip_4);
        assertEquals("●●●●●●●●●4", TestApp.prefs().getString(key, null));
        open();
        assertShown("0000123456", "19", "87");
    }
}
