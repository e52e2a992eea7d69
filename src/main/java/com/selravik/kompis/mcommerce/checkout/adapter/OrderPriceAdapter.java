/*
 * Builds the checkout price breakdown as a list of OrderPriceAdapterItem rows. update reads the
 * amounts from a SalesOrderHolder in a fixed order: subtotal, delivery, the discounts, the total,
 * an optional VAT row and the price excluding VAT. Each item's TYPE ordinal is its view type;
 * onCreateViewHolder inflates the total layout for TOTAL and the ordinary price-row layout for
 * every other type. Both holder kinds set the item itself as the binding variable.
 */
package com.selravik.kompis.mcommerce.checkout.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.selravik.kompis.mcommerce.R;
import com.selravik.kompis.mcommerce.checkout.DiscountHolder;
import com.selravik.kompis.mcommerce.checkout.SalesOrderHolder;
import com.selravik.kompis.mcommerce.databinding.OrderPriceOptionItemBinding;
import com.selravik.kompis.mcommerce.databinding.OrderPriceOptionTotalItemBinding;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class OrderPriceAdapter extends RecyclerView.Adapter<OrderPriceAdapter.ViewHolder> {

    /**
     * Rebuilt from scratch on each update; getAdapterItems hands out this same list.
     */
    private final List<OrderPriceAdapterItem> mOrderPriceItems = new ArrayList<>();

    /**
     * Common base so onBindViewHolder can bind either layout through one abstract call.
     */
    public abstract class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(@NonNull ViewDataBinding binding) { super(binding.getRoot()); }

        protected abstract void bind(OrderPriceAdapterItem vm);
    }

    protected class OrderPriceItemViewHolder extends ViewHolder {
        private final OrderPriceOptionItemBinding mBinding;

        OrderPriceItemViewHolder(OrderPriceOptionItemBinding binding) {
            super(binding);
            this.mBinding = binding;
        }

        @Override
        public void bind(OrderPriceAdapterItem vm) {
            mBinding.setOrderPriceItem(vm);
            mBinding.executePendingBindings();
        }
    }

    protected class OrderPriceItemTotalViewHolder extends ViewHolder {
        private final OrderPriceOptionTotalItemBinding mBinding;

        OrderPriceItemTotalViewHolder(OrderPriceOptionTotalItemBinding binding) {
            super(binding);
            this.mBinding = binding;
        }

        @Override
        public void bind(OrderPriceAdapterItem vm) {
            mBinding.setOrderPriceItem(vm);
            mBinding.executePendingBindings();
        }
    }

    @Override
    public OrderPriceAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // Inverse of getItemViewType: the ordinal indexes back into TYPE.values(), so both rely on
        // the enum's declared order.
        OrderPriceAdapterItem.TYPE type = OrderPriceAdapterItem.TYPE.values()[viewType];
        Timber.d("Found type: :%s", type);

        switch (type) {
            case TOTAL:
                OrderPriceOptionTotalItemBinding totalBinding = DataBindingUtil
                        .inflate(layoutInflater, R.layout.order_price_option_total_item, parent, false);
                return new OrderPriceItemTotalViewHolder(totalBinding);
            // Every type other than TOTAL, including VAT and discount rows, shares the ordinary
            // price-row layout.
            default:
                OrderPriceOptionItemBinding binding = DataBindingUtil
                        .inflate(layoutInflater, R.layout.order_price_option_item, parent, false);
                return new OrderPriceItemViewHolder(binding);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return mOrderPriceItems.get(position).getType().ordinal();
    }

    @Override
    public void onBindViewHolder(OrderPriceAdapter.ViewHolder holder, int position) {
        OrderPriceAdapterItem vm = mOrderPriceItems.get(position);
        holder.bind(vm);
    }

    @Override
    public int getItemCount() {
        return mOrderPriceItems.size();
    }

    /**
     * Updates the adapter.
     *
     * @param salesOrderHolder the source for the updated values
     * @param includeVat       whether to include VAT
     */
    public void update(@NonNull SalesOrderHolder salesOrderHolder, boolean includeVat) {
        mOrderPriceItems.clear();

        mOrderPriceItems.add(new OrderPriceAdapterItem(OrderPriceAdapterItem.TYPE.SUB_TOTAL,
                                                       salesOrderHolder.getSubtotalWithCurrency()));

        mOrderPriceItems.add(new OrderPriceAdapterItem(OrderPriceAdapterItem.TYPE.DELIVERY,
                                                       salesOrderHolder.getDeliveryCostWithCurrency()));

        // The list is iterated directly, so the holder must return a non-null list; an empty one
        // adds no discount rows.
        List<DiscountHolder> discountHolders = salesOrderHolder.getDiscountHolderList();
        for (DiscountHolder discountHolder : discountHolders) {
            OrderPriceAdapterItem.TYPE discountType;
            switch (discountHolder.getDiscountType()) {
                case MANUAL_PROMOTION:
                    discountType = OrderPriceAdapterItem.TYPE.MANUAL_PROMOTION;
                    break;
                case FAMILY:
                    discountType = OrderPriceAdapterItem.TYPE.FAMILY;
                    break;
                // A discount type other than the two handled ones is logged and leaves
                // discountType null, so no row is added for it.
                default:
                    discountType = null;
                    Timber.e("Unknown discount type: %s", discountHolder.getDiscountType());
            }
            // Zero discounts are skipped; e.g. a family discount of 0 and a manual promotion of 50
            // yield one discount row, for the promotion, with its own label and amount text.
            if (discountType != null && discountHolder.getDiscount() != 0) {
                mOrderPriceItems.add(new OrderPriceAdapterItem(discountType,
                                                               discountHolder.getDiscountLabel(),
                                                               discountHolder.getDiscountAmountText()));
            }
        }

        // Continuing that example with includeVat false, the list is subtotal, delivery,
        // promotion, total and excluding-VAT: five rows.
        mOrderPriceItems.add(new OrderPriceAdapterItem(OrderPriceAdapterItem.TYPE.TOTAL,
                                                       salesOrderHolder.getTotalPriceWithCurrency()));
        if (includeVat) {
            mOrderPriceItems.add(new OrderPriceAdapterItem(OrderPriceAdapterItem.TYPE.VAT,
                                                           salesOrderHolder.getVatAmountWithCurrency()));
        }
        // Added in both cases, so the amount excluding VAT always appears; only the VAT row
        // depends on includeVat.
        mOrderPriceItems.add(new OrderPriceAdapterItem(OrderPriceAdapterItem.TYPE.PRICE_EXCL_VAT,
                                                       salesOrderHolder.getNetAmountWithCurrency()));

        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own backing list, so it reflects the latest update.
     */
    public List<OrderPriceAdapterItem> getAdapterItems() {
        return mOrderPriceItems;
    }
}
