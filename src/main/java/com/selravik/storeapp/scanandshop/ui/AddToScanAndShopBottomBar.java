/*
 * Bottom bar built on IkeaSnackBar that stays visible until dismissed and offers one add-item
 * button. allowedToDisplay decides whether an item qualifies. A click needs setLocalRangeItem to
 * have supplied both the holder and the callback. The click saves the holder to the local database
 * on an IO thread and reports feedback to the callback right away. On ON_DESTROY any pending
 * insert is disposed and the callback is dropped.
 */
package com.selravik.storeapp.scanandshop.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.selravik.kompis.base.AppConfigManager;
import com.selravik.kompis.base.model.stores.StockAvailability;
import com.selravik.kompis.base.products.model.RetailItemCommunication;
import com.selravik.kompis.base.products.model.RetailItemImage;
import com.selravik.kompis.base.products.model.RetailItemImageList;
import com.selravik.kompis.base.ui.ItemActionFeedBackModel;
import com.selravik.kompis.base.util.JavaUtil;
import com.selravik.kompis.base.util.StringUtil;
import com.selravik.kompis.providers.db.itemdatabase.LocalRangeItemsDatabase;
import com.selravik.kompis.providers.holders.LocalRangeItemsHolder;
import com.selravik.kompis.ui.IkeaSnackBar;
import com.selravik.storeapp.scanandshopprovider.R;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import timber.log.Timber;

public class AddToScanAndShopBottomBar extends IkeaSnackBar implements View.OnClickListener, LifecycleObserver
{
    private static final String CONTACT_STAFF_DEPARTMENT = "CONTACT STAFF";

    private LocalRangeItemsHolder mItemsHolder;
    private AddToScanAndShopActionCallback mCallback;
    private Disposable mDatabaseDisposable;

    private AddToScanAndShopBottomBar(ViewGroup parent, View content)
    {
        super(parent, content);

        final View view = getView();
        view.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.transparent));
        View button = view.findViewById(R.id.add_an_item);
        button.setOnClickListener(this);
    }

    public interface AddToScanAndShopActionCallback {
        void actionCompleted(ItemActionFeedBackModel feedbackData);
    }

    /**
     * Rejects items with no item number or no availability entries. It also rejects items in the
     * "CONTACT STAFF" department and items where any entry has sales method code "2". The
     * department check sits inside the loop, so it only applies when the list is non-empty.
     */
    public static boolean allowedToDisplay(RetailItemCommunication itemCommunication)
    {
        if(StringUtil.isEmpty(itemCommunication.getItemNo())) return false;

        final List<StockAvailability> stockAvailabilityList = itemCommunication
                .getStockAvailability()
                .getStockAvailability();

        if(stockAvailabilityList.isEmpty()) return false;

        boolean validItem = true;
        for(StockAvailability availability : stockAvailabilityList) {
            String salesMethodCode = availability.getRetailItemAvailability().getSalesMethodCode();
            if(CONTACT_STAFF_DEPARTMENT.equals(itemCommunication.getStoreDepartmentName()) || "2".equals(salesMethodCode)) {
                validItem = false;
                break;
            }
        }
        return validItem;
    }

    /**
     * Returns null unless the parent is a CoordinatorLayout, so callers must handle a null bar.
     */
    public static AddToScanAndShopBottomBar make(ViewGroup parent)
    {
        if (!(parent instanceof CoordinatorLayout))
        {
            Timber.e("Parent must be a CoordinatorLayout");
            return null;
        }

        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        final View content = inflater.inflate(R.layout.add_product_view, parent, false);
        final AddToScanAndShopBottomBar snackbar = new AddToScanAndShopBottomBar(parent, content);

        // Shown indefinitely
        snackbar.setDuration(LENGTH_INDEFINITE);

        return snackbar;
    }


    public void setLocalRangeItem(LocalRangeItemsHolder itemsHolder, AddToScanAndShopActionCallback callback) {
        this.mItemsHolder = itemsHolder;
        this.mCallback = callback;
    }

    @Override
    public void onClick(View v)
    {
        if (v.getId() != R.id.add_an_item)
        {
            Timber.e(new IllegalStateException("Not implemented yet"));
            return;
        }
        // A null callback also covers the state after cleanUp, so clicks after destroy only log.
        if (mCallback == null)
        {
            Timber.e("You are detached");
            return;
        }
        else if(mItemsHolder == null)
        {
            Timber.e(new IllegalStateException("Scanned item not set"));
            return;
        }

        // The insert runs on the IO scheduler and is not awaited; the feedback below is sent
        // before it completes.
        mDatabaseDisposable = Observable.just(
                LocalRangeItemsDatabase.getLocalRangeItemsDatabase(getContext()))
                .subscribeOn(Schedulers.io())
                .subscribe(localDB ->
                        localDB.getLocalRangeItemsDao().insertNewLocalRangeItem(mItemsHolder, AppConfigManager.getInstance().getFavStoreId()),
                        throwable -> Timber.e(throwable));

        String productName = JavaUtil.safeValue(mItemsHolder.getProductName(), "");
        String image = "";
        // The image comes from the first holder item, so getHolderItems must not be empty.
        RetailItemImageList imageList = mItemsHolder.getHolderItems().get(0).getItemCommunication().getRetailItemImageList();
        if(imageList != null) {
            List<RetailItemImage> imageUrls = imageList.getRetailItemImage();
            if(!imageUrls.isEmpty()) {
                image = imageUrls.get(0).getImageUrl();
            }
        }
        String feedback = getContext().getString(R.string.added_to_scan_shop);

        mCallback.actionCompleted(new ItemActionFeedBackModel(productName, feedback, image));
    }

    /**
     * Runs only when this object is registered as an observer of a lifecycle that reaches
     * ON_DESTROY.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private void cleanUp() {
        if(mDatabaseDisposable != null && !mDatabaseDisposable.isDisposed()) {
            mDatabaseDisposable.dispose();
        }
        mCallback = null;
    }
}
