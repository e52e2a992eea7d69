/*
 * Fills a RecyclerView with one checkbox row per option from a shared list of label and
 * checked-flag pairs. The adapter only renders the rows and reports clicks; the listener changes
 * the list and tells the adapter to rebind.
 */
package com.selravik.kompis.products.reviews;

import android.content.Context;
import android.support.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.selravik.kompis.R;
import com.selravik.kompis.base.recycler.RecyclerItemClickListener;

import java.util.List;

/**
 * Implementation of {@link RecyclerView.Adapter} used to inflate a user interface
 * with a list of options that can be multiple chosen (using checkboxes).
 *
 */
class MultipleChoiceAdapter extends RecyclerView.Adapter<MultipleChoiceAdapter.ViewHolder> {

    /**
     * Held by reference rather than copied, so changes the listener makes to the list show on the
     * next bind.
     */
    private final List<Pair<String, Boolean>> mChoiceList;
    private final RecyclerItemClickListener.OnItemClickListener mListener;

    MultipleChoiceAdapter(@NonNull List<Pair<String, Boolean>> choiceList,
                          @NonNull RecyclerItemClickListener.OnItemClickListener listener) {
        mChoiceList = choiceList;
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        View view = inflater.inflate(R.layout.check_box_row, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Each bind reads the current flag, so notifyItemChanged from the listener redraws the
        // checkbox with the toggled value.
        holder.bind(mChoiceList.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mChoiceList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView mTextView;
        private final CheckBox mCheckBox;

        private ViewHolder(@NonNull View view) {
            super(view);

            mTextView = (TextView) view.findViewById(R.id.check_box_text);
            mCheckBox = (CheckBox) view.findViewById(R.id.check_box);
        }

        private void bind(@NonNull final Pair<String, Boolean> item, final int position) {
            mTextView.setText(item.first);
            mCheckBox.setChecked(item.second);
            // The listener is set again on every bind so a recycled row reports its current
            // position; the view argument is passed as null.
            itemView.setOnClickListener(itemClicked -> mListener.onItemClick(null, position));
        }
    }
}
