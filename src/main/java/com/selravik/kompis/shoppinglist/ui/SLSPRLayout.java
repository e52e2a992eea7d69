/*
 * Swipeable shopping-list row for one child part of a parent product, showing its name, quantity,
 * stock, aisle location and whether it has been collected. updateData binds the parent and child
 * and draws the row. While the view is attached, two LiveData observers from
 * ShoppingListRepository keep the collected state and the parent quantity current, redrawing on
 * the main thread. A swipe to collect either uncollects the part directly or opens a yes/no
 * feedback panel asking whether all pieces were collected. The panel state is stored in the
 * repository under the child's item number, so it survives rebinding, and collected changes reach
 * the view only through the child observer.
 */
package com.selravik.kompis.shoppinglist.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.brabevel.core.dataaccess.models.poi.POI;
import com.selravik.kompis.base.AppConfigManager;
import com.selravik.kompis.base.model.stores.RetailItemCommChildAvailability;
import com.selravik.kompis.base.products.RetailItemCommunicationUtil;
import com.selravik.kompis.base.products.model.RetailItemCommChild;
import com.selravik.kompis.base.products.model.RetailItemCommunication;
import com.selravik.kompis.base.products.service.ProductService;
import com.selravik.kompis.base.ui.AisleAndLocationView;
import com.selravik.kompis.base.util.LocaleUtil;
import com.selravik.kompis.base.util.UiUtil2;
import com.selravik.kompis.productlist.ui.ProductListSwipeableLayout;
import com.selravik.kompis.providers.shoppinglist.ItemState;
import com.selravik.kompis.providers.shoppinglist.ShoppingListRepository;
import com.selravik.kompis.providers.shoppinglist.db.entity.ShoppingListChildEntity;
import com.selravik.kompis.providers.shoppinglist.db.entity.ShoppingListItemEntity;
import com.selravik.kompis.shoppinglist.R;

import java.util.Locale;
import java.util.UnknownFormatConversionException;

import timber.log.Timber;

/**
 * Custom SP Layout to notify user that SPR is available for the product.
 */
public class SLSPRLayout extends ProductListSwipeableLayout {

    private TextView mContactStaffInfo;
    private TextView mProductType;
    private TextView mProductName;
    private TextView mProductArticleNr;
    private TextView mProductQty;
    private TextView mNo;
    private TextView mYes;
    private TextView mStockInfo;
    private TextView mSprTitle;
    private View mBottomView;
    private View mChildCollected;
    private TextView mChildDifferentDepartmentView;
    private AisleAndLocationView mAisleAndLocationView;
    private View mFeedbackView;
    private RetailItemCommChild mRetailItemCommChild;
    private RetailItemCommunication mParentItem;
    /**
     * Mirrors the repository's collected flag and is set by updateData and the child observer.
     * toggleCollected only writes the inverted value to the repository.
     */
    private boolean mIsCollected;
    /**
     * When true, the shown quantity is multiplied by the parent's quantity.
     */
    private boolean mIsViewedFromShoppingList;
    /**
     * These are kept so the same instances can be unregistered, because observeForever has no
     * lifecycle owner to remove them.
     */
    private LiveData<ShoppingListChildEntity> mLiveDataChildItem;
    private LiveData<ShoppingListItemEntity> mLiveDataParentItem;
    /**
     * Observer callbacks are reposted here so that view updates run on the main thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Yes marks the child collected and closes the panel, while No only closes it; both reset the
     * stored state to NORMAL.
     */
    private final OnClickListener mOnClick = view -> {
        // perform action depending of ID of the view.
        int id = view.getId();
        if (id == R.id.spr_yes_child) {
            toggleCollected();
            hideSprFeedBack(true);
        } else if (id == R.id.spr_no_child) {
            hideSprFeedBack(true);
        } else {
            Timber.e("Unhandled touch event, view: %s", view);
        }
    };

    public SLSPRLayout(Context context) {
        this(context, null);
    }

