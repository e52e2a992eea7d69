/*
 * Manages the scan-and-shop cart as an in-memory ScanAndShopCartModel mirrored to
 * ScannedItemDatabase, together with a receipt and per-item states. Database reads and writes run
 * on a high-priority executor. Subscriber callbacks are posted through a Handler to the thread
 * that built the cart. The change paths update the model, recalculate the whole receipt from the
 * user's family-card status and persist the item. Add, update and clear then call
 * notifyCartChanged. init must run before getInstance.
 */
package com.selravik.kompis.providers.shoppinglist;

import android.content.Context;
import android.os.Handler;

import com.selravik.kompis.base.AppConfigManager;
import com.selravik.kompis.base.localoffer.model.StoreOffer;
import com.selravik.kompis.base.localoffer.service.NwpLocalOfferService;
import com.selravik.kompis.base.products.RetailItemCommunicationUtil;
import com.selravik.kompis.base.products.model.DisplayPriceInfo;
import com.selravik.kompis.base.products.model.PriceGroup;
import com.selravik.kompis.base.products.model.RetailItemCommChild;
import com.selravik.kompis.base.products.model.RetailItemCommPrice;
import com.selravik.kompis.base.products.model.RetailItemCommunication;
import com.selravik.kompis.base.user.service.UserService;
import com.selravik.kompis.base.util.AppExecutors;
import com.selravik.kompis.base.util.BasePriceUtil;
import com.selravik.kompis.base.util.JavaUtil;
import com.selravik.kompis.base.util.ServiceCallback;
import com.selravik.kompis.base.util.StringUtil;
import com.selravik.kompis.providers.db.itemdatabase.ScannedItemDatabase;
import com.selravik.kompis.providers.db.itemdatabase.ScannedItemEntity;
import com.selravik.storeapp.scanandshop.cart.ScanAndShopCartChanged;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;

import timber.log.Timber;

public class ScanAndShopCart {

    public final static int MAX_ORDER_QUANTITY = 99;
    private static ScanAndShopCart sInstance;
    private final ExecutorService mExecutorService;

    /**
     * Maps item number to state. Item numbers with no entry read as NORMAL. purgeItemStateList
     * drops entries for numbers that are neither in the cart nor children of cart items. This is a
     * plain HashMap with no locking.
     */
    private final HashMap<String, com.selravik.storeapp.scanandshop.cart.ItemState> mSLItemState;

    /**
     * Guarded by the instance lock: register, unregister and informSubscribersCartChanged are all
     * synchronized.
     */
    private final List<ScanAndShopCartChanged> mShoppingCartSubscriberList;
    /**
     * Created with no Looper argument, so it binds to the constructing thread's Looper, and all
     * cart-changed callbacks run on that thread.
     */
    private final Handler mHandler;
    /**
     * Holds the application context, so the long-lived singleton does not keep an Activity alive.
     */
    private final Context mContext;
    private ScanAndShopCartModel mScanAndShopCartModel;

    /**
     * Loading the stored items runs asynchronously, so the receipt is computed again once they
     * have loaded.
     */
    public ScanAndShopCart(Context context) {
        mSLItemState = new HashMap<>();
        mShoppingCartSubscriberList = new ArrayList<>();
        mHandler = new Handler();
        mExecutorService = AppExecutors.highPrio();
        mContext = context.getApplicationContext();
        // Loading runs on the executor, so the receipt computed right after covers the still-empty
        // model. It makes sure getReceipt has a value before the stored items arrive.
        initializeCartModel();
        updateReceiptWithFamilyCardCheck();
    }

    /**
     * Only the first call creates the cart. Later calls are ignored, whatever context they pass.
     */
    public static synchronized void init(Context context) {
        if (sInstance == null) {
            sInstance = new ScanAndShopCart(context.getApplicationContext());
        }
    }

    /**
     * Throws until init has been called once.
     */
    public static synchronized ScanAndShopCart getInstance() {
        if (sInstance == null) {
            throw new IllegalStateException("Must be initialized before using");
        }
        return sInstance;
    }

    /**
     * Loads the receipt/shopping cart summary
     */
    public void updateReceipt(boolean isFamilyCardRegistered) {
        // Recomputes from every current product and replaces the stored receipt, rather than
        // adjusting the old one.
        final com.selravik.storeapp.scanandshop.models.Receipt receipt = calculateReceipt(isFamilyCardRegistered, getProductList());
        getCartModel().setReceipt(receipt);
    }

    private void updateReceiptWithFamilyCardCheck() {
        // Reads the family-card flag from the current user on each call, so a change in
        // registration shows at the next recalculation.
        updateReceipt(UserService.getInstance().getUser().isFamilyCardRegistered());
    }

