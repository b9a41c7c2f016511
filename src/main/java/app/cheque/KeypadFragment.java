/*
 * Shows a ten-character account on a custom numeric keypad and, after each change, recomputes a
 * two-digit check key, a display copy of the account and a second two-digit key computed modulo
 * 97. In onClick, each button press rebuilds the shared entered string from the text on screen.
 * refreshAccount then pads or cuts it to ten characters, saves it in SharedPreferences and calls
 * updateDisplays, which runs the three updaters. bindViews must run before any refresh, since each
 * updater writes to the bound fields. The copy button puts both result fields on the clipboard and
 * echoes them in a styled toast.
 */
package app.cheque;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.dradero.ccpdz.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import format.FormatUtils;

import java.util.Locale;

public class KeypadFragment extends Fragment implements View.OnClickListener {

    public static final String TAG = KeypadFragment.class.getName();
    /**
     * Bound to the looper of the thread that constructs the fragment; used only to clear the end
     * icon after a delay.
     */
    private final Handler handler = new Handler();
    private TextInputLayout inputLayout;
    private TextInputEditText accountInput, ripAccountInput, ccpKeyInput, ripKeyInput;
    private Context context;
    private SharedPreferences prefs;
    /**
     * Working account text; after refreshAccount it holds exactly ten characters, padded on the
     * left with dots when fewer than six characters survive removeChars, otherwise with zeros.
     */
    private String entered;
    /**
     * The last toast shown, kept so a new copy message cancels it instead of waiting behind it.
     */
    private Toast toast;

    public KeypadFragment() { }

