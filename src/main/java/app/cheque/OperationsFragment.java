/*
 * Lets the user pick an operation from a spinner and a card type from a two-button toggle, and
 * shows only the form rows and icons that belong to the chosen operation. Both choices are stored
 * as integers in the "Prefs" shared preferences. They are read back in onViewCreated, the card
 * again in onResume, and written on every change. The options menu opens info dialogs whose
 * buttons open web pages in French and, when a second URL is given, Arabic. onViewCreated must
 * bind the views and load prefs before the listeners it installs can run.
 */
package app.cheque;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.fragment.app.Fragment;

import com.dradero.ccpdz.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;

import views.SpinnerCardView;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link OperationsFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class OperationsFragment extends Fragment implements View.OnClickListener {

    /**
     * Fully qualified class name, usable as a fragment or log tag.
     */
    public static final String TAG = OperationsFragment.class.getName();

    /**
     * operationIndex is the spinner position, and showRowsForOperation handles only 0 to 6.
     * cardIndex is 0 for the CN toggle and 1 for the PC toggle.
     */
    private int operationIndex, cardIndex;

    /**
     * Assigned in onViewCreated; onResume depends on it, which holds because the fragment
     * lifecycle runs onViewCreated before onResume.
     */
    private SharedPreferences prefs;

    /**
     * Set by the private constructor and replaced by onAttach with the host context once the
     * fragment is attached.
     */
    private Context context;

    private AppCompatSpinner operationsSpinner;
    private LinearLayout fromMeRow, fromAccountRow, fromPostRow;
    private LinearLayout toMeRow, toOtherRow, toOtherAccountRow;
    private RelativeLayout cashRow;
    private LinearLayout sumRow, codeRow;
    private ImageView reportIcon, checkbookIcon, cardPicture;
    private MaterialButtonToggleGroup cardToggleGroup;

    public OperationsFragment() {
        // Required empty public constructor
    }

    /**
     * Only newInstance calls this; the stored context is overwritten in onAttach.
     */
    private OperationsFragment(Context context) {
        this.context = context;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    /**
     * The resolveActivity check skips startActivity when no installed app can handle the URI, so
     * the tap does nothing instead of throwing.
     */
    private void openUrl(String url){
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (intent.resolveActivity(getContext().getPackageManager()) != null)
            startActivity(intent);
    }

    /**
     * Resets every optional row and icon so each operation can switch on just its own views; the
     * card views are not touched.
     */
    private void hideAllRows() {
        // hide all rows
        fromMeRow.setVisibility(View.GONE);
        fromAccountRow.setVisibility(View.GONE);
        fromPostRow.setVisibility(View.GONE);
        toMeRow.setVisibility(View.GONE);
        toOtherRow.setVisibility(View.GONE);
        toOtherAccountRow.setVisibility(View.GONE);
        cashRow.setVisibility(View.GONE);
        sumRow.setVisibility(View.GONE);
        codeRow.setVisibility(View.GONE);
        reportIcon.setVisibility(View.GONE);
        checkbookIcon.setVisibility(View.GONE);
    }

    /**
     * Looks up every view that the other methods use; it must run before hideAllRows,
     * showRowsForOperation or any listener touches these fields.
     */
    private void bindViews(View view) {
        operationsSpinner = view.findViewById(R.id.operations_spinner);

        SpinnerCardView spinnerCard = view.findViewById(R.id.operations_spinner_card);
        fromMeRow = view.findViewById(R.id.operations_from_me);
        fromAccountRow = view.findViewById(R.id.operations_from_my_account);
        fromPostRow = view.findViewById(R.id.operations_from_post);
        toMeRow = view.findViewById(R.id.operations_to_me);
        toOtherRow = view.findViewById(R.id.operations_to_other);
        toOtherAccountRow = view.findViewById(R.id.operations_to_other_account);
        cashRow = view.findViewById(R.id.operations_cash);
        sumRow = view.findViewById(R.id.operations_sum);
        codeRow = view.findViewById(R.id.operations_code);
        reportIcon = view.findViewById(R.id.operations_report);
        checkbookIcon = view.findViewById(R.id.operations_checkbook);
        cardToggleGroup = view.findViewById(R.id.toggleGroup);

        MaterialButton btnCN = view.findViewById(R.id.toggleCN);
        MaterialButton btnPC = view.findViewById(R.id.togglePC);
        cardPicture = view.findViewById(R.id.card_picture);
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment OperationsFragment.
     */
    public static OperationsFragment newInstance(Context context) {
        return new OperationsFragment(context);
    }



    /**
     * Hides everything, then shows exactly three views for the current operationIndex; for
     * example, index 4 shows the post row, the checkbook icon and the to-me row. An index outside
     * 0 to 6 leaves all rows hidden.
     */
    private void showRowsForOperation() {
        hideAllRows();

        switch (operationIndex) {
            case 0:
                fromAccountRow.setVisibility(View.VISIBLE);
                cashRow.setVisibility(View.VISIBLE);
                toMeRow.setVisibility(View.VISIBLE);
                break;
            case 1:
                fromAccountRow.setVisibility(View.VISIBLE);
                sumRow.setVisibility(View.VISIBLE);
                toOtherAccountRow.setVisibility(View.VISIBLE);
                break;
            case 2:
                fromMeRow.setVisibility(View.VISIBLE);
                cashRow.setVisibility(View.VISIBLE);
                toOtherAccountRow.setVisibility(View.VISIBLE);
                break;
            case 3:
                fromMeRow.setVisibility(View.VISIBLE);
                cashRow.setVisibility(View.VISIBLE);
                toOtherRow.setVisibility(View.VISIBLE);
                break;
            case 4:
                fromPostRow.setVisibility(View.VISIBLE);
                checkbookIcon.setVisibility(View.VISIBLE);
                toMeRow.setVisibility(View.VISIBLE);
                break;
            case 5:
                fromPostRow.setVisibility(View.VISIBLE);
                reportIcon.setVisibility(View.VISIBLE);
                toMeRow.setVisibility(View.VISIBLE);
                break;
            case 6:
                fromPostRow.setVisibility(View.VISIBLE);
                codeRow.setVisibility(View.VISIBLE);
                toMeRow.setVisibility(View.VISIBLE);
                break;
        }

    }

    /**
     * Builds a non-cancelable dialog with a custom language layout, so it closes only through the
     * cancel button or one of the language buttons.
     */
    private void showInfoDialog(String title, String message, int icon, String urlFR, String urlAR){
        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context, R.style.AlertDialogTheme);
        dialogBuilder.setTitle(title)
                .setIcon(icon)
                .setMessage(message)
                .setView(R.layout.view_language_dialog)
                .setCancelable(false)
                .setNegativeButton(getString(R.string.action_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });

        // The custom view and the message TextView exist only once the dialog has been shown, so
        // the lookups below must come after show().
        final AlertDialog dialog = dialogBuilder.show();

        dialog.findViewById(R.id.in_french).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openUrl(urlFR);
                dialog.cancel();
            }
        });

        // An empty Arabic URL hides that button with INVISIBLE rather than GONE, so it still takes
        // up its space in the layout.
        if (!TextUtils.isEmpty(urlAR))
            dialog.findViewById(R.id.in_arabic).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openUrl(urlAR);
                    dialog.cancel();
                }
            });
        else
            dialog.findViewById(R.id.in_arabic).setVisibility(View.INVISIBLE);

        ((TextView)dialog.findViewById(android.R.id.message)).setGravity(Gravity.CENTER);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each recognised menu id fills these fields, and an unrecognised one returns through
        // super before the dialog is built.
        String title = "";
        String message = "";
        String url_fr = "";
        String url_ar = "";
        int icon = 0;

        int id = item.getItemId();
        if (id == R.id.menu_check_balance) {
            title = getString(R.string.check_balance);
            // Every message is the item's own text plus a line break and the shared
            // official-website line.
            message = getString(R.string.message_account_balance) + "\n" + getString(R.string.message_official_website);
            url_fr = getString(R.string.eccp_url_fr);
            url_ar = getString(R.string.eccp_url_ar);
            icon = R.drawable.ic_account_cash;
        } else if (id == R.id.menu_order_checkbook) {
            title = getString(R.string.order_checkbook);
            message = getString(R.string.message_order_checkbook) + "\n" + getString(R.string.message_official_website);
            url_fr = getString(R.string.eccp_url_fr);
            url_ar = getString(R.string.eccp_url_ar);
            icon = R.drawable.ic_checkbook;
        } else if (id == R.id.menu_card_order) {
            title = getString(R.string.order_card);
            message = getString(R.string.message_visit_edahabia) + "\n" + getString(R.string.message_official_website);
            url_fr = getString(R.string.edahabia_url_fr);
            url_ar = getString(R.string.edahabia_url_ar);
            icon = R.drawable.ic_card_bulleted;
        } else if (id == R.id.menu_card_status) {
            title = getString(R.string.order_status);
            message =  getString(R.string.message_visit_status) + "\n" + getString(R.string.message_official_website);
            url_fr = getString(R.string.status_url_fr);
            url_ar = getString(R.string.status_url_ar);
            icon = R.drawable.ic_help_box;
        } else if (id == R.id.menu_card_receipt) {
            title = getString(R.string.print_receipt);
            message = getString(R.string.message_visit_receipt)+ "\n" + getString(R.string.message_official_website);
            url_fr = getString(R.string.receipt_url_fr);
            url_ar = getString(R.string.receipt_url_ar);
            icon = R.drawable.ic_receipt;
        } else if (id == R.id.menu_card_reception) {
            title = getString(R.string.order_change_office);
            message = getString(R.string.message_visit_change_office) + "\n" + getString(R.string.message_official_website);
            // No Arabic URL is set here, so url_ar stays "" and showInfoDialog hides the Arabic
            // button for this item.
            url_fr = getString(R.string.reception_url_fr);
            icon = R.drawable.ic_home_alert;
        } else if (id == R.id.menu_card_phone) {
            title = getString(R.string.order_change_phone);
            message = getString(R.string.message_visit_change_phone) + "\n" + getString(R.string.message_official_website);
            url_fr = getString(R.string.phone_url_fr);
            url_ar = getString(R.string.phone_url_ar);
            icon = R.drawable.ic_phone_alert;
        } else {
            return super.onOptionsItemSelected(item);
        }
        // Returning true marks the menu item as handled.
        showInfoDialog(title, message, icon, url_fr, url_ar);
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rereads the saved card and keeps the in-memory value as the default when no preference
        // is stored.
        cardIndex = prefs.getInt(getString(R.string.key_preference_card), cardIndex);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Prefs must be loaded before bindViews and the listeners below, since those listeners
        // write to it.
        prefs = context.getSharedPreferences("Prefs", Context.MODE_PRIVATE);

        bindViews(view);

        // Defaults of 0 apply on first run, selecting the first operation and the CN card.
        cardIndex = prefs.getInt(getString(R.string.key_preference_card), 0);
        operationIndex = prefs.getInt(getString(R.string.key_preference_operation), 0);

        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(context,
                R.array.operations_array, R.layout.spinner_item);
        adapter.setDropDownViewResource(R.layout.spinner_item_dropdown);
        operationsSpinner.setAdapter(adapter);

        // The selection is set before the listener is attached. The rows are shown only through
        // that listener, which also saves the position.
        operationsSpinner.setSelection(operationIndex);
        operationsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Each new selection is saved at once with apply(), so the next onViewCreated
                // restores it.
                operationIndex = position;
                prefs.edit().putInt(getString(R.string.key_preference_operation), operationIndex).apply();
                showRowsForOperation();
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // card toggle
        cardToggleGroup.addOnButtonCheckedListener(new MaterialButtonToggleGroup.OnButtonCheckedListener() {
            @Override
            public void onButtonChecked(MaterialButtonToggleGroup group, int buttonId, boolean isChecked) {
                // The unchecked callback of the other button is ignored; only a newly checked
                // button updates cardIndex, the picture and the stored preference.
                if (isChecked) {
                    if (buttonId == R.id.toggleCN) {
                        cardIndex = 0;
                        cardPicture.setImageResource(2131230829);
                    } else if (buttonId == R.id.togglePC) {
                        cardIndex = 1;
                        cardPicture.setImageResource(2131230936);
                    }
                    prefs.edit().putInt(getString(R.string.key_preference_card), cardIndex).apply();
                }
            }
        });
        // Clearing the current check first means the check below reports a newly checked button to
        // the listener, which sets the picture and saves the card.
        cardToggleGroup.uncheck(cardToggleGroup.getCheckedButtonId());

        // Any stored value other than 1, such as 0, selects CN; only 1 selects PC.
        if (cardIndex != 1)
            cardToggleGroup.check(R.id.toggleCN);
        else
            cardToggleGroup.check(R.id.togglePC);
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflate the menu; this adds items to the action bar if it is present.
        inflater.inflate(R.menu.operations_menu, menu);
        // The demo entry from the shared menu resource is hidden on this screen.
        menu.findItem(R.id.menu_demo).setVisible(false);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        setHasOptionsMenu(true);
        // Passing false for attachToRoot leaves attaching the view to the fragment manager.
        // setHasOptionsMenu(true) above is what makes the framework call onCreateOptionsMenu and
        // onOptionsItemSelected for this fragment.
        return inflater.inflate(R.layout.fragment_operations, container, false);
    }
}
