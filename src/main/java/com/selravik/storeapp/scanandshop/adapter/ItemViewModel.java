/*
 * Exposes one retail item's row state to Android data binding. It covers warning text, colour and
 * dimension text, department, multiple-package and location disclaimers, stock text, quantity text
 * and the expand/collapse state of child packages. Most flags and texts are computed only when a
 * caller invokes the matching show or check method. Each such method stores its result in a field
 * and calls notifyPropertyChanged so the bound getters are read again; until then they return
 * false or null. Quantity changes go through a QuantityPickerHelper whose callback writes to the
 * ScanAndShopCart singleton and passes text changes back to the bindings.
 */
package com.selravik.storeapp.scanandshop.adapter;

import androidx.lifecycle.Lifecycle;
import android.content.Context;
import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.databinding.BindingAdapter;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.selravik.kompis.base.AppConfigManager;
import com.selravik.kompis.base.products.RetailItemCommunicationUtil;
import com.selravik.kompis.base.products.helper.QuantityPickerHelper;
import com.selravik.kompis.base.products.model.RetailItemCommChild;
import com.selravik.kompis.base.products.model.RetailItemCommunication;
import com.selravik.kompis.base.products.service.ProductService;
import com.selravik.kompis.base.util.LocaleUtil;
import com.selravik.kompis.base.util.ServiceCallback;
import com.selravik.kompis.base.util.UiUtil2;
import com.selravik.kompis.providers.db.itemdatabase.ScannedItemEntity;
import com.selravik.kompis.providers.holders.LocalRangeItemsHolder;
import com.selravik.kompis.providers.network.LocalRangeItems;
import com.selravik.kompis.providers.shoppinglist.ScanAndShopCart;
import com.selravik.storeapp.scanandshop.BR;
import com.selravik.storeapp.scanandshop.R;

import java.util.List;

import timber.log.Timber;

public class ItemViewModel extends BaseObservable {

    /**
     * Compared case-sensitively with the item's store department name when deciding on the
     * location disclaimer.
     */
    private static final String CONTACT_STAFF_DEPARTMENT = "CONTACT STAFF";
    private final RetailItemCommunication mItem;
    private final Context mContext;
    private boolean mShowChildItems;
    private boolean mShowWarning;
    private String mWarningText;
    private String mProductColorInfoAndDimenText;
    private String mProductQtyArtSelfServeText;

    private QuantityPickerHelper mQuantityPickerHelper;
    /**
     * Set once in the three-argument constructor. It is true only when the department name is
     * non-empty and the item type equals "SPR" exactly. It hides the multiple-packages disclaimer
     * and is required for the department disclaimer.
     */
    private boolean mIsSprItemWithStoreDepartmentName = false;
    private static final String SPR="SPR";
    private View.OnClickListener mShowHideClickListener;
    private boolean mShowAisleAndLocation;

    private boolean mShowStockInfo;
    private boolean mShowDepartmentDisclaimer;
    private boolean mShowMultiplePackagesDisclaimer;
    private String mMultiplePackagesDisclaimerText;
    private String mStockInfoText;
    private boolean mShowLocationDisclaimer;

    /**
     * Handed to QuantityPickerHelper, which calls back here. Cart edits go to the ScanAndShopCart
     * singleton, and quantity display updates go back into the helper or the bindings.
     */
    private final QuantityPickerHelper.QuantityPickerHelperCallback mQuantityPickerHelperCallback = new QuantityPickerHelper.QuantityPickerHelperCallback() {
        @Override
        public void removeItem(@NonNull RetailItemCommunication item) {
            ScanAndShopCart.getInstance().remove(item);
        }

        @Override
        public int getQuantity(@NonNull RetailItemCommunication item) {
            // Reports 1 for every item, whatever its stored quantity.
            return 1;
        }

        @Override
        public void productQuantityUpdate(@NonNull RetailItemCommunication retailItemComm, int quantity) {
            mQuantityPickerHelper.updateQuantity(quantity);
        }

        @Override
        public void addToShoppingList(int quantity) {
            // Builds the holder from this row's item, mItem.
            LocalRangeItemsHolder localRangeItemsHolder = LocalRangeItems.generateFromRetailItem(mItem);
            // When the item cannot be turned into a holder, nothing is added to the cart and the
            // picker is not reset.
            if (localRangeItemsHolder == null) {
                Timber.d("Could not create a holder");
                return;
            }
            ScanAndShopCart.getInstance().addProduct(new ScannedItemEntity(localRangeItemsHolder), new ServiceCallback<Void>() {
                @Override
                public void done(Void item, Exception e) {
                    // Resets the picker to 1 once the cart add finishes; the exception argument is
                    // not checked, so this also happens after a failed add.
                    mQuantityPickerHelper.updateQuantity(1);
                }
            });
        }

        @Override
        public void updateProduct(@NonNull RetailItemCommunication item, int nearestQuantity) {
            // Unlike addToShoppingList, this converts the item passed in, not mItem.
            LocalRangeItemsHolder localRangeItemsHolder = LocalRangeItems.generateFromRetailItem(item);
            if (localRangeItemsHolder == null) {
                Timber.d("Could not create a holder");
                return;
            }
            ScanAndShopCart.getInstance().updateProduct(new ScannedItemEntity(localRangeItemsHolder));
        }

        @Override
        public void quantityTextChanged() {
            // Relays the helper's text change so the bound quantity text is re-read through
            // getQuantityText.
            notifyPropertyChanged(BR.quantityText);
        }
    };

