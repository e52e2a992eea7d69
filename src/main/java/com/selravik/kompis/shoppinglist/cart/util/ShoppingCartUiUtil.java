/*
 * Builds the flat list of rows shown for a shopping list or cart, and shows the confirm-removal
 * dialog. The entry point adds alert and store rows. It then takes rows from a valid delivery
 * sales order, split into unavailable, partially available and available sections, or else builds
 * rows from the stored items. In that second path each product is resolved through
 * ShoppingListProductRepository and given a department from its stock availability. It is then
 * grouped into not-online, contact-staff, per-department or Self-Service sections, each sorted by
 * AdapterItemHolderComparator. Department, aisle and location are written onto the product objects
 * before grouping reads them, so that assignment must come first.
 */
package com.selravik.kompis.shoppinglist.cart.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.selravik.kompis.base.model.stores.RetailItemAvailability;
import com.selravik.kompis.base.model.stores.RetailItemCommChildAvailability;
import com.selravik.kompis.base.model.stores.StockAvailability;
import com.selravik.kompis.base.model.stores.StockAvailabilityResponse;
import com.selravik.kompis.base.products.RetailItemCommunicationUtil;
import com.selravik.kompis.base.products.RetailProductLocation;
import com.selravik.kompis.base.products.model.RetailItemCommChild;
import com.selravik.kompis.base.products.model.RetailItemCommunication;
import com.selravik.kompis.base.util.StringUtil;
import com.selravik.kompis.mcommerce.checkout.ProductItemHolder;
import com.selravik.kompis.mcommerce.checkout.SalesOrderHolder;
import com.selravik.kompis.mcommerce.deliveryprice.DeliveryUnavailableItem;
import com.selravik.kompis.mcommerce.deliveryprice.providers.DeliveryPriceRepository;
import com.selravik.kompis.providers.shoppinglist.ShoppingCartUtil;
import com.selravik.kompis.providers.shoppinglist.ShoppingListProductRepository;
import com.selravik.kompis.providers.shoppinglist.ShoppingListRepository;
import com.selravik.kompis.providers.shoppinglist.db.entity.ShoppingListItemEntity;
import com.selravik.kompis.shoppinglist.ItemViewModel;
import com.selravik.kompis.shoppinglist.R;
import com.selravik.kompis.shoppinglist.shopping.ShoppingListItemType;
import com.selravik.kompis.shoppinglist.shopping.adapteritems.AdapterItem;
import com.selravik.kompis.shoppinglist.shopping.adapteritems.AdapterItemAlert;
import com.selravik.kompis.shoppinglist.shopping.adapteritems.AdapterItemDepartment;
import com.selravik.kompis.shoppinglist.shopping.adapteritems.AdapterItemEmpty;
import com.selravik.kompis.shoppinglist.shopping.adapteritems.AdapterItemMain;
import com.selravik.kompis.shoppinglist.shopping.adapteritems.AdapterItemPurchasableHeader;
import com.selravik.kompis.shoppinglist.shopping.adapteritems.AdapterItemSalesOrder;
import com.selravik.kompis.shoppinglist.shopping.adapteritems.AdapterItemStore;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import timber.log.Timber;

public class ShoppingCartUiUtil {

    private ShoppingCartUiUtil() {
    }

    /**
     * Show remove item dialog.
     *
     * @param activity        current activity in the screen context
     * @param selectedProduct List's or shopping cart item selected item
     */
    public static void showConfirmRemoveItemDialog(Activity activity, RetailItemCommunication selectedProduct,
        boolean showFinishOnRemove) {

        // Only the positive button acts: it deletes the item through the repository singleton and
        // then, if requested, finishes the activity. The negative button and cancelling just
        // dismiss.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.are_you_sure_to_remove);
        builder.setPositiveButton(R.string.yes, (DialogInterface.OnClickListener) (dialog, which) -> {
            ShoppingListRepository.getInstance().deleteShoppingListItem(selectedProduct);

            if (showFinishOnRemove) {
                activity.finish();
            }
        });

        builder.setNegativeButton(R.string.no, (DialogInterface.OnClickListener) (dialog, which) -> {
        });

        builder.setCancelable(true);
        builder.show();
    }

