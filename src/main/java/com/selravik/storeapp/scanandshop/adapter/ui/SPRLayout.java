/*
 * Renders one child item of a parent product as a list row and lets the shopper mark it collected
 * with a swipe. The swipe goes to swipeChildItem, which either flips the collected flag at once or
 * shows a yes/no feedback panel when the cart holds more than one unit of that item number. The
 * collected flag is a field of this view, while the NORMAL/FEEDBACK state is stored in
 * ScanAndShopCart under the child's item number, so feedback survives a rebind and the flag does
 * not. updateData must run before any swipe or click, since every path reads mRetailItemCommChild,
 * and the stock and department branch also reads mParentItem.
 */
package com.selravik.storeapp.scanandshop.adapter.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.selravik.kompis.base.AppConfigManager;
import com.selravik.kompis.base.model.stores.RetailItemCommChildAvailability;
import com.selravik.kompis.base.products.RetailItemCommunicationUtil;
import com.selravik.kompis.base.products.model.RetailItemCommChild;
import com.selravik.kompis.base.products.model.RetailItemCommunication;
import com.selravik.kompis.base.products.service.ProductService;
import com.selravik.kompis.base.products.service.ProductService.STOCK_STATUS;
import com.selravik.kompis.base.ui.AisleAndLocationView;
import com.selravik.kompis.base.util.LocaleUtil;
import com.selravik.kompis.base.util.UiUtil2;
import com.selravik.kompis.productlist.ui.ProductListSwipeableLayout;
import com.selravik.kompis.providers.shoppinglist.ScanAndShopCart;
import com.selravik.storeapp.scanandshop.R;
import com.selravik.storeapp.scanandshop.cart.ItemState;

import java.util.Locale;
import java.util.UnknownFormatConversionException;

import timber.log.Timber;

@SuppressLint("SetTextI18n")
public class SPRLayout extends ProductListSwipeableLayout {

    /**
     * Local collected flag, inverted by toggleCollected and applied on every updateData; it starts
     * false and nothing in this class resets it.
     */
    private boolean mIsCollected = false;
    private TextView mYes;
    private TextView mNo;
    private TextView mSprTitle;

    private View mFeedbackView;
    private View mBottomView;
    private TextView mStockInfo;
    private TextView mContactStaffInfo;
    private TextView mProductType;
    private TextView mProductName;
    private TextView mProductArticleNr;
    private TextView mProductQty;
    private View mChildCollected;
    private TextView mChildDifferentDepartmentView;
    private AisleAndLocationView mAisleAndLocationView;
    /**
     * Child currently bound by updateData; its item number is the key for the cart's quantity and
     * item-state lookups.
     */
    private RetailItemCommChild mRetailItemCommChild;
    /**
     * Parent product, read only for its store department name, which is compared with the child's
     * department.
     */
    private RetailItemCommunication mParentItem;

    public SPRLayout(Context context) {
        this(context, null);
    }

    public SPRLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SPRLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Taps on the row are ignored; the row reacts only to the collect swipe and to the yes/no
     * buttons.
     */
    @Override
    protected void handleClick() {
        // do nothing
    }

    /**
     * When resetState is true the cart entry for this item number is set back to NORMAL.
     * updateData passes false so that a FEEDBACK state saved in the cart is kept and shown again
     * at the end of the rebind.
     */
    private void hideSprFeedBack(final boolean resetState) {
        if (resetState) {
            setState(ItemState.NORMAL);
        }
        mFrontView.setVisibility(View.VISIBLE);
        mBottomView.setVisibility(View.VISIBLE);
        mFeedbackView.setVisibility(View.GONE);
    }

    /**
     * The remove swipe is turned off, so removeItem below has nothing to do.
     */
    @Override
    protected boolean isSwipeToRemoveSupported() {
        return false;
    }

    @Override
    protected void removeItem() {
        // not supported
    }

