/*
 * Shows reassurance entries, each row bound to a ReassuranceHolder and holding a grid of logo
 * images. update copies the given holders into the adapter's list and refreshes it. Binding sets
 * the holder on the row's binding and gives the row's GridView an ImageUrlAdapter over that
 * holder's logo URLs.
 */
package com.selravik.kompis.mcommerce.checkout.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.selravik.kompis.mcommerce.R;
import com.selravik.kompis.mcommerce.config.ReassuranceHolder;
import com.selravik.kompis.mcommerce.databinding.ReassuranceOptionItemBinding;

import java.util.ArrayList;
import java.util.List;

public class ReassuranceOptionsAdapter extends RecyclerView.Adapter<ReassuranceOptionsAdapter.ViewHolder> {

    private final List<ReassuranceHolder> mReassuranceOptions = new ArrayList<>();

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final ReassuranceOptionItemBinding mBinding;
        private final GridView mGridView;

        ViewHolder(ReassuranceOptionItemBinding binding) {
            super(binding.getRoot());
            this.mBinding = binding;

            // Looked up once per holder, so each bind reuses the same grid view.
            mGridView = binding.getRoot().findViewById(R.id.reassurance_logo_types_grid);
        }

        void bind(ReassuranceHolder vm) {
            mBinding.setReassuranceHolder(vm);

            // add items to the grid view
            ImageUrlAdapter imageUrlAdapter = new ImageUrlAdapter(mGridView.getContext(), vm.getLogoTypeUrls());
            // A new ImageUrlAdapter is set on every bind, so a recycled row's grid shows the logos
            // of the holder just bound.
            mGridView.setAdapter(imageUrlAdapter);

            mBinding.executePendingBindings();
        }
    }

    public ReassuranceOptionsAdapter() {
    }

    public void update(List<ReassuranceHolder> reassuranceOptions) {
        mReassuranceOptions.clear();
        // Entries are added to the adapter's own list, so later changes to the caller's list do
        // not show until the next update.
        mReassuranceOptions.addAll(reassuranceOptions);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ReassuranceOptionItemBinding reassuranceOptionItemBinding = DataBindingUtil.inflate(
                LayoutInflater.from(parent.getContext()), R.layout.reassurance_option_item, parent, false);

        return new ViewHolder(reassuranceOptionItemBinding);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ReassuranceHolder vm = mReassuranceOptions.get(position);

        holder.bind(vm);
    }

    @Override
    public int getItemCount() {
        return mReassuranceOptions.size();
    }
}
