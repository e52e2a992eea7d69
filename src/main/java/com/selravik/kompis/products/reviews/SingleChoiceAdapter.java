/*
 * Fills a RecyclerView with one radio button row per option from a shared list of label and
 * checked-flag pairs. The adapter does not group the buttons; only one stays selected because the
 * click listener clears every other flag and then rebinds all rows.
 */
package com.selravik.kompis.products.reviews;

import android.content.Context;
import android.support.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.selravik.kompis.R;
import com.selravik.kompis.base.recycler.RecyclerItemClickListener;

import java.util.List;

/**
 * Implementation of {@link RecyclerView.Adapter} used to inflate a user interface
 * with a list of options that can only be single chosen (using radio buttons).
 *
 */
class SingleChoiceAdapter extends RecyclerView.Adapter<SingleChoiceAdapter.ViewHolder> {

    /**
     * Same instance the listener edits, so rebinding after notifyDataSetChanged shows the single
     * remaining selection.
     */
    private final List<Pair<String, Boolean>> mChoiceList;
    private final RecyclerItemClickListener.OnItemClickListener mListener;

    SingleChoiceAdapter(@NonNull List<Pair<String, Boolean>> choiceList,
                        @NonNull RecyclerItemClickListener.OnItemClickListener listener) {
        mChoiceList = choiceList;
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        View view = inflater.inflate(R.layout.radio_button_row, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The radio state comes only from the stored flag, so a recycled row cannot carry over a
        // previous row's selection.
        holder.bind(mChoiceList.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mChoiceList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView mTextView;
        private final RadioButton mRadioButton;

        private ViewHolder(@NonNull View view) {
            super(view);

            mTextView = (TextView) view.findViewById(R.id.radio_button_text);
            mRadioButton = (RadioButton) view.findViewById(R.id.radio_button);
        }

        private void bind(@NonNull final Pair<String, Boolean> item, final int position) {
            mTextView.setText(item.first);
            mRadioButton.setChecked(item.second);
            // Set on every bind so the click reports the position this row currently shows; the
            // view argument is passed as null.
            itemView.setOnClickListener(itemClicked -> mListener.onItemClick(null, position));
        }
    }
}