    private ScanAndShopCartModel getCartModel() {
        // The fallback model is constructed on every call, because Java evaluates the argument
        // before safeValue runs. The result is stored back so later calls reuse it.
        mScanAndShopCartModel = JavaUtil.safeValue(mScanAndShopCartModel, new ScanAndShopCartModel());
        return mScanAndShopCartModel;
    }

    /**
     * Calculates the total number of item on the shopping cart
     * <b>The number of meter is counted as 1.</b> To get the real quantity, SUM the
     * getQuantity(mProductList.getItem()) for each element of mProductList
     *
     * @return The total number of items in the cart
     */
    public int getShoppingItemCount() {
        return getCartModel().getTotalQuantity();
    }


    /**
     * Calculates receipt for display
     *
     * @return The receipt
     */
    private com.selravik.storeapp.scanandshop.models.Receipt calculateReceipt(boolean familyCardRegistered, Collection<RetailItemCommunication> shoppingCartItems) {
        DisplayPriceInfo priceInfo;
        PriceGroup regPrice;
        com.selravik.storeapp.scanandshop.models.Receipt receipt;
        receipt = new com.selravik.storeapp.scanandshop.models.Receipt();

        for (RetailItemCommunication item : shoppingCartItems) {
            priceInfo = item.getDisplayPriceInfo();

            // Items without display price info get it filled in by BasePriceUtil and then read
            // again, which changes the item itself.
            if (priceInfo == null) {
                BasePriceUtil.updateDisplayPriceInfo(item);
                priceInfo = item.getDisplayPriceInfo();
            }

            // regPrice may be null. addItemPriceToReceipt then adds nothing for this item.
            regPrice = priceInfo.getRegPrice();
            double quantity = item.getQuantity();

            addItemPriceToReceipt(familyCardRegistered, receipt, priceInfo, item, regPrice, quantity);
        }
        return receipt;
    }

    private void addItemPriceToReceipt(boolean familyCardRegistered,
                                       com.selravik.storeapp.scanandshop.models.Receipt receipt,
                                       DisplayPriceInfo priceInfo,
                                       RetailItemCommunication item,
                                       PriceGroup regPrice,
                                       double quantity) {
        double totalPrice = 0.0;
        double familySaving = 0.0;

        // A local store offer takes precedence over the display price, but only when NWP is
        // supported and the item has a regular price. Example of a family offer with regular price
        // 10.00, offer price 8.00 and quantity 3: the saving is 6.00 either way, and the total is
        // 24.00 with a registered card or 30.00 without one.
        if (AppConfigManager.getInstance().isNwpSupported()) {
            StoreOffer storeOffer = NwpLocalOfferService.getInstance(mContext).getLocalOfferProductFromList(item.getItemNo());
            if (regPrice != null && storeOffer != null) {
                // Uses only the first price in the offer's store price list.
                RetailItemCommPrice itemCommPrice = storeOffer.getDynamicStoreOffer().getStorePriceList().getRetailItemCommPrice().get(0);
                // A non-family offer adds offer price times quantity to the total and records no
                // family saving.
                if (!"FAMILY".equalsIgnoreCase(storeOffer.getStoreOfferCommunicationPriceType()) ) {
                    totalPrice = itemCommPrice.getPrice() * quantity;
                    receipt.addToTotal(totalPrice);
                    return;
                } else {
                    familySaving = (regPrice.getPriceValue() - itemCommPrice.getPrice()) * quantity;
                    receipt.addToFamilySaving(familySaving);
                    //user is family and offer is family then calculate totalprice according to family registration.
                    if (familyCardRegistered) {
                        totalPrice = itemCommPrice.getPrice() * quantity;
                    } else {
                        totalPrice = regPrice.getPriceValue() * quantity;
                    }
                    receipt.addToTotal(totalPrice);
                    return;
                }
            }
        }
        // Standard path. When a family price is displayed, the saving is counted even for
        // unregistered users. With regular price 5, family price 4 and quantity 2, the saving is 2
        // and the total is 8 if registered or 10 if not.
        if (regPrice != null) {
            PriceGroup familyPrice;
            if (priceInfo.isDisplayFamilyPrice()) {
                familyPrice = priceInfo.getFamilyPrice();
                familySaving = quantity * (regPrice.getPriceValue() -
                        familyPrice.getPriceValue());
                if (familyCardRegistered) {
                    totalPrice = quantity * (familyPrice.getPriceValue());
                } else {
                    totalPrice = quantity * regPrice.getPriceValue();
                }
            } else {
                totalPrice = quantity * regPrice.getPriceValue();
            }
        }
        // When regPrice is null, both amounts are still zero here, so the item changes neither
        // sum.
        receipt.addToTotal(totalPrice);
        receipt.addToFamilySaving(familySaving);

    }

