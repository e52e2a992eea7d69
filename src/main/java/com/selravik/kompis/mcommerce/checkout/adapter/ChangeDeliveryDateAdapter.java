/*
 * Shows a delivery-date picker list that mixes date header rows with selectable time-window rows
 * in a RecyclerView. update replaces the item list, getItemViewType reports each item's enum
 * ordinal, and onCreateViewHolder turns that ordinal back into the enum to inflate the matching
 * data-binding layout. Each new row stores its binding as the root view's tag, and the holder's
 * bind reads it back from there instead of keeping a field. Tapping a time-window row passes that
 * row's current DeliveryTimeWindowHolder to the callback given at construction.
 */
package com.selravik.kompis.mcommerce.checkout.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.selravik.kompis.mcommerce.R;
import com.selravik.kompis.mcommerce.checkout.changedelivery.ChangeDeliveryDateListItem;
import com.selravik.kompis.mcommerce.checkout.changedelivery.ChangeDeliveryDateListItemType;
import com.selravik.kompis.mcommerce.checkout.changedelivery.DateHeaderListItem;
import com.selravik.kompis.mcommerce.checkout.changedelivery.DeliveryTimeWindowListItem;
import com.selravik.kompis.mcommerce.checkout.viewmodel.ChangeDeliveryDateViewModel;
import com.selravik.kompis.mcommerce.checkout.viewmodel.DateHeaderViewModel;
import com.selravik.kompis.mcommerce.checkout.viewmodel.DeliveryTimeWindowItemViewModel;
import com.selravik.kompis.mcommerce.databinding.DateHeaderBinding;
import com.selravik.kompis.mcommerce.databinding.TimeWindowItemBinding;
import com.selravik.kompis.mcommerce.deliveryprice.DeliveryTimeWindowHolder;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class ChangeDeliveryDateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context mContext;
    private final LayoutInflater mInflater;
    /**
     * The adapter's own copy of the rows; update replaces its contents, so the caller's list
     * object is not kept.
     */
    private final List<ChangeDeliveryDateListItem> mItems = new ArrayList<>();

    public interface AdapterCallback {
        void onItemClicked(DeliveryTimeWindowHolder timeWindowHolder);
    }

    /**
     * Set from the constructor's view model argument, which therefore has to implement
     * AdapterCallback; taps are dropped while it is null.
     */
    private AdapterCallback mCallback;

    public ChangeDeliveryDateAdapter(Context context, ChangeDeliveryDateViewModel callback) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mCallback = callback;
    }

    /**
     * Expects a non-null list because its size is logged first; notifyDataSetChanged then redraws
     * every row.
     */
    public void update(List<ChangeDeliveryDateListItem> items) {
        Timber.d("Setting delivery date list, count %d", items.size());
        mItems.clear();
        mItems.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The ordinal is the view type, so the enum's declaration order must match the
        // values()[viewType] lookup in onCreateViewHolder.
        return mItems.get(position).getType().ordinal();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Every holder this adapter creates extends ChangeDeliveryDateViewHolder, so the cast
        // holds for views made by onCreateViewHolder.
        ChangeDeliveryDateViewHolder holder = (ChangeDeliveryDateViewHolder) viewHolder;
        holder.bind(mItems.get(position));
    }

    @Override
    public ChangeDeliveryDateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Maps the ordinal back, e.g. view type 0 becomes the first constant declared in
        // ChangeDeliveryDateListItemType; a type with no case here falls through to the null
        // return.
        switch (ChangeDeliveryDateListItemType.values()[viewType]) {
            case DATE_HEADER:
                DateHeaderBinding dateHeaderBinding =
                        DataBindingUtil.inflate(mInflater, R.layout.date_header, parent, false);
                // Tagging the root with its binding lets bind recover the typed binding through
                // itemView.getTag().
                dateHeaderBinding.getRoot().setTag(dateHeaderBinding);
                return new DateHeaderViewHolder(dateHeaderBinding.getRoot());
            case DELIVERY_TIME_WINDOW_ITEM:
                TimeWindowItemBinding timeWindowItemBinding =
                        DataBindingUtil.inflate(mInflater, R.layout.time_window_item, parent, false);
                timeWindowItemBinding.getRoot().setTag(timeWindowItemBinding);
                return new DeliveryTimeWindowViewHolder(timeWindowItemBinding.getRoot());
        }
        return null;
    }

    private abstract class ChangeDeliveryDateViewHolder extends RecyclerView.ViewHolder {

        ChangeDeliveryDateViewHolder(View itemView) {
            super(itemView);
        }

        public abstract void bind(ChangeDeliveryDateListItem item);
    }

    private class DeliveryTimeWindowViewHolder extends ChangeDeliveryDateViewHolder {

        private DeliveryTimeWindowHolder mDeliveryTimeWindowHolder;

        DeliveryTimeWindowViewHolder(View itemView) {
            super(itemView);
            // The listener is attached once per holder and reads the field at tap time, so after
            // recycling it reports whichever time window was bound last; taps before the first
            // bind are ignored.
            itemView.setOnClickListener(view -> {
                if (mDeliveryTimeWindowHolder != null) {
                    if (mCallback != null) {
                        mCallback.onItemClicked(mDeliveryTimeWindowHolder);
                    }
                }
            });
        }

        public void bind(ChangeDeliveryDateListItem item) {
            DeliveryTimeWindowItemViewModel vm;
            TimeWindowItemBinding binding;
            // The cast relies on this holder only being created for DELIVERY_TIME_WINDOW_ITEM
            // rows.
            mDeliveryTimeWindowHolder = ((DeliveryTimeWindowListItem) item).getTimeWindowHolder();
            binding = (TimeWindowItemBinding) itemView.getTag();
            // A fresh view model is built on every bind rather than reused across rows.
            vm = new DeliveryTimeWindowItemViewModel(mDeliveryTimeWindowHolder);
            binding.setTimeWindow(vm);
            // Applies the bindings now, so the row shows the new values before RecyclerView lays
            // it out.
            binding.executePendingBindings();
        }
    }

    private class DateHeaderViewHolder extends ChangeDeliveryDateViewHolder {

        DateHeaderViewHolder(View itemView) {
            super(itemView);
        }

        public void bind(ChangeDeliveryDateListItem item) {
            String dateHeader = ((DateHeaderListItem) item).getDate();
            DateHeaderViewModel vm;
            DateHeaderBinding binding = (DateHeaderBinding)itemView.getTag();

            // Hands the view model the localized today and tomorrow strings along with the raw
            // date string.
            vm = new DateHeaderViewModel(dateHeader, mContext.getString(R.string.today),
                    mContext.getString(R.string.tomorrow));
            binding.setDateHeader(vm);
            binding.executePendingBindings();
        }
    }
}