    /**
     * Gets product list with department self serve and spr filter.
     *
     * @param context            the context
     * @param shoppingListItems  The shoppingListItems
     * @param installation       the installation
     * @param isOnlineView       if onlineView or not
     * @return list with department union with self serve SPR
     */
    public static List<AdapterItem> getProductListWithDepartmentSelfServeSPRAndAlertItems(Context context,
        List<ShoppingListItemEntity> shoppingListItems,
        int installation, boolean isOnlineView) {

        // Row order is: optional alert, then store row, then the department rows. An empty input
        // yields exactly a store row and an empty-state row, and skips the alert even when
        // installation is positive.
        List<AdapterItem> listWithDepartment = new ArrayList<>();

        if (shoppingListItems.isEmpty()) {
            listWithDepartment.add(new AdapterItemStore());
            listWithDepartment.add(new AdapterItemEmpty());

            return listWithDepartment;
        }

        if (installation > 0) {
            listWithDepartment.add(new AdapterItemAlert());
        }

        listWithDepartment.add(new AdapterItemStore());
        listWithDepartment.addAll(getListWithDepartments(context, shoppingListItems, isOnlineView));

        return listWithDepartment;
    }

    private static List<AdapterItem> getListWithDepartments(Context context, List<ShoppingListItemEntity> shoppingListItems, boolean isOnlineView) {
        // The sales-order view is preferred only for the online view with a valid delivery price.
        // An empty sales-order result falls through to building the list from the stored items.
        if (isOnlineView && DeliveryPriceRepository.getInstance().isDeliveryPriceValid()) {
            List<AdapterItem> salesOrderList = getSalesOrderList();
            if (!salesOrderList.isEmpty()) {
                return salesOrderList;
            } else {
                Timber.w("No items in sales order, show normal list instead...");
            }
        }

        List<AdapterItemHolder> purchaseAsSplitItems = new ArrayList<>();
        List<AdapterItemHolder> selfServeItems = new ArrayList<>();
        List<AdapterItemHolder> contactStaffItems = new ArrayList<>();
        List<AdapterItemHolder> allAvailableItems = new ArrayList<>();
        int onlineAvailableCount = 0;

        for (ShoppingListItemEntity item : shoppingListItems) {

            // Items whose product the repository cannot resolve are dropped silently, so they get
            // no row and add nothing to any count.
            RetailItemCommunication selectedProduct = ShoppingListProductRepository.getInstance().getProduct(item.getProductNo(), item.getType());

            if (selectedProduct == null) {
                continue;
            }

            // Every product starts in CONTACT STAFF. It keeps that department unless the bundle
            // rule or updateDepartmentName below overwrites it, which mutates the object the
            // repository returned.
            selectedProduct.setStoreDepartmentName("CONTACT STAFF");

            // An SPR with children goes to Self-Service, and updateChildStockAndLocation then
            // copies the first sorted child's aisle and location onto it for sorting.
            if ("SPR".equalsIgnoreCase(selectedProduct.getItemType()) && RetailItemCommunicationUtil.hasChildItems(selectedProduct)) {
                selectedProduct.setStoreDepartmentName("Self-Service");
                updateChildStockAndLocation(selectedProduct);
            }

            // Non-SPR products take their department from the first stock-availability entry only;
            // SPR products without children stay in CONTACT STAFF.
            if (!"SPR".equalsIgnoreCase(selectedProduct.getItemType()) && !selectedProduct.getStockAvailability().getStockAvailability().isEmpty()) {
                updateDepartmentName(context, selectedProduct, selectedProduct.getStockAvailability().getStockAvailability().get(0));
            }

            Timber.d("Check item: isOnlineView: %b, isAvailable %b", isOnlineView, selectedProduct.isOnlineSellable());

            // In the online view, products that cannot be sold online form the separate
            // not-available section. Every other product adds its quantity to
            // onlineAvailableCount, even in the offline view, and is routed by its final
            // department name.
            if (isOnlineView && !selectedProduct.isOnlineSellable()) {
                purchaseAsSplitItems.add(new AdapterItemHolder(item, selectedProduct));
            } else {
                onlineAvailableCount += ShoppingListRepository.getInstance().getItemQuantityIgnoreMeter(selectedProduct.getItemNo(), selectedProduct.getItemType());
                if ("Self-Service".equals(selectedProduct.getStoreDepartmentName())) {
                    selfServeItems.add(new AdapterItemHolder(item, selectedProduct));
                } else if ("CONTACT STAFF".equals(selectedProduct.getStoreDepartmentName())) {
                    contactStaffItems.add(new AdapterItemHolder(item, selectedProduct));
                } else {
                    allAvailableItems.add(new AdapterItemHolder(item, selectedProduct));
                }
            }
        }

        // Each group is sorted independently. For allAvailableItems this also clusters equal
        // department names, which the header loop below depends on.
        Collections.sort(purchaseAsSplitItems, AdapterItemHolderComparator.DATE_DEP_COMPARATOR);
        Collections.sort(allAvailableItems, AdapterItemHolderComparator.DATE_DEP_COMPARATOR);
        Collections.sort(contactStaffItems, AdapterItemHolderComparator.DATE_DEP_COMPARATOR);
        Collections.sort(selfServeItems, AdapterItemHolderComparator.DATE_DEP_COMPARATOR);

        List<AdapterItem> listWithDepartment = new ArrayList<>();

        if (!purchaseAsSplitItems.isEmpty()) {
            int purchaseAsSplitCount = getTotalQuantityOfProducts(purchaseAsSplitItems);
            listWithDepartment.add(new AdapterItemPurchasableHeader(ShoppingListItemType.NOT_AVAILABLE_ONLINE, purchaseAsSplitCount));
            listWithDepartment.addAll(AdapterItemMain.toAdapterItemList(purchaseAsSplitItems));
        }

        // The AVAILABLE_ONLINE header appears only when a not-available section exists and at
        // least one other group is non-empty; otherwise no split headers are needed.
        if (!purchaseAsSplitItems.isEmpty() && (!contactStaffItems.isEmpty() || !allAvailableItems.isEmpty() || !selfServeItems.isEmpty())) {
            listWithDepartment.add(new AdapterItemPurchasableHeader(ShoppingListItemType.AVAILABLE_ONLINE, onlineAvailableCount));
        }

        if (!contactStaffItems.isEmpty()) {
            RetailItemCommunication ric = new RetailItemCommunication();
            ric.setStoreDepartmentName("CONTACT STAFF");
            listWithDepartment.add(new AdapterItemDepartment("CONTACT STAFF"));
            listWithDepartment.addAll(AdapterItemMain.toAdapterItemList(contactStaffItems));
        }

        // Emits a department header each time the case-insensitive department name changes while
        // walking the sorted items. Example: Beds, Beds, Lighting yields a Beds header, two rows,
        // a Lighting header and one row.
        if (!allAvailableItems.isEmpty()) {
            String department = "";
            for (AdapterItemHolder item : allAvailableItems) {
                if (TextUtils.isEmpty(department) || !department.equalsIgnoreCase(item.getRic().getStoreDepartmentName())) {
                    department = item.getRic().getStoreDepartmentName();

                    RetailItemCommunication ric = new RetailItemCommunication();
                    // An empty department name is shown under a CONTACT STAFF header rather than a
                    // blank one.
                    if (StringUtil.isEmpty(department)) {
                        Timber.w("No store department name");
                        department = "CONTACT STAFF";
                    }
                    ric.setStoreDepartmentName(department);
                    listWithDepartment.add(new AdapterItemDepartment(department));

                }

                listWithDepartment.add(new AdapterItemMain(item.getEntity(), item.getRic()));
            }
        }

        // Self-Service department items are added last
        if (!selfServeItems.isEmpty()) {
            RetailItemCommunication ric = new RetailItemCommunication();
            ric.setStoreDepartmentName("Self-Service");
            listWithDepartment.add(new AdapterItemDepartment("Self-Service"));
            listWithDepartment.addAll(AdapterItemMain.toAdapterItemList(selfServeItems));
        }

        return listWithDepartment;
    }