    /**
     * Adding the same subscriber twice stores it twice, so it is notified twice per change.
     */
    public synchronized void registerShoppingCartChangedReceiver(ScanAndShopCartChanged subscriber) {
        mShoppingCartSubscriberList.add(subscriber);
    }

    public synchronized void unregisterShoppingCartChangedReceiver(ScanAndShopCartChanged subscriber) {
        // remove drops one occurrence. A subscriber that was never registered is only logged.
        if (!mShoppingCartSubscriberList.remove(subscriber)) {
            Timber.w("ScanAndShopCartChanged could not be removed");
        }
    }

    public com.selravik.storeapp.scanandshop.cart.ItemState getItemState(String itemNo) {
        if (mSLItemState.containsKey(itemNo)) {
            return mSLItemState.get(itemNo);
        }
        return com.selravik.storeapp.scanandshop.cart.ItemState.NORMAL;
    }

    public void setItemState(String itemNo, com.selravik.storeapp.scanandshop.cart.ItemState state) {
        mSLItemState.put(itemNo, state);
    }

    /**
     * An empty cart clears every state. Otherwise, states survive only for item numbers of cart
     * items and their child items.
     */
    public void purgeItemStateList() {
        Collection<RetailItemCommunication> shoppingCartItems = getProductList();

        if (shoppingCartItems.isEmpty()) {
            mSLItemState.clear();
        } else {
            Set<String> shoppingItemNoList = new HashSet<>();

            for (RetailItemCommunication item: shoppingCartItems) {
                shoppingItemNoList.add(item.getItemNo());

                for (RetailItemCommChild child : RetailItemCommunicationUtil.getChildItems(item)) {
                    shoppingItemNoList.add(child.getItemNo());
                }
            }

            mSLItemState.keySet().retainAll(shoppingItemNoList);
        }
    }

    public boolean isEmpty() {
        return getCartModel().isEmpty();
    }

    private int getItemQuantity(RetailItemCommunication retailItem) {
        return retailItem.getQuantity();
    }

    private void handleCollectionAndQuantity(RetailItemCommunication item, int quantity) {
        // Only recalculates the receipt for the whole cart from the user's family-card status.
        updateReceiptWithFamilyCardCheck();
    }

    public Collection<RetailItemCommunication> getProductList() {
        // Returns a new list on each call, so callers may modify it, and removals while iterating
        // over it do not disturb the model.
        Collection<RetailItemCommunication> products = new ArrayList<>();
        Collection<ScannedItemEntity> scannedItemEntities = getCartModel().getProductList();
        for(ScannedItemEntity scannedItemEntity : scannedItemEntities) {
            RetailItemCommunication retailItemCommunication = scannedItemEntity.getRetailCommunication();
            products.add(retailItemCommunication);
        }
        return products;
    }

    public void remove(RetailItemCommunication product) {
        final String id = product.getItemNo();
        // An item without an item number is logged and nothing is removed.
        if (StringUtil.isEmpty(id)) {
            Timber.e(new IllegalStateException("Retail item has invalid product key"));
            return;
        }
        // The database delete is queued, while the model removal below happens at once on the
        // caller's thread. This method neither recalculates the receipt nor notifies subscribers.
        mExecutorService.execute(() -> {
            ScannedItemDatabase.getScannedItemDatabase(mContext).getScannedItemDao().deleteItem(id);
        });
        getCartModel().removeProduct(product);
    }

    public com.selravik.storeapp.scanandshop.models.Receipt getReceipt() {
        return getCartModel().getReceipt();
    }

    public boolean hasCollectedItem() {
        return false;
    }

    public void removeCollected() {
    }

    public Collection<ScannedItemEntity> getScannedItem() {
        // Returns the model's live values view, not a copy, so later cart changes show through it.
        return getCartModel().getProductList();
    }
    private void initializeCartModel() {
        // Creates the model synchronously, so getCartModel has one before the background load
        // starts.
        getCartModel();
        mExecutorService.execute(() -> {
            Collection<ScannedItemEntity> scannedItemEntities = ScannedItemDatabase.getScannedItemDatabase(mContext).getScannedItemDao().getScannedItems();
            for (ScannedItemEntity scannedItemEntity : scannedItemEntities) {
                // put stores the entity keyed by its scan tag and does not stamp the time added,
                // so restored items keep their stored values.
                getCartModel().put(scannedItemEntity);
            }
            updateReceiptWithFamilyCardCheck();
            notifyCartChanged();
        });
    }

