/*
 * Holds the display state of one shopping-list row and exposes it to data binding. Bindable
 * getters read private flags and texts, and each setter or show method recomputes a value from the
 * wrapped item and notifies the matching binding property. The online-item flag masks most
 * store-related flags, so changing it or the collected flag calls notifyChange to re-read every
 * property. The warning, department and packages checks read the collected state when they run, so
 * they should come after setCollected. Click handlers open a quantity picker that writes to the
 * shopping-list repository, or a bottom sheet of additional products.
 */
package com.selravik.kompis.shoppinglist;

import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;
import androidx.databinding.BindingAdapter;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleObserver;

import com.selravik.kompis.base.AppConfigManager;
import com.selravik.kompis.base.products.RetailItemCommunicationUtil;
import com.selravik.kompis.base.products.model.RetailItemCommunication;
import com.selravik.kompis.base.products.service.ProductService;
import com.selravik.kompis.base.util.IkeaQuantityPickerDialogHelper;
import com.selravik.kompis.base.util.LocaleUtil;
import com.selravik.kompis.base.util.UiUtil2;
import com.selravik.kompis.providers.shoppinglist.ShoppingListRepository;
import com.selravik.kompis.shoppinglist.cart.util.ShoppingCartUiUtil;
import com.selravik.kompis.shoppinglist.ui.AdditionalProductsBottomSheet;
import com.selravik.kompis.shoppinglist.util.ShoppingListUtil;

import timber.log.Timber;

public class ItemViewModel extends BaseObservable implements LifecycleObserver {
    private final ItemViewModelType mItemViewModelType;
    private final FragmentActivity mActivity;
    private final RetailItemCommunication mItem;
    private boolean mShowWarning;
    private String mWarningText;
    private String mQuantityText;
    private int mQuantity;
    private boolean mShowAisleAndLocation;
    private boolean mShowStockInfo;
    private boolean mShowLocationDisclaimer;
    private boolean mShowMultiplePackagesDisclaimer;
    private String mMultiplePackagesDisclaimerText;
    private String mProductColorInfoAndDimenText;
    /**
     * True only when the item has a non-empty store department name and its type is exactly "SPR"
     * (case-sensitive). It is fixed at construction, suppresses the multiple-packages disclaimer
     * and gates the department disclaimer.
     */
    private boolean mIsSprItemWithStoreDepartmentName = false;
    private boolean mShowDepartmentDisclaimer;
    private String mStockInfoText;
    private boolean mIsCollected;
    private boolean mShowChildItems;
    /**
     * When true the row is an online item: the collected, aisle, stock and disclaimer getters
     * report false, setShowChildItems refuses expansion, and the not-available and divider logic
     * take their online branches.
     */
    private boolean mShowOnlineItem;
    private String mProductQtyArtSelfServeText;
    /**
     * Set by the host through setChildItemDividerClickListener; while it is null the show/hide
     * click does nothing.
     */
    private View.OnClickListener mShowHideClickListener;

    public ItemViewModel(FragmentActivity activity, RetailItemCommunication item,
                         ItemViewModelType itemViewModelType) {
        mActivity = activity;
        mItem = item;
        // The department name is checked first, so an SPR item with no department name keeps the
        // flag false.
        if (!TextUtils.isEmpty(item.getStoreDepartmentName())) {
            mIsSprItemWithStoreDepartmentName = "SPR"
                    .equals(item.getItemType());
        }

        mItemViewModelType = itemViewModelType;
    }

    @Bindable
    public boolean isShowItemDivider() {
        //If the item is child item and has expanded child items, we show child item divider
        boolean hasChildItems = !mShowOnlineItem && RetailItemCommunicationUtil.hasChildItems(mItem) && mShowChildItems;
        // Net result: false only for a store row whose child items exist and are expanded; online
        // rows and collapsed or childless rows show the regular divider.
        return mShowOnlineItem || !hasChildItems;
    }

    @Bindable
    public boolean isShowChildItemDivider() {
        // Unlike the item divider this ignores expansion: any store row with child items gets the
        // child divider, and online rows never do.
        boolean hasExpandedChildItems = RetailItemCommunicationUtil.hasChildItems(mItem) && !mShowOnlineItem;
        return hasExpandedChildItems;
    }

    @Bindable
    public boolean isCollected() {
        return mIsCollected && !mShowOnlineItem;
    }

    @Bindable
    public boolean isNotAvailable() {
        // Only online rows can be not available, either because the type is UNAVAILABLE or because
        // the item is not online-sellable; for example an AVAILABLE store row returns false.
        return mShowOnlineItem && (ItemViewModelType.UNAVAILABLE == mItemViewModelType || !mItem.isOnlineSellable());
    }