    private static List<AdapterItem> getSalesOrderList() {
        // Validity is checked again here, so an invalid delivery price or a missing holder yields
        // an empty list and the caller falls back.
        if (!DeliveryPriceRepository.getInstance().isDeliveryPriceValid()) {
            return Collections.emptyList();
        }
        SalesOrderHolder salesOrderHolder = DeliveryPriceRepository.getInstance().getSalesOrderHolder();
        Timber.d("getSalesOrderList: %s", salesOrderHolder);
        if (salesOrderHolder == null) {
            return Collections.emptyList();
        }
        List<AdapterItem> listWithDepartment = new ArrayList<>();

        // Online-unavailable and delivery-unavailable entries are merged into one list. It feeds
        // both the not-available section and the partial-availability test below, so the
        // unavailable section always precedes the available ones.
        List<DeliveryUnavailableItem> unavailableItems = new ArrayList<>();
        unavailableItems.addAll(salesOrderHolder.getOnlineUnavailableItems());
        unavailableItems.addAll(salesOrderHolder.getDeliveryUnavailableItems());

        addSalesOrderUnavailableItems(unavailableItems, listWithDepartment);

        addSalesOrderAvailableItems(salesOrderHolder.getProductItemHolderList(), unavailableItems, listWithDepartment);

        return listWithDepartment;
    }

