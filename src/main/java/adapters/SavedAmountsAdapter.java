/*
 * Shows saved amounts as rows of a RecyclerView and passes taps on a row or on its delete button
 * to a SavedAmountListener. Until setAmounts is called the list is empty, so no rows show.
 * onCreateViewHolder inflates a row and its holder looks up the three views once. onBindViewHolder
 * then fills them for the amount at each position, parsing the stored dinar string, choosing a
 * format and painting the colour swatch.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dradero.ccpdz.R;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.Collections;
import java.util.List;

import format.FormatUtils;
import storage.Amount;

public class SavedAmountsAdapter extends RecyclerView.Adapter<SavedAmountsAdapter.SavedAmountViewHolder> {

    private final LayoutInflater inflater;
    private final SavedAmountListener listener;
    /**
     * Starts empty so getItemCount returns 0 before setAmounts is first called.
     */
    private List<Amount> amounts = Collections.emptyList();

    public SavedAmountsAdapter(Context context, SavedAmountListener listener) {
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    @Override
    public SavedAmountViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because the RecyclerView adds the row itself; the parent is still
        // passed so the row's layout params are resolved.
        View itemView = inflater.inflate(R.layout.item_saved_amount, parent, false);
        return new SavedAmountViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(SavedAmountViewHolder holder, int position) {

        final Amount amount = amounts.get(position);
        // The stored string is parsed again on every bind; a string that is not a number throws
        // NumberFormatException here.
        BigDecimal dinars = new BigDecimal(amount.getAmount());

        // Formatted as the check prints its numbers: decimals only when there are cents.
        final DecimalFormat format = FormatUtils.extractDecimalPart(dinars) != 0 ? FormatUtils.getInstance().getDecimalFormat() : FormatUtils.getInstance().getIntegerFormat();

        holder.amountText.setText(format.format(dinars));
        holder.colorView.setBackgroundColor(amount.getColor());

        // amount is captured per bind, so a recycled row reports the Amount it shows now, not the
        // one it showed before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                listener.onAmountSelected(amount);
            }
        });
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                listener.onAmountDeleted(amount);
            }
        });
    }

    /**
     * Replaces the whole list and redraws every row.
     */
    public void setAmounts(List<Amount> amounts) {

        // The list is kept by reference, not copied; later changes to it show only after
        // setAmounts or another notify call.
        this.amounts = amounts;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return amounts.size();
    }

    /**
     * The adapter removes nothing itself: after onAmountDeleted the row stays until a new list is
     * passed to setAmounts.
     */
    public interface SavedAmountListener {

        void onAmountSelected(Amount amount);

        void onAmountDeleted(Amount amount);
    }

    public static class SavedAmountViewHolder extends RecyclerView.ViewHolder {

        private final View colorView;
        private final TextView amountText;
        private final ImageButton deleteButton;

        SavedAmountViewHolder(View itemView) {
            super(itemView);
            colorView = itemView.findViewById(R.id.saved_color);
            amountText = itemView.findViewById(R.id.saved_amount);
            deleteButton = itemView.findViewById(R.id.saved_delete);
        }
    }

}