    /**
     * Builds the model without a QuantityPickerHelper, so mQuantityPickerHelper stays null and the
     * SPR flag stays false.
     */
    @VisibleForTesting
    ItemViewModel(@NonNull Context context, @NonNull RetailItemCommunication item) {
        mContext = context;
        mItem = item;
    }

    public ItemViewModel(@NonNull Context context, @NonNull RetailItemCommunication item, @NonNull Lifecycle lifecycle) {
        mContext = context;
        mItem = item;
        mQuantityPickerHelper = new QuantityPickerHelper(context, item, true, null, mQuantityPickerHelperCallback, lifecycle);

        // SPR is only checked when a department name exists; an SPR item with an empty name keeps
        // the flag false.
        if(!TextUtils.isEmpty(mItem.getStoreDepartmentName())){
            mIsSprItemWithStoreDepartmentName = SPR.equals(mItem.getItemType());
        }
    }

    @Bindable
    public boolean isShowItemDivider() {
        // Example: an item with children that is expanded returns false here, so only the
        // child-item divider shows; collapsing it returns true.
        return !RetailItemCommunicationUtil.hasChildItems(mItem) || !mShowChildItems;
    }

    @Bindable
    public boolean isShowChildItemDivider() {
        return RetailItemCommunicationUtil.hasChildItems(mItem);
    }

    @Bindable
    public boolean isCollected() {
        return mItem.isCollected();
    }

    public void setCollected(boolean collected) {
        notifyChange(); // the collected state is read from the item, so refresh all bindings
    }

    @Bindable
    public boolean isShowAisleAndLocation() {
        return mShowAisleAndLocation;
    }

    public void setShowAisleAndLocation(boolean show) {
        mShowAisleAndLocation = show;
        notifyPropertyChanged(BR.showAisleAndLocation);
    }

    @Bindable
    public boolean isShowProductColorInfoAndDimen() {
        // Stays false until showColorAndDimen has stored non-empty text.
        return !TextUtils.isEmpty(mProductColorInfoAndDimenText);
    }

    @Bindable
    public String getProductColorInfoAndDimenText() {
        return mProductColorInfoAndDimenText;
    }

    @Bindable
    public boolean isShowStockInfo() {
        return mShowStockInfo;
    }

    /**
     * Whether to show the stock info or not
     * @param show true to show the stock info
     */
    public void setShowStockInfo(boolean show){
        mShowStockInfo = show;
        notifyPropertyChanged(BR.showStockInfo);
    }

    @Bindable
    public boolean isShowDepartmentDisclaimer() {
        return mShowDepartmentDisclaimer;
    }

    @Bindable
    public boolean isShowLocationDisclaimer() {
        return mShowLocationDisclaimer;
    }

    /**
     * Whether to show the location disclaimer or not
     * @param show true to show the location disclaimer
     */
    public void setShowLocationDisclaimer(boolean show) {
        mShowLocationDisclaimer = show;
        notifyPropertyChanged(BR.showLocationDisclaimer);
    }

    @Bindable
    public boolean isShowMultiplePackagesDisclaimer() {
        return mShowMultiplePackagesDisclaimer;
    }

    @Bindable
    public String getMultiplePackagesDisclaimerText() {
        return mMultiplePackagesDisclaimerText;
    }

    @Bindable
    public String getStockInfoText() {
        return mStockInfoText;
    }


    public void setStockInfoText(final String stockInfo) {
        this.mStockInfoText = stockInfo;
        notifyPropertyChanged(BR.stockInfoText);
    }


    /**
     * Show the department disclaimer
     * if the item is SPR with a store department name
     * if the item is not collected
     * if the child products/items are in different department
     */
    public void showDifferentDepartmentView(){
        mShowDepartmentDisclaimer =  mIsSprItemWithStoreDepartmentName && !isCollected() && isChildItemInDifferentDepartment(mItem);
        notifyPropertyChanged(BR.showDepartmentDisclaimer);
    }