    /**
     * Sales-order lines whose item also appears among the unavailable entries are shown as
     * partially available; the rest are fully available. Each section has its own header and
     * quantity total, and the partial section comes first.
     */
    private static void addSalesOrderAvailableItems(List<ProductItemHolder> productItemHolderList, List<DeliveryUnavailableItem> unavailableItems, List<AdapterItem> listWithDepartment) {
        if (!productItemHolderList.isEmpty()) {
            List<AdapterItem> partiallyAvailableProducts = new ArrayList<>();
            List<AdapterItem> availableProducts = new ArrayList<>();
            int partiallyOnlineAvailableCount = 0;
            int onlineAvailableCount = 0;
            for (ProductItemHolder productItemHolder : productItemHolderList) {
                RetailItemCommunication selectedProduct = ShoppingListProductRepository.getInstance().getProduct(productItemHolder.getItemNo(), productItemHolder.getItemType());
                if (selectedProduct == null) {
                    Timber.e("Unable to add item from sales order, missing in shopping list");
                    continue;
                }

                // Builds a display entity from the product with the quantity from the sales order,
                // not the stored list quantity. Lines that cannot be converted are skipped.
                ShoppingListItemEntity sloEntity = ShoppingListItemEntity.convert(selectedProduct, productItemHolder.getQuantity());
                if (sloEntity == null) {
                    Timber.e("Unable to add item from sales order, missing in shopping list");
                    continue;
                }

                boolean isPartiallyAvailable = isPartiallyAvailable(unavailableItems, productItemHolder);
                int count = ShoppingCartUtil.getItemQuantityIgnoreMeter(sloEntity);
                if (isPartiallyAvailable) {
                    partiallyOnlineAvailableCount += count;
                    partiallyAvailableProducts.add(new AdapterItemSalesOrder(sloEntity, selectedProduct, ItemViewModel.ItemViewModelType.PARTIALLY_AVAILABLE));
                    Timber.d("Adding item as partially available: %s", sloEntity);
                } else {
                    onlineAvailableCount += count;
                    availableProducts.add(new AdapterItemSalesOrder(sloEntity, selectedProduct, ItemViewModel.ItemViewModelType.AVAILABLE));
                }
            }
            if (!partiallyAvailableProducts.isEmpty()) {
                listWithDepartment.add(new AdapterItemPurchasableHeader(ShoppingListItemType.PARTIALLY_AVAILABLE_ONLINE, partiallyOnlineAvailableCount));
                listWithDepartment.addAll(partiallyAvailableProducts);
            }
            if (!availableProducts.isEmpty()) {
                listWithDepartment.add(new AdapterItemPurchasableHeader(ShoppingListItemType.AVAILABLE_ONLINE, onlineAvailableCount));
                listWithDepartment.addAll(availableProducts);
            }
        }
    }