    /**
     * Looks up every child view once. Every other method uses these fields without null checks,
     * apart from mYes, mNo and mContactStaffInfo.
     */
    private void initSPRData() {
        mProductType = findViewById(R.id.category);
        mProductName = findViewById(R.id.name);
        mProductArticleNr = findViewById(R.id.article_nr);
        mProductQty = findViewById(R.id.quantity);
        mFeedbackView = findViewById(R.id.spr_feedback);
        mSprTitle = findViewById(R.id.spr_title);
        mYes = findViewById(R.id.spr_yes_child);
        mNo = findViewById(R.id.spr_no_child);
        // Both buttons share mOnClick, which tells them apart by view id.
        mYes.setOnClickListener(mOnClick);
        mNo.setOnClickListener(mOnClick);
        mBottomView = findViewById(R.id.bottom_view);
        mStockInfo = findViewById(R.id.in_stock);
        mContactStaffInfo = findViewById(R.id.contact_staff_info);
        mChildCollected = findViewById(R.id.child_collected);
        mChildDifferentDepartmentView = findViewById(R.id.child_different_department);
        mAisleAndLocationView = findViewById(R.id.aisle_location_view);
    }

    @Override
    protected void onFinishInflate() {
        // The views are looked up before the superclass finishes its own inflate handling.
        initSPRData();
        super.onFinishInflate();
    }

    /**
     * The front view is made INVISIBLE instead of GONE, so it probably keeps its space in the
     * layout while the feedback panel covers it; the bottom view is removed.
     */
    private void showSprFeedBack() {
        setState(ItemState.FEEDBACK);
        mFrontView.setVisibility(INVISIBLE);
        mBottomView.setVisibility(GONE);
        mFeedbackView.setVisibility(VISIBLE);
    }

    @Override
    protected boolean isSwipeToCollectSupported() {
        return true;
    }

    /**
     * A collect swipe never writes the flag directly; swipeChildItem decides whether to ask first.
     */
    @Override
    protected void collectItem() {
        swipeChildItem();
    }

    /**
     * count is the total quantity of this item number across the shopping list, which can be more
     * than this child's own quantity when other products include the same child.
     */
    private void swipeChildItem() {
        int count = ScanAndShopCart.getInstance().getChildTotalQuantityInSL(
                mRetailItemCommChild.getItemNo());
        // Example: count 1 flips the flag at once. Count 3 with a child quantity of 2 asks about
        // several products and shows "3". Count 2 with a child quantity of 2 asks whether all 2
        // were collected.
        if (count > 1) {
            try {
                if (count > mRetailItemCommChild.getQuantity()) {
                    mSprTitle.setText(
                            getContext().getString(R.string.part_of_multiple_products_did_you_collect,
                                    String.valueOf(count)));
                } else {
                    mSprTitle.setText(
                            getContext().getString(R.string.there_are_on_your_list_did_you_collect_all,
                                    String.valueOf(mRetailItemCommChild.getQuantity())));
                }
            } catch (final UnknownFormatConversionException e) {
                // If formatting the localized string fails, the title keeps its earlier text, but
                // the feedback panel is still shown.
                Timber.e(e);
            }
            showSprFeedBack();
        } else {
            // Only a single unit in the cart skips the question. A count of 0 or less also lands
            // here.
            toggleCollected();
        }
    }

    /**
     * The collected flag lives only in this view; a rebind through updateData shows the row in
     * the state of this flag.
     */
    private void toggleCollected() {
        mIsCollected = !mIsCollected;
        updateCollectedState(mIsCollected);
    }