    public void setCollected(boolean isCollected) {
        mIsCollected = isCollected;
        // Full refresh because isCollected feeds several getters, including the picker button.
        // Derived flags such as the warning or disclaimers are not recomputed here.
        notifyChange();
    }

    @Bindable
    public boolean isShowAisleAndLocation() {
        return mShowAisleAndLocation && !mShowOnlineItem;
    }

    public void setShowAisleAndLocation(boolean showAisleAndLocation) {
        mShowAisleAndLocation = showAisleAndLocation;
        notifyPropertyChanged(BR.showAisleAndLocation);
    }

    @Bindable
    public boolean isShowProductColorInfoAndDimen() {
        return !TextUtils.isEmpty(mProductColorInfoAndDimenText);
    }

    @Bindable
    public String getProductColorInfoAndDimenText() {
        return mProductColorInfoAndDimenText;
    }

    @Bindable
    public boolean isShowStockInfo() {
        return mShowStockInfo && !mShowOnlineItem;
    }

    public void setShowStockInfo(boolean showStockInfo) {
        mShowStockInfo = showStockInfo;
        notifyPropertyChanged(BR.showStockInfo);
    }

    @Bindable
    public boolean isShowDepartmentDisclaimer() {
        return mShowDepartmentDisclaimer && !mShowOnlineItem;
    }

    @Bindable
    public boolean isShowLocationDisclaimer() {
        return mShowLocationDisclaimer && !mShowOnlineItem;
    }

    public void setShowLocationDisclaimer(boolean showLocationDisclaimer) {
        mShowLocationDisclaimer = showLocationDisclaimer;
        notifyPropertyChanged(BR.showLocationDisclaimer);
    }

    @Bindable
    public boolean isShowMultiplePackagesDisclaimer() {
        return mShowMultiplePackagesDisclaimer && !mShowOnlineItem;
    }

    @Bindable
    public String getMultiplePackagesDisclaimerText() {
        return mMultiplePackagesDisclaimerText;
    }

    @Bindable
    public String getStockInfoText() {
        return mStockInfoText;
    }

    public void setStockInfoText(String stockInfoText) {
        mStockInfoText = stockInfoText;
        notifyPropertyChanged(BR.stockInfoText);
    }

    /**
     * Reads isCollected() at call time and is not re-run by setCollected, so call it again after
     * the collected state changes.
     */
    public void showDifferentDepartmentView() {
        // Shown for uncollected SPR items with a department name whose child items are in another department.
        mShowDepartmentDisclaimer = mIsSprItemWithStoreDepartmentName &&
                !isCollected() && ShoppingListUtil.isChildItemInDifferentDepartment(mItem);
        notifyPropertyChanged(BR.showDepartmentDisclaimer);
    }

    public void showMultiplePackagesDisclaimer() {
        // SPR items with a department name and collected rows never show the disclaimer, whatever
        // their package count.
        if (mIsSprItemWithStoreDepartmentName || isCollected()) {
            mShowMultiplePackagesDisclaimer = false;
            notifyPropertyChanged(BR.showMultiplePackagesDisclaimer);
            return;
        }

        String itemNumberOfPackages = mItem.getItemNumberOfPackages();

        // Example: "3" gives the formatted text with 3 and shows the disclaimer. "1", an empty
        // value, or a non-numeric value such as "two" (logged) fall through and hide it.
        if (!TextUtils.isEmpty(itemNumberOfPackages)) {
            try {
                int numberOfPackages = Integer.parseInt(itemNumberOfPackages);
                if (numberOfPackages > 1) {
                    mMultiplePackagesDisclaimerText = mActivity.getString(R.string.shopping_list_multiple_packages,
                            numberOfPackages);
                    mShowMultiplePackagesDisclaimer = true;
                    notifyPropertyChanged(BR.multiplePackagesDisclaimerText);
                    notifyPropertyChanged(BR.showMultiplePackagesDisclaimer);

                    return;
                }
            } catch (NumberFormatException e) {
                Timber.e(e);
            }
        }

        // Reached for empty, unparsable or single-package counts; any earlier disclaimer text is
        // left in place but hidden.
        mShowMultiplePackagesDisclaimer = false;
        notifyPropertyChanged(BR.showMultiplePackagesDisclaimer);
    }

