/*
 * Flattens grouped technical information into one list of row view models for a RecyclerView,
 * giving rows alternating background colours. update rebuilds the shared mTechnicalInfoList and
 * triggers a redraw. onCreateViewHolder inflates a data-bound row, and onBindViewHolder hands the
 * view model at a position to the holder. getItemCount reads the same list, so the list's content
 * must only change through update.
 */
package com.selravik.kompis.base.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.selravik.kompis.base.R;
import com.selravik.kompis.base.databinding.TechnicalInformationItemBinding;
import com.selravik.kompis.base.model.TechnicalInformationViewModel;
import com.selravik.kompis.base.products.model.RetailItemTechnicalInformation;
import com.selravik.kompis.base.products.model.RetailItemTechnicalInformationGroup;
import com.selravik.kompis.base.util.JavaUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Technical information list adapter.
 */
public class TechnicalInformationAdapter extends RecyclerView.Adapter<TechnicalInformationAdapter.ViewHolder> {

    /**
     * Flat list of rows across all groups, rebuilt on every update; item positions index straight
     * into it.
     */
    private final List<TechnicalInformationViewModel> mTechnicalInfoList = new ArrayList<>();

    /**
     * Used on non-negative row indexes only, where the remainder is 0 or 1.
     */
    private boolean isOdd(final int value) {
        return (value % 2 == 1);
    }

    /**
     * Set the information list.
     *
     * @param list - The list to display.
     */
    public void update(final List<RetailItemTechnicalInformationGroup> list) {
        // Clears first so a second update replaces rows rather than appending; a null list
        // therefore leaves the adapter empty.
        mTechnicalInfoList.clear();

        if (list == null) {
            return;
        }

        // Groups are concatenated in order, so rows of later groups follow all rows of earlier
        // ones.
        for (RetailItemTechnicalInformationGroup info : list) {
            final List<RetailItemTechnicalInformation>  retailItemTechnicalInformationList =
                    info.getRetailItemTechnicalInformationList().getRetailItemTechnicalInformation();

            // The index restarts at zero for each group, so every group's first row is light gray,
            // its second white, and so on: indexes 0, 1, 2 give light gray, white, light gray.
            int index = 0;
            for (RetailItemTechnicalInformation retailItemTechnicalInformation : retailItemTechnicalInformationList) {
                final int backgroundColorId = isOdd(index) ? R.color.white : R.color.light_gray;
                // A missing unit becomes an empty string so the row binding always receives text.
                final String textUnit = JavaUtil.safeValue(retailItemTechnicalInformation.getTechnicalInformationTextUnit(),
                        "");

                mTechnicalInfoList.add(new TechnicalInformationViewModel(
                        retailItemTechnicalInformation.getTechnicalInformationText(),
                        textUnit,
                        backgroundColorId));
                index++;
            }
        }

        //Redraw
        notifyDataSetChanged();
    }

    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Inflated with attachToParent false because RecyclerView attaches the row itself.
        final TechnicalInformationItemBinding binding =
                  DataBindingUtil.inflate(inflater, R.layout.technical_information_item, parent, false);
        return new ViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        TechnicalInformationViewModel viewModel = mTechnicalInfoList.get(position);
        holder.bind(viewModel);
    }

    @Override
    public int getItemCount() {
        return mTechnicalInfoList.size();
    }

    /**
     * View holder for {@link TechnicalInformationItemBinding}.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private final TechnicalInformationItemBinding mBinding;

        /**
         * Construct a new RecyclerView ViewHolder.
         *
         * @param binding The binding object that allows access to the {@link TechnicalInformationItemBinding}.
         */
        ViewHolder(final TechnicalInformationItemBinding binding) {
            super(binding.getRoot());

            mBinding = binding;
        }

        /**
         * Update item view.
         *
         * @param viewModel The data model for this item.
         */
        void bind(final TechnicalInformationViewModel viewModel) {
            mBinding.setTechnicalInformation(viewModel);

            // Forces the binding to apply now, so a recycled row shows the new values in this
            // frame instead of briefly showing the previous item's values.
            mBinding.executePendingBindings();
        }
    }
}