    /**
     * Two layouts are filled. When collectedState is false, the stock text, the location and the
     * contact-staff notice are shown. When it is true, updateAlertOrProductIcon handles the
     * location. The department notice and the aisle check below run in both cases.
     */
    private void updateStockAndLocation(@NonNull final RetailItemCommChild retailItemCommChild,
                                        final boolean collectedState) {
        final RetailItemCommChildAvailability retailItemCommChildAvailability = retailItemCommChild
                .getStockAvailability();
        if (retailItemCommChildAvailability != null) {
            // An empty availability list gives NONE. Otherwise only the first availability entry,
            // together with the item type, decides the status.
            final ProductService.STOCK_STATUS stockStatus = retailItemCommChildAvailability.getStockAvailability().isEmpty()
                    ? STOCK_STATUS.NONE : ProductService.getInstance().getStockStatus(retailItemCommChildAvailability
                    .getStockAvailability().get(0).getRetailItemAvailability(), retailItemCommChildAvailability.getItemType());
            if (collectedState) {
                updateAlertOrProductIcon(retailItemCommChildAvailability, stockStatus);
            } else {
                mStockInfo.setVisibility(VISIBLE);
                if (stockStatus == STOCK_STATUS.LOW_STOCK) {
                    mStockInfo.setText(getContext().getString(R.string.low_in_stock));
                } else if (stockStatus == STOCK_STATUS.NOT_STOCK) {
                    mStockInfo.setText(getContext().getString(R.string.not_in_stock));
                } else if (stockStatus == STOCK_STATUS.NOT_INFO || stockStatus == STOCK_STATUS.NONE) {
                    mStockInfo.setText(getContext().getString(R.string.stock_information_not_available));
                } else if (stockStatus == STOCK_STATUS.NOT_SALE) {
                    mStockInfo.setText(getContext().getString(R.string.not_for_sale_at) + " " + UiUtil2
                            .getFormattedStoreName(getContext(),
                                    AppConfigManager.getInstance().getFavStore().getStoreName()));
                } else if (stockStatus == STOCK_STATUS.NO_SERVICE) {
                    mStockInfo.setText(getContext().getString(R.string.no_stock_info));
                } else if (stockStatus == STOCK_STATUS.ORDER_IN_STORE) {
                    mStockInfo.setText(getContext().getString(R.string.available_to_order_at) + " " + UiUtil2
                            .getFormattedStoreName(getContext(),
                                    AppConfigManager.getInstance().getFavStore().getStoreName()));
                } else if (stockStatus == STOCK_STATUS.EMPTY) {
                    mStockInfo.setText(R.string.contact_staff_in_store_for_purchase_information);
                } else {
                    // Any status not listed above, IN_STOCK among them, hides the stock text.
                    mStockInfo.setVisibility(GONE);
                }
                // The color and drawable are set even when the text was hidden above.
                UiUtil2.setStockTextColorAndDrawable(getContext(), mStockInfo, stockStatus);
                // The contact-staff notice starts hidden and is shown again only for an in-stock
                // item with sales method "3", "2" or an empty code. Any other non-empty code
                // leaves it hidden.
                mContactStaffInfo.setVisibility(GONE);
                mAisleAndLocationView.updateLocation(mRetailItemCommChild,
                        stockStatus, retailItemCommChildAvailability.getSalesMethodCode());
                final boolean isInStock = stockStatus == STOCK_STATUS.IN_STOCK
                        || stockStatus == STOCK_STATUS.LOW_STOCK;
                if (isInStock) {
                    final String salesMethod = retailItemCommChildAvailability.getSalesMethodCode();
                    if ("3".equals(salesMethod)
                            || "2".equals(salesMethod)) {
                        mContactStaffInfo.setText(R.string.contact_staff_for_purchase_info);
                        mContactStaffInfo.setVisibility(VISIBLE);
                    } else if ("0".equals(salesMethod)) {
                        mContactStaffInfo.setVisibility(GONE);
                    } else if (TextUtils.isEmpty(salesMethod)) {
                        mContactStaffInfo.setText(R.string.contact_staff_for_purchase_info);
                        mContactStaffInfo.setVisibility(VISIBLE);
                    }
                }
            }

            // Check for different departments of parent and child item.
            final String parentDepartment = mParentItem.getStoreDepartmentName();
            final String childDepartment = retailItemCommChild.getDepartmentName();
            // A null parent department, or a match ignoring case, hides the notice. A null child
            // department with a non-null parent department counts as different.
            if (parentDepartment == null || parentDepartment.equalsIgnoreCase(childDepartment)) {
                mChildDifferentDepartmentView.setVisibility(GONE);
            } else {
                Timber.d("updateStockAndLocation, different departments for parent and child. "
                                + "parentDepartment: %s, childDepartment: %s",
                        parentDepartment,
                        childDepartment);
                final SpannableString locatedInSpannableString = RetailItemCommunicationUtil
                        .getFoundInDepartmentText(getContext(), retailItemCommChildAvailability);
                mChildDifferentDepartmentView.setVisibility(VISIBLE);
                mChildDifferentDepartmentView.setText(locatedInSpannableString);
            }
        } else {
            // Without availability data no stock status is worked out, so the location text is
            // cleared and the department notice is hidden.
            mAisleAndLocationView.clearAisleAndLocationText();
            mChildDifferentDepartmentView.setVisibility(GONE);
        }
        // This runs after the stock branch and overrides it: an empty or "N/A" aisle or location
        // always shows the contact-staff notice and hides the aisle view.
        if (TextUtils.isEmpty(retailItemCommChild.getAisle())
                || retailItemCommChild.getAisle().equals(
                "N/A")
                || TextUtils.isEmpty(retailItemCommChild.getLocation())
                || retailItemCommChild.getLocation().equals(
                "N/A")) {
            mContactStaffInfo.setText(R.string.contact_staff_for_purchase_info);
            mContactStaffInfo.setVisibility(VISIBLE);
            mAisleAndLocationView.hide();
        }
        // A collected row never shows the contact-staff notice, whatever the steps above set.
        if (collectedState) {
            mContactStaffInfo.setVisibility(GONE);
        }
    }

