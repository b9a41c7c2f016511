/*
 * Shows a cheque card for an amount, written in digits with today's date and spelled out in
 * English, French or Arabic words, with a back face chosen between two card kinds. A host calls
 * setAmount, which fills the date and digits and then composes the words into the shared text
 * field through updateAmountText. wrapLetters then splits that text over two text views once
 * layout has measured them. The language and card choices are stored in shared preferences and
 * re-read in onResume. Copying, speech, the flip animations and switching between the home and
 * expanded screens are all handled through onClick.
 */
package app.cheque;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.dradero.ccpdz.R;
import com.dradero.ccpdz.activities.ExpandedCheckActivity;
import com.dradero.ccpdz.activities.HomeActivity;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.card.MaterialCardView;

import format.FormatUtils;

import com.ibm.icu.text.RuleBasedNumberFormat;
import com.ibm.icu.util.ULocale;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Une fragment qui affiche un chèque en plusieurs langues
 */
public class CheckAmountFragment extends Fragment implements View.OnClickListener {

    public static final String TAG = CheckAmountFragment.class.getName();

    private LinearLayout frontActions;
    private LinearLayout backActions;
    private Context context;
    private MaterialCardView frontCardView;
    private MaterialCardView backCardView;
    private TextView dateView;
    private TextView amountToView;
    private TextView numbersView;
    private TextView lettersView;
    private TextView secondLettersView;
    private TextToSpeech englishSpeech;
    private TextToSpeech frenchSpeech;
    private MaterialButton readButton;
    private MaterialButton expandButton;
    private MaterialButton collapseButton;
    private MaterialButtonToggleGroup frontToggleGroup;
    private MaterialButtonToggleGroup backToggleGroup;
    /**
     * Runs the delayed end-of-flip steps; onDestroyView removes its pending callbacks so they do
     * not run against a destroyed view.
     */
    private final Handler handler = new Handler();
    private AnimatorSet backOutAnimator;
    private AnimatorSet frontInAnimator;
    private AnimatorSet frontOutAnimator;
    private AnimatorSet backInAnimator;
    private SharedPreferences preferences;
    private TextView backCardIdView;
    private ImageView backCardPictureView;
    /**
     * The amount in words last built by updateAmountText; copy, read-aloud and line wrapping all
     * use it, and it stays null until an amount is first set.
     */
    private String text;
    private Toast toast;
    /**
     * Starts at zero in onViewCreated, so the expand action always has a value to pass.
     */
    private BigDecimal amount;

    // settings
    private int language;
    /**
     * 0 selects the CN back face and 1 the PC back face, matching the back toggle listener and
     * flipToBack.
     */
    private int card;

    /**
     * The framework recreates fragments through this public no-argument constructor; onAttach
     * then sets context, which initAnimators and readAmountAloud use.
     */
    public CheckAmountFragment() {
    }

    private CheckAmountFragment(Context context) {
        this.context = context;
    }

