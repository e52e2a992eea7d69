/*
 * Drives the delivery step of checkout. updateItems takes a sales order and publishes its delivery
 * price text and option count to data binding. It also feeds the same option list to an expanded
 * adapter and a collapsed adapter, and registers the order with the shared
 * DeliveryPriceRepository. The step finishes through goToNextStep, reached either from the
 * continue button or from onDeliveryPrice, which first stores the price in the ActiveCheckout
 * singleton. Finishing marks this step completed and enables the following category view model if
 * one was given, which is why instances are built through the nested Factory.
 */
package com.selravik.kompis.mcommerce.checkout.viewmodel;

import android.app.Application;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selravik.kompis.base.databindings.RecyclerViewInitializer;
import com.selravik.kompis.base.util.Util;
import com.selravik.kompis.mcommerce.R;
import com.selravik.kompis.mcommerce.checkout.ActiveCheckout;
import com.selravik.kompis.mcommerce.checkout.SalesOrderHolder;
import com.selravik.kompis.mcommerce.checkout.adapter.DeliveryOptionsAdapter;
import com.selravik.kompis.mcommerce.checkout.ui.WhatIsIncludedBottomSheet;
import com.selravik.kompis.mcommerce.deliveryprice.DeliveryOption;
import com.selravik.kompis.mcommerce.deliveryprice.DeliveryPriceHolder;
import com.selravik.kompis.mcommerce.deliveryprice.providers.DeliveryPriceRepository;

import java.util.List;

import timber.log.Timber;

public class DeliveryInformationViewModel extends CheckoutCategoryViewModel {

    private final CheckoutCategoryViewModel mNextCategoryViewModel;
    /**
     * Adapter for the expanded list; it and the collapsed adapter below always receive the same
     * list in updateItems, so both views show the same options.
     */
    private final DeliveryOptionsAdapter mDeliveryOptionsAdapter = new DeliveryOptionsAdapter(false);
    private final DeliveryOptionsAdapter mDeliveryOptionsCollapsedAdapter = new DeliveryOptionsAdapter(true);

    /**
     * Binding hands this the RecyclerView of the expanded list; it attaches the expanded adapter
     * with a vertical LinearLayoutManager, and the initializer below does the same with the
     * collapsed adapter.
     */
    private final RecyclerViewInitializer mRecyclerViewInitializer = view -> {
        Context context = view.getContext();
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context);
        view.setAdapter(mDeliveryOptionsAdapter);
        view.setLayoutManager(layoutManager);
    };

    private final RecyclerViewInitializer mRecyclerViewInitializerCollapsed = view -> {
        Context context = view.getContext();
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context);
        view.setAdapter(mDeliveryOptionsCollapsedAdapter);
        view.setLayoutManager(layoutManager);
    };

    /**
     * Null until updateItems runs; onWhatIsIncludedClicked checks for this before opening its
     * sheet.
     */
    private List<DeliveryOption> mDeliveryOptions;
    /**
     * Starts at 1 so the layout has a count before any sales order arrives; updateItems replaces
     * it with the real list size.
     */
    private final ObservableInt mNumberOfDeliveries = new ObservableInt(1);
    private final ObservableField<String> mDeliveryPriceWithCurrencySymbol = new ObservableField<>();

    /**
     * Creates a new instance of this view model.
     *
     * @param application            Application.
     * @param nextCategoryViewModels Checkout view model that follows this.
     */
    DeliveryInformationViewModel(@NonNull final Application application,
                                 final CheckoutCategoryViewModel nextCategoryViewModels) {
        super(application);
        // The arrow is hidden from construction on, and goToNextStep keeps it hidden.
        mShowExpandableArrow.set(false);
        mNextCategoryViewModel = nextCategoryViewModels;
    }

    public ObservableField<String> getDeliveryPrice() {
        return mDeliveryPriceWithCurrencySymbol;
    }

    public ObservableInt getNumberOfDeliveries() {
        return mNumberOfDeliveries;
    }

    public void onContinueClicked(@NonNull final View view) {
        Timber.d("onContinueClicked");
        goToNextStep();
    }

    public void onWhatIsIncludedClicked(@NonNull final View view) {
        FragmentManager fragmentManager = Util.getFragmentManager(view);
        // Returns without showing anything when the view has no fragment manager or when
        // updateItems has not yet supplied options.
        if (fragmentManager == null || mDeliveryOptions == null) {
            return;
        }
        WhatIsIncludedBottomSheet whatIsIncludedBottomSheet =
                WhatIsIncludedBottomSheet.newInstance(mDeliveryOptions);
        whatIsIncludedBottomSheet.show(fragmentManager, whatIsIncludedBottomSheet.getTag());
    }

    @Override
    public int getCategoryTitle() {
        return R.string.checkout_delivery_info_title;
    }

    public RecyclerViewInitializer getInitializer() {
        return mRecyclerViewInitializer;
    }

    public RecyclerViewInitializer getInitializerCollapsed() {
        return mRecyclerViewInitializerCollapsed;
    }

    /**
     * Stores the price in the ActiveCheckout singleton before completing, so anything that reads
     * it from there after completion sees the new value.
     */
    public void onDeliveryPrice(final DeliveryPriceHolder initialDeliveryPrice) {
        Timber.d("Got delivery price: %s", initialDeliveryPrice);
        ActiveCheckout.getInstance().setDeliveryPriceHolder(initialDeliveryPrice);
        goToNextStep();
    }

    private void goToNextStep() {
        Timber.d("Complete view and enable next view model");
        // Completion is set even when there is no next step; enabling the next category and hiding
        // the arrow happen only when one was given.
        mIsCompleted.set(true);
        if (mNextCategoryViewModel != null) {
            mNextCategoryViewModel.setEnabled(true);
            mShowExpandableArrow.set(false);
        }
    }

    /**
     * Precondition: salesOrderHolder and its delivery option list must be non-null, because size()
     * is called on the list. The repository gets the order and is marked valid first, then the
     * price text, stored list, count and both adapters are refreshed; with two options,
     * mNumberOfDeliveries becomes 2.
     */
    public void updateItems(final SalesOrderHolder salesOrderHolder) {
        DeliveryPriceRepository deliveryPriceRepository = DeliveryPriceRepository.getInstance();
        deliveryPriceRepository.setSalesOrderHolder(salesOrderHolder);
        deliveryPriceRepository.setDeliveryPriceValid(true);
        mDeliveryPriceWithCurrencySymbol.set(salesOrderHolder.getDeliveryCostWithCurrency());
        mDeliveryOptions = salesOrderHolder.getDeliveryOptions();
        mNumberOfDeliveries.set(mDeliveryOptions.size());
        mDeliveryOptionsAdapter.update(mDeliveryOptions);
        mDeliveryOptionsCollapsedAdapter.update(mDeliveryOptions);
    }

    /**
     * Lets ViewModelProvider build this view model with the application and the next category,
     * which the no-argument default factory could not supply.
     */
    public static class Factory extends ViewModelProvider.NewInstanceFactory {

        @NonNull
        private final Application mApplication;
        private final CheckoutCategoryViewModel mNextCategory;

        public Factory(@NonNull Application application, final CheckoutCategoryViewModel nextCategory) {
            this.mApplication = application;
            this.mNextCategory = nextCategory;
        }

        @NonNull
        @Override
        @SuppressWarnings("unchecked")
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            // modelClass is not checked; this always returns a DeliveryInformationViewModel, so
            // the factory must only be used to request that class.
            return (T) new DeliveryInformationViewModel(mApplication, mNextCategory);
        }
    }
}