    /**
     * Called only for collected rows. Only IN_STOCK and LOW_STOCK change anything: the location is
     * refreshed, and then the aisle view is hidden for sales methods "3", "2", "0" or an empty
     * code.
     */
    private void updateAlertOrProductIcon(@NonNull
                                          RetailItemCommChildAvailability item,
                                          STOCK_STATUS stockStatus) {
        if (mContactStaffInfo != null) {
            if (stockStatus == STOCK_STATUS.IN_STOCK
                    || stockStatus == STOCK_STATUS.LOW_STOCK) {
                mAisleAndLocationView.updateLocation(mRetailItemCommChild,
                        stockStatus,
                        item.getSalesMethodCode());
                final String salesMethod = item.getSalesMethodCode();
                if ("3".equals(salesMethod)
                        || "2".equals(salesMethod)) {
                    mContactStaffInfo.setText(R.string.contact_staff_for_purchase_info);
                    mContactStaffInfo.setVisibility(VISIBLE);
                    mAisleAndLocationView.hide();
                } else if ("0".equals(salesMethod)) {
                    mContactStaffInfo
                            .setText(R.string.found_in_a_department_or_market_hall_area);
                    mContactStaffInfo.setVisibility(VISIBLE);
                    mAisleAndLocationView.hide();
                } else if (TextUtils.isEmpty(salesMethod)) {
                    mContactStaffInfo.setText(R.string.contact_staff_for_purchase_info);
                    mContactStaffInfo.setVisibility(VISIBLE);
                    mAisleAndLocationView.hide();
                }
            }
        }
    }

    /**
     * Applies the flag to the row's visuals: the article number and the collected marker swap
     * visibility, and the name, quantity and category are dimmed to half alpha.
     */
    private void updateCollectedState(final boolean collected) {
        Timber.d("updateCollectedState, collected: %b, child item number: %s", collected, mRetailItemCommChild.getItemNo());
        mBottomView.setSelected(collected);
        mProductArticleNr.setVisibility((collected) ? GONE : VISIBLE);
        mChildCollected.setVisibility((collected) ? VISIBLE : GONE);
        if (collected) {
            // These are hidden before the stock refresh, but updateStockAndLocation can still show
            // the department notice again when the departments differ.
            mStockInfo.setVisibility(GONE);
            mChildDifferentDepartmentView.setVisibility(GONE);
        }
        // The stock and location state depend on the flag, so they are rebuilt on every change of
        // the flag.
        updateStockAndLocation(mRetailItemCommChild, collected);
        mAisleAndLocationView.updateCollectedState(mRetailItemCommChild, collected);
        mProductName.setAlpha(collected ? 0.5f : 1.0f);
        mProductQty.setAlpha(collected ? 0.5f : 1.0f);
        mProductType.setAlpha(collected ? 0.5f : 1.0f);
    }