    public SLSPRLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SLSPRLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * This is called from both updateData and onAttachedToWindow, so existing observers are
     * removed first to avoid registering twice. It needs both items bound. If the repository
     * returns no child LiveData, the parent quantity is not observed either and keeps its last
     * value.
     */
    private void addWatchingProductObserver() {
        if (mParentItem != null && mRetailItemCommChild != null) {
            removeWatchingProductObserver();

            mLiveDataChildItem = ShoppingListRepository.getInstance().getChildItem(
                    mParentItem.getItemNo(), mParentItem.getItemType(), mRetailItemCommChild.getItemNo(),
                    mRetailItemCommChild.getItemType());
            if (mLiveDataChildItem == null) {
                return;
            }
            mLiveDataChildItem.observeForever(mLiveDataChildItemObserver);

            mLiveDataParentItem = ShoppingListRepository.getInstance().getShoppingListItem(
                    mParentItem.getItemNo(), mParentItem.getItemType());
            if (mLiveDataParentItem == null) {
                return;
            }
            mLiveDataParentItem.observeForever( mLiveDataParentItemObserver );
        }
    }

    private void removeWatchingProductObserver() {
        if (mLiveDataChildItem != null) {
            mLiveDataChildItem.removeObserver(mLiveDataChildItemObserver);
            mLiveDataChildItem = null;
        }
        if (mLiveDataParentItem != null) {
            mLiveDataParentItem.removeObserver(mLiveDataParentItemObserver);
            mLiveDataParentItem = null;
        }
    }

    /**
     * Passing false keeps a stored FEEDBACK state, which lets updateData open the panel again
     * after rebinding; the views return to the normal layout either way.
     */
    private void hideSprFeedBack(boolean resetFeedbackState) {
        if (resetFeedbackState) {
            setState(ItemState.NORMAL);
        }
        mFrontView.setVisibility(View.VISIBLE);
        mBottomView.setVisibility(View.VISIBLE);
        mFeedbackView.setVisibility(View.GONE);
    }

    /**
     * Looks up every child view once and wires both feedback buttons to mOnClick. It runs from
     * onFinishInflate, so these fields are null before inflation completes.
     */
    private void initSPRData() {
        mProductType = (TextView) findViewById(R.id.category);
        mProductName = (TextView) findViewById(R.id.name);
        mProductArticleNr = (TextView) findViewById(R.id.article_nr);
        mProductQty = (TextView) findViewById(R.id.quantity);

        mFeedbackView = findViewById(R.id.spr_feedback);
        mSprTitle = (TextView) findViewById(R.id.spr_title);
        mYes = (TextView) findViewById(R.id.spr_yes_child);
        mNo = (TextView) findViewById(R.id.spr_no_child);
        mYes.setOnClickListener(mOnClick);
        mNo.setOnClickListener(mOnClick);

        mBottomView = findViewById(R.id.bottom_view);
        mStockInfo = (TextView) findViewById(R.id.in_stock);
        mContactStaffInfo = (TextView) findViewById(R.id.contact_staff_info);
        mChildCollected = findViewById(R.id.child_collected);

        mChildDifferentDepartmentView = (TextView) findViewById(R.id.child_different_department);
        mAisleAndLocationView = (AisleAndLocationView) findViewById(R.id.aisle_location_view);
    }

    /**
     * On reattaching, this re-registers the observers that were removed on detach, for the child
     * already bound.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        addWatchingProductObserver();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeWatchingProductObserver();
    }

    @Override
    protected void onFinishInflate() {
        initSPRData();
        super.onFinishInflate();
    }

    /**
     * Defaults to 1 until the parent observer delivers a value, so until then the shopping-list
     * quantity equals the child's own quantity.
     */
    private int mParentItemQuantity = 1;

