/*
 * Renders each label-and-flag pair as a checkbox row and forwards row clicks to the listener by
 * position. The adapter never changes the list itself. A checkbox only changes after the listener
 * updates the shared list and notifies the adapter, which causes a rebind.
 */
package com.selravik.product.reviews;

import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selravik.kompis.base.recycler.RecyclerItemClickListener;
import com.selravik.product.R;

import java.util.List;

class MultipleChoiceAdapter extends RecyclerView.Adapter<MultipleChoiceAdapter.ViewHolder>{
    /**
     * The caller's list is kept by reference, so changes the listener makes are what the next bind
     * shows.
     */
    private final List<Pair<String, Boolean>> mChoiceList;
    private final RecyclerItemClickListener.OnItemClickListener mListener;

    MultipleChoiceAdapter(List<Pair<String, Boolean>> choiceList, RecyclerItemClickListener.OnItemClickListener listener) {
        mChoiceList = choiceList;
        mListener = listener;
    }

    @Override
    public MultipleChoiceAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.check_box_row, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MultipleChoiceAdapter.ViewHolder holder, int position) {
        holder.bind(mChoiceList.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mChoiceList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView mTextView;
        private final CheckBox mCheckBox;

        private ViewHolder(View itemView) {
            super(itemView);

            mTextView = itemView.findViewById(R.id.check_box_text);
            mCheckBox = itemView.findViewById(R.id.check_box);
        }

        private void bind(Pair<String, Boolean> checkBoxInfo, int position) {
            mTextView.setText(checkBoxInfo.first);
            // The checkbox reflects only the pair's flag, and the pair's flag only changes through
            // the listener.
            mCheckBox.setChecked(checkBoxInfo.second);

            // The position is captured at bind time and the view argument is passed as null. The
            // notification that follows a change rebinds the row with a fresh position.
            itemView.setOnClickListener(v -> mListener.onItemClick(null, position));
        }
    }
}
