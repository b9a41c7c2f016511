/*
 * Turns keypad input into the figures a cheque form needs: the amount read in four unit scales, a
 * fee and the total with that fee, a note and coin breakdown, and a suggested multiple of 1000
 * whose total with its own fee stays within the amount. Keypad presses and spinner changes write
 * amountText, then call formatAmountInput, which normalises and shows the text and stores it in
 * SharedPreferences. It then calls refreshAmountViews, which parses the text into amount, redraws
 * every derived view and passes amount to the child CheckAmountFragment. Saved amounts go through
 * AmountViewModel and a dialog whose list follows LiveData. onAttach must run first to set context
 * and homeActivity, and onViewCreated must bind views and create the child fragment before any
 * spinner callback formats input. startTutorialAnimation replays a scripted entry on the shared
 * handler while ProgressTimer reports progress.
 */
package app.cheque;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.room.Room;

import com.dradero.ccpdz.R;
import com.dradero.ccpdz.activities.HomeActivity;
import com.dradero.ccpdz.data.AmountRoomDatabase;
import com.dradero.ccpdz.data.AmountViewModel;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import format.FormatUtils;
import adapters.SavedAmountsAdapter;
import storage.Amount;
import views.SpinnerCardView;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.util.List;
import java.util.Locale;

/**
 * Receives clicks from its own keypad buttons through onClick, and select and delete events from
 * the saved-amount list through SavedAmountsAdapter.SavedAmountListener.
 */
public class CheckFillingFragment extends Fragment implements View.OnClickListener, SavedAmountsAdapter.SavedAmountListener {

    public static final String TAG = CheckFillingFragment.class.getName();
    /**
     * Runs the delayed UI work: scroll requests, end-icon resets and the whole tutorial schedule.
     * onDestroy clears its queue.
     */
    private final Handler handler = new Handler();
    /**
     * Set by newInstance and replaced in onAttach. It is used to build dialogs, spinner adapters,
     * the saved-list adapter and toast colors.
     */
    private Context context;
    /**
     * Value after conversion by parseAmount, held at scale 2. It starts at zero in onViewCreated
     * and is read by the fee, magic, breakdown and save code.
     */
    private BigDecimal amount;
    /**
     * Magic value of the previous refresh. updateMagicAmount compares it with the new amount so
     * the suggestion hides once it has been applied.
     */
    private BigDecimal previousMagicAmount;
    /**
     * Multiple of 1000 found by updateMagicAmount. The magic button copies it into amount.
     */
    private BigDecimal magicAmount;
    /**
     * Position selected in massSpinner. It is also the first index into the denomination array
     * used by updateMassCoins, and it is persisted under key_preference_note.
     */
    private int noteIndex;
    /**
     * Position selected in inputSpinner, 0 to 3. It picks the digit limits in formatAmountInput
     * and the conversion factor in parseAmount, and it is persisted under key_preference_unit.
     */
    private int unitIndex;
    /**
     * Input text without whitespace once formatAmountInput has run. Keypad handlers build the next
     * value here before formatting it.
     */
    private String amountText;
    /**
     * Running total in milliseconds of the tutorial schedule. Its final value becomes the
     * ProgressTimer length and the divisor in onTick.
     */
    private int animationDelay;
    /**
     * Child fragment that receives amount on every refresh and holds the language that saves and
     * comparisons use.
     */
    private CheckAmountFragment contentFragment;
    private SharedPreferences preferences;
    /**
     * Last tutorial toast, kept so it can be cancelled before the next one is shown or in onPause.
     */
    private Toast toast;
    private TextInputEditText amountInput;
    private TextInputLayout amountInputLayout;
    private TextView amountMagicText;
    private TextView balanceText;
    private TextView millionLabel;
    private TextView dinarLabel;
    private TextView centLabel;
    private MaterialButton backspaceButton;
    private AppCompatSpinner inputSpinner;
    private AppCompatSpinner massSpinner;
    private TextView dinarsText;
    private TextView thousandDinarsText;
    private TextView millionCentsText;
    private TextView centsText;
    private TextView feeText;
    /**
     * The eleven feeCount, feeRow and feeCard/feeIcon views follow the denomination order 2000
     * down to 1 used in showFeeCoins. For 2000, 1000 and 500 the second view is a card; from 200
     * down it is an icon.
     */
    private TextView feeCount2000;
    private TextView feeCount1000;
    private TextView feeCount500;
    private TextView feeCount200;
    private TextView feeCount100;
    private TextView feeCount50;
    private TextView feeCount20;
    private TextView feeCount10;
    private TextView feeCount5;
    private TextView feeCount2;
    private TextView feeCount1;
    private RelativeLayout feeRow2000f;
    private RelativeLayout feeRow1000f;
    private RelativeLayout feeRow500f;
    private RelativeLayout feeRow200f;
    private RelativeLayout feeRow100f;
    private RelativeLayout feeRow50f;
    private RelativeLayout feeRow20f;
    private RelativeLayout feeRow10f;
    private RelativeLayout feeRow5f;
    private RelativeLayout feeRow2f;
    private RelativeLayout feeRow1f;
    private MaterialCardView feeCard2000f;
    private MaterialCardView feeCard1000f;
    private MaterialCardView feeCard500f;
    private ImageView feeIcon200f;
    private ImageView feeIcon100f;
    private ImageView feeIcon50f;
    private ImageView feeIcon20f;
    private ImageView feeIcon10f;
    private ImageView feeIcon5f;
    private ImageView feeIcon2f;
    private ImageView feeIcon1f;
    /**
     * The mass views mirror the fee views in the same denomination order and are driven by
     * updateMassCoins and hideMassCoins.
     */
    private TextView massCount2000;
    private TextView massCount1000;
    private TextView massCount500;
    private TextView massCount200;
    private TextView massCount100;
    private TextView massCount50;
    private TextView massCount20;
    private TextView massCount10;
    private TextView massCount5;
    private TextView massCount2;
    private TextView massCount1;
    private RelativeLayout massRow2000f;
    private RelativeLayout massRow1000f;
    private RelativeLayout massRow500f;
    private RelativeLayout massRow200f;
    private RelativeLayout massRow100f;
    private RelativeLayout massRow50f;
    private RelativeLayout massRow20f;
    private RelativeLayout massRow10f;
    private RelativeLayout massRow5f;
    private RelativeLayout massRow2f;
    private RelativeLayout massRow1f;
    /**
     * Row for the fractional part of amount. It is shown together with massCentsText only when
     * that part is non-zero.
     */
    private RelativeLayout massCentRowf;
    private MaterialCardView massCard2000f;
    private MaterialCardView massCard1000f;
    private MaterialCardView massCard500f;
    private ImageView massIcon200f;
    private ImageView massIcon100f;
    private ImageView massIcon50f;
    private ImageView massIcon20f;
    private ImageView massIcon10f;
    private ImageView massIcon5f;
    private ImageView massIcon2f;
    private ImageView massIcon1f;
    /**
     * Shown in place of the breakdown when amount is zero or negative.
     */
    private TextView massNothingText;
    private TextView massCentsText;
    /**
     * Made visible only when updateMagicAmount finds a positive suggestion that differs from the
     * amount just applied.
     */
    private LinearLayout magicLayout;
    /**
     * The step layouts are hidden and revealed one by one by startTutorialAnimation.
     */
    private LinearLayout step1Content;
    private LinearLayout step2Content;
    private LinearLayout step3Header;
    private LinearLayout step3Content;
    private LinearLayout step4Header;
    /**
     * Kept as fields because the tutorial animates presses on the zero and eight keys.
     */
    private MaterialButton zeroButton;
    private MaterialButton eightButton;
    /**
     * Progress timer of the tutorial. onDestroy cancels it.
     */
    private ProgressTimer countDownTimer;
    private HomeActivity homeActivity;
    /**
     * Newest saved entry delivered by getLatestAmount. It stays null until a value arrives, and it
     * feeds the duplicate check and the color rotation.
     */
    private Amount latestSavedAmount;
    /**
     * Last dialog opened by showSavedAmountsDialog. onAmountSelected cancels it, so selection
     * events rely on a dialog having been shown.
     */
    private AlertDialog savedAmountsDialog;
    /**
     * Created in onViewCreated, so saving, deleting and the dialog can work only after that call.
     */
    private AmountViewModel amountViewModel;

    /**
     * Public no-argument constructor that the fragment framework uses when it recreates the
     * fragment; context is then set only by onAttach.
     */
    public CheckFillingFragment() {
    }