    // listens for collected-state changes of the child item
    private final Observer<ShoppingListChildEntity> mLiveDataChildItemObserver = childItem -> {
        // A null entity is ignored, leaving the last known collected state on screen.
        if (childItem == null) return;
        mHandler.post( () -> {
            mIsCollected = childItem.isCollected();
            updateCollectedState();
        } );
    };

    // listens for quantity changes of the parent item
    private final Observer<ShoppingListItemEntity> mLiveDataParentItemObserver = parentItem -> {
        // Null is ignored, so the last quantity stays.
        if (parentItem == null) return;
        mHandler.post( () -> {
            mParentItemQuantity = parentItem.getQuantity();
            Timber.d( "Parent quantity: %d", mParentItemQuantity );
            updateQuantity();
        } );
    };

    /**
     * Asks about the combined count: a parent quantity of 2 and a child quantity of 3 give 6,
     * which is shown in the title. With a count of exactly 1 there is nothing to ask, so the child
     * is marked collected and the panel closed at once. The FEEDBACK state set first is what
     * updateData reads to reopen the panel.
     */
    private void showSprFeedBack() {
        setState(ItemState.FEEDBACK);
        mFrontView.setVisibility(View.INVISIBLE);
        mBottomView.setVisibility(View.GONE);
        mFeedbackView.setVisibility(View.VISIBLE);
        try {
            int count = mParentItemQuantity * mRetailItemCommChild.getQuantity();
            if (count == 1) {
                toggleCollected();
                hideSprFeedBack(true);
            } else {
                mSprTitle.setText(getContext().getString(R.string.there_are_on_your_list_did_you_collect_all,
                        String.valueOf(count)));
            }
        } catch (UnknownFormatConversionException e) {
            Timber.e(e);
        }
    }

    /**
     * Taps on this row do nothing; only swipes act.
     */
    @Override
    protected void handleClick() {
    }

    @Override
    protected boolean isSwipeToCollectSupported() {
        return true;
    }

    @Override
    protected boolean isSwipeToRemoveSupported() {
        // Remove swipes are reported as unsupported, matching the no-op removeItem.
        return false;
    }

    @Override
    protected void collectItem() {
        swipeChildItem();
    }

    @Override
    protected void removeItem() {
        //NO-OP since SPR one cannot be removed
    }

    /**
     * An uncollected part goes through the feedback question; a collected one is uncollected
     * without asking.
     */
    private void swipeChildItem() {
        if (!mIsCollected) {
            showSprFeedBack();
        } else {
            toggleCollected();
        }
    }

    /**
     * Writes the inverse of the current flag. mIsCollected and the view change only when the
     * repository's child LiveData delivers the new entity.
     */
    private void toggleCollected() {
        Timber.i( " current child Item mIsCollected() : %b", mIsCollected );
        ShoppingListRepository.getInstance().updateChildCollectedState(mRetailItemCommChild,
                mParentItem, !mIsCollected);
    }

