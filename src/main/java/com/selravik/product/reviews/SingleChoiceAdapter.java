/*
 * Renders each label-and-flag pair as a radio button row and forwards row clicks to the listener
 * by position. The adapter does not enforce a single selection itself. The listener must clear the
 * other flags in the shared list and notify the adapter before the buttons change.
 */
package com.selravik.product.reviews;

import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selravik.kompis.base.recycler.RecyclerItemClickListener;
import com.selravik.product.R;

import java.util.List;

class SingleChoiceAdapter extends RecyclerView.Adapter<SingleChoiceAdapter.ViewHolder> {
    /**
     * The caller's list is kept by reference, so changes the listener makes are what the next bind
     * shows.
     */
    private final List<Pair<String, Boolean>> mChoiceList;
    private final RecyclerItemClickListener.OnItemClickListener mListener;

    SingleChoiceAdapter(List<Pair<String, Boolean>> choiceList, RecyclerItemClickListener.OnItemClickListener listener) {
        mChoiceList = choiceList;
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.radio_button_row, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bind(mChoiceList.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mChoiceList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView mTextView;
        private final RadioButton mRadioButton;

        private ViewHolder(View itemView) {
            super(itemView);

            mTextView = itemView.findViewById(R.id.radio_button_text);
            mRadioButton = itemView.findViewById(R.id.radio_button);
        }

        private void bind(Pair<String, Boolean> radioButtonInfo, int position) {
            mTextView.setText(radioButtonInfo.first);
            // The radio button mirrors only the pair's flag. Because rows are separate views,
            // several can appear checked if the list holds several true flags.
            mRadioButton.setChecked(radioButtonInfo.second);

            // The position is captured at bind time and the view argument is passed as null. A
            // notifyDataSetChanged from the listener rebinds every row.
            itemView.setOnClickListener(v -> mListener.onItemClick(null, position));
        }
    }
}