    /**
     * Stores the given context right away, so the animators have one even before onAttach replaces
     * it with the attached context.
     */
    public static CheckAmountFragment newInstance(Context context) {
        return new CheckAmountFragment(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_check, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

        // Both the language and the card choice are read from and written to this same preferences
        // file.
        preferences = getActivity().getSharedPreferences("Prefs", Context.MODE_PRIVATE);

        bindViews(view);

        // Only the stored value is read here; the back face itself is set later, when flipToBack
        // checks the matching toggle.
        card = preferences.getInt(getString(R.string.key_preference_card), 0);

        amount = new BigDecimal(BigInteger.ZERO);

        final Locale primaryLocal = Locale.getDefault();

        String language = primaryLocal.getLanguage();

        // The device language picks the toggle used when nothing is stored: French gives 1, Arabic
        // gives 2, and any other language gives 0 for English.
        int defaultToggle = 0;

        if (language.equals(new Locale(getString(R.string.preference_language_fr)).getLanguage())) {
            defaultToggle = 1;

        } else if (language.equals(new Locale(getString(R.string.preference_language_ar)).getLanguage())) {
            defaultToggle = 2;
        }

        this.language = preferences.getInt(getString(R.string.key_preference_toggle_language), defaultToggle);

        // The same layout serves both screens, so only the button that leads to the other screen
        // is shown.
        if (getActivity() instanceof HomeActivity) {
            expandButton.setVisibility(View.VISIBLE);
            collapseButton.setVisibility(View.GONE);
        } else if (getActivity() instanceof ExpandedCheckActivity) {
            expandButton.setVisibility(View.GONE);
            collapseButton.setVisibility(View.VISIBLE);
        }

        // The starting button is checked before the listener below is added, so this first
        // selection neither rebuilds the text nor writes the preference.
        if (this.language == 1) {
            frontToggleGroup.check(R.id.toggleFR);

        } else if (this.language == 2) {
            // No Arabic speech engine is created, so the read button is hidden whenever Arabic is
            // shown.
            readButton.setVisibility(View.INVISIBLE);
            frontToggleGroup.check(R.id.toggleAR);

        } else {
            frontToggleGroup.check(R.id.toggleEN);
        }

        // Each language change cancels any toast and stops both speech engines, so speech in the
        // old language ends before the text is rebuilt and the choice is saved.
        frontToggleGroup.addOnButtonCheckedListener(new MaterialButtonToggleGroup.OnButtonCheckedListener() {
            @Override
            public void onButtonChecked(MaterialButtonToggleGroup group, int checkedId, boolean isChecked) {

                // The group also reports the button being unchecked, with isChecked false; only
                // the newly checked button should act.
                if (isChecked) {

                    if (toast != null) {
                        toast.cancel();
                    }

                    if (englishSpeech.isSpeaking()) {
                        englishSpeech.stop();
                    }

                    if (frenchSpeech.isSpeaking()) {
                        frenchSpeech.stop();
                    }

                    if (checkedId == R.id.toggleEN) {
                        CheckAmountFragment.this.language = 0;
                        readButton.setVisibility(View.VISIBLE);

                    } else if (checkedId == R.id.toggleFR) {
                        CheckAmountFragment.this.language = 1;
                        readButton.setVisibility(View.VISIBLE);

                    } else if (checkedId == R.id.toggleAR) {
                        CheckAmountFragment.this.language = 2;
                        readButton.setVisibility(View.INVISIBLE);
                    }

                    updateAmountText();

                    // Saving the choice here lets onResume and later launches pick up the last
                    // language chosen.
                    preferences.edit().putInt(getString(R.string.key_preference_toggle_language), CheckAmountFragment.this.language).apply();
                }

            }
        });

        backToggleGroup.addOnButtonCheckedListener(new MaterialButtonToggleGroup.OnButtonCheckedListener() {
            @Override
            public void onButtonChecked(MaterialButtonToggleGroup group, int checkedId, boolean isChecked) {

                // Sets the label, image and stored card value to match the checked back button.
                if (isChecked) {

                    if (checkedId == R.id.toggleCN) {

                        card = 0;

                        backCardIdView.setText(getString(R.string.label_CN));
                        backCardPictureView.setImageResource(2131230829);

                    } else if (checkedId == R.id.togglePC) {

                        card = 1;

                        backCardIdView.setText(getString(R.string.label_PC));
                        backCardPictureView.setImageResource(2131230936);
                    }

                    preferences.edit().putInt(getString(R.string.key_preference_card), card).apply();
                }

            }
        });

        // Runs after bindViews because each animator targets one of the card views.
        initAnimators();

    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;

        // The speech engines are bound to the activity, so they are created once the fragment is
        // attached.
        initTextToSpeech();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The stored language may have changed while this fragment was paused, since any fragment
        // writing the same key changes it; setLanguage checks the matching toggle so the listener
        // rebuilds the text.
        int language = preferences.getInt(getString(R.string.key_preference_toggle_language), this.language);

        if (this.language != language) {
            setLanguage(language);
        }

        card = preferences.getInt(getString(R.string.key_preference_card), card);

        // Replaces the engines made in onAttach or in an earlier resume; initTextToSpeech shuts
        // the old ones down first.
        initTextToSpeech();
    }

    @Override
    public void onDestroyView() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Stops and releases both engines so no speech continues after the fragment is gone.
        if (englishSpeech != null) {
            englishSpeech.stop();
            englishSpeech.shutdown();
        }

        if (frenchSpeech != null) {
            frenchSpeech.stop();
            frenchSpeech.shutdown();
        }

        if (toast != null) {
            toast.cancel();
        }

        super.onDestroy();
    }