    /**
     * Reachable only through newInstance; a fragment the framework recreates goes through the
     * public constructor, which is why onAttach also sets context.
     */
    private KeypadFragment(Context context) {
        this.context = context;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @SuppressWarnings("ConstantConditions")
    private void updateCheckKey() {
        // A leading dot marks an account still too short, so a dash pair stands in for the key.
        if (entered.startsWith("●")) ccpKeyInput.setText("––");
        else {
            // weighted sum of the ten digits, weights going down from 13
            long checkSum = 0;
            for (int i = 0, n = 13; i < 10; i++, n--) {
                checkSum += Character.getNumericValue(entered.charAt(i)) * n;
            }

            // For 0000123456 the sum is 1·9+2·8+3·7+4·6+5·5+6·4 = 119, so the key is 119 % 100 =
            // 19, shown as "19".
            String key = String.format(Locale.FRENCH, "%02d", checkSum % 100);
            ccpKeyInput.setText(key);
        }
    }

    private void updateRipAccount() {
        // seen counts the characters that removeChars takes out of the ten; those, plus the
        // one-space prefix, are coloured dark below.
        int seen = 10 - FormatUtils.removeChars(entered, new char[]{'●', '0'}).length();
        StringBuilder builder = new StringBuilder();
        builder.append(" ");
        int prefixLength = builder.length();
        // Dots become dashes here, and the leading space stays in the text that copyToClipboard
        // copies.
        String text = builder
                .append(entered
                        .replace('●', '–')).toString();
        SpannableString spanString = new SpannableString(text);
        spanString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.background_dark)),
                0, prefixLength + seen, 0);

        ripAccountInput.setText(spanString);
    }

    private void updateRipKey() {
        if (entered.startsWith("●")) ripKeyInput.setText("––");
        else {
            // modulo-97 key computed over the account followed by "00"
            long modulo = 85 + Long.parseLong(entered + "00") % 97,
                    key = 97 - (modulo > 97 ? modulo - 97 : modulo);
            // Adding 85 and folding once above 97 keeps the key between 0 and 96; for 0000123456,
            // 12345600 % 97 = 22, modulo = 107 folds to 10, and the key is 87. Twelve digits fit
            // easily in a long.
            String keyText = String.format(Locale.FRENCH, "%02d", key);
            ripKeyInput.setText(keyText);
        }
    }

    @SuppressWarnings("ConstantConditions")
    private void showVerificationIcon(String oldText) {
        // Runs after refreshAccount, so equal text means the press changed nothing, such as a
        // digit cut off by the ten-character limit; that shows a close icon, any change a check
        // icon.
        if (oldText.equals(accountInput.getText().toString()))
            inputLayout.setEndIconDrawable(R.drawable.ic_close_circle);
        else inputLayout.setEndIconDrawable(R.drawable.ic_check_circle);

        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                inputLayout.setEndIconDrawable(null);
            }
        };
        // Each press posts its own reset, 250 ms after that press.
        handler.postDelayed(runnable, 250);
    }

    @SuppressWarnings("ConstantConditions")
    private void copyToClipboard() {
        // The account copy already begins with a space, so the clipboard text starts with one.
        String text = ripAccountInput.getText() + " " + ripKeyInput.getText();

        ClipboardManager clipboardManager = (ClipboardManager) requireActivity()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText(getString(R.string.app_name), text);
        clipboardManager.setPrimaryClip(clipData);

        StringBuilder builder = new StringBuilder();
        builder.append(getString(R.string.message_copied1))
                .append("\n\n");
        // The span bounds cover only the copied text, not the two message strings around it.
        int spanStart = builder.length();
        builder.append(text);
        int spanEnd = builder.length();
        text = builder.append("\n\n")
                .append(getString(R.string.message_copied2))
                .toString();
        SpannableString spanString = new SpannableString(text);
        spanString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.colorAccent)),
                spanStart, spanEnd, 0);
        spanString.setSpan(new StyleSpan(Typeface.BOLD_ITALIC),
                spanStart, spanEnd, 0);
        spanString.setSpan(new RelativeSizeSpan(1.2f),
                spanStart, spanEnd, 0);

        // Cancelling first means rapid copies replace the message instead of stacking up.
        if (toast != null) toast.cancel();
        toast = Toast.makeText(context, spanString, Toast.LENGTH_LONG);

        // The default toast view is restyled only below Android R; from R on, getView of a text
        // toast can return null.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            View view = toast.getView();
            view.setBackgroundResource(R.drawable.bg_toast_dark);
            TextView messageView = view.findViewById(android.R.id.message);
            messageView.setTextColor(ContextCompat.getColor(context, android.R.color.white));
            messageView.setGravity(Gravity.CENTER);
        }

        toast.show();
    }

    private void updateDisplays() {
        // Each updater reads only entered, so their order does not change the result.
        updateCheckKey();
        updateRipAccount();
        updateRipKey();
    }

    /**
     * Every keypad button shares this fragment as its listener; onClick tells them apart by view
     * id.
     */
    private void bindViews(View view) {
        inputLayout = view.findViewById(R.id.ccp_input_layout);
        accountInput = view.findViewById(R.id.ccp_account);
        ripAccountInput = view.findViewById(R.id.rip_account);
        ccpKeyInput = view.findViewById(R.id.ccp_key);
        ripKeyInput = view.findViewById(R.id.rip_key);

        MaterialButton erase, backspace, backspaceLeft, copy, key0, key1, key2,
                key3, key4, key5, key6, key7, key8, key9;

        erase = view.findViewById(R.id.rip_erase);
        backspace = view.findViewById(R.id.rip_backspace);
        backspaceLeft = view.findViewById(R.id.rip_backspace2);
        copy = view.findViewById(R.id.rip_copy);

        key0 = view.findViewById(R.id.rip_0);
        key1 = view.findViewById(R.id.rip_1);
        key2 = view.findViewById(R.id.rip_2);
        key3 = view.findViewById(R.id.rip_3);
        key4 = view.findViewById(R.id.rip_4);
        key5 = view.findViewById(R.id.rip_5);
        key6 = view.findViewById(R.id.rip_6);
        key7 = view.findViewById(R.id.rip_7);
        key8 = view.findViewById(R.id.rip_8);
        key9 = view.findViewById(R.id.rip_9);

        erase.setOnClickListener(this);
        backspace.setOnClickListener(this);
        backspaceLeft.setOnClickListener(this);
        copy.setOnClickListener(this);

        key0.setOnClickListener(this);
        key1.setOnClickListener(this);
        key2.setOnClickListener(this);
        key3.setOnClickListener(this);
        key4.setOnClickListener(this);
        key5.setOnClickListener(this);
        key6.setOnClickListener(this);
        key7.setOnClickListener(this);
        key8.setOnClickListener(this);
        key9.setOnClickListener(this);
    }

    public static KeypadFragment newInstance(Context context) {
        return new KeypadFragment(context);
    }

    /**
     * Cuts amount characters from the end of the shown text, never going below empty;
     * refreshAccount then repads, so one backspace on 0000123456 gives 000012345, which becomes
     * 12345 and then ●●●●●12345.
     */
    private void dropDigits(String text, int amount) {
        int end = Math.max(text.length() - amount, 0);
        entered = text.substring(0, end);
    }

    private void refreshAccount() {
        entered = FormatUtils.removeChars(entered, new char[]{'●', '0'});

        int length = entered.length();

        // For example, 123456 becomes 0000123456 and 12345 becomes ●●●●●12345; the dark span
        // covers exactly the 10 − length padding characters.
        if (length < 10) {
            // short input is padded with placeholder dots, longer input with zeros
            entered = FormatUtils.padLeft(entered,
                    length < 6 ? '●' : '0', 10);
            SpannableString spanString = new SpannableString(entered);
            spanString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.background_dark)),
                    0, 10 - length, 0);

            accountInput.setText(spanString);
        } else {
            // Longer input keeps its first ten characters, so a digit typed onto a full account is
            // dropped.
            entered = entered.substring(0, 10);
            accountInput.setText(entered);
        }

        // Each refresh saves the normalised text under the preference key that onViewCreated reads
        // back.
        prefs.edit().putString(getString(R.string.key_preference_value_ccp), entered).apply();
        updateDisplays();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // prefs must be set before refreshAccount, which writes to it.
        prefs = context.getSharedPreferences("Prefs", Context.MODE_PRIVATE);
        bindViews(view);

        entered = prefs.getString(getString(R.string.key_preference_value_ccp), "123456");
        // A stored value starting with a dot falls back to the default, so the screen opens with
        // both keys computed.
        entered = entered.startsWith("●") ? "123456" : entered;

        refreshAccount();
    }

    @Override
    public void onClick(View view) {
        // Digits are appended to, and backspaces cut from, the displayed text with its padding,
        // not the raw entered string; refreshAccount strips the padding again.
        String oldText = accountInput.getText().toString();
        int id = view.getId();

        if (id == R.id.rip_erase) entered = "";
        else if (id == R.id.rip_copy) {
            copyToClipboard();
            // Copying changes no input, so the refresh and the verification icon are skipped.
            return;
        } else if (id == R.id.rip_backspace) dropDigits(oldText, 1);
        else if (id == R.id.rip_backspace2) dropDigits(oldText, 2);
        else if (id == R.id.rip_0) entered = oldText + "0";
        else if (id == R.id.rip_1) entered = oldText + "1";
        else if (id == R.id.rip_2) entered = oldText + "2";
        else if (id == R.id.rip_3) entered = oldText + "3";
        else if (id == R.id.rip_4) entered = oldText + "4";
        else if (id == R.id.rip_5) entered = oldText + "5";
        else if (id == R.id.rip_6) entered = oldText + "6";
        else if (id == R.id.rip_7) entered = oldText + "7";
        else if (id == R.id.rip_8) entered = oldText + "8";
        else if (id == R.id.rip_9) entered = oldText + "9";
        else return;

        refreshAccount();
        showVerificationIcon(oldText);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // findItem returns null if the host menu lacks menu_demo, and this call then throws a
        // NullPointerException.
        menu.findItem(R.id.menu_demo).setVisible(false);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Without this, the framework would not call onCreateOptionsMenu for this fragment.
        setHasOptionsMenu(true);
        return layoutInflater.inflate(R.layout.fragment_key, container, false);
    }
}