    /**
     * The stock status is the part's own, graded from its first stock availability entry.
     */
    private void updateStockAndLocation(final RetailItemCommChild childItem, boolean isCollected) {

        RetailItemCommChildAvailability availability = childItem.getStockAvailability();

        if (availability != null) {
            // An empty availability list counts as NONE; otherwise only the first entry's
            // availability is graded.
            ProductService.STOCK_STATUS stockStatus = availability.getStockAvailability().isEmpty()
                    ? ProductService.STOCK_STATUS.NONE : ProductService.getInstance().getStockStatus(availability
                    .getStockAvailability().get(0).getRetailItemAvailability(), availability.getItemType());
            // For a collected part the stock text is not restored; only the location handling in
            // updateAlertOrProductIcon runs.
            if (isCollected) {
                // hide unneeded information
                updateAlertOrProductIcon(availability, stockStatus);
            } else {
                mStockInfo.setVisibility(View.VISIBLE);
                // IN_STOCK, and any status not listed here, falls to the last branch and hides the
                // text.
                if (stockStatus == ProductService.STOCK_STATUS.LOW_STOCK) {
                    mStockInfo.setText(getContext().getString(R.string.low_in_stock));
                } else if (stockStatus == ProductService.STOCK_STATUS.NOT_STOCK) {
                    mStockInfo.setText(getContext().getString(R.string.not_in_stock));
                } else if (stockStatus == ProductService.STOCK_STATUS.NOT_INFO || stockStatus == ProductService.STOCK_STATUS.NONE) {
                    mStockInfo.setText(getContext().getString(R.string.stock_information_not_available));
                } else if (stockStatus == ProductService.STOCK_STATUS.NOT_SALE) {
                    // The not-for-sale and order-in-store texts both use the favourite store's
                    // formatted name.
                    mStockInfo.setText(getContext().getString(R.string.not_for_sale_at) + " "
                            + UiUtil2.getFormattedStoreName( getContext(),
                            AppConfigManager.getInstance().getFavStore().getStoreName()));
                } else if (stockStatus == ProductService.STOCK_STATUS.NO_SERVICE) {
                    mStockInfo.setText(getContext().getString(R.string.no_stock_info));
                } else if (stockStatus == ProductService.STOCK_STATUS.ORDER_IN_STORE) {
                    mStockInfo.setText(getContext().getString(R.string.available_to_order_at) + " "
                            + UiUtil2.getFormattedStoreName( getContext(),
                            AppConfigManager.getInstance().getFavStore().getStoreName()));
                } else if (stockStatus == ProductService.STOCK_STATUS.EMPTY) {
                    mStockInfo.setText(R.string.contact_staff_in_store_for_purchase_information);
                } else {
                    mStockInfo.setVisibility(View.GONE);
                }

                UiUtil2.setStockTextColorAndDrawable(getContext(), mStockInfo, stockStatus);

                // The hint is hidden first; only the sales-method codes below show it again, and
                // only for stock that is in or low.
                mContactStaffInfo.setVisibility(View.GONE);

                mAisleAndLocationView.updateLocation(mRetailItemCommChild, stockStatus, availability.getSalesMethodCode());
                boolean inStock = (stockStatus == ProductService.STOCK_STATUS.IN_STOCK
                        || stockStatus == ProductService.STOCK_STATUS.LOW_STOCK);
                if (inStock) {
                    String salesMethodCode = availability.getSalesMethodCode();
                    // Codes "3" and "2" and an empty code show the contact-staff hint. "0" keeps
                    // it hidden, and any other code leaves it hidden from above.
                    if ("3".equals(salesMethodCode) || "2".equals(salesMethodCode)) {
                        mContactStaffInfo.setText(R.string.contact_staff_for_purchase_info);
                        mContactStaffInfo.setVisibility(View.VISIBLE);
                    } else if ("0".equals(salesMethodCode)) {
                        mContactStaffInfo.setVisibility(View.GONE);
                    } else if (TextUtils.isEmpty(salesMethodCode)) {
                        mContactStaffInfo.setText(R.string.contact_staff_for_purchase_info);
                        mContactStaffInfo.setVisibility(View.VISIBLE);
                    }
                }
            }

            // A null parent department hides the note. Otherwise the names are compared ignoring
            // case, so a null child department counts as different.
            String parentDepartment = mParentItem.getStoreDepartmentName();
            String childDepartment = childItem.getDepartmentName();

            if (parentDepartment != null && !parentDepartment.equalsIgnoreCase(childDepartment)) {
                Timber.d( "updateStockAndLocation, different departments for parent and child. parentDepartment: %s, " +
                                "childDepartment: %s", parentDepartment, childDepartment);
                SpannableString text = RetailItemCommunicationUtil.getFoundInDepartmentText(getContext(),
                        availability);
                mChildDifferentDepartmentView.setVisibility(View.VISIBLE);
                mChildDifferentDepartmentView.setText(text);
            } else {
                mChildDifferentDepartmentView.setVisibility(View.GONE);
            }
        } else {
            // Without availability, neither a location nor a department note is shown.
            mAisleAndLocationView.clearAisleAndLocationText();
            mChildDifferentDepartmentView.setVisibility(View.GONE);
        }

        // A missing or "N/A" aisle or location overrides the stock branches, with the
        // contact-staff hint replacing the aisle view.
        if (TextUtils.isEmpty(childItem.getAisle()) || childItem.getAisle().equals("N/A")
                || TextUtils.isEmpty(childItem.getLocation()) || childItem.getLocation().equals("N/A")) {
            mContactStaffInfo.setText(R.string.contact_staff_for_purchase_info);
            mContactStaffInfo.setVisibility(View.VISIBLE);
            mAisleAndLocationView.hide();
        }
        // A collected part never keeps the contact-staff hint.
        if (isCollected) {
            mContactStaffInfo.setVisibility(View.GONE);
        }

    }