    /**
     * Sets the amount and refreshes the date, the amount in numbers and the amount in letters
     */

    public void setAmount(BigDecimal amount) {
        this.amount = amount;

        // The date is always written in day/month/year order with French locale rules, whatever
        // language is shown.
        @SuppressLint("SimpleDateFormat") DateFormat format = new SimpleDateFormat("dd/MM/yyyy", Locale.FRENCH);

        dateView.setText(format.format(new Date()));

        // The digits are refreshed before the words; updateAmountText also sets the text that copy
        // and read-aloud use.
        updateNumbers();
        updateAmountText();
    }

    public void setLanguage(int language) {

        // Returning early avoids checking a button that is already checked.
        if (this.language == language) {
            return;
        }

        if (language == 1) {
            this.language = 1;
            // Checking a button fires the front toggle listener, which stores the language,
            // updates the read button and rebuilds the text.
            frontToggleGroup.check(R.id.toggleFR);

        } else if (language == 2) {
            readButton.setVisibility(View.INVISIBLE);
            this.language = 2;
            frontToggleGroup.check(R.id.toggleAR);

        } else {
            this.language = 0;
            frontToggleGroup.check(R.id.toggleEN);
        }
    }

    public int getLanguage() {
        return language;
    }

    /**
     * Both action bars are hidden for the length of the animation, so neither face can be tapped
     * while the card turns.
     */
    public void flipToBack() {

        frontActions.setVisibility(View.INVISIBLE);
        backActions.setVisibility(View.INVISIBLE);

        backCardView.setVisibility(View.VISIBLE);

        // the back card takes the height of the front card
        ViewGroup.LayoutParams params = backCardView.getLayoutParams();
        // The back card is sized before it becomes visible, so the two faces line up as the card
        // turns.
        params.height = frontCardView.getHeight();
        backCardView.setLayoutParams(params);

        // Unchecking first means the following check always fires the listener, even if the same
        // button was already checked, so the label and image follow the stored card.
        backToggleGroup.uncheck(backToggleGroup.getCheckedButtonId());
        backToggleGroup.check(card == 1 ? R.id.togglePC : R.id.toggleCN);

        // Once the full flip time has passed, the front face is removed and the back actions are
        // shown; the delay uses the same resource as the flip timing.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                frontActions.setVisibility(View.GONE);
                frontCardView.setVisibility(View.GONE);

                backActions.setVisibility(View.VISIBLE);

                backCardView.clearAnimation();
                frontCardView.clearAnimation();
            }
        }, getResources().getInteger(R.integer.flip_time_full));

        // Both halves start together, so the front turns away while the back turns in.
        frontOutAnimator.start();
        backInAnimator.start();
    }

    /**
     * Mirrors flipToBack with the faces swapped; the back toggles are not reset on this side.
     */
    public void flipToFront() {

        frontActions.setVisibility(View.INVISIBLE);
        backActions.setVisibility(View.INVISIBLE);

        frontCardView.setVisibility(View.VISIBLE);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                backActions.setVisibility(View.GONE);
                backCardView.setVisibility(View.GONE);

                frontActions.setVisibility(View.VISIBLE);

                frontCardView.clearAnimation();
                backCardView.clearAnimation();
            }
        }, getResources().getInteger(R.integer.flip_time_full));

        backOutAnimator.start();
        frontInAnimator.start();

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.amount_copy) {
            copyAmountText();

        } else if (id == R.id.amount_read) {
            readAmountAloud();

        } else if (id == R.id.amount_expand) {
            Intent intent = new Intent(getActivity(), ExpandedCheckActivity.class);
            // The amount is passed as its BigDecimal string, which the expanded screen can parse
            // back without loss.
            intent.putExtra(getString(R.string.key_bundle_amount_numbers), amount.toString());
            startActivity(intent);

        } else if (id == R.id.amount_collapse) {
            // The collapse button is only visible on the expanded screen, so this closes that
            // screen and returns to the one below it.
            getActivity().finish();

        } else if (id == R.id.amount_turn) {
            flipToBack();

        } else if (id == R.id.amount_turn_back) {
            flipToFront();
        }
    }

    /**
     * Update amount in letters, from the amount object, and wrap the text on the letters card.
     */

    private void updateAmountText() {

        final StringBuilder builder = new StringBuilder();

        // longValue drops the fractional part, so 12.50 gives 12 dinars; the cents come from
        // FormatUtils.
        final long dinars = amount.longValue();
        final int cents = FormatUtils.extractDecimalPart(amount);

        String dinarCurrency = null;
        String centCurrency = null;
        RuleBasedNumberFormat words = null;

        switch (language) {

            case 0:
                amountToView.setText(getString(R.string.myself_en));
                dinarCurrency = getString(R.string.algerian_dinars_en);
                centCurrency = getString(R.string.algerian_cents_en);

                // English uses the singular dinar word only for exactly one, so 0 takes the
                // plural.
                if (dinars == 1) {
                    dinarCurrency = getString(R.string.algerian_dinar_en);
                }

                // ICU spells out the number in the chosen locale; for example, 21 in English comes
                // out as twenty-one.
                words = new RuleBasedNumberFormat(new ULocale("En"), RuleBasedNumberFormat.SPELLOUT);

                builder.append(words.format(dinars));
                builder.append(" ");
                builder.append(dinarCurrency);

                if (cents != 0) {
                    builder.append(" and ");
                    builder.append(words.format(cents));
                    builder.append(" ");
                    // For example, 1.05 with a decimal part of 5 builds "one", the singular dinar
                    // word, " and five " and the plural cent word, and the steps below add the
                    // final period and capitalise it to "One".
                    builder.append(cents == 1 ? getString(R.string.algerian_cent_en) : centCurrency);
                }

                break;

            case 1:
                amountToView.setText(getString(R.string.myself_fr));
                dinarCurrency = getString(R.string.algerian_dinars_fr);
                centCurrency = getString(R.string.algerian_cents_fr);

                // French treats both zero and one as singular, so zero and one take the singular
                // dinar word here.
                if (dinars == 1 || dinars == 0) {
                    dinarCurrency = getString(R.string.algerian_dinar_fr);
                }

                words = new RuleBasedNumberFormat(new ULocale("Fr"), RuleBasedNumberFormat.SPELLOUT);

                builder.append(words.format(dinars));
                builder.append(" ");
                builder.append(dinarCurrency);

                if (cents != 0) {
                    builder.append(" et ");
                    builder.append(words.format(cents));
                    builder.append(" ");
                    builder.append(cents == 1 ? getString(R.string.algerian_cent_fr) : centCurrency);
                }

                break;

            // Arabic uses one dinar word and one cent word for every count, with no singular or
            // plural choice.
            case 2:
                amountToView.setText(getString(R.string.myself_ar));
                dinarCurrency = getString(R.string.algerian_dinar_ar);
                centCurrency = getString(R.string.algerian_cent_ar);

                words = new RuleBasedNumberFormat(new ULocale("Ar"), RuleBasedNumberFormat.SPELLOUT);

                builder.append(words.format(dinars));
                builder.append(" ");
                builder.append(dinarCurrency);

                if (cents != 0) {
                    builder.append(" و ");
                    builder.append(words.format(cents));
                    builder.append(" ");
                    builder.append(centCurrency);
                }

                break;

            // Any language value outside 0 to 2 leaves the text empty and skips the period and
            // capital letter.
            default:
                text = builder.toString();

                wrapLetters();
                return;
        }

        builder.append(".");

        // Arabic script has no capital letters, so only English and French get their first letter
        // uppercased.
        if (language != 2) {
            final String first = builder.substring(0, 1).toUpperCase();
            builder.replace(0, 1, first);
        }

        text = builder.toString();

        // The split over the two views waits for layout, so wrapLetters posts it.
        wrapLetters();
    }

    /**
     * Copy the text to clipboard
     */

    private void copyAmountText() {

        if (toast != null) {
            toast.cancel();
        }

        // Nothing is copied or shown when the text is null or empty, but any earlier toast is
        // already cancelled.
        if (TextUtils.isEmpty(text)) {
            return;
        }

        ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);

        ClipData clip = ClipData.newPlainText(getString(R.string.app_name), text);

        clipboard.setPrimaryClip(clip);

        final StringBuilder builder = new StringBuilder();

        builder.append(getString(R.string.message_copied1));
        builder.append("\n\n");

        // start and end mark where the amount text falls in the message, so the colour, bold
        // italic style and larger size apply only to the amount.
        final int start = builder.length();

        builder.append(text);

        final int end = builder.length();

        builder.append("\n\n");
        builder.append(getString(R.string.message_copied2));

        SpannableString string = new SpannableString(builder);

        int color = ContextCompat.getColor(getActivity(), R.color.colorAccent);

        string.setSpan(new ForegroundColorSpan(color), start, end, 0);
        string.setSpan(new StyleSpan(Typeface.BOLD_ITALIC), start, end, 0);
        string.setSpan(new RelativeSizeSpan(1.2f), start, end, 0);

        toast = Toast.makeText(getActivity(), string, Toast.LENGTH_LONG);

        // From Android R onward a text toast cannot have its view changed, so the dark background
        // and centred white text are applied only below that version.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            final View view = toast.getView();
            view.setBackgroundResource(R.drawable.bg_toast_dark);

            final TextView messageView = view.findViewById(android.R.id.message);
            messageView.setTextColor(ContextCompat.getColor(getActivity(), android.R.color.white));
            messageView.setGravity(Gravity.CENTER);
        }

        toast.show();
    }

    private void wrapLetters() {
        // Posting to the view runs the split after layout, when getMeasuredWidth returns the real
        // width instead of zero.
        lettersView.post(new Runnable() {
            @Override
            public void run() {

                // The fragment may have been detached before the posted task runs; without an
                // activity the task returns before touching the views.
                if (getActivity() == null) {
                    return;
                }

                String visibleText = text;

                // drop words from the end until the text fits on the first line
                while (textFits(lettersView, visibleText)) {
                    final int index = visibleText.lastIndexOf(" ");

                    // With no space left, the text is cut to empty, so a single word too long for
                    // the line moves entirely to the second view.
                    visibleText = visibleText.substring(0, index >= 0 ? index : 0);
                }

                // visibleText is always a prefix of text, so the remainder starts exactly where
                // the first line stops.
                String textAfter = text.substring(visibleText.length());

                lettersView.setText(visibleText.trim());
                secondLettersView.setText(textAfter.trim());
            }
        });
    }

    /**
     * Returns true when the text is at least as wide as the view, that is, when it does not fit;
     * wrapLetters keeps dropping words while this is true.
     */
    private boolean textFits(TextView view, String text) {

        TextPaint paint = view.getPaint();

        return paint.measureText(text) >= view.getMeasuredWidth();
    }

    /**
     * Reads the amount aloud in the selected language
     */

    private void readAmountAloud() {

        if (englishSpeech.isSpeaking()) {
            englishSpeech.stop();
        }

        if (frenchSpeech.isSpeaking()) {
            frenchSpeech.stop();
        }

        if (toast != null) {
            toast.cancel();
        }

        TextToSpeech textToSpeech = null;

        // Only English and French have engines; for Arabic the method returns without speaking or
        // showing a toast.
        if (this.language == 0) {
            textToSpeech = englishSpeech;

        } else if (this.language == 1) {
            textToSpeech = frenchSpeech;

        } else {
            return;
        }

        if (textToSpeech != null) {

            if (!TextUtils.isEmpty(text)) {
                // QUEUE_FLUSH drops anything still queued on this engine so only the current
                // amount is spoken.
                textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null);

                toast = Toast.makeText(getActivity(), getString(R.string.message_started_reading), Toast.LENGTH_SHORT);

                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                    final View view = toast.getView();
                    view.setBackgroundResource(R.drawable.bg_toast_dark);

                    final TextView messageView = view.findViewById(android.R.id.message);

                    messageView.setTextColor(ContextCompat.getColor(context, android.R.color.white));
                    messageView.setGravity(Gravity.CENTER);
                }

                toast.show();
            }
        }
    }

    private void initTextToSpeech() {
        // The engines made by an earlier call are shut down before they are replaced.
        if (englishSpeech != null) {
            englishSpeech.shutdown();
        }

        if (frenchSpeech != null) {
            frenchSpeech.shutdown();
        }

        // Engine setup runs asynchronously; the language is set only once onInit reports success,
        // so speaking before that may use the engine's default voice.
        englishSpeech = new TextToSpeech(getActivity(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {

                if (status == TextToSpeech.SUCCESS) {

                    englishSpeech.setLanguage(Locale.ENGLISH);
                }

            }
        });

        frenchSpeech = new TextToSpeech(getActivity(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {

                if (status == TextToSpeech.SUCCESS) {

                    frenchSpeech.setLanguage(Locale.FRENCH);
                }

            }
        });
    }

    private void updateNumbers() {

        final int decimalPart = FormatUtils.extractDecimalPart(amount);
        // The decimal format is used only when there are cents, so whole amounts are shown without
        // fraction digits.
        final DecimalFormat format = decimalPart != 0 ? FormatUtils.getInstance().getDecimalFormat() : FormatUtils.getInstance().getIntegerFormat();

        numbersView.setText(format.format(amount));
    }

    /**
     * Each face has its own out and in animator for each direction; flipToBack uses the left pair
     * and flipToFront the right pair.
     */
    private void initAnimators() {

        // Uses the context field, which must already be set by newInstance or onAttach before
        // onViewCreated calls this.
        backOutAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(context, R.animator.flip_right_out);
        frontInAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(context, R.animator.flip_right_in);

        backOutAnimator.setTarget(backCardView);
        frontInAnimator.setTarget(frontCardView);

        frontOutAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(context, R.animator.flip_left_out);
        backInAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(context, R.animator.flip_left_in);

        frontOutAnimator.setTarget(frontCardView);
        backInAnimator.setTarget(backCardView);

        updateCameraDistance();
    }


    /**
     * Looks up every view the fragment uses and sends all action buttons to onClick; it must run
     * before any other method touches a view field.
     */
    private void bindViews(View view) {
        frontActions = view.findViewById(R.id.check_front_actions);

        frontCardView = view.findViewById(R.id.check_front_CardView);

        amountToView = view.findViewById(R.id.amount_to);

        TextView cityView = view.findViewById(R.id.amount_city);

        frontToggleGroup = view.findViewById(R.id.toggleGroupFront);
        MaterialButton EN = view.findViewById(R.id.toggleEN);
        MaterialButton FR = view.findViewById(R.id.toggleFR);
        MaterialButton AR = view.findViewById(R.id.toggleAR);

        backToggleGroup = view.findViewById(R.id.toggleGroupBack);
        MaterialButton CN = view.findViewById(R.id.toggleCN);
        MaterialButton PC = view.findViewById(R.id.togglePC);

        backActions = view.findViewById(R.id.check_back_actions);

        backCardView = view.findViewById(R.id.check_back_CardView);

        backCardIdView = view.findViewById(R.id.back_card_id);
        backCardPictureView = view.findViewById(R.id.back_card_picture);

        MaterialButton copyButton = view.findViewById(R.id.amount_copy);
        copyButton.setOnClickListener(this);

        readButton = view.findViewById(R.id.amount_read);
        readButton.setOnClickListener(this);

        expandButton = view.findViewById(R.id.amount_expand);
        expandButton.setOnClickListener(this);

        collapseButton = view.findViewById(R.id.amount_collapse);
        collapseButton.setOnClickListener(this);

        MaterialButton flipToCardButton = view.findViewById(R.id.amount_turn);
        flipToCardButton.setOnClickListener(this);

        MaterialButton flipToBackButton = view.findViewById(R.id.amount_turn_back);
        flipToBackButton.setOnClickListener(this);

        // amount
        numbersView = view.findViewById(R.id.amount_numbers);

        lettersView = view.findViewById(R.id.amount_letters);
        secondLettersView = view.findViewById(R.id.amount_letters2);

        // Les Dates
        dateView = view.findViewById(R.id.date);
    }

    private void updateCameraDistance() {

        // The fixed value is multiplied by the screen density so the camera distance is set in
        // pixels, and both faces get the same value so they turn with the same perspective.
        final float value = getResources().getDisplayMetrics().density * 102400.0f;

        frontCardView.setCameraDistance(value);
        backCardView.setCameraDistance(value);
    }
}