    /**
     * Binds a parent/child pair to a row that may be recycled. Views that a branch here does not
     * set keep whatever text they had from an earlier bind.
     */
    public void updateData(final RetailItemCommunication parentItem,
                           @NonNull final RetailItemCommChild retailItemCommunicationChild,
                           final boolean isSPRItem) {
        Timber.d("updateData, child item: %s", retailItemCommunicationChild.getItemNo());
        // The fields are set first, because setState, getState and updateCollectedState all read
        // them.
        mParentItem = parentItem;
        mRetailItemCommChild = retailItemCommunicationChild;
        hideSprFeedBack(false);
        // Non-SPR rows lose the front view's touch listener.
        if (!isSPRItem) {
            mFrontView.setOnTouchListener(null);
        }
        final int bgColor = ContextCompat.getColor(getContext(), R.color.white);
        setBackgroundColor(bgColor);
        mFrontView.setBackgroundColor(bgColor);
        final String categoryName = retailItemCommunicationChild.getProductTypeName();
        // Only the first character is upper-cased, using the default locale, for example "sofa"
        // becoming "Sofa". Names of zero or one character leave the previous text in place.
        if (!TextUtils.isEmpty(categoryName) && categoryName.length() > 1) {
            mProductType.setText(new StringBuilder(categoryName.substring(0, 1).toUpperCase(Locale
                    .getDefault())).append(
                    categoryName.substring(1)));
        }
        final boolean isRTL = LocaleUtil.isLanguageRTLSupported();
        mProductName.setText(retailItemCommunicationChild.getProductName());
        final String countStr = getResources().getString(R.string.x);
        // Both branches build the same text: the quantity with the R.string.x suffix, or with it
        // as a prefix in right-to-left languages. For example, a quantity of 2 gives 2 followed by
        // the x string.
        if (isSPRItem) {
            final String qty = String
                    .valueOf(retailItemCommunicationChild.getQuantity());
            mProductQty.setText((isRTL) ? countStr + qty
                    : qty + countStr);
        } else {
            final String qty = String
                    .valueOf(retailItemCommunicationChild.getQuantity());
            mProductQty.setText((isRTL) ? countStr + qty
                    : qty + countStr);
        }
        mProductArticleNr.setText(UiUtil2.getFormattedArticle(retailItemCommunicationChild.getItemNo()));
        mAisleAndLocationView.update(mRetailItemCommChild);
        // The stock text starts hidden, and updateCollectedState shows it again for an uncollected
        // row with availability data.
        mStockInfo.setVisibility(GONE);
        if (mYes != null) {
            mYes.setText(R.string.yes);
        }
        if (mNo != null) {
            mNo.setText(R.string.no);
        }
        // Every rebind shows the row in the state of the mIsCollected flag.
        updateCollectedState(mIsCollected);
        // FEEDBACK is read from the cart by item number, so a row still waiting for an answer is
        // shown with a freshly computed question instead of the normal view.
        if (getState() == ItemState.FEEDBACK) {
            updateFeedBackMessage();
            showSprFeedBack();
        }
    }

    /**
     * Uses the same count comparison and the same strings as swipeChildItem, but leaves the panel
     * and the cart state unchanged.
     */
    private void updateFeedBackMessage() {
        int count = ScanAndShopCart.getInstance().getChildTotalQuantityInSL(
                mRetailItemCommChild.getItemNo());
        try {
            if (count > mRetailItemCommChild.getQuantity()) {
                mSprTitle.setText(
                        getContext().getString(R.string.part_of_multiple_products_did_you_collect,
                                String.valueOf(count)));
            } else {
                mSprTitle.setText(
                        getContext().getString(R.string.there_are_on_your_list_did_you_collect_all,
                                Integer.toString(mRetailItemCommChild.getQuantity())));
            }
        } catch (final UnknownFormatConversionException e) {
            Timber.e(e);
        }
    }

    /**
     * The state is keyed by item number, so all rows bound to the same child item number share it.
     */
    private void setState(@NonNull final ItemState itemState) {
        ScanAndShopCart.getInstance().setItemState(mRetailItemCommChild.getItemNo(), itemState);
    }

    private ItemState getState() {
        return ScanAndShopCart.getInstance().getItemState(mRetailItemCommChild.getItemNo());
    }

    /**
     * Handles the yes/no buttons of the feedback panel. Both answers close the panel and set the
     * cart state back to NORMAL.
     */
    private final OnClickListener mOnClick = new OnClickListener() {
        @Override
        public void onClick(final View v) {
            int res = v.getId();
            if (res == R.id.spr_yes_child) {
                // "Yes" inverts the flag instead of setting it, so on a row that is already
                // collected it clears the collected state.
                toggleCollected();
                hideSprFeedBack(true);
            } else if (res == R.id.spr_no_child) {
                // "No" leaves the flag as it is and only closes the panel.
                hideSprFeedBack(true);
            } else {
                Timber.e("Unhandled touch event, view: %s", v);
            }
        }

    };
}