    /**
     * Called only for collected parts. For stock that is in or low, it refreshes the aisle view;
     * for codes "3", "2", "0" or empty, it then hides that view behind a hint text.
     */
    private void updateAlertOrProductIcon(RetailItemCommChildAvailability availability,
                                          ProductService.STOCK_STATUS stockStatus) {
        if (mContactStaffInfo != null && (stockStatus == ProductService.STOCK_STATUS.IN_STOCK
                || stockStatus == ProductService.STOCK_STATUS.LOW_STOCK)) {
            mAisleAndLocationView.updateLocation(mRetailItemCommChild, stockStatus, availability.getSalesMethodCode());
            String salesMethodCode = availability.getSalesMethodCode();
            if ("3".equals(salesMethodCode) || "2".equals(salesMethodCode)) {
                mContactStaffInfo.setText(R.string.contact_staff_for_purchase_info);
                mContactStaffInfo.setVisibility(View.VISIBLE);
                mAisleAndLocationView.hide();
            } else if ("0".equals(salesMethodCode)) {
                mContactStaffInfo.setText(R.string.found_in_a_department_or_market_hall_area);
                mContactStaffInfo.setVisibility(View.VISIBLE);
                mAisleAndLocationView.hide();
            } else if (TextUtils.isEmpty(salesMethodCode)) {
                mContactStaffInfo.setText(R.string.contact_staff_for_purchase_info);
                mContactStaffInfo.setVisibility(View.VISIBLE);
                mAisleAndLocationView.hide();
            }
        }
    }

    /**
     * Redraws everything tied to the collected flag and requires a bound child. A collected part
     * is dimmed to half opacity, its article number is swapped for the collected marker, and its
     * stock and department notes are hidden. updateStockAndLocation then runs with the same flag.
     */
    private void updateCollectedState() {
        Timber.d( "updateCollectedState, collected: %b, child item number: %s", mIsCollected,
                mRetailItemCommChild.getItemNo() );
        mBottomView.setSelected(mIsCollected);
        mProductArticleNr.setVisibility(mIsCollected ? View.GONE : View.VISIBLE);
        mChildCollected.setVisibility(mIsCollected ? View.VISIBLE : View.GONE);
        if (mIsCollected) {
            mStockInfo.setVisibility(View.GONE);
            mChildDifferentDepartmentView.setVisibility(View.GONE);
        }
        updateStockAndLocation(mRetailItemCommChild, mIsCollected);
        mAisleAndLocationView.updateCollectedState(mRetailItemCommChild,mIsCollected);
        mProductName.setAlpha(mIsCollected ? 0.5f : 1);
        mProductQty.setAlpha(mIsCollected ? 0.5f : 1);
        mProductType.setAlpha(mIsCollected ? 0.5f : 1);
    }

    /**
     * Told of the POI of the item's location when the user picks it for navigation.
     */
    public interface OnPoiSelectedListener {
        void onPoiSelected(POI poi);
    }

    private OnPoiSelectedListener mOnPoiSelectedListener;

    public void setListener(final OnPoiSelectedListener listener) {
        mOnPoiSelectedListener = listener;
    }