    public void checkIfLocationDisclaimerShouldBeShown(ProductService.STOCK_STATUS stockStatus) {
        // SPR is matched case-insensitively here, and an empty availability list leaves the flag
        // as it was.
        if ("SPR".equalsIgnoreCase(mItem.getItemType())
                || mItem.getStockAvailability().getStockAvailability().isEmpty()) {
            return;
        }

        // Only in-stock and low-stock statuses can trigger the disclaimer; any other status
        // returns early.
        if (stockStatus != ProductService.STOCK_STATUS.IN_STOCK &&
                stockStatus != ProductService.STOCK_STATUS.LOW_STOCK) {
            return;
        }

        boolean canBeSold;
        // Only the first availability entry is consulted.
        String salesMethodCode = mItem.getStockAvailability().getStockAvailability().get(0)
                .getRetailItemAvailability().getSalesMethodCode();

        // If any can be sold then canBeSold is true
        canBeSold = ("3".equals(salesMethodCode) || "1".equals(salesMethodCode)
                || "2".equals(salesMethodCode));

        // The department name must equal "CONTACT STAFF" exactly. This method only ever turns the
        // disclaimer on, never off.
        if ("CONTACT STAFF".equals(mItem.getStoreDepartmentName()) && canBeSold) {
            setShowLocationDisclaimer(true);
        }
    }

    public void showWarningText() {
        AppConfigManager instance = AppConfigManager.getInstance();
        // When the config disables warnings, the warning is hidden regardless of the item and the
        // warning text is not touched.
        if (!instance.showProductWarning()) {
            Timber.d("Show warning text is disabled in config");
            mShowWarning = false;
            notifyPropertyChanged(BR.showWarning);
            return;
        }

        String warning = RetailItemCommunicationUtil.getProductWarning(mItem);

        // A collected row hides its warning. When hidden, the previous warning text is kept, and
        // the text property is notified only when a new warning is shown.
        if (TextUtils.isEmpty(warning) || isCollected()) {
            mShowWarning = false;
        } else {
            mWarningText = warning;
            notifyPropertyChanged(BR.warningText);
            mShowWarning = true;
        }
        notifyPropertyChanged(BR.showWarning);
    }

    public void showColorAndDimen() {
        // The show flag is derived from this text being non-empty, so both properties are notified
        // below.
        mProductColorInfoAndDimenText = UiUtil2.capitalizeFirstLetter(RetailItemCommunicationUtil.
                getColorAndDimenPresentation(mItem, true));
        notifyPropertyChanged(BR.showProductColorInfoAndDimen);
        notifyPropertyChanged(BR.productColorInfoAndDimenText);
    }

    @Bindable
    public boolean isShowWarning() {
        return mShowWarning;
    }

    @Bindable
    public String getWarningText() {
        return mWarningText;
    }

    /**
     * Both dividers depend on the child-expansion and online flags. setShowChildItems calls this,
     * and a host can call it after other changes.
     */
    public void updateDividers() {
        notifyPropertyChanged(BR.showItemDivider);
        notifyPropertyChanged(BR.showChildItemDivider);
    }

    @Bindable
    public String getShowHidePackagesText() {
        // The child count is the format argument: for example, three child items give the hide or
        // show label formatted with 3, depending on expansion.
        return mActivity.getString(mShowChildItems ? R.string.shopping_list_hide_packages : R.string.shopping_list_show_packages,
                getItemChildCount());
    }

    private int getItemChildCount() {
        return RetailItemCommunicationUtil.getChildItems(mItem).size();
    }

    @Bindable
    public int getChildItemsExpandIcon() {
        return mShowChildItems ? R.drawable.triangle_up : R.drawable.triangle_down;
    }

    public void setShowChildItems(boolean showChildItems) {
        Timber.d("show child items: %s", showChildItems);
        // Expansion is refused for online rows, so setShowOnlineItem should come first. The text,
        // icon and both dividers are then re-read.
        mShowChildItems = showChildItems && !mShowOnlineItem;
        notifyPropertyChanged(BR.showHidePackagesText);
        notifyPropertyChanged(BR.childItemsExpandIcon);
        updateDividers();
    }

    public void setShowOnlineItem(boolean onlineItem) {
        mShowOnlineItem = onlineItem;
        // notifyChange, because the online flag masks most other bindable values.
        notifyChange();
    }

    public boolean isShowOnlineItem() {
        return mShowOnlineItem;
    }

    public void setChildItemDividerClickListener(View.OnClickListener listener) {
        mShowHideClickListener = listener;
    }

    /**
     * Forwards the click to the host's listener, if any; expansion state itself changes only
     * through setShowChildItems.
     */
    public void onShowHideChildItemsClick(View view) {
        if (mShowHideClickListener != null) {
            mShowHideClickListener.onClick(view);
        }
    }

    @Bindable
    public String getQuantityText() {
        return mQuantityText;
    }

    @Bindable
    public String getQuantityArtSelfServeText() {
        return mProductQtyArtSelfServeText;
    }