    /**
     * Runs on the Handler's thread. Being synchronized, it waits for any register or unregister in
     * progress.
     */
    private synchronized void informSubscribersCartChanged() {
        for (ScanAndShopCartChanged subscriber : mShoppingCartSubscriberList) {
            subscriber.onCartChanged();
        }
    }

    /**
     * The callback runs on the executor thread with null arguments once the add is done. This also
     * happens when the item was rejected for having no retail data.
     */
    public void addProduct(ScannedItemEntity product, ServiceCallback<Void> callback) {
        mExecutorService.execute(() -> {
            addProduct(product);
            callback.callbackDone(null, null);
        });
    }

    /**
     * For an item already in the model, only the receipt is recalculated. A new item is stamped
     * and stored, then the receipt is recalculated. In both cases the entity is written to the
     * database and subscribers are notified.
     */
    private void addProduct(ScannedItemEntity product) {
        RetailItemCommunication retailItem = product.getRetailCommunication();
        if (retailItem ==null) {
            Timber.e(new IllegalStateException());
            return;
        }
        int quantity = getItemQuantity(retailItem);
        RetailItemCommunication existingItem = getCartModel().getProduct(retailItem.getItemNo());
        Timber.d("Add product: %s, already in cart: %b", retailItem.getItemNo(), existingItem != null);
        if (existingItem != null) {// item  is already in the cart
            handleCollectionAndQuantity(existingItem, quantity);
        } else { // new item add to cart
            getCartModel().addProduct(product);
            updateReceiptWithFamilyCardCheck();
        }

        // The insert is queued as a separate executor task and is not run inline.
        mExecutorService.execute(() -> {
            ScannedItemDatabase.getScannedItemDatabase(mContext).getScannedItemDao().insertScannedItem(product);
        });
        notifyCartChanged();
    }

    /**
     * The whole update runs in one executor task. The database write finishes inside it before the
     * notification is posted.
     */
    public void updateProduct(ScannedItemEntity product) {
        mExecutorService.execute(() -> {
            RetailItemCommunication retailItem = product.getRetailCommunication();
            if (retailItem == null) {
                Timber.e(new IllegalStateException("RetailItemCommunication is null"));
                return;
            }
            boolean inList = getCartModel().getProduct(retailItem.getItemNo()) != null;
            Timber.d("Update product, exists in list: %b", inList);
            if (!inList) {
                getCartModel().addProduct(product);
            }
            updateReceiptWithFamilyCardCheck();
            ScannedItemDatabase.getScannedItemDatabase(mContext).getScannedItemDao().insertScannedItem(product);
            notifyCartChanged();
        });
    }

    protected void notifyCartChanged() {
        // Posting through the Handler means subscribers run on the cart's creating thread even
        // when this is called from the executor.
        mHandler.post(this::informSubscribersCartChanged);
    }

    /**
     * Clears the database and the in-memory model, then recomputes the receipt.
     */
    public void clearCart() {
        // Iterates over the copy from getProductList, so removing from the model does not affect
        // the loop.
        for (RetailItemCommunication product : getProductList()) {
            getCartModel().removeProduct(product);
        }
        updateReceiptWithFamilyCardCheck();
        // The model is empty right away, while the database is cleared later on the executor.
        mExecutorService.execute(() -> {
            ScannedItemDatabase.getScannedItemDatabase(mContext).getScannedItemDao().deleteAllItems();
        });
        notifyCartChanged();
    }

    public void updateProductCollectedStatus(Context context, String itemId,
                                             boolean isCollected) {
        // Returns without notifying when no product is found for this id. Otherwise the
        // notification is queued on the executor, which then posts it to the Handler.
        RetailItemCommunication retailItem = getCartModel().getProduct(itemId);
        if (retailItem == null) {
            return;
        }
        mExecutorService.execute(() -> notifyCartChanged());
    }

    /**
     * Adds up the quantity of every child item whose number matches, ignoring case, across all
     * parents. Two parents holding child X with quantities 2 and 4 give 6.
     */
    public int getChildTotalQuantityInSL(String childItemNo) {
        // Iterate through shopping list and get the child item quantity for each parent
        Collection<RetailItemCommunication> shoppingListItems = getProductList();
        int totalChildItemQuantity = 0;
        if (shoppingListItems != null && !shoppingListItems.isEmpty()) {
            List<RetailItemCommChild> relatedChildItems;
            for (RetailItemCommunication eachItem : shoppingListItems) {
                relatedChildItems = RetailItemCommunicationUtil.getChildItems(eachItem);
                for (RetailItemCommChild eachChildItem : relatedChildItems) {
                    if (eachChildItem.getItemNo().equalsIgnoreCase(childItemNo)) {
                        totalChildItemQuantity += eachChildItem.getQuantity();
                    }
                }
            }
        }
        return totalChildItemQuantity;
    }

}