    /**
     * The product details' form: the collected state is known to the caller.
     */
    public void updateData(final RetailItemCommunication parentItem, final RetailItemCommChild childItem,
            final boolean isViewedFromShoppingList, final boolean isCollected) {
        updateData(parentItem, childItem, isViewedFromShoppingList);
        // Overrides the false set by the three-argument form and redraws with the caller's value;
        // the child observer can still replace it later.
        mIsCollected = isCollected;
        updateCollectedState();
    }

    /**
     * Binds a new parent and child, for example when a row is reused. The collected flag starts
     * false and is corrected once the child observer reports. The stored feedback state is kept,
     * so an open question survives rebinding.
     */
    public void updateData(final RetailItemCommunication parentItem,
            final RetailItemCommChild childItem, boolean isViewedFromShoppingList) {

        Timber.d( "updateData, child item: %s", childItem.getItemNo() );
        mParentItem = parentItem;
        mRetailItemCommChild = childItem;
        mIsCollected = false;
        mIsViewedFromShoppingList = isViewedFromShoppingList;
        hideSprFeedBack( false );
        if(!isViewedFromShoppingList) {
            // Outside the shopping list, the front view's touch listener is cleared.
            mFrontView.setOnTouchListener(null);
        }

        int color = ContextCompat.getColor(getContext(), R.color.white);
        setBackgroundColor(color);
        mFrontView.setBackgroundColor(color);

        String categoryName = childItem.getProductTypeName();
        // Capitalizes the first letter with the default locale, so "chair leg" becomes "Chair
        // leg". A null, empty or one-letter name leaves the previous text in place.
        if (!TextUtils.isEmpty(categoryName) && categoryName.length() > 1) {
            mProductType.setText(new StringBuilder(categoryName.substring(0, 1).toUpperCase(Locale.getDefault()))
                    .append(categoryName.substring(1)));
        }
        mProductName.setText(childItem.getProductName());
        updateQuantity();
        mProductArticleNr.setText(UiUtil2.getFormattedArticle(childItem.getItemNo()));

        mAisleAndLocationView.update(mRetailItemCommChild);
        mStockInfo.setVisibility(View.GONE);

        if (mYes != null) {
            mYes.setText(R.string.yes);
        }
        if (mNo != null) {
            mNo.setText(R.string.no);
        }

        updateCollectedState();
        // Reopens the yes/no panel if the repository still holds FEEDBACK for this child number.
        if(getState() == ItemState.FEEDBACK) {
            showSprFeedBack();
        }

        // The observers are registered after the row is drawn and replace any observers of the
        // previous child.
        addWatchingProductObserver();
    }

    /**
     * From the shopping list, the shown count is the child quantity times the parent quantity, so
     * 4 and 2 give "8" followed by the x string; right-to-left languages put the x string first.
     * Elsewhere, only the child's own quantity is shown.
     */
    private void updateQuantity() {
        boolean isRTLLanguage = LocaleUtil.isLanguageRTLSupported();
        String xString = getResources().getString(R.string.x);
        if(mIsViewedFromShoppingList) {
            String quantityString = String.valueOf(mRetailItemCommChild.getQuantity() * mParentItemQuantity);
            mProductQty.setText(isRTLLanguage ? xString+quantityString : quantityString+xString);
        } else {
            String quantityString = String.valueOf(mRetailItemCommChild.getQuantity());
            mProductQty.setText(isRTLLanguage ? xString+quantityString : quantityString+xString);
        }
    }

    /** The state of a child item is kept in the repository, keyed by its item number. */
    private void setState(ItemState state) {
        ShoppingListRepository.getInstance().setItemState(mRetailItemCommChild.getItemNo(), state);
    }

    /**
     * Reads the state stored by setState; both methods need a bound child.
     */
    private ItemState getState() {
        return ShoppingListRepository.getInstance().getItemState(mRetailItemCommChild.getItemNo());
    }
}
