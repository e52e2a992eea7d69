/*
 * Loads and shows the products that the given item's catalog relations mark as
 * MUST_BE_COMPLETED_WITH. Data binding gets a RecyclerView initializer from getInitializer. When
 * the initializer runs, it filters the relations, fetches the related products through an Rx call
 * observed on the main thread, and attaches a new adapter with a vertical linear layout. The
 * progress flag is raised before the fetch and lowered on success or error. onCleared disposes any
 * pending fetch.
 */
package com.selravik.kompis.shoppinglist.additional;

import androidx.databinding.ObservableField;
import androidx.lifecycle.ViewModel;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.selravik.kompis.base.databindings.RecyclerViewInitializer;
import com.selravik.kompis.base.products.model.CatalogElementRelation;
import com.selravik.kompis.base.products.model.RetailItemCommunication;
import com.selravik.kompis.base.products.service.ProductAwsRxService;
import com.selravik.kompis.base.util.JavaUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * View model for additional products a customer "must be completed with"
 */
public class AdditionalProductsViewModel extends ViewModel {

    /**
     * The adapter is created before the empty check. When no relation qualifies, the method
     * returns early and the RecyclerView gets neither an adapter nor a layout manager.
     */
    private final RecyclerViewInitializer mRecyclerViewInitializer = recyclerView -> {
        Timber.d("Additional products initializer triggered");
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(recyclerView.getContext());
        mAdditionalProductsAdapter = new AdditionalProductsAdapter(recyclerView.getContext(), this.mShowLocalPrice);
        final List<CatalogElementRelation> mustBeCompletedWithCatalogElementRelations = getMustBeCompletedWithCatalogElementRelations();
        if (mustBeCompletedWithCatalogElementRelations.isEmpty()) {
            Timber.e("No must be completed products found. This should never happen");
            return;
        }
        setShowProgressBar(true);
        // The subscription is kept so that onCleared can dispose it. Results arrive on the main
        // thread, where onProductsDone updates the adapter.
        mAdditionalProductsDisposable = ProductAwsRxService.getInstance().getMultipleProducts(mustBeCompletedWithCatalogElementRelations)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        this::onProductsDone,
                        this::onProductsError);
        // The adapter is attached right after subscribing and stays empty until onProductsDone
        // fills it.
        recyclerView.setAdapter(this.mAdditionalProductsAdapter);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setNestedScrollingEnabled(false);
    };

    private final RetailItemCommunication mItem;
    private final ObservableField<Boolean> mShowProgressBar;

    private Disposable mAdditionalProductsDisposable;
    private AdditionalProductsAdapter mAdditionalProductsAdapter;
    private boolean mShowLocalPrice;

    public AdditionalProductsViewModel(final RetailItemCommunication item, final boolean showLocalPrice) {
        this.mItem = item;
        this.mShowLocalPrice = showLocalPrice;
        mShowProgressBar = new ObservableField<>(false);
    }

    private void onProductsDone(final List<RetailItemCommunication> products) {
        // The progress flag is lowered before the list is set. On error, the adapter keeps the
        // list it already held, which is empty on the first load.
        setShowProgressBar(false);
        mAdditionalProductsAdapter.setProductList(products);
    }

    private void onProductsError(final Throwable e) {
        Timber.w(e, "Problem getting additional products");
        setShowProgressBar(false);
    }

    private RetailItemCommunication getItem() {
        return JavaUtil.safeValue(mItem, new RetailItemCommunication());
    }

    public RecyclerViewInitializer getInitializer() {
        return mRecyclerViewInitializer;
    }

    public ObservableField<Boolean> getShowProgressBar() {
        return mShowProgressBar;
    }

    private void setShowProgressBar(final boolean showProgressBar) {
        mShowProgressBar.set(showProgressBar);
    }

    private List<CatalogElementRelation> getMustBeCompletedWithCatalogElementRelations() {
        final List<CatalogElementRelation> catalogElementRelationList = getItem().getCatalogElementRelationList().getCatalogElementRelationList();
        final List<CatalogElementRelation> mustBeCompletedWithList = new ArrayList<>();
        for (final CatalogElementRelation catalogElementRelation : catalogElementRelationList) {
            // The constant comes first in equals, so a relation with null semantics is skipped
            // instead of throwing. For example, relations with semantics A, MUST_BE_COMPLETED_WITH
            // and null yield a one-element list.
            if ("MUST_BE_COMPLETED_WITH".equals(catalogElementRelation.getRelationSemantics())) {
                mustBeCompletedWithList.add(catalogElementRelation);
            }
        }
        return mustBeCompletedWithList;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        Timber.d("onCleared");
        if (mAdditionalProductsDisposable != null) {
            mAdditionalProductsDisposable.dispose();
        }
        // Set to null after disposal, so a later onCleared finds nothing to dispose.
        mAdditionalProductsDisposable = null;
    }

}