    /**
     * Stores the context before attachment, so code that reads context has a value even before
     * onAttach replaces it.
     */
    private CheckFillingFragment(Context context) {
        this.context = context;
    }

    public static CheckFillingFragment newInstance(Context context) {
        return new CheckFillingFragment(context);
    }

    /**
     * Keeps all but the last count characters of input and writes the result to amountText;
     * Math.max turns shorter input into an empty string, e.g. "5" with count 3 gives "". It does
     * not format the text, so callers follow it with formatAmountInput.
     */
    private void removeTrailingDigits(String input, int count) {
        amountText = input.substring(0, Math.max(input.length() - count, 0));
    }

    private void requestNextStep() {

        // Posting, even with zero delay, runs the scroll after the current message, so views made
        // visible just before this call are included when the bottom is measured.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                homeActivity.getNestedScrollView().fullScroll(View.FOCUS_DOWN);
            }
        }, 0);
    }

    private void requestFinalStep() {

        // Scrolls to the top through the same deferred post. It is used after the magic button and
        // at the end of the tutorial's forward steps.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                homeActivity.getNestedScrollView().fullScroll(View.FOCUS_UP);
            }
        }, 0);
    }

    /**
     * Update fee and balance
     */
    private void updateFeeAndBalance() {

        // Fee for the current amount, e.g. 5800.50 gives 30 (see calculateFee), displayed in
        // integer format.
        BigInteger fee = calculateFee(amount);

        feeText.setText(FormatUtils.getInstance().getIntegerFormat().format(fee));

        // Shows the fee as denominations, using the same greedy split as the amount breakdown.
        showFeeCoins(fee);

        // Total is amount plus fee, e.g. 5800.50 + 30 = 5830.50. The decimal format is used when
        // amount has a fractional part, and the integer format otherwise, so whole amounts show no
        // decimals.
        BigDecimal balance = amount.add(new BigDecimal(fee));

        if (FormatUtils.extractDecimalPart(amount) != 0)
            balanceText.setText(FormatUtils.getInstance().getDecimalFormat().format(balance));
        else
            balanceText.setText(FormatUtils.getInstance().getIntegerFormat().format(balance));
    }

    /**
     * Show fee coins
     */
    private void showFeeCoins(BigInteger fee) {

        // Resets every fee view first, because the blocks below only switch views on; without the
        // reset, denominations from the previous fee would stay visible.
        hideFeeCoins();

        // Denominations from largest to smallest, in the same order as the fee view fields.
        final int[] values = {2000, 1000, 500, 200, 100, 50, 20, 10, 5, 2, 1};

        long[] fCoins = new long[11];
        long capturedFee = fee.longValue();

        // Greedy split: each slot takes as many of its value as fit, and the loop stops once
        // nothing remains, leaving later slots at 0. For fee 30, slots down to 50 get 0, 20 gets 1
        // leaving 10, and 10 gets 1 leaving 0. For 6018, 2000 gets 3 and 10, 5, 2 and 1 get one
        // each.
        for (int i = 0; i < fCoins.length; i++) {
            fCoins[i] = capturedFee / values[i];
            capturedFee %= values[i];
            if (capturedFee == 0)
                break;
        }

        // Each denomination follows the same rule. A count of at least 1 shows the row with a
        // blank count, and a count of at least 2 also shows the second card or icon and writes the
        // number. So 3 of 2000 shows the row, the card and "3". The blank is written first so the
        // second test can overwrite it.
        if (fCoins[0] > 0) {
            feeRow2000f.setVisibility(View.VISIBLE);
            feeCount2000.setText("");
            feeCount2000.setVisibility(View.VISIBLE);
        }

        if (fCoins[0] > 1) {
            feeCard2000f.setVisibility(View.VISIBLE);
            feeCount2000.setText(FormatUtils.getInstance().getIntegerFormat().format(fCoins[0]));
        }

        if (fCoins[1] > 0) {
            feeRow1000f.setVisibility(View.VISIBLE);
            feeCount1000.setText("");
            feeCount1000.setVisibility(View.VISIBLE);
        }

        if (fCoins[1] > 1) {
            feeCard1000f.setVisibility(View.VISIBLE);
            feeCount1000.setText(FormatUtils.getInstance().getIntegerFormat().format(fCoins[1]));
        }

        if (fCoins[2] > 0) {
            feeRow500f.setVisibility(View.VISIBLE);
            feeCount500.setText("");
            feeCount500.setVisibility(View.VISIBLE);
        }

        if (fCoins[2] > 1) {
            feeCard500f.setVisibility(View.VISIBLE);
            feeCount500.setText(FormatUtils.getInstance().getIntegerFormat().format(fCoins[2]));
        }

        // From 200 down the second view is an icon rather than a card, and the visibility rule is
        // unchanged.
        if (fCoins[3] > 0) {
            feeRow200f.setVisibility(View.VISIBLE);
            feeCount200.setText("");
            feeCount200.setVisibility(View.VISIBLE);
        }

        if (fCoins[3] > 1) {
            feeIcon200f.setVisibility(View.VISIBLE);
            feeCount200.setText(FormatUtils.getInstance().getIntegerFormat().format(fCoins[3]));
        }

        if (fCoins[4] > 0) {
            feeRow100f.setVisibility(View.VISIBLE);
            feeCount100.setText("");
            feeCount100.setVisibility(View.VISIBLE);
        }

        if (fCoins[4] > 1) {
            feeIcon100f.setVisibility(View.VISIBLE);
            feeCount100.setText(FormatUtils.getInstance().getIntegerFormat().format(fCoins[4]));
        }

        if (fCoins[5] > 0) {
            feeRow50f.setVisibility(View.VISIBLE);
            feeCount50.setText("");
            feeCount50.setVisibility(View.VISIBLE);
        }

        if (fCoins[5] > 1) {
            feeIcon50f.setVisibility(View.VISIBLE);
            feeCount50.setText(FormatUtils.getInstance().getIntegerFormat().format(fCoins[5]));
        }

        if (fCoins[6] > 0) {
            feeRow20f.setVisibility(View.VISIBLE);
            feeCount20.setText("");
            feeCount20.setVisibility(View.VISIBLE);
        }

        if (fCoins[6] > 1) {
            feeIcon20f.setVisibility(View.VISIBLE);
            feeCount20.setText(FormatUtils.getInstance().getIntegerFormat().format(fCoins[6]));
        }

        if (fCoins[7] > 0) {
            feeRow10f.setVisibility(View.VISIBLE);
            feeCount10.setText("");
            feeCount10.setVisibility(View.VISIBLE);
        }

        if (fCoins[7] > 1) {
            feeIcon10f.setVisibility(View.VISIBLE);
            feeCount10.setText(FormatUtils.getInstance().getIntegerFormat().format(fCoins[7]));
        }

        if (fCoins[8] > 0) {
            feeRow5f.setVisibility(View.VISIBLE);
            feeCount5.setText("");
            feeCount5.setVisibility(View.VISIBLE);
        }

        if (fCoins[8] > 1) {
            feeIcon5f.setVisibility(View.VISIBLE);
            feeCount5.setText(FormatUtils.getInstance().getIntegerFormat().format(fCoins[8]));
        }

        if (fCoins[9] > 0) {
            feeRow2f.setVisibility(View.VISIBLE);
            feeCount2.setText("");
            feeCount2.setVisibility(View.VISIBLE);
        }

        if (fCoins[9] > 1) {
            feeIcon2f.setVisibility(View.VISIBLE);
            feeCount2.setText(FormatUtils.getInstance().getIntegerFormat().format(fCoins[9]));
        }

        if (fCoins[10] > 0) {
            feeRow1f.setVisibility(View.VISIBLE);
            feeCount1.setText("");
            feeCount1.setVisibility(View.VISIBLE);
        }

        if (fCoins[10] > 1) {
            feeIcon1f.setVisibility(View.VISIBLE);
            feeCount1.setText(FormatUtils.getInstance().getIntegerFormat().format(fCoins[10]));
        }
    }

    /**
     * Update amount shown in each unit
     */
    private void updateAmountWords() {

        // Cents view is amount times 100. Its label is chosen from the integer part being 0, 1 or
        // anything else, e.g. 0.01 gives 1 and the singular label.
        BigDecimal cents = amount.multiply(BigDecimal.valueOf(100));

        if (cents.toBigInteger().compareTo(BigInteger.ZERO) == 0)
            centLabel.setText(getString(R.string.cent_0_spaced));
        else if (cents.toBigInteger().compareTo(BigInteger.ONE) == 0)
            centLabel.setText(getString(R.string.cent_1_spaced));
        else
            centLabel.setText(getString(R.string.cents_many_spaced));

        // Truncated to a whole number before grouping, e.g. 5800.50 becomes 580050.00 and then
        // 580050.
        cents = cents.setScale(0, RoundingMode.DOWN);

        centsText.setText(FormatUtils.groupThousands(cents.toString()));

        // Multiplying by one keeps the value and its scale 2.
        BigDecimal dinars = amount.multiply(BigDecimal.ONE);

        if (dinars.toBigInteger().compareTo(BigInteger.ZERO) == 0)
            dinarLabel.setText(getString(R.string.dinar_0_spaced));
        else if (dinars.toBigInteger().compareTo(BigInteger.ONE) == 0)
            dinarLabel.setText(getString(R.string.dinar_1_spaced));
        else
            dinarLabel.setText(getString(R.string.dinar_many_spaced));

        // With a fractional part, the digits after the point are drawn at 75% size. The span
        // starts one character past the point. Otherwise scale 0 drops the trailing ".00".
        if (FormatUtils.extractDecimalPart(dinars) != 0) {

            SpannableString fractionalPart = new SpannableString(FormatUtils.groupThousands(dinars.toString()));
            fractionalPart.setSpan(new RelativeSizeSpan(0.75f), fractionalPart.toString().indexOf(".") + 1, fractionalPart.length(), 0);

            dinarsText.setText(fractionalPart);
        } else {

            dinars = dinars.setScale(0, RoundingMode.DOWN);
            dinarsText.setText(FormatUtils.groupThousands(dinars.toString()));
        }

        // Amount divided by 1000 to 5 places and truncated, e.g. 5800.50 gives 5.80050. Five
        // places hold both decimals of amount after a three-place shift, so nothing is cut off.
        // FormatUtils.stripTrailingZeros is applied before the span.
        BigDecimal thousandDinars = amount.divide(BigDecimal.valueOf(1000), 5, RoundingMode.DOWN);

        if (FormatUtils.extractDecimalPart(thousandDinars) != 0) {

            SpannableString fractionalPart = new SpannableString(FormatUtils.groupThousands(FormatUtils.stripTrailingZeros(thousandDinars.toString())));
            fractionalPart.setSpan(new RelativeSizeSpan(0.75f), fractionalPart.toString().indexOf(".") + 1, fractionalPart.length(), 0);

            thousandDinarsText.setText(fractionalPart);
        } else {

            thousandDinars = thousandDinars.setScale(0, RoundingMode.DOWN);
            thousandDinarsText.setText(FormatUtils.groupThousands(thousandDinars.toString()));
        }

        // Amount divided by 10000 to 6 places, e.g. 5800.50 gives 0.580050. The label uses the
        // 0-or-1 form when the integer part is 0 or 1, and the plural form from 2, e.g. 25000
        // gives 2.5.
        BigDecimal millionCents = amount.divide(BigDecimal.valueOf(10000), 6, RoundingMode.DOWN);

        if (millionCents.toBigInteger().compareTo(BigInteger.ZERO) == 0 || millionCents.toBigInteger().compareTo(BigInteger.ONE) == 0)
            millionLabel.setText(getString(R.string.million_0_1_spaced));
        else
            millionLabel.setText(getString(R.string.million_many_spaced));

        if (FormatUtils.extractDecimalPart(millionCents) != 0) {

            SpannableString fractionalPart = new SpannableString(FormatUtils.groupThousands(FormatUtils.stripTrailingZeros(millionCents.toString())));
            fractionalPart.setSpan(new RelativeSizeSpan(0.75f), fractionalPart.toString().indexOf(".") + 1, fractionalPart.length(), 0);

            millionCentsText.setText(fractionalPart);
        } else {

            millionCents = millionCents.setScale(0, RoundingMode.DOWN);
            millionCentsText.setText(FormatUtils.groupThousands(millionCents.toString()));
        }
    }

    /**
     * Update units colors
     */
    private void updateUnitColors() {

        // All four unit views are reset to the accent color first, so only the selected one ends
        // up in primaryDark. A unitIndex outside 0 to 3 leaves all four in accent.
        centsText.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));
        dinarsText.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));
        thousandDinarsText.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));
        millionCentsText.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));

        switch (unitIndex) {
            case 0:
                centsText.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimaryDark));
                break;
            case 1:
                dinarsText.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimaryDark));
                break;
            case 2:
                thousandDinarsText.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimaryDark));
                break;
            case 3:
                millionCentsText.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimaryDark));
                break;
            default:
                break;
        }
    }

    /**
     * Format entered amount
     */
    private void formatAmountInput() {

        // Whitespace is removed first because keypad handlers append to the displayed, grouped
        // text.
        amountText = FormatUtils.removeWhitespace(amountText);

        switch (unitIndex) {
            // The decimal limits 0, 2, 5 and 6 match parseAmount's factors of divide by 100, times
            // 1, times 1000 and times 10000, so a last decimal place in any unit lands on the
            // second decimal of amount, e.g. 0.00001 × 1000 = 0.01. Unit 0 also cuts at the point,
            // so "123.4" becomes "123".
            case 0:

                amountText = FormatUtils.limitDigits(amountText, 20, 0);

                if (amountText.contains(".")) {

                    amountText = amountText.substring(0, amountText.indexOf("."));
                }
                break;
            case 1:
                amountText = FormatUtils.limitDigits(amountText, 18, 2);
                break;
            case 2:
                amountText = FormatUtils.limitDigits(amountText, 15, 5);
                break;
            case 3:
                amountText = FormatUtils.limitDigits(amountText, 14, 6);
                break;
            default:
                break;
        }

        // Leading zeros are stripped before grouping, so grouping applies to the digits that will
        // be shown.
        amountText = FormatUtils.stripLeadingZeros(amountText);

        amountText = FormatUtils.groupThousands(amountText);

        // When a point is present, the digits after it are drawn at 75% size, as in
        // updateAmountWords.
        if (amountText.contains(".")) {

            SpannableString decimal_part = new SpannableString(amountText);
            decimal_part.setSpan(new RelativeSizeSpan(0.75f), amountText.indexOf(".") + 1, amountText.length(), 0);
            amountInput.setText(decimal_part);
        } else {

            amountInput.setText(amountText);
        }

        // Whitespace is removed again, so the saved preference and parseAmount get the plain
        // number without display grouping.
        amountText = FormatUtils.removeWhitespace(amountText);

        // Saved on every edit, so onViewCreated can restore the last entered text.
        preferences.edit().putString(getString(R.string.key_preference_value), amountText).apply();

        // Runs last because it parses the amountText finalised above.
        refreshAmountViews();
    }

    /**
     * Parse entered amount in the selected unit to dinars
     */
    private void parseAmount() {

        // Converts the text in the selected unit to amount. Unit 0 "580050" becomes 5800.50
        // (divided by 100 to 2 places, rounded down), unit 2 "5.8005" becomes 5800.50 and unit 3
        // "0.58005" becomes 5800.50. Any other unitIndex keeps the previous amount.
        BigDecimal inputAmount = FormatUtils.parseBigDecimal(amountText);

        switch (unitIndex) {
            case 0:
                amount = inputAmount.divide(BigDecimal.valueOf(100), 2, RoundingMode.DOWN);
                break;
            case 1:
                amount = inputAmount.multiply(BigDecimal.ONE);
                break;
            case 2:
                amount = inputAmount.multiply(BigDecimal.valueOf(1000));
                break;
            case 3:
                amount = inputAmount.multiply(BigDecimal.valueOf(10000));
                break;
            default:
                break;
        }

        // Truncates to two decimals whatever the unit produced, so later comparisons and the saved
        // value share scale 2.
        amount = amount.setScale(2, RoundingMode.DOWN);
    }

    /**
     * Update notes and coins breakdown of the amount
     */
    private void updateMassCoins() {

        // Clears the previous breakdown, because the code below only switches views on.
        hideMassCoins();

        // For zero or negative amounts only the nothing message is shown, and the method returns
        // before any division.
        if (amount.compareTo(BigDecimal.ZERO) <= 0) {

            massNothingText.setVisibility(View.VISIBLE);
            return;
        } else
            massNothingText.setVisibility(View.GONE);

        int[] values = {2000, 1000, 500, 200, 100, 50, 20, 10, 5, 2, 1};

        long[] mCoins = new long[11];
        // longValue drops the fractional part; the cents are shown separately at the end.
        long capturedAmount = amount.longValue();

        // Starting at noteIndex leaves larger denominations at zero. For 5800.50 with index 0 this
        // gives 2000×2, then 1000, 500, 200 and 100. With index 2 (500) it gives 500×11, then 200
        // and 100, so the 500 card shows "11".
        for (int i = noteIndex; i < mCoins.length; i++) {
            mCoins[i] = capturedAmount / values[i];
            capturedAmount %= values[i];
            if (capturedAmount == 0)
                break;
        }

        // Same visibility rule as in showFeeCoins: a count of 1 shows the row with a blank count,
        // and 2 or more adds the second view and the number.
        if (mCoins[0] > 0) {
            massRow2000f.setVisibility(View.VISIBLE);
            massCount2000.setText("");
            massCount2000.setVisibility(View.VISIBLE);
        }

        if (mCoins[0] > 1) {
            massCard2000f.setVisibility(View.VISIBLE);
            massCount2000.setText(FormatUtils.getInstance().getIntegerFormat().format(mCoins[0]));
        }

        if (mCoins[1] > 0) {
            massRow1000f.setVisibility(View.VISIBLE);
            massCount1000.setText("");
            massCount1000.setVisibility(View.VISIBLE);
        }

        if (mCoins[1] > 1) {
            massCard1000f.setVisibility(View.VISIBLE);
            massCount1000.setText(FormatUtils.getInstance().getIntegerFormat().format(mCoins[1]));
        }

        if (mCoins[2] > 0) {
            massRow500f.setVisibility(View.VISIBLE);
            massCount500.setText("");
            massCount500.setVisibility(View.VISIBLE);
        }

        if (mCoins[2] > 1) {
            massCard500f.setVisibility(View.VISIBLE);
            massCount500.setText(FormatUtils.getInstance().getIntegerFormat().format(mCoins[2]));
        }

        if (mCoins[3] > 0) {
            massRow200f.setVisibility(View.VISIBLE);
            massCount200.setText("");
            massCount200.setVisibility(View.VISIBLE);
        }

        if (mCoins[3] > 1) {
            massIcon200f.setVisibility(View.VISIBLE);
            massCount200.setText(FormatUtils.getInstance().getIntegerFormat().format(mCoins[3]));
        }

        if (mCoins[4] > 0) {
            massRow100f.setVisibility(View.VISIBLE);
            massCount100.setText("");
            massCount100.setVisibility(View.VISIBLE);
        }

        if (mCoins[4] > 1) {
            massIcon100f.setVisibility(View.VISIBLE);
            massCount100.setText(FormatUtils.getInstance().getIntegerFormat().format(mCoins[4]));
        }

        if (mCoins[5] > 0) {
            massRow50f.setVisibility(View.VISIBLE);
            massCount50.setText("");
            massCount50.setVisibility(View.VISIBLE);
        }

        if (mCoins[5] > 1) {
            massIcon50f.setVisibility(View.VISIBLE);
            massCount50.setText(FormatUtils.getInstance().getIntegerFormat().format(mCoins[5]));
        }

        if (mCoins[6] > 0) {
            massRow20f.setVisibility(View.VISIBLE);
            massCount20.setText("");
            massCount20.setVisibility(View.VISIBLE);
        }

        if (mCoins[6] > 1) {
            massIcon20f.setVisibility(View.VISIBLE);
            massCount20.setText(FormatUtils.getInstance().getIntegerFormat().format(mCoins[6]));
        }

        if (mCoins[7] > 0) {
            massRow10f.setVisibility(View.VISIBLE);
            massCount10.setText("");
            massCount10.setVisibility(View.VISIBLE);
        }

        if (mCoins[7] > 1) {
            massIcon10f.setVisibility(View.VISIBLE);
            massCount10.setText(FormatUtils.getInstance().getIntegerFormat().format(mCoins[7]));
        }

        if (mCoins[8] > 0) {
            massRow5f.setVisibility(View.VISIBLE);
            massCount5.setText("");
            massCount5.setVisibility(View.VISIBLE);
        }

        if (mCoins[8] > 1) {
            massIcon5f.setVisibility(View.VISIBLE);
            massCount5.setText(FormatUtils.getInstance().getIntegerFormat().format(mCoins[8]));
        }

        if (mCoins[9] > 0) {
            massRow2f.setVisibility(View.VISIBLE);
            massCount2.setText("");
            massCount2.setVisibility(View.VISIBLE);
        }

        if (mCoins[9] > 1) {
            massIcon2f.setVisibility(View.VISIBLE);
            massCount2.setText(FormatUtils.getInstance().getIntegerFormat().format(mCoins[9]));
        }

        if (mCoins[10] > 0) {
            massRow1f.setVisibility(View.VISIBLE);
            massCount1.setText("");
            massCount1.setVisibility(View.VISIBLE);
        }

        if (mCoins[10] > 1) {
            massIcon1f.setVisibility(View.VISIBLE);
            massCount1.setText(FormatUtils.getInstance().getIntegerFormat().format(mCoins[10]));
        }

        // Whatever FormatUtils.extractDecimalPart reports for amount is shown in the cents row
        // when positive; otherwise the row stays hidden.
        int mCents = FormatUtils.extractDecimalPart(amount);

        if (mCents > 0) {
            massCentsText.setText(FormatUtils.getInstance().getIntegerFormat().format(mCents));
            massCentsText.setVisibility(View.VISIBLE);
            massCentRowf.setVisibility(View.VISIBLE);

        } else {
            massCentsText.setVisibility(View.GONE);
            massCentRowf.setVisibility(View.GONE);
        }
    }

    /**
     * Show icon regarding user action
     */
    private void showInputFeedback(String inputAmount) {

        // Compares the text before the action with the displayed text. If it is unchanged (second
        // point, or a digit cut by the limits) the close icon appears; otherwise the check icon
        // does. Either icon is cleared after 250 ms.
        if (inputAmount.equals(amountInput.getText().toString()))
            amountInputLayout.setEndIconDrawable(R.drawable.ic_close_circle);
        else
            amountInputLayout.setEndIconDrawable(R.drawable.ic_check_circle);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                amountInputLayout.setEndIconDrawable(null);
            }
        }, 250);
    }

    /**
     * Update views from the entered amount
     */
    private void refreshAmountViews() {

        // Parsing comes first because every later step reads amount. contentFragment is updated
        // last, with the final value.
        parseAmount();

        updateAmountWords();

        updateMagicAmount();

        updateFeeAndBalance();

        updateMassCoins();

        contentFragment.setAmount(amount);
    }

    /**
     * Calculate best amount to approximate amount regarding fee
     */
    private void updateMagicAmount() {

        // Hidden first, and shown again only when the conditions at the end hold.
        magicLayout.setVisibility(View.GONE);

        BigInteger thousand = BigInteger.valueOf(1000);
        BigInteger fee = calculateFee(amount);
        // Starting guess: take the whole part of amount minus its fee, plus 1000, and round down
        // to a multiple of 1000. The loop then steps down by 1000 until the guess plus its own fee
        // fits in amount. For 5800.50 the fee is 30, the start is 6000 and 6000 + 30 = 6030 is too
        // much, so it tries 5000, where 5000 + 28 = 5028 fits. For amount 0 the result is 0.
        BigInteger magic = amount.toBigInteger().subtract(fee).add(thousand).divide(thousand).multiply(thousand);
        BigInteger total = magic.add(calculateFee(new BigDecimal(magic)));
        while (new BigDecimal(total).compareTo(amount) > 0) {
            magic = magic.subtract(thousand);
            total = magic.add(calculateFee(new BigDecimal(magic)));
        }

        magicAmount = new BigDecimal(magic);
        amountMagicText.setText(FormatUtils.getInstance().getIntegerFormat().format(magicAmount));

        // Shown only for a positive suggestion when amount differs from the previous suggestion.
        // After the magic button sets amount to magicAmount, this refresh hides the layout.
        // previousMagicAmount is updated afterwards.
        if (magicAmount.compareTo(BigDecimal.ZERO) > 0 && previousMagicAmount.compareTo(amount) != 0)
            magicLayout.setVisibility(View.VISIBLE);

        previousMagicAmount = magicAmount;
    }

    /**
     * Calculate fee regarding amount
     */
    private BigInteger calculateFee(BigDecimal amount) {

        // feeUnit is the amount rounded up to a whole number, then divided by 1000 and rounded up
        // again. From 1 to 18 the fee is 2×unit+18, e.g. 5800.50 gives 6 and a fee of 30. From 19
        // to 1000 it is 3×unit+18, e.g. 20000 gives 78. Above 1000 it is 6×(unit−1000)+3018, e.g.
        // 1,500,000 gives 6018.
        BigInteger feeUnit = amount.setScale(0, RoundingMode.UP).divide(BigDecimal.valueOf(1000), 0, RoundingMode.UP).toBigInteger();

        if (feeUnit.compareTo(BigInteger.ZERO) > 0 && feeUnit.compareTo(BigInteger.valueOf(18)) <= 0)
            return feeUnit.multiply(BigInteger.valueOf(2)).add(BigInteger.valueOf(18));
        if (feeUnit.compareTo(BigInteger.valueOf(18)) > 0 && feeUnit.compareTo(BigInteger.valueOf(1000)) <= 0)
            return feeUnit.multiply(BigInteger.valueOf(3)).add(BigInteger.valueOf(18));
        if (feeUnit.compareTo(BigInteger.valueOf(1000)) > 0)
            return feeUnit.subtract(BigInteger.valueOf(1000)).multiply(BigInteger.valueOf(6)).add(BigInteger.valueOf(1000).multiply(BigInteger.valueOf(3))).add(BigInteger.valueOf(18));

        // A feeUnit of zero or less, from a zero or negative amount, has no fee.
        return BigInteger.ZERO;
    }

    private void hideFeeCoins() {

        // Hides every count, row, card and icon of the fee breakdown so showFeeCoins can show only
        // the current ones.
        feeCount2000.setVisibility(View.GONE);
        feeCount1000.setVisibility(View.GONE);
        feeCount500.setVisibility(View.GONE);
        feeCount200.setVisibility(View.GONE);
        feeCount100.setVisibility(View.GONE);
        feeCount50.setVisibility(View.GONE);
        feeCount20.setVisibility(View.GONE);
        feeCount10.setVisibility(View.GONE);
        feeCount5.setVisibility(View.GONE);
        feeCount2.setVisibility(View.GONE);
        feeCount1.setVisibility(View.GONE);

        feeRow2000f.setVisibility(View.GONE);
        feeRow1000f.setVisibility(View.GONE);
        feeRow500f.setVisibility(View.GONE);
        feeRow200f.setVisibility(View.GONE);
        feeRow100f.setVisibility(View.GONE);
        feeRow50f.setVisibility(View.GONE);
        feeRow20f.setVisibility(View.GONE);
        feeRow10f.setVisibility(View.GONE);
        feeRow5f.setVisibility(View.GONE);
        feeRow2f.setVisibility(View.GONE);
        feeRow1f.setVisibility(View.GONE);

        feeCard2000f.setVisibility(View.GONE);
        feeCard1000f.setVisibility(View.GONE);
        feeCard500f.setVisibility(View.GONE);

        feeIcon200f.setVisibility(View.GONE);
        feeIcon100f.setVisibility(View.GONE);
        feeIcon50f.setVisibility(View.GONE);
        feeIcon20f.setVisibility(View.GONE);
        feeIcon10f.setVisibility(View.GONE);
        feeIcon5f.setVisibility(View.GONE);
        feeIcon2f.setVisibility(View.GONE);
        feeIcon1f.setVisibility(View.GONE);
    }

    private void hideMassCoins() {

        // Hides every count, row, card and icon of the amount breakdown, together with the cents
        // row.
        massCount2000.setVisibility(View.GONE);
        massCount1000.setVisibility(View.GONE);
        massCount500.setVisibility(View.GONE);
        massCount200.setVisibility(View.GONE);
        massCount100.setVisibility(View.GONE);
        massCount50.setVisibility(View.GONE);
        massCount20.setVisibility(View.GONE);
        massCount10.setVisibility(View.GONE);
        massCount5.setVisibility(View.GONE);
        massCount2.setVisibility(View.GONE);
        massCount1.setVisibility(View.GONE);

        massRow2000f.setVisibility(View.GONE);
        massRow1000f.setVisibility(View.GONE);
        massRow500f.setVisibility(View.GONE);
        massRow200f.setVisibility(View.GONE);
        massRow100f.setVisibility(View.GONE);
        massRow50f.setVisibility(View.GONE);
        massRow20f.setVisibility(View.GONE);
        massRow10f.setVisibility(View.GONE);
        massRow5f.setVisibility(View.GONE);
        massRow2f.setVisibility(View.GONE);
        massRow1f.setVisibility(View.GONE);
        massCentsText.setVisibility(View.GONE);
        massCentRowf.setVisibility(View.GONE);

        massCard2000f.setVisibility(View.GONE);
        massCard1000f.setVisibility(View.GONE);
        massCard500f.setVisibility(View.GONE);

        massIcon200f.setVisibility(View.GONE);
        massIcon100f.setVisibility(View.GONE);
        massIcon50f.setVisibility(View.GONE);
        massIcon20f.setVisibility(View.GONE);
        massIcon10f.setVisibility(View.GONE);
        massIcon5f.setVisibility(View.GONE);
        massIcon2f.setVisibility(View.GONE);
        massIcon1f.setVisibility(View.GONE);
    }

    private void showSyncIcon() {

        // Brief sync icon confirming a unit change, cleared after 250 ms like the input feedback
        // icons.
        amountInputLayout.setEndIconDrawable(R.drawable.ic_sync_circle);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                amountInputLayout.setEndIconDrawable(null);
            }
        }, 250);
    }

    /**
     * Bind views to layout
     */
    private void bindViews(View view) {

        // Must run before any update method, since those write to these fields. onViewCreated
        // calls it ahead of the spinner setup.
        amountInput = view.findViewById(R.id.input_amount);
        amountInputLayout = view.findViewById(R.id.layout_input_amount);

        amountMagicText = view.findViewById(R.id.amount_magic);
        balanceText = view.findViewById(R.id.balance);

        millionLabel = view.findViewById(R.id.million_or_millions);
        dinarLabel = view.findViewById(R.id.dinar_or_dinars);
        centLabel = view.findViewById(R.id.cent_or_cents);
        TextView amountToText = view.findViewById(R.id.amount_to);
        TextView amountCityText = view.findViewById(R.id.amount_city);

        MaterialButton buttonSave = view.findViewById(R.id.input_save);
        // Every keypad button, including save, erase, dot, the three backspaces, magic and the
        // digit keys, is routed to onClick, which tells them apart by view id.
        buttonSave.setOnClickListener(this);
        MaterialButton buttonErase = view.findViewById(R.id.input_erase);
        buttonErase.setOnClickListener(this);
        MaterialButton buttonDot = view.findViewById(R.id.input_dot);
        buttonDot.setOnClickListener(this);
        backspaceButton = view.findViewById(R.id.input_backspace);
        backspaceButton.setOnClickListener(this);
        MaterialButton buttonBackSpace2 = view.findViewById(R.id.input_backspace2);
        buttonBackSpace2.setOnClickListener(this);
        MaterialButton buttonBackSpace3 = view.findViewById(R.id.input_backspace3);
        buttonBackSpace3.setOnClickListener(this);
        MaterialButton buttonMagic = view.findViewById(R.id.input_magic);
        buttonMagic.setOnClickListener(this);
        zeroButton = view.findViewById(R.id.input_0);
        zeroButton.setOnClickListener(this);
        MaterialButton buttonZero2 = view.findViewById(R.id.input_00);
        buttonZero2.setOnClickListener(this);
        MaterialButton buttonZero3 = view.findViewById(R.id.input_000);
        buttonZero3.setOnClickListener(this);
        MaterialButton oneButton = view.findViewById(R.id.input_1);
        oneButton.setOnClickListener(this);
        MaterialButton twoButton = view.findViewById(R.id.input_2);
        twoButton.setOnClickListener(this);
        MaterialButton threeButton = view.findViewById(R.id.input_3);
        threeButton.setOnClickListener(this);
        MaterialButton fourButton = view.findViewById(R.id.input_4);
        fourButton.setOnClickListener(this);
        MaterialButton fiveButton = view.findViewById(R.id.input_5);
        fiveButton.setOnClickListener(this);
        MaterialButton sixButton = view.findViewById(R.id.input_6);
        sixButton.setOnClickListener(this);
        MaterialButton sevenButton = view.findViewById(R.id.input_7);
        sevenButton.setOnClickListener(this);
        eightButton = view.findViewById(R.id.input_8);
        eightButton.setOnClickListener(this);
        MaterialButton nineButton = view.findViewById(R.id.input_9);
        nineButton.setOnClickListener(this);
        inputSpinner = view.findViewById(R.id.input_spinner);
        SpinnerCardView inputCard = view.findViewById(R.id.input_spinner_card);
        massSpinner = view.findViewById(R.id.mass_spinner);
        SpinnerCardView massCard = view.findViewById(R.id.mass_spinner_card);

        dinarsText = view.findViewById(R.id.amount_dinars);
        thousandDinarsText = view.findViewById(R.id.amount_thousand_dinars);
        centsText = view.findViewById(R.id.amount_cents);
        millionCentsText = view.findViewById(R.id.amount_million_cents);

        feeText = view.findViewById(R.id.fee);

        feeCount2000 = view.findViewById(R.id.fee_nbr2000);
        feeCount1000 = view.findViewById(R.id.fee_nbr1000);
        feeCount500 = view.findViewById(R.id.fee_nbr500);
        feeCount200 = view.findViewById(R.id.fee_nbr200);
        feeCount100 = view.findViewById(R.id.fee_nbr100);
        feeCount50 = view.findViewById(R.id.fee_nbr50);
        feeCount20 = view.findViewById(R.id.fee_nbr20);
        feeCount10 = view.findViewById(R.id.fee_nbr10);
        feeCount5 = view.findViewById(R.id.fee_nbr5);
        feeCount2 = view.findViewById(R.id.fee_nbr2);
        feeCount1 = view.findViewById(R.id.fee_nbr1);

        feeRow2000f = view.findViewById(R.id.f2000);
        feeRow1000f = view.findViewById(R.id.f1000);
        feeRow500f = view.findViewById(R.id.f500);
        feeRow200f = view.findViewById(R.id.f200);
        feeRow100f = view.findViewById(R.id.f100);
        feeRow50f = view.findViewById(R.id.f50);
        feeRow20f = view.findViewById(R.id.f20);
        feeRow10f = view.findViewById(R.id.f10);
        feeRow5f = view.findViewById(R.id.f5);
        feeRow2f = view.findViewById(R.id.f2);
        feeRow1f = view.findViewById(R.id.f1);

        feeCard2000f = view.findViewById(R.id.f2000_2);
        feeCard1000f = view.findViewById(R.id.f1000_2);
        feeCard500f = view.findViewById(R.id.f500_2);
        feeIcon200f = view.findViewById(R.id.f200_2);
        feeIcon100f = view.findViewById(R.id.f100_2);
        feeIcon50f = view.findViewById(R.id.f50_2);
        feeIcon20f = view.findViewById(R.id.f20_2);
        feeIcon10f = view.findViewById(R.id.f10_2);
        feeIcon5f = view.findViewById(R.id.f5_2);
        feeIcon2f = view.findViewById(R.id.f2_2);
        feeIcon1f = view.findViewById(R.id.f1_2);

        massCount2000 = view.findViewById(R.id.mass_nbr2000);
        massCount1000 = view.findViewById(R.id.mass_nbr1000);
        massCount500 = view.findViewById(R.id.mass_nbr500);
        massCount200 = view.findViewById(R.id.mass_nbr200);
        massCount100 = view.findViewById(R.id.mass_nbr100);
        massCount50 = view.findViewById(R.id.mass_nbr50);
        massCount20 = view.findViewById(R.id.mass_nbr20);
        massCount10 = view.findViewById(R.id.mass_nbr10);
        massCount5 = view.findViewById(R.id.mass_nbr5);
        massCount2 = view.findViewById(R.id.mass_nbr2);
        massCount1 = view.findViewById(R.id.mass_nbr1);

        massRow2000f = view.findViewById(R.id.m2000);
        massRow1000f = view.findViewById(R.id.m1000);
        massRow500f = view.findViewById(R.id.m500);
        massRow200f = view.findViewById(R.id.m200);
        massRow100f = view.findViewById(R.id.m100);
        massRow50f = view.findViewById(R.id.m50);
        massRow20f = view.findViewById(R.id.m20);
        massRow10f = view.findViewById(R.id.m10);
        massRow5f = view.findViewById(R.id.m5);
        massRow2f = view.findViewById(R.id.m2);
        massRow1f = view.findViewById(R.id.m1);
        massCentRowf = view.findViewById(R.id.c);

        massCard2000f = view.findViewById(R.id.m2000_2);
        massCard1000f = view.findViewById(R.id.m1000_2);
        massCard500f = view.findViewById(R.id.m500_2);
        massIcon200f = view.findViewById(R.id.m200_2);
        massIcon100f = view.findViewById(R.id.m100_2);
        massIcon50f = view.findViewById(R.id.m50_2);
        massIcon20f = view.findViewById(R.id.m20_2);
        massIcon10f = view.findViewById(R.id.m10_2);
        massIcon5f = view.findViewById(R.id.m5_2);
        massIcon2f = view.findViewById(R.id.m2_2);
        massIcon1f = view.findViewById(R.id.m1_2);

        massNothingText = view.findViewById(R.id.mass_nothing);
        massCentsText = view.findViewById(R.id.mass_cents);

        magicLayout = view.findViewById(R.id.layout_magic);

        LinearLayout step1Header = view.findViewById(R.id.step1_header);
        TextView amountEnterText = view.findViewById(R.id.step1_text);
        step1Content = view.findViewById(R.id.step1_content);
        LinearLayout step2Header = view.findViewById(R.id.step2_header);
        step2Content = view.findViewById(R.id.step2_content);
        step3Header = view.findViewById(R.id.step3_header);
        step3Content = view.findViewById(R.id.step3_content);
        step4Header = view.findViewById(R.id.step4_header);
    }

    /**
     * Save current amount into database and show dialog
     */
    private void saveCurrentAmount() {

        // Maps palette index to color, so indexOfValue returns the palette position of a color.
        SparseIntArray colors = new SparseIntArray();

        int[] material500Colors = getActivity().getResources().getIntArray(R.array.material_500);

        for (int i = 0; i < material500Colors.length; i++) {
            colors.put(i, material500Colors[i]);
        }

        // With nothing saved yet, previousColor is the palette size. Unless a palette entry has
        // that value, indexOfValue returns −1 and the first color is used.
        int previousColor = material500Colors.length;
        if (latestSavedAmount != null)
            previousColor = latestSavedAmount.getColor();

        // Stores amount at scale 2, the raw text, unit, note, the next palette color (wrapping
        // from the last back to the first) and the child fragment's language. The dialog then
        // opens with the close label.
        amountViewModel.insert(new Amount(amount.toString(), amountText, unitIndex, noteIndex, colors.get((colors.indexOfValue(previousColor) + 1) % material500Colors.length), contentFragment.getLanguage()));

        showSavedAmountsDialog(true);
    }

    /**
     * Apply a saved amount entry into the check
     */
    public void applySavedAmount(int saved_unit, String saved_amount, int saved_note, int language) {

        // amountText is set first because both formatting paths below read it; setting massSpinner
        // lets its listener update noteIndex and the breakdown.
        this.amountText = saved_amount;
        massSpinner.setSelection(saved_note);

        // A spinner does not report a selection equal to its current one, so for the same unit the
        // text is formatted directly. A different unit instead triggers the spinner listener,
        // which formats the text.
        if (unitIndex == saved_unit) {

            formatAmountInput();
        } else {

            inputSpinner.setSelection(saved_unit);
        }

        // The language is pushed to the child fragment only when it differs from the current one.
        if (language != contentFragment.getLanguage()) {

            contentFragment.setLanguage(language);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Opened from the menu, the dialog starts with the cancel label; after a save it starts
        // with close.
        if (item.getItemId() == R.id.menu_saved) {

            showSavedAmountsDialog(false);

            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Show saved amounts dialog
     */
    public void showSavedAmountsDialog(final boolean showClose) {

        // Initial label only; the observer below changes it to match whether the list is empty.
        int negativeLabel = showClose ? R.string.action_close : R.string.action_cancel;

        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialogTheme);

        // Not cancelable, so it closes only through the negative button or when onAmountSelected
        // cancels it.
        savedAmountsDialog = builder

                .setCancelable(false)
                .setIcon(R.drawable.ic_content_save_all)
                .setTitle(R.string.saved_amounts)
                .setView(R.layout.view_saved)
                .setNegativeButton(getString(negativeLabel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        dialog.cancel();
                    }
                }).show();
        FormatUtils.fitDialogWidth(savedAmountsDialog);

        // These views come from the dialog's own layout and can be found only after show() has
        // built it.
        RecyclerView recyclerView = savedAmountsDialog.findViewById(R.id.recyclerview);
        final TextView messageText = savedAmountsDialog.findViewById(R.id.message);
        final Button negativeButton = savedAmountsDialog.getButton(DialogInterface.BUTTON_NEGATIVE);

        final SavedAmountsAdapter adapter = new SavedAmountsAdapter(context, this);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Only the latest dialog is kept up to date; the observers of earlier openings are dropped.
        amountViewModel.getAllAmounts().removeObservers(this);
        // For a non-empty list, the empty message is hidden and the label follows showClose. For
        // an empty list, the message is shown and the label becomes close, since there is nothing
        // to pick.
        amountViewModel.getAllAmounts().observe(this, new Observer<List<Amount>>() {
            @Override
            public void onChanged(final List<Amount> amounts) {
                // Update the amounts shown in the adapter.
                adapter.setAmounts(amounts);

                if (adapter.getItemCount() > 0) {
                    messageText.setVisibility(View.GONE);
                    if (showClose) {
                        negativeButton.setText(getString(R.string.action_close));
                    } else {
                        negativeButton.setText(getString(R.string.action_cancel));
                    }
                } else {
                    messageText.setVisibility(View.VISIBLE);
                    negativeButton.setText(getString(R.string.action_close));
                }
            }
        });
    }

    @Override
    public void onPause() {

        // Cancels the tutorial toast so it does not stay on screen once the fragment pauses.
        if (toast != null) {

            toast.cancel();
        }
        super.onPause();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        preferences = getActivity().getSharedPreferences("Prefs", Context.MODE_PRIVATE);

        bindViews(view);

        // Zeroed before the spinner callback can reach refreshAmountViews, which compares against
        // previousMagicAmount.
        amount = new BigDecimal(BigInteger.ZERO);
        magicAmount = new BigDecimal(BigInteger.ZERO);
        previousMagicAmount = new BigDecimal(BigInteger.ZERO);

        //retrieve default language
        String locale = Locale.getDefault().getLanguage();
        if (locale.equals(new Locale(getString(R.string.preference_language_fr)).getLanguage())) {


        } else if (locale.equals(new Locale(getString(R.string.preference_language_ar)).getLanguage())) {


        } else {

        }

        //retrieve default note and index unit preference
        noteIndex = preferences.getInt(getString(R.string.key_preference_note), 0);
        // With no stored preference, the note index defaults to 0 and the unit index to 1.
        unitIndex = preferences.getInt(getString(R.string.key_preference_unit), 1);
        // Default text used before anything has been entered.
        amountText = preferences.getString(getString(R.string.key_preference_value), "5800.50");

        // Created and committed before the spinners get listeners, because every refresh calls
        // contentFragment.setAmount.
        contentFragment = CheckAmountFragment.newInstance(context);
        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.check_content_fragment, contentFragment, CheckAmountFragment.TAG).commit();

        //set up unit spinner
        ArrayAdapter<CharSequence> inputAdapter = ArrayAdapter.createFromResource(context, R.array.units_array, R.layout.spinner_item);
        inputAdapter.setDropDownViewResource(R.layout.spinner_item_dropdown);
        inputSpinner.setAdapter(inputAdapter);
        // The selection is set before the listener is attached. The listener still receives the
        // spinner's selection callback, which runs formatAmountInput on the restored text.
        inputSpinner.setSelection(unitIndex);
        inputSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {

                // Changing the unit keeps the text but reinterprets it. "5800.50" moved to unit 2
                // is cut to five decimals and multiplied by 1000, giving 5800500.00. The unit is
                // persisted, the text reformatted and the unit colors updated.
                unitIndex = position;
                preferences.edit().putInt(getString(R.string.key_preference_unit), unitIndex).apply();

                formatAmountInput();

                showSyncIcon();

                updateUnitColors();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        ArrayAdapter<CharSequence> massAdapter = ArrayAdapter.createFromResource(context, R.array.notes_array, R.layout.spinner_item);
        massAdapter.setDropDownViewResource(R.layout.spinner_item_dropdown);
        massSpinner.setAdapter(massAdapter);
        massSpinner.setSelection(noteIndex);
        massSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {

                // A note change affects only the breakdown, so only updateMassCoins runs.
                noteIndex = position;
                preferences.edit().putInt(getString(R.string.key_preference_note), noteIndex).apply();

                updateMassCoins();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        AmountRoomDatabase db = Room.databaseBuilder(getActivity().getApplicationContext(), AmountRoomDatabase.class, "database-name").build();

        // View model scoped to this fragment. The newest saved amount is observed with the view
        // lifecycle, so updates stop when the view is destroyed.
        amountViewModel = new ViewModelProvider(this).get(AmountViewModel.class);
        amountViewModel.getLatestAmount().observe(getViewLifecycleOwner(), new Observer<Amount>() {
            @Override
            public void onChanged(final Amount latestAmount) {
                latestSavedAmount = latestAmount;
            }
        });
    }

    @Override
    public void onAmountSelected(Amount amount) {

        // Closes the dialog before applying the entry, because applying it may change spinners and
        // redraw the whole form.
        savedAmountsDialog.cancel();
        applySavedAmount(amount.getUnit(), amount.getValue(), amount.getNote(), amount.getLanguage());
    }

    @Override
    public void onAmountDeleted(Amount amount) {

        // Only deletes through the view model; the dialog's LiveData observer then refreshes the
        // list.
        amountViewModel.delete(amount);
    }

    @Override
    public void onAttach(Context context) {

        // Replaces the context given to newInstance with the attach context. The activity cast
        // requires the host to be a HomeActivity.
        super.onAttach(context);
        this.context = context;
        this.homeActivity = (HomeActivity) getActivity();
    }

    @Override
    public void onClick(View v) {

        // Text as displayed before this press, including any grouping; edits start from it and
        // showInputFeedback compares against it.
        String previousAmount = amountInput.getText().toString();

        if (v.getId() == R.id.input_save) {

            // Treated as a duplicate only when amount, unit and language all equal the newest
            // saved entry. Then a snackbar asks for confirmation and its action saves anyway;
            // otherwise the amount is saved at once.
            if (latestSavedAmount != null && amount.compareTo(new BigDecimal(latestSavedAmount.getAmount())) == 0 && latestSavedAmount.getUnit() == unitIndex && contentFragment.getLanguage() == latestSavedAmount.getLanguage()) {

                Snackbar snackBar = Snackbar.make(homeActivity.getCoordinatorLayout(), getString(R.string.confirm_save_duplicate_amount), Snackbar.LENGTH_LONG);
                snackBar.setAction(getString(R.string.action_save), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        saveCurrentAmount();
                    }
                });
                // Places the snackbar on top of the navigation view by anchoring to it, with top
                // gravity.
                CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) snackBar.getView().getLayoutParams();
                params.setAnchorId(R.id.navigation);
                params.gravity = Gravity.TOP; //to align top
                params.anchorGravity = Gravity.TOP;
                snackBar.getView().setLayoutParams(params);

                snackBar.show();
            } else {

                saveCurrentAmount();
            }
            // Saving changes no input, so it skips the formatting at the end.
            return;

        } else if (v.getId() == R.id.input_erase) {

            // Erase clears the text; formatting then shows an empty field and amount is
            // recomputed.
            amountText = "";
        } else if (v.getId() == R.id.input_0) {

            // Each digit key appends to the displayed text. formatAmountInput later strips
            // whitespace and applies the unit's digit limits, which may drop the new digit.
            amountText = previousAmount + "0";
        } else if (v.getId() == R.id.input_00) {

            amountText = previousAmount + "00";
        } else if (v.getId() == R.id.input_000) {

            amountText = previousAmount + "000";
        } else if (v.getId() == R.id.input_1) {

            amountText = previousAmount + "1";
        } else if (v.getId() == R.id.input_2) {

            amountText = previousAmount + "2";
        } else if (v.getId() == R.id.input_3) {

            amountText = previousAmount + "3";
        } else if (v.getId() == R.id.input_4) {

            amountText = previousAmount + "4";
        } else if (v.getId() == R.id.input_5) {

            amountText = previousAmount + "5";
        } else if (v.getId() == R.id.input_6) {

            amountText = previousAmount + "6";
        } else if (v.getId() == R.id.input_7) {

            amountText = previousAmount + "7";
        } else if (v.getId() == R.id.input_8) {

            amountText = previousAmount + "8";
        } else if (v.getId() == R.id.input_9) {

            amountText = previousAmount + "9";
        } else if (v.getId() == R.id.input_dot) {

            // A second point is refused and shows the close icon without reformatting.
            if (!previousAmount.contains("."))
                amountText = previousAmount + ".";
            else {
                showInputFeedback(previousAmount);
                return;
            }
        } else if (v.getId() == R.id.input_backspace) {

            // The three backspace keys remove one, two or three trailing characters.
            removeTrailingDigits(previousAmount, 1);
        } else if (v.getId() == R.id.input_backspace2) {

            removeTrailingDigits(previousAmount, 2);
        } else if (v.getId() == R.id.input_backspace3) {

            removeTrailingDigits(previousAmount, 3);
        } else if (v.getId() == R.id.input_magic) {

            // Applies the suggestion as plain text, e.g. "5000", which is always a value in unit
            // 1. In unit 1 it is formatted directly; otherwise switching the spinner to 1 formats
            // it through the listener.
            amount = magicAmount;
            amountText = amount.toString();

            if (unitIndex == 1) {

                formatAmountInput();

                showSyncIcon();
            } else {
                inputSpinner.setSelection(1);
            }

            // Scrolls to the top and returns, skipping the common formatting below, which has
            // already run or will run from the spinner.
            requestFinalStep();
            return;
        } else {
            // Ids not listed above cause no change.
            return;
        }

        // Shared ending for every edit: format and refresh, then show the check or close icon.
        formatAmountInput();

        showInputFeedback(previousAmount);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {

        menuInflater.inflate(R.menu.check_menu, menu);
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Asks for the options menu so onCreateOptionsMenu adds the saved-amounts item.
        setHasOptionsMenu(true);
        return inflater.inflate(R.layout.fragment_check_filling, container, false);
    }

    @Override
    public void onDestroy() {

        // Drops every pending handler task, including the tutorial steps, and stops the timer so
        // nothing touches views after destruction.
        if (handler != null)
            handler.removeCallbacksAndMessages(null);

        if (countDownTimer != null)
            countDownTimer.cancel();

        super.onDestroy();
    }

    public void startTutorialAnimation() {

        // Covers the screen, hides the app bar, navigation and ads, and shows the progress layout
        // until ProgressTimer.onFinish restores them.
        homeActivity.getScreenCover().setVisibility(View.VISIBLE);
        homeActivity.getProgressLayout().setVisibility(View.VISIBLE);

        homeActivity.setAppBarHidden(true);
        homeActivity.setBottomNavigationHidden(true);
        homeActivity.adjustContentPadding(true);
        homeActivity.hideAds();

        // Resets to unit 1, text "0" and note index 0, keeping the current language, so the
        // scripted typing starts from a known state.
        applySavedAmount(1, "0", 0, contentFragment.getLanguage());

        step1Content.setVisibility(View.GONE);
        step2Content.setVisibility(View.GONE);
        step3Content.setVisibility(View.GONE);
        contentFragment.flipToFront();
        // Hides the cheque preview until the fourth step reveals it.
        contentFragment.getView().setVisibility(View.GONE);

        // Timeline: step 1 content at 3000 ms. Adding 2200 brings the total to 5200, and each key
        // press adds 1050, so presses land at 6250, 7300, 8350 and 9400.
        animationDelay = 3000;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                step1Content.setVisibility(View.VISIBLE);
            }
        }, animationDelay);

        animationDelay += 3000 - 800;

        // Types "8800" one key at a time: the key shrinks when pressed, then 250 ms later it
        // springs back and the digit is appended and formatted like a real press.
        for (int i = 0; i < 4; i++) {

            animationDelay += 250 + 800;
            final char digit = "8800".charAt(i);

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    final MaterialButton button;

                    // Only two keys are needed, since the script contains only eights and zeros.
                    if (digit != '8')
                        button = zeroButton;
                    else
                        button = eightButton;

                    button.setScaleX(0.7f);
                    button.setScaleY(0.7f);

                    // The release runs on a new Handler, so onDestroy's removeCallbacksAndMessages
                    // on the field handler does not remove it.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            button.setScaleX(1.0f);
                            button.setScaleY(1.0f);

                            String previousAmount = amountInput.getText().toString();
                            amountText = previousAmount + digit;

                            formatAmountInput();

                            showInputFeedback(previousAmount);
                        }
                    }, 250);
                }
            }, animationDelay);
        }

        // Step 2 at 12400 ms. It first hides the step 3 and 4 headers, then reveals step 2 and
        // scrolls down.
        animationDelay += 3000;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                step3Header.setVisibility(View.GONE);
                step4Header.setVisibility(View.GONE);
                step2Content.setVisibility(View.VISIBLE);
                requestNextStep();
            }
        }, animationDelay);

        // Step 3 at 15400 ms shows its header and content.
        animationDelay += 3000;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                step3Header.setVisibility(View.VISIBLE);
                step3Content.setVisibility(View.VISIBLE);
                requestNextStep();
            }
        }, animationDelay);

        // Step 4 at 18400 ms shows its header and the cheque preview.
        animationDelay += 3000;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                step4Header.setVisibility(View.VISIBLE);
                contentFragment.getView().setVisibility(View.VISIBLE);
                requestNextStep();
            }
        }, animationDelay);

        // At 21400 ms the view scrolls back to the top before the typed value is erased.
        animationDelay += 3000;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                requestFinalStep();
            }
        }, animationDelay);

        // Four backspace presses at 22450, 23500, 24550 and 25600 ms remove the "8800" one
        // character per press.
        for (int i = 0; i < 4; i++) {

            animationDelay += 250 + 800;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    // Read when the press starts, so each press removes one character from the
                    // text as it stands at that moment.
                    final String previousAmount = amountInput.getText().toString();

                    backspaceButton.setScaleX(0.7f);
                    backspaceButton.setScaleY(0.7f);

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            backspaceButton.setScaleX(1.0f);
                            backspaceButton.setScaleY(1.0f);

                            removeTrailingDigits(previousAmount, 1);

                            formatAmountInput();
                            showInputFeedback(previousAmount);
                        }
                    }, 250);
                }
            }, animationDelay);
        }

        // Posted with the same delay as the last backspace press and after it, so the prompt
        // appears as that press begins.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                if (toast != null) {
                    toast.cancel();
                }

                toast = Toast.makeText(getActivity(), getString(R.string.message_your_turn), Toast.LENGTH_SHORT);
                // On Android R and later a text toast's getView can return null, so the custom
                // background and text color are applied only on earlier versions.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                    View toastLayout = toast.getView();
                    toastLayout.setBackgroundResource(R.drawable.bg_toast_light);
                    TextView toastText = toastLayout.findViewById(android.R.id.message);
                    toastText.setTextColor(ContextCompat.getColor(context, R.color.green_A700));
                    toastText.setGravity(Gravity.CENTER);
                }
                toast.show();
            }
        }, animationDelay);

        // Counts down the whole 25600 ms schedule, ticking every hundredth of it (256 ms).
        countDownTimer = new ProgressTimer(animationDelay, animationDelay / 100);
        countDownTimer.start();
    }

    public class ProgressTimer extends CountDownTimer {

        /**
         * Looked up when the timer is created, which relies on homeActivity having been set in
         * onAttach.
         */
        TextView progressText = homeActivity.getProgressLayout().findViewById(R.id.progressTxt);
        ProgressBar progressBar = homeActivity.getProgressLayout().findViewById(R.id.progressBar);

        ProgressTimer(long startTime, long interval) {
            super(startTime, interval);
        }

        @Override
        public void onFinish() {

            // Forces the display to 100 at the end, since the last tick may fall short of it.
            progressText.setText(String.valueOf(100));
            progressBar.setProgress(100);

            // After a short pause, restores the bars, ads, padding and screen cover, and saves the
            // tutorial preference as false.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    homeActivity.getProgressLayout().setVisibility(View.GONE);
                    homeActivity.loadAds();
                    homeActivity.setAppBarHidden(false);
                    homeActivity.setBottomNavigationHidden(false);
                    homeActivity.adjustContentPadding(false);
                    homeActivity.getScreenCover().setVisibility(View.GONE);
                    preferences.edit().putBoolean(getString(R.string.key_preference_tutorial), false).apply();
                }
            }, 800);
        }

        @Override
        public void onTick(long millisUntilFinished) {

            // Progress is the elapsed share of animationDelay in percent, e.g. 12800 ms remaining
            // of 25600 gives 50.
            int progress = 100 - (int) ((millisUntilFinished * 100) / animationDelay);
            progressText.setText(String.valueOf(progress));
            progressBar.setProgress(progress);
        }
    }
}
