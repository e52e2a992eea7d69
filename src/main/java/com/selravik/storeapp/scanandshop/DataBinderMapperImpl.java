/*
 * Maps this module's data-binding layouts to their generated binding classes and turns binding ids
 * back into names. A layout resource id is first turned into a small local constant. The root
 * view's tag must then match the expected "layout/<name>_0" string before the matching binding
 * class is built. getLayoutId does the reverse lookup from tag to layout id, and property ids are
 * resolved to names through a separate table held in a nested class.
 */
package com.selravik.storeapp.scanandshop;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import com.selravik.storeapp.scanandshop.databinding.CheckoutHelpContentBindingImpl;
import com.selravik.storeapp.scanandshop.databinding.EmptyLocalCollectionBindingImpl;
import com.selravik.storeapp.scanandshop.databinding.LocalCollectionBindingImpl;
import com.selravik.storeapp.scanandshop.databinding.ScanAndShopContentBindingImpl;
import com.selravik.storeapp.scanandshop.databinding.ScanShopItemBindingImpl;

import java.util.HashMap;

public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * The local constants start at 1 because SparseIntArray returns 0 for an id it does not hold,
     * and getDataBinder treats 0 as a layout that is not this module's.
     */
    private static final int LAYOUT_LOCALCOLLECTION = 1;

    private static final int LAYOUT_SCANANDSHOPCONTENT = 2;

    private static final int LAYOUT_SCANSHOPITEM = 3;

    private static final int LAYOUT_CHECKOUTHELPCONTENT = 4;

    private static final int LAYOUT_EMPTYLOCALCOLLECTION = 5;

    /**
     * Five layouts are registered, matching the initial capacity.
     */
    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(5);

    static {
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.local_collection, LAYOUT_LOCALCOLLECTION);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.scan_and_shop_content, LAYOUT_SCANANDSHOPCONTENT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.scan_shop_item, LAYOUT_SCANSHOPITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.checkout_help_content, LAYOUT_CHECKOUTHELPCONTENT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.empty_local_collection, LAYOUT_EMPTYLOCALCOLLECTION);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // For example, R.layout.scan_shop_item gives 3, its view must carry the tag
        // "layout/scan_shop_item_0", and a ScanShopItemBindingImpl is returned. An unregistered
        // layout gives 0, and the method returns null without looking at the view.
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if (localizedLayoutId > 0) {
            final Object tag = view.getTag();
            // A registered layout whose root has no tag is rejected with a RuntimeException. A tag
            // for another layout is rejected with an IllegalArgumentException naming the received
            // tag, so a mismatched view never gets a binding.
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch (localizedLayoutId) {
                case LAYOUT_LOCALCOLLECTION: {
                    if ("layout/local_collection_0".equals(tag)) {
                        return new LocalCollectionBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for local_collection is invalid. Received: " + tag);
                }
                case LAYOUT_SCANANDSHOPCONTENT: {
                    if ("layout/scan_and_shop_content_0".equals(tag)) {
                        return new ScanAndShopContentBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for scan_and_shop_content is invalid. Received: " + tag);
                }
                case LAYOUT_SCANSHOPITEM: {
                    if ("layout/scan_shop_item_0".equals(tag)) {
                        return new ScanShopItemBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for scan_shop_item is invalid. Received: " + tag);
                }
                case LAYOUT_CHECKOUTHELPCONTENT: {
                    if ("layout/checkout_help_content_0".equals(tag)) {
                        return new CheckoutHelpContentBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for checkout_help_content is invalid. Received: " + tag);
                }
                case LAYOUT_EMPTYLOCALCOLLECTION: {
                    if ("layout/empty_local_collection_0".equals(tag)) {
                        return new EmptyLocalCollectionBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for empty_local_collection is invalid. Received: " + tag);
                }
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // This overload serves layouts whose binding spans several root views. A null or empty
        // array returns null before any lookup.
        if (views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if (localizedLayoutId > 0) {
            // Only the first view's tag is checked, and a null tag still throws for a registered
            // layout.
            final Object tag = views[0].getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // The switch has no cases, so for every registered layout a tagged view array falls
            // through to null.
            switch (localizedLayoutId) {
            }
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // A null tag and any tag not in the table both give 0 rather than throwing. The five known
        // tags are the same strings compared in getDataBinder.
        if (tag == null) {
            return 0;
        }
        Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // SparseArray returns null for an id that is not in the table, and that null is passed on
        // to the caller unchanged.
        String tmpVal = InnerBrLookup.sKeys.get(localId);
        return tmpVal;
    }

    /**
     * Holds the 58 BR property ids used by this module's bindings together with their names. As a
     * nested class, it is initialised and its table filled when sKeys is first read, not when the
     * mapper class loads.
     */
    private static class InnerBrLookup {
        static final SparseArray<String> sKeys = new SparseArray<String>(58);

        static {
            sKeys.put(BR._all, "_all");
            sKeys.put(BR.showCheckoutButton, "showCheckoutButton");
            sKeys.put(BR.additionalBody, "additionalBody");
            sKeys.put(BR.collected, "collected");
            sKeys.put(BR.showAisleAndLocation, "showAisleAndLocation");
            sKeys.put(BR.body, "body");
            sKeys.put(BR.checkoutHelp, "checkoutHelp");
            sKeys.put(BR.additionalBodyValid, "additionalBodyValid");
            sKeys.put(BR.searchButtonEnabled, "searchButtonEnabled");
            sKeys.put(BR.headerImage, "headerImage");
            sKeys.put(BR.price, "price");
            sKeys.put(BR.productRating, "productRating");
            sKeys.put(BR.ratingViewModel, "ratingViewModel");
            sKeys.put(BR.showChildItemDivider, "showChildItemDivider");
            sKeys.put(BR.showMultiplePackagesDisclaimer, "showMultiplePackagesDisclaimer");
            sKeys.put(BR.snackBarViewModel, "snackBarViewModel");
            sKeys.put(BR.familySubTotalPrice, "familySubTotalPrice");
            sKeys.put(BR.item, "item");
            sKeys.put(BR.showFamilyPrice, "showFamilyPrice");
            sKeys.put(BR.showInStorePriceView, "showInStorePriceView");
            sKeys.put(BR.showStockInfo, "showStockInfo");
            sKeys.put(BR.fiche, "fiche");
            sKeys.put(BR.showLocationDisclaimer, "showLocationDisclaimer");
            sKeys.put(BR.childItemsExpandIcon, "childItemsExpandIcon");
            sKeys.put(BR.subtitle, "subtitle");
            sKeys.put(BR.showItemDivider, "showItemDivider");
            sKeys.put(BR.reviewsViewModel, "reviewsViewModel");
            sKeys.put(BR.quantityText, "quantityText");
            sKeys.put(BR.warningText, "warningText");
            sKeys.put(BR.showFloatingHint, "showFloatingHint");
            sKeys.put(BR.showProductColorInfoAndDimen, "showProductColorInfoAndDimen");
            sKeys.put(BR.showMessage, "showMessage");
            sKeys.put(BR.progressBarVisible, "progressBarVisible");
            sKeys.put(BR.showHidePackagesText, "showHidePackagesText");
            sKeys.put(BR.mainActionButtonText, "mainActionButtonText");
            sKeys.put(BR.showDepartmentDisclaimer, "showDepartmentDisclaimer");
            sKeys.put(BR.stockInfoText, "stockInfoText");
            sKeys.put(BR.title, "title");
            sKeys.put(BR.technicalInformation, "technicalInformation");
            sKeys.put(BR.showScanAnItem, "showScanAnItem");
            sKeys.put(BR.subTotalPrice, "subTotalPrice");
            sKeys.put(BR.showPickerButton, "showPickerButton");
            sKeys.put(BR.valid, "valid");
            sKeys.put(BR.emptyMessage, "emptyMessage");
            sKeys.put(BR.productColorInfoAndDimenText, "productColorInfoAndDimenText");
            sKeys.put(BR.multiplePackagesDisclaimerText, "multiplePackagesDisclaimerText");
            sKeys.put(BR.storeName, "storeName");
            sKeys.put(BR.priceMessage, "priceMessage");
            sKeys.put(BR.emptyReviewsVisible, "emptyReviewsVisible");
            sKeys.put(BR.store, "store");
            sKeys.put(BR.familyPrice, "familyPrice");
            sKeys.put(BR.message, "message");
            sKeys.put(BR.spinnerVisible, "spinnerVisible");
            sKeys.put(BR.quantityArtSelfServeText, "quantityArtSelfServeText");
            sKeys.put(BR.showPrice, "showPrice");
            sKeys.put(BR.searchViewModel, "searchViewModel");
            sKeys.put(BR.showWarning, "showWarning");
            sKeys.put(BR.ratingProgressModel, "ratingProgressModel");
        }
    }

    /**
     * The reverse of INTERNAL_LAYOUT_ID_LOOKUP, keyed by root tag. Its five keys must stay the
     * same as the strings checked in getDataBinder, or a tag would map to a layout id whose
     * binding lookup then rejects the view.
     */
    private static class InnerLayoutIdLookup {
        static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(5);

        static {
            sKeys.put("layout/scan_and_shop_content_0", R.layout.scan_and_shop_content);
            sKeys.put("layout/scan_shop_item_0", R.layout.scan_shop_item);
            sKeys.put("layout/checkout_help_content_0", R.layout.checkout_help_content);
            sKeys.put("layout/empty_local_collection_0", R.layout.empty_local_collection);
            sKeys.put("layout/local_collection_0", R.layout.local_collection);
        }
    }
}