    /**
     * Check if the child items are in same department or not
     * @param item - The retail item for which child item department is determined
     * @return
     *  true The child items are in different departments
     *  false The child items are in same department, child items are empty or the first child has no department
     */
    private  boolean isChildItemInDifferentDepartment(@NonNull final RetailItemCommunication item){
        final List<RetailItemCommChild> childItems = RetailItemCommunicationUtil.getChildItems(item);
        if(childItems.isEmpty()) {
            return false;
        }

        // The first child's department is the reference; when it is empty, the children count as
        // being in the same department.
        final String reference = childItems.get(0).getDepartmentName();

        if(TextUtils.isEmpty(reference)){
            return false;
        }
        for(final RetailItemCommChild child : childItems){
            // equalsIgnoreCase treats "Kitchen" and "KITCHEN" as the same, but a child with a null
            // department differs from the reference and returns true.
            if(!reference.equalsIgnoreCase(child.getDepartmentName())){
                return true;
            }
        }
        return false;
    }

    /**
     * Show the multiple packages disclaimer
     */
    public void showMultiplePackagesDisclaimer(){

        // SPR items with a department name and collected items never show this disclaimer,
        // whatever their package count.
        if (mIsSprItemWithStoreDepartmentName || isCollected()) {
            mShowMultiplePackagesDisclaimer = false;
            notifyPropertyChanged(BR.showMultiplePackagesDisclaimer);
            return;
        }
        String numberOfPackages = mItem.getItemNumberOfPackages();
        if (!TextUtils.isEmpty(numberOfPackages)) {
            try {
                // Example: "3" parses to 3 and shows the formatted disclaimer. "1" falls through
                // and hides it. "abc" throws, is logged and also ends hidden.
                int count = Integer.parseInt(numberOfPackages);
                if (count > 1) {
                    mMultiplePackagesDisclaimerText = mContext.getString(R.string.shopping_list_multiple_packages, count);
                    mShowMultiplePackagesDisclaimer = true;
                    // The text is notified before the flag, so the view has the new text when it
                    // becomes visible.
                    notifyPropertyChanged(BR.multiplePackagesDisclaimerText);
                    notifyPropertyChanged(BR.showMultiplePackagesDisclaimer);
                    return;
                }
            } catch (NumberFormatException e1) {
                Timber.e(e1);

            }
        }
        mShowMultiplePackagesDisclaimer = false;
        notifyPropertyChanged(BR.showMultiplePackagesDisclaimer);
    }

    /**
     * Determine if location disclaimer should be shown or not
     * @param stockStatus the stock status of the item
     */
    public void checkIfLocationDisclaimerShouldBeShown(ProductService.STOCK_STATUS stockStatus) {
        // Returns without touching the flag, and no path below sets it to false. Once shown, only
        // setShowLocationDisclaimer(false) clears it.
        if("SPR".equalsIgnoreCase(mItem.getItemType())) {
            return;
        }

        // Requires a non-empty availability list and an IN_STOCK or LOW_STOCK status; only the
        // first availability entry's sales method code is read.
        if(!mItem.getStockAvailability().getStockAvailability().isEmpty()
                && (stockStatus == ProductService.STOCK_STATUS.IN_STOCK
                        || stockStatus == ProductService.STOCK_STATUS.LOW_STOCK)) {
            String salesMethodCode = mItem.getStockAvailability().getStockAvailability().get(0).getRetailItemAvailability().getSalesMethodCode();
            boolean allowedMethod = "3".equals(salesMethodCode) || "1".equals(salesMethodCode) || "2".equals(salesMethodCode);
            if(CONTACT_STAFF_DEPARTMENT.equals(mItem.getStoreDepartmentName()) && allowedMethod) {
                setShowLocationDisclaimer(true);
            }
        }
    }

    public void showWarningText() {
        // With the config switch off, the warning is hidden even when the item has warning text.
        if (!AppConfigManager.getInstance().showProductWarning()) {
            Timber.d("Show warning text is disabled in config");
            mShowWarning = false;
            notifyPropertyChanged(BR.showWarning);
            return;
        }
        String displayText = RetailItemCommunicationUtil.getProductWarning(mItem);
        // Collected items hide the warning. When hidden, mWarningText keeps its last value because
        // only the flag is changed.
        if (!TextUtils.isEmpty(displayText) && !isCollected()) {
            mWarningText = displayText;
            notifyPropertyChanged(BR.warningText);
            mShowWarning = true;
        } else {
            mShowWarning = false;
        }
        notifyPropertyChanged(BR.showWarning);
    }