    /**
     * Linear scan matching item number and item type, both case-insensitively; the first match
     * returns true.
     */
    private static boolean isPartiallyAvailable(List<DeliveryUnavailableItem> unavailableItems, ProductItemHolder productItemHolder) {
        for (DeliveryUnavailableItem unavailableItem : unavailableItems) {
            if (productItemHolder.getItemNo().equalsIgnoreCase(unavailableItem.getItemNo()) &&
                    productItemHolder.getItemType().equalsIgnoreCase(unavailableItem.getItemType())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Unresolvable products and unconvertible entities are skipped. The header is still added
     * whenever the input list is non-empty, so if every entry is skipped it shows a count of 0
     * with no rows.
     */
    private static void addSalesOrderUnavailableItems(List<DeliveryUnavailableItem> unavailableItems, List<AdapterItem> listWithDepartment) {
        if (unavailableItems.isEmpty()) {
            return;
        }
        List<AdapterItem> purchaseAsSplitItems = new ArrayList<>();
        int purchaseAsSplitCount = 0;
        for (DeliveryUnavailableItem unavailableItem : unavailableItems) {

            RetailItemCommunication selectedProduct = ShoppingListProductRepository.getInstance().getProduct(unavailableItem.getItemNo(), unavailableItem.getItemType());
            if (selectedProduct == null) {
                Timber.e("Unable to add item from sales order, missing in shopping list");
                continue;
            }

            ShoppingListItemEntity sloEntity = ShoppingListItemEntity.convert(selectedProduct, unavailableItem.getQuantity());

            if (sloEntity == null) {
                Timber.e("Unable to add item from sales order, missing in shopping list");
                continue;
            }

            purchaseAsSplitCount += ShoppingCartUtil.getItemQuantityIgnoreMeter(sloEntity);
            purchaseAsSplitItems.add(new AdapterItemSalesOrder(sloEntity, selectedProduct, ItemViewModel.ItemViewModelType.UNAVAILABLE));
            Timber.d("Adding item as unavailable: %s", sloEntity);
        }
        listWithDepartment.add(new AdapterItemPurchasableHeader(ShoppingListItemType.NOT_AVAILABLE_ONLINE, purchaseAsSplitCount));
        listWithDepartment.addAll(purchaseAsSplitItems);
    }

    /**
     * Update the store department name for bundles that is loaded up with availability
     *
     * @param selectedProduct The RetailItemCommunication object
     */
    public static void updateChildStockAndLocation(RetailItemCommunication selectedProduct) {

        // Does nothing for products without children.
        if (!RetailItemCommunicationUtil.hasChildItems(selectedProduct)) {
            return;
        }

        List<RetailItemCommChild> childItems = RetailItemCommunicationUtil.getChildItems(selectedProduct);

        for (RetailItemCommChild child : childItems) {
            StockAvailabilityResponse stockAvailability = selectedProduct.getStockAvailability();

            // Each child is skipped unless the parent's availability holds exactly one entry,
            // meaning one store; zero or several entries leave every child unchanged.
            if (stockAvailability.getStockAvailability().size() != 1) {
                // Checking the set we request is only for one store meaning
                // only 1 set of child item
                continue;
            }

            StockAvailability availabilityHolder = stockAvailability.getStockAvailability().get(0);
            if (availabilityHolder == null || availabilityHolder.getRetailItemAvailability() == null)
                continue;

            List<RetailItemCommChildAvailability> childItemAvailabilityList = availabilityHolder.getRetailItemAvailability().getRetailItemCommChildAvailabilityList().getRetailItemCommChildAvailability();

            if (childItemAvailabilityList.isEmpty()) {
                continue;
            }

            // Children with no matching availability entry keep their previous stock, department,
            // aisle and location.
            RetailItemCommChildAvailability childItemAvailability = RetailItemCommunicationUtil.getChildAvailability(child, childItemAvailabilityList);

            if (childItemAvailability == null) {
                continue;
            }

            child.setStockAvailability(childItemAvailability);

            // Sales method "1" marks a Self-Service child and parses its recommended location into
            // aisle and location. Other codes use the recommended location as the department when
            // it is non-empty and all letters, or else inherit the parent's department. Example:
            // "Lighting" is used, while "Bath 2" falls back to the parent.
            if ("1".equals(childItemAvailability.getSalesMethodCode())) { // self serve spr
                //recommendedSalesLocation should be aisle/location
                updateProductLocation(child, childItemAvailability.getRecommendedSalesLocation());
                child.setDepartmentName("Self-Service");
            } else {
                //recommendedSalesLocation should be a department name like "Lighting" etc.
                if (!childItemAvailability.getRecommendedSalesLocation().isEmpty() && isSalesLocationDepartment(childItemAvailability.getRecommendedSalesLocation())) {
                    child.setDepartmentName(childItemAvailability.getRecommendedSalesLocation());
                } else {
                    child.setDepartmentName(selectedProduct.getStoreDepartmentName());
                }
            }
        }

        // After sorting by aisle and location, the first child gives the parent its aisle and
        // location. The parent is then saved back to the repository, so later reads see these
        // values. This assumes at least one child, which hasChildItems checked above.
        Collections.sort(childItems, AdapterItemHolderComparator.SPR_CHILD_COMPARATOR);

        selectedProduct.setAisle(childItems.get(0).getAisle());
        selectedProduct.setLocation(childItems.get(0).getLocation());

        ShoppingListProductRepository.getInstance().updateProduct(selectedProduct);

    }

    /**
     * Returns true only if every character is a letter, so spaces, digits and punctuation all
     * fail; an empty string returns true, which is why the caller checks emptiness first.
     */
    private static boolean isSalesLocationDepartment(String salesLocation) {
        char[] chars = salesLocation.toCharArray();

        for (char c : chars) {
            if (!Character.isLetter(c)) {
                return false;
            }
        }

        return true;
    }

    /**
     * A null target or an unparseable location leaves the existing aisle and location untouched.
     */
    private static void updateProductLocation(RetailProductLocation productLocation, String salesLocation) {
        if (productLocation == null) {
            return;
        }

        ShoppingCartUiUtil.ProductLocation loc = ShoppingCartUiUtil.parseSalesLocation(salesLocation);
        if (loc != null) {
            productLocation.setAisle(loc.getAisle());
            productLocation.setLocation(loc.getLocation());
        }
    }

    /**
     * Details for an item, to be sorted by.
     */
    public static class AdapterItemHolder {

        /**
         * Pairs a stored list entry with its resolved product so both can be sorted and turned
         * into a row together. The constructor is private, so only this class creates holders.
         */
        private final RetailItemCommunication mRic;
        private final ShoppingListItemEntity mEntity;

        private AdapterItemHolder(ShoppingListItemEntity entity, RetailItemCommunication ric) {
            mRic = ric;
            mEntity = entity;
        }

        public RetailItemCommunication getRic() {
            return mRic;
        }

        public ShoppingListItemEntity getEntity() {
            return mEntity;
        }
    }

    private static void updateDepartmentName(Context context, RetailItemCommunication selectedProduct, StockAvailability stockAvailability) {

        // Leaves the department unchanged, usually CONTACT STAFF, when availability, its details
        // or the sales method code is missing.
        if (stockAvailability == null || stockAvailability.getRetailItemAvailability() == null || stockAvailability.getRetailItemAvailability().getSalesMethodCode() == null) {
            return;
        }

        RetailItemAvailability retailItemAvailability = stockAvailability.getRetailItemAvailability();
        String salesMethodCode = retailItemAvailability.getSalesMethodCode();

        // Code "1" with a recommended location moves the product to Self-Service and parses aisle
        // and location from that location. Code "0" uses the localized market-hall name for
        // showroom market-hall items, or else a non-empty recommended location as the department.
        // Any other code changes nothing.
        if (salesMethodCode.equals("1")) {
            // Self-Service
            if (!retailItemAvailability.getRecommendedSalesLocation().isEmpty()) {
                selectedProduct.setStoreDepartmentName("Self-Service");
                updateProductLocation(selectedProduct, retailItemAvailability.getRecommendedSalesLocation());
            }
        } else if (salesMethodCode.equals("0")) {
            if (retailItemAvailability.isShowroomMarketHall()) {
                // Market Hall
                selectedProduct.setStoreDepartmentName(context.getString(R.string.market_hall));
            } else {
                if (!TextUtils.isEmpty(retailItemAvailability.getRecommendedSalesLocation())) {
                    selectedProduct.setStoreDepartmentName(retailItemAvailability.getRecommendedSalesLocation());
                }
            }
        }
    }

    private static ProductLocation parseSalesLocation(String salesLocation) {
        if (TextUtils.isEmpty(salesLocation)) {
            return null;
        }
        // Six digits: two-digit aisle and two-digit location; three characters: two-digit aisle and one-character location
        try {
            // Example: "120305" gives aisle "12" and location "03", and its last two characters
            // are ignored. "07A" gives aisle "07" and location "A". A six-character value that is
            // not an integer, such as "12ab05", throws and is logged, and a negative one such as
            // "-12345" is rejected; both return null.
            if (salesLocation.length() == 6 && Integer.parseInt(salesLocation) >= 0) {
                return new ProductLocation(salesLocation.substring(0, 2), salesLocation.substring(2, 4));
            } else if (salesLocation.length() == 3) {
                final String aisle = salesLocation.substring(0, 2);
                if (Integer.parseInt(aisle) >= 0) {
                    return new ProductLocation(aisle, salesLocation.substring(2, 3));
                }
            }
        } catch (NumberFormatException e) {
            Timber.i("Could not parse sales location: %s", salesLocation);
        }
        return null;
    }

    /**
     * Sums each entity's quantity as returned by ShoppingCartUtil.getItemQuantityIgnoreMeter; an
     * empty collection gives 0.
     */
    private static int getTotalQuantityOfProducts(Collection<ShoppingCartUiUtil.AdapterItemHolder> aisleItems) {
        int itemCount = 0;

        for (ShoppingCartUiUtil.AdapterItemHolder aisleItem : aisleItems) {
            itemCount += ShoppingCartUtil.getItemQuantityIgnoreMeter(aisleItem.getEntity());
        }

        return itemCount;
    }

    /**
     * Immutable aisle and location pair returned by parseSalesLocation and copied onto a product
     * or child by updateProductLocation.
     */
    private static class ProductLocation {
        private final String mAisle;
        private final String mLocation;

        ProductLocation(String aisle, String location) {
            mAisle = aisle;
            mLocation = location;
        }

        public String getAisle() {
            return mAisle;
        }

        public String getLocation() {
            return mLocation;
        }
    }
}