    /**
     * Example: quantity 3 for a meter-unit item puts the unit after 3 (before it in RTL languages)
     * in both texts. Otherwise the quantity text is "3" and the self-serve text is "3x", or "x3"
     * in RTL. The stored quantity also seeds the picker and the partial stock text.
     */
    public void updateQuantity(int quantity) {
        mQuantity = quantity;
        boolean isRtl = LocaleUtil.isLanguageRTLSupported();
        if (mItem.isItemUnitCodeMeter()) {
            String quantityUnit = UiUtil2.getQuantityUnit(mItem, mActivity);
            mQuantityText = isRtl ? quantityUnit + quantity : quantity + quantityUnit;
            mProductQtyArtSelfServeText = mQuantityText;
        } else {
            mProductQtyArtSelfServeText = isRtl ? "x" + quantity : quantity + "x";
            mQuantityText = Integer.toString(quantity);
        }

        notifyPropertyChanged(BR.quantityText);
        notifyPropertyChanged(BR.quantityArtSelfServeText);
    }

    @Bindable
    public boolean isShowPickerButton() {
        return !isCollected();
    }

    public void onQuantityPickerButtonClick(View view) {
        // Unavailable rows ignore the click, so no picker opens.
        if (mItemViewModelType == ItemViewModelType.UNAVAILABLE) {
            Timber.d("Click on quantity picker is disabled for unavailable products");
            return;
        }

        IkeaQuantityPickerDialogHelper
                .createNumberPickerDialog(
                        mActivity,
                        mQuantity,
                        true,
                        newValue -> {
                            Timber.d("New value: %d", newValue);
                            // A positive picked value updates the stored item quantity; zero or
                            // less asks the user to confirm removal instead of writing 0.
                            if (newValue > 0) {
                                ShoppingListRepository.getInstance().updateShoppingListItem(mItem, newValue);
                            } else {
                                ShoppingCartUiUtil.showConfirmRemoveItemDialog(mActivity, mItem, false);
                            }
                        }
                )
                .show();
    }

    @Bindable
    public boolean isShowAdditionalProducts() {
        // Requires at least one must relation, and hides the entry for rows that isNotAvailable
        // reports as unavailable online.
        return RetailItemCommunicationUtil.anyMustRelations(mItem) && !isNotAvailable();
    }

    public void onAdditionalProductsClick(View view) {
        // Needs an AppCompatActivity context from the clicked view; otherwise a warning is logged
        // and no sheet is shown.
        FragmentManager fragmentManager = getFragmentManager(view);
        if (fragmentManager == null) {
            return;
        }

        AdditionalProductsBottomSheet additionalProductsBottomSheet = AdditionalProductsBottomSheet.
                newInstance(mItem, !mShowOnlineItem);
        additionalProductsBottomSheet.show(fragmentManager, additionalProductsBottomSheet.getTag());
    }

    private FragmentManager getFragmentManager(View v) {
        if (v.getContext() instanceof AppCompatActivity) {
            return ((AppCompatActivity) v.getContext()).getSupportFragmentManager();
        } else {
            Timber.w("Failed to get fragment manager");
            return null;
        }
    }

    /**
     * Set bottom margin
     * @param view The view
     * @param margin The bottom margin
     */
    @BindingAdapter("layout_marginBottom")
    public static void setBottomMargin(View view, float margin) {
        // The cast requires the view's parent to supply margin layout params, otherwise it throws
        // ClassCastException. The float margin is rounded to whole pixels (12.6 becomes 13), and
        // the other three margins are kept.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin, layoutParams.rightMargin,
                Math.round(margin));
        // Reassigning the params makes the view request a new layout with the new margin.
        view.setLayoutParams(layoutParams);
    }

    @Bindable
    public boolean isShowPartialStockInfo() {
        return mItemViewModelType == ItemViewModelType.PARTIALLY_AVAILABLE;
    }

    @Bindable
    public Spanned getPartialStockInfoText() {
        // Formats the row quantity and the repository's saved quantity for this item number and
        // type into the string, then parses its HTML markup into styled text.
        int savedQuantity = ShoppingListRepository.getInstance().getItemQuantity(mItem.getItemNo(), mItem.getItemType());
        String text = mActivity.getString(R.string.shopping_list_insufficient_stock_text, mQuantity, savedQuantity);
        return Html.fromHtml(text);
    }

    /**
     * AVAILABLE gets no special handling here. PARTIALLY_AVAILABLE shows the partial stock info,
     * and UNAVAILABLE disables the picker and marks online rows not available.
     */
    public enum ItemViewModelType {
        AVAILABLE,
        PARTIALLY_AVAILABLE,
        UNAVAILABLE
    }
}