    public void showColorAndDimen() {
        mProductColorInfoAndDimenText = RetailItemCommunicationUtil.getColorAndDimenPresentation(mItem, true);
        // The visibility flag is derived from the text, so both bindings are notified after the
        // text changes.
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
     * Both divider getters depend on mShowChildItems, so they are re-notified whenever it changes.
     */
    public void updateDividers() {
        notifyPropertyChanged(BR.showItemDivider);
        notifyPropertyChanged(BR.showChildItemDivider);
    }

    @Bindable
    public String getShowHidePackagesText() {
        // Example: with three child items and the row expanded, the hide-packages string is
        // formatted with 3.
        int resId = mShowChildItems
                ? R.string.shopping_list_hide_packages
                : R.string.shopping_list_show_packages;
        return mContext.getString(resId, getItemChildCount());
    }

    private int getItemChildCount() {
        List<RetailItemCommChild> childItems = RetailItemCommunicationUtil.getChildItems(mItem);
        return childItems.size();
    }

    @Bindable
    @DrawableRes
    public int getChildItemsExpandIcon() {
        return mShowChildItems
                ? R.drawable.triangle_up
                : R.drawable.triangle_down;
    }

    /**
     * No binding reads mShowChildItems directly, so the text, icon and dividers that depend on it
     * are notified one by one.
     */
    public void setShowChildItems(boolean showChildItems) {
        Timber.d("show child items: %s", showChildItems);
        mShowChildItems = showChildItems;
        notifyPropertyChanged(BR.showHidePackagesText);
        notifyPropertyChanged(BR.childItemsExpandIcon);
        updateDividers();
    }

    public void setChildItemDividerClickListener(@NonNull View.OnClickListener listener) {
        mShowHideClickListener = listener;
    }

    public void onShowHideChildItemsClick(@NonNull View v) {
        // Does nothing until setChildItemDividerClickListener has stored a listener.
        if (mShowHideClickListener != null) {
            mShowHideClickListener.onClick(v);
        }
    }

    @Bindable
    public String getQuantityText() {
        // Reads from the helper, so this getter needs the three-argument constructor.
        return mQuantityPickerHelper.getQuantityText();
    }

    @Bindable
    public String getQuantityArtSelfServeText() {
        return mProductQtyArtSelfServeText;
    }

    public void updateQuantity() {
        int quantity = mItem.getQuantity();
        String quantityString;
        // In right-to-left languages the unit or the "x" goes before the number. Example: quantity
        // 2 with unit "m" gives "2m", or "m2" in RTL. A non-meter quantity 3 gives "3x", or "x3"
        // in RTL.
        boolean itemLangRTL = LocaleUtil.isLanguageRTLSupported();
        if(mItem.isItemUnitCodeMeter()){
            final String quantityUnit = UiUtil2.getQuantityUnit(mItem,  mContext);
            if(itemLangRTL){
                quantityString = quantityUnit +quantity;
            }else {
                quantityString = quantity + quantityUnit;
            }
            // Meter items hand the helper the formatted string; other items hand it the plain
            // integer.
            mQuantityPickerHelper.updateQuantity(quantityString);
            mProductQtyArtSelfServeText = quantityString;

        }else {
            int nearestQuantity = quantity;
            if(itemLangRTL){
                quantityString = "x"+quantity;
            }else {
                quantityString = "" + quantity + "x";
            }
            mQuantityPickerHelper.updateQuantity(nearestQuantity);
            mProductQtyArtSelfServeText = quantityString;

        }
        notifyPropertyChanged(BR.quantityText);
        notifyPropertyChanged(BR.quantityArtSelfServeText);
    }

    @Bindable
    public boolean isShowPickerButton() {
        // The quantity picker is hidden once the item is collected.
        return !isCollected();
    }

    public void onQuantityPickerButtonClick(View view) {
        // Guards against the helper being null when the test constructor was used.
        if(mQuantityPickerHelper != null){
            mQuantityPickerHelper.onQuantityClick();
        }
    }

    /**
     * Binds android:layout_marginBottom from a float. It keeps the other three margins and rounds
     * the value, so 12.6 becomes 13. The view's layout params must be MarginLayoutParams or the
     * cast throws.
     */
    @BindingAdapter("android:layout_marginBottom")
    public static void setBottomMargin(View view, float bottomMargin) {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        layoutParams.setMargins(
                layoutParams.leftMargin,
                layoutParams.topMargin,
                layoutParams.rightMargin,
                Math.round(bottomMargin));
        view.setLayoutParams(layoutParams);
    }
}
