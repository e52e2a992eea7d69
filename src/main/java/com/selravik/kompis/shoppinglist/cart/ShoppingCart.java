package com.selravik.kompis.shoppinglist.cart;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.selravik.kompis.base.model.stores.RetailItemCommChildAvailability;
import com.selravik.kompis.base.model.stores.StockAvailability;
import com.selravik.kompis.base.model.stores.StockAvailabilityResponse;
import com.selravik.kompis.base.model.stores.StoreRef;
import com.selravik.baseNetwork.util.AppExecutors;
import com.selravik.kompis.base.util.DataPersister;
import com.selravik.kompis.base.util.Persistable;
import com.selravik.baseNetwork.util.ServiceCallback;
import com.selravik.kompis.base.AppConfigManager;
import com.selravik.kompis.base.R;
import com.selravik.kompis.base.analytics.UsageTracker;
import com.selravik.kompis.base.localoffer.model.StoreOffer;
import com.selravik.kompis.base.localoffer.service.NwpLocalOfferService;
import com.selravik.kompis.base.products.RetailItemCommunicationUtil;
import com.selravik.kompis.base.products.model.DisplayPriceInfo;
import com.selravik.kompis.base.products.model.PriceGroup;
import com.selravik.kompis.base.products.model.Quantity;
import com.selravik.kompis.base.products.model.RetailItemCommChild;
import com.selravik.kompis.base.products.model.RetailItemCommPrice;
import com.selravik.kompis.base.products.model.RetailItemCommunication;
import com.selravik.kompis.base.products.service.ProductService;
import com.selravik.kompis.base.user.model.User;
import com.selravik.kompis.base.user.service.UserService;
import com.selravik.kompis.base.util.BasePriceUtil;
import com.selravik.shared.util.IkeaLibTempStateCache;
import com.selravik.kompis.providers.shoppinglist.db.entity.ShoppingListItemEntity;
import com.selravik.kompis.shoppinglist.cart.model.ShoppingBagRequestItem;
import com.selravik.kompis.shoppinglist.cart.model.SyncEventModel;
import com.selravik.kompis.shoppinglist.cart.util.RICComparator;
import com.selravik.kompis.shoppinglist.providers.ShoppingListRepository;
import com.selravik.kompis.shoppinglist.shopping.adapteritems.AdapterItem;
import com.selravik.kompis.shoppinglist.shopping.adapteritems.AdapterItemAlert;
import com.selravik.kompis.shoppinglist.shopping.adapteritems.AdapterItemDepartment;
import com.selravik.kompis.shoppinglist.shopping.adapteritems.AdapterItemEmpty;
import com.selravik.kompis.shoppinglist.shopping.adapteritems.AdapterItemMain;
import com.selravik.kompis.shoppinglist.shopping.adapteritems.AdapterItemStore;
import com.selravik.kompis.shoppinglist.shopping.model.Receipt;
import com.selravik.kompis.shoppinglist.shopping.service.ShoppingBagsManager;
import com.selravik.kompis.shoppinglist.shopping.service.ShoppingListSyncService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;

import timber.log.Timber;

/**
 * Shopping Cart class
 * This class is used to manage products added to shopping cart.
 *
 */
public final class ShoppingCart implements UserService.UserLoginStateListener {

    public static final String CONTACT_STAFF_DEPARTMENT = "CONTACT STAFF";

    public static final String SELF_SERVICE_DEPARTMENT = "Self-Service";

    public static final String SPR_ITEM_TYPE = "SPR";

    private static final String EXCEPTION_APPENDING = "exception appending ";
    private static final String EXCEPTION_SAVING = "exception saving ";
    private static final String FILE_NAME_META = "slmeta";
    private static final String FILE_NAME_SL_LIST = "sllist";
    private static final String DEFAULT_SHOPPING_LIST_NAME = "Shopping list";
    @SuppressLint("StaticFieldLeak")
    private static ShoppingCart sInstance;
    private final Context mContext;

    private final DataPersister<SLMeta> mSLMetaDataPersister;
    private final DataPersister<RetailItemCommunication> mSLListDataPersister;

    @NonNull private final ShoppingCartModel mShoppingCartModel;
    @NonNull
    private final SLMeta mSlMeta;

    // receivers notified when the shopping cart changes
    private final List<ShoppingCartChangedReceiver> mShoppingCartSubscriberList = new ArrayList<>();
    private final ExecutorService mExecutorService = AppExecutors.highPrio();
    private final Handler mHandler = new Handler();

    /**
     * The saved meta and items are loaded at startup, and null entries in the list file are
     * skipped. The receipt needs UserService, which must already be usable when init runs.
     */
    private ShoppingCart(Context context) {
        mContext = context.getApplicationContext();
        mSLMetaDataPersister = new DataPersister<>(mContext, FILE_NAME_META, SLMeta.class);
        mSLListDataPersister = new DataPersister<>(mContext, FILE_NAME_SL_LIST, RetailItemCommunication.class);

        List<SLMeta> metaList = mSLMetaDataPersister.load();
        if (!metaList.isEmpty()) {
            mSlMeta = metaList.get(0);
        } else {
            mSlMeta = new SLMeta();
        }
        mShoppingCartModel = new ShoppingCartModel();
        addStoredItems();
        updateReceiptWithFamilyCardCheck();
    }

    private void addStoredItems() {
        for (RetailItemCommunication item : mSLListDataPersister.load()) {
            if (item != null) {
                mShoppingCartModel.addProductAtInit(item);
            }
        }
    }

    /**
     * get instance of shopping cart
     *
     * @return shopping cart instance class
     */
    @NonNull
    public static synchronized ShoppingCart getInstance() {
        if (sInstance == null) {
            throw new IllegalStateException("ShoppingCart is not initialised, this should be done in your Application class");
        }
        return sInstance;
    }

    /**
     * initialize ShoppingCart.
     * @param context current application context
     */
    public static synchronized void init(@NonNull Context context) {
        // Repeat calls are ignored, so the login listener is registered only once.
        if (sInstance == null) {
            sInstance = new ShoppingCart(context.getApplicationContext());
            UserService.getInstance().addLoginListener(sInstance);
        }
    }

    /**
     * register ShoppingCartNewChangedReceiver for its notification
     *
     * @param subscriber receiver to register
     */
    @SuppressWarnings("WeakerAccess")
    public synchronized void registerShoppingCartChangedReceiver(@NonNull ShoppingCartChangedReceiver subscriber) {
        mShoppingCartSubscriberList.add(subscriber);
    }

    /**
     * unregister ShoppingCartNewChangedReceiver.
     *
     * @param subscriber class to unregister
     */
    @SuppressWarnings("WeakerAccess")
    public synchronized void unregisterShoppingCartChangedReceiver(@NonNull ShoppingCartChangedReceiver subscriber) {
        if (!mShoppingCartSubscriberList.remove(subscriber)) {
            Timber.w("ShoppingCartChangedReceiver could not be removed");
        }
    }

    private synchronized void informSubscribersOnShoppingCartChanged() {
        for (ShoppingCartChangedReceiver subscriber : mShoppingCartSubscriberList) {
            subscriber.onShoppingCartChanged();
        }
    }



    /**
     * find whether shopping cart is empty or not
     *
     * @return true if shopping cart is empty, false otherwise
     */
    public boolean isEmpty() {
        return mShoppingCartModel.isEmpty();
    }

    /**
     * check if user is an ikea family member
     */
    private void updateReceiptWithFamilyCardCheck() {
        User user = UserService.getInstance().getUser();
        updateReceipt(user.isFamilyCardRegistered());
    }

    /**
     * when the delegating shopping cart model has been modified call this method to trigger the registered shopping
     * cart change receiver
     */
    private void notifyShoppingCartChanged() {
        // Subscribers are always notified through the handler, even when the change was made on
        // the executor.
        IkeaLibTempStateCache.i().setProductModified(true);
        mHandler.post(ShoppingCart.this::informSubscribersOnShoppingCartChanged);
        // The welcome panel's com.selravik.shared.cart.ShoppingCart keeps the same files.
        com.selravik.shared.cart.ShoppingCart.reloadIfInitialised();
    }

    /**
     * Runs a read of the list files while this cart writes none of them (the reader drops a file
     * it finds half written).
     */
    public static void whileListUnwritten(@NonNull Runnable read) {
        final ShoppingCart cart = sInstance;
        if (cart == null) {
            read.run();
            return;
        }
        synchronized (cart.mSLListDataPersister) {
            read.run();
        }
    }

    /**
     * Reads the list again after com.selravik.shared.cart.ShoppingCart changed the same files, and
     * tells the receivers.
     */
    public static void reloadIfInitialised() {
        final ShoppingCart cart = sInstance;
        if (cart != null) {
            cart.mHandler.post(() -> {
                cart.mShoppingCartModel.reset();
                com.selravik.shared.cart.ShoppingCart.whileListUnwritten(cart::addStoredItems);
                cart.updateReceiptWithFamilyCardCheck();
                cart.informSubscribersOnShoppingCartChanged();
            });
        }
    }

    /**
     * get count of the given product in ShoppingCartModel.
     *
     * @param item given product
     * @return find for given product in ShoppingCartModel and return it's count
     */
    @SuppressWarnings("WeakerAccess")
    public int getQuantity(@NonNull RetailItemCommunication item) {
        return mShoppingCartModel.getSizeOfProduct(item);
    }

    /**
     * get number of the given product
     *
     * @param key product to find size
     * @return number of product
     */
    public int getSize(@Nullable RetailItemCommunication key) {
        return (key == null) ? 0 : mShoppingCartModel.getSizeOfProduct(key);
    }

    /**
     * get product from ShoppingCart
     *
     * @param itemNo product number string key to get product from cart
     * @return shopping cart product
     */
    @Nullable
    public RetailItemCommunication getProduct(@NonNull String itemNo) {
        return mShoppingCartModel.getProduct(itemNo);
    }

    /**
     * check if given product key already exists in ShoppingCart
     *
     * @param productId product number for ExternalProductID
     * @return true if product exits in list, false if it is not exits
     */
    @SuppressWarnings("WeakerAccess")
    public boolean isExits(@Nullable String productId) {
        return productId != null && mShoppingCartModel.isProductExits(productId);
    }

    /**
     * check if product has been already collected
     *
     * @param itemNumber product number string key to get product from cart
     * @return true if already collected
     */
    public boolean isProductCollected(@NonNull String itemNumber) {
        RetailItemCommunication product = getProduct(itemNumber);
        return product != null && mShoppingCartModel.isProductExits(itemNumber) && product.isCollected();
    }

    /**
     * check if given product is already saved into ShoppingCart
     *
     * @param item given product
     * @return true if item size is non zero
     */
    private boolean isSaved(@NonNull RetailItemCommunication item) {
        // A product counts as saved when the model reports a non-zero size for it.
        return mShoppingCartModel.getSizeOfProduct(item) != 0;
    }

    /**
     * delete given product from cart
     *
     * @param removeObj product to be removed
     */
    public void remove(@NonNull RetailItemCommunication removeObj) {
        try {
            removeProduct(removeObj);
            notifyShoppingCartChanged();
        } catch (Exception e) {
            Timber.e(e, "Shopping cart remove failed");
        }
    }

    /**
     * Add product to cart. If it already exists increment the quantity
     *
     * @param item item to be added
     */
    private void addProduct(@NonNull RetailItemCommunication item) {
        RetailItemCommunication product;
        User user = UserService.getInstance().getUser();
        RetailItemCommunication existingProduct = mShoppingCartModel.getProduct(item.getItemNo());
        Timber.d("Add product, already in cart: %b", existingProduct != null);
        if (existingProduct != null) {
            item.setCollected(false);
            existingProduct.setCollected(false);
            RetailItemCommunicationUtil.setChildItemsCollectedFalse(existingProduct);

            Quantity quantity = existingProduct.getQuantityModel();

            // Meter-based items replace the stored quantity instead of adding to it, because a
            // length such as 2.5 is not a count to accumulate.
            if (item.isItemUnitCodeMeter()) {
                // this is a fractional quantity, we have to override the value
                double unit = Double.parseDouble(item.getQuantityModel().getQuantity());
                quantity.setQuantity(String.valueOf(unit));
                existingProduct.setQuantity(quantity);
            } else {
                // Counted units are summed and capped at 99. The incoming quantity is parsed as a
                // double and truncated, so "2.0" adds 2 and a zero adds 1. For example, 98 in cart
                // plus 5 gives 99.
                int unit = Integer.parseInt(quantity.getQuantity());
                int newQty = (int) Double.parseDouble(item.getQuantityModel()
                        .getQuantity());
                newQty = (newQty != 0) ? newQty : 1;
                unit = unit + newQty;

                if (unit > 99) {
                    unit = 99;
                }
                quantity.setQuantity(String.valueOf(unit));
                existingProduct.setQuantity(quantity);
                existingProduct.setCollected(item.isCollected());
            }

            // Set the family card status
            updateReceiptWithFamilyCardCheck();

            // send an update to the server (if the user is logged in)
            if (user.isLoggedIn()) {
                // An existing product syncs as an update with its merged quantity, whereas a new
                // product (below) syncs the caller's item, not the stored copy.
                startSynchronizeWithShoppingCartService(new RetailItemCommunication[]{existingProduct}, "event_update");
            }
            product = existingProduct;
        } else {
            Timber.d("Object not found. Lets save %s list is %s", item.getItemNo(), item);
            // The cart keeps a deep copy, so later changes by the caller to the item passed in do
            // not alter the stored product.
            product = makeCopy(item);
            mShoppingCartModel.addProduct(product);

            // Set the family card status
            updateReceiptWithFamilyCardCheck();

            // send an update to the server (if the user is logged in)
            if (user.isLoggedIn()) {
                startSynchronizeWithShoppingCartService(new RetailItemCommunication[]{item}, "event_add");
            }
        }

        // Calculate stock availability
        calculateStockAvailability();

        // The stored product and the meta timestamp are saved together so the list file and
        // last-update time stay in step. A save failure is only logged, which leaves memory ahead
        // of disk.
        mSlMeta.mLastUpdateTime = System.currentTimeMillis();
        try {
            // here we have the new commercial item, save it !
            mSLListDataPersister.save(product);
            mSLMetaDataPersister.save(mSlMeta);
        } catch (IOException e) {
            Timber.w(e, EXCEPTION_SAVING);
        }
        notifyShoppingCartChanged();
    }

    /**
     * Starts sync with shopping list service to inform server about cart modification.
     * @param syncEventModel sync event type
     */
    private void startSynchronizeWithShoppingCartService(@NonNull RetailItemCommunication[] products, @NonNull String syncEventModel) {
        Timber.d("startSynchronizeWithShoppingCartService, products: %d, syncEventModel: %s", products.length, syncEventModel);
        List<ShoppingBagRequestItem> shoppingBagItems = new ArrayList<>();
        for (RetailItemCommunication product : products) {
            Quantity quantity = product.getQuantityModel();
            if (quantity != null) { // Quantity shouldn't really be null, but let's be extra cautious
                ShoppingBagRequestItem shoppingBagItem = new ShoppingBagRequestItem(product.getItemNo(), quantity.getQuantity(), product.getItemType(), product.getItemUnitCode());
                shoppingBagItems.add(shoppingBagItem);
            }
        }
        ShoppingListSyncService.getInstance().postShoppingListSyncEvent(new SyncEventModel(shoppingBagItems, syncEventModel));
    }

    /**
     * update total and family saving in Receipt
     *
     * @param isIkeaFamily flag whether user is ikea family member or not
     */
    public void updateReceipt(boolean isIkeaFamily) {
        float total = 0.0F;
        float ikeaFamilySaving = 0.0F;

        Collection<RetailItemCommunication> productList = mShoppingCartModel.getProductList();
        for (RetailItemCommunication item : productList) {
            DisplayPriceInfo productPriceInfo = item.getDisplayPriceInfo();

            if(productPriceInfo == null) {
                BasePriceUtil.updateDisplayPriceInfo(item);
                productPriceInfo = item.getDisplayPriceInfo();
            }

            PriceGroup regPrice = productPriceInfo.getRegPrice();

            Quantity productQuantity = item.getQuantityModel();
            if(productQuantity == null || productQuantity.getQuantity() == null) {
                if(productQuantity != null && productQuantity.getQuantity() == null) {
                    // Creating synthetic exception to locate malformed products
                    Timber.e(new IllegalArgumentException(), "Product quantity is malformed");
                }
                productQuantity = new Quantity(item.getItemUnitCode(), "1");
                item.setQuantity(productQuantity);
            }
            // A missing quantity is repaired to "1" above so parsing never sees null. A
            // non-numeric value still throws here and aborts the whole receipt.
            double quantity = Double.parseDouble(productQuantity.getQuantity());
            // When NWP local offers apply, the first store offer price replaces the regular and
            // family price logic for that item, and the item skips the code below.
            if (AppConfigManager.getInstance().isNwpSupported()) {
                StoreOffer storeOfferItem = NwpLocalOfferService.getInstance(mContext)
                        .getLocalOfferProductFromList(item.getItemNo());

                if (regPrice != null && storeOfferItem != null) {
                    // Use the first offer price
                    RetailItemCommPrice offerPrice = storeOfferItem.getDynamicStoreOffer()
                            .getStorePriceList().getRetailItemCommPrice().get(0);
                    String offerType = storeOfferItem.getStoreOfferCommunicationPriceType();

                    // FAMILY offers always count toward the saving, but only family members are
                    // charged the offer price. For example, regular 10, offer 8, quantity 2 gives
                    // a saving of 4, with a total of 16 for members and 20 for others.
                    if (offerType.equalsIgnoreCase("FAMILY")) {
                        ikeaFamilySaving += (regPrice.getPriceValue() - offerPrice.getPrice()) * quantity;

                        if (isIkeaFamily) {
                            total += offerPrice.getPrice() * quantity;
                        } else {
                            total += regPrice.getPriceValue() * quantity;
                        }
                    } else {
                        total += offerPrice.getPrice() * quantity;
                    }
                    continue;
                }
            }

            if (regPrice != null) {
                if (productPriceInfo.isDisplayFamilyPrice()) {
                    // Has family price, save the difference.
                    PriceGroup famPrice = productPriceInfo.getFamilyPrice();
                    // The family saving is accumulated whether or not the user is a member, so the
                    // receipt can show what membership would save.
                    ikeaFamilySaving += (regPrice.getPriceValue() - famPrice.getPriceValue()) * quantity;

                    // Add to total only correct price
                    if (isIkeaFamily) {
                        total += famPrice.getPriceValue() * quantity;
                    } else {
                        total += regPrice.getPriceValue() * quantity;
                    }
                } else {
                    // These are the prices without IKEA family. Display them regardless.
                    total += regPrice.getPriceValue() * quantity;
                }
            }
        }

        // A new Receipt replaces the old one on every call, so totals are never carried over from
        // a previous calculation.
        Receipt receipt = new Receipt();
        receipt.setIkeaFamilySaving(ikeaFamilySaving);
        receipt.setTotal(total);
        mShoppingCartModel.setReceipt(receipt);
    }

    /**
     * Save products after synchronization in separate thread.
     *
     * @param objs commercial item list to save
     */
    private void saveProductsAfterSync(List<RetailItemCommunication> objs) {
        List<RetailItemCommunication> itemsToSave = new ArrayList<>(objs);
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                for (RetailItemCommunication obj : itemsToSave) {
                    try {
                        mSLListDataPersister.save(obj);
                    } catch (IOException e) {
                        Timber.e(e,"Data persister save failed");
                    }
                }
            }
        });
    }

    /**
     * do a deep copy of the given commercial item
     *
     * @param item commercial item
     * @return copy of the commercial item given is args.
     */
    private RetailItemCommunication makeCopy(@NonNull RetailItemCommunication item) {
        // Deep copy through a JSON round trip
        Gson gson = new Gson();
        String data = gson.toJson(item);
        return gson.fromJson(data, item.getClass());
    }

    /**
     * removes the given product from the Shopping cart
     *
     * @param removeObj product to be removed
     */
    private void removeProduct(RetailItemCommunication removeObj) {
        // Removing an item that is not in the cart is a no-op and sends no sync event.
        boolean found = isSaved(removeObj);
        if (found) {
            Timber.d("Object found lets remove :%s", removeObj.getItemNo());
            // here we have the new commercial item, remove it !
            try {
                // The persisted entry is removed before the model entry. If that throws, the model
                // and the server keep the item.
                mSLListDataPersister.remove(removeObj);

                mSlMeta.mLastUpdateTime = System.currentTimeMillis();
                mSLMetaDataPersister.save(mSlMeta);

                mShoppingCartModel.removeProduct(removeObj);
                // Calculate stock availability
                calculateStockAvailability();
                // Set the family card status
                updateReceiptWithFamilyCardCheck();

                // send an update to the server (if the user is logged in)
                User user = UserService.getInstance().getUser();
                if (user.isLoggedIn()) {
                    startSynchronizeWithShoppingCartService(new RetailItemCommunication[]{removeObj}, "event_remove");
                }
            } catch (IOException ioe) {
                Timber.w(ioe, EXCEPTION_SAVING);
            } catch (Exception e) {
                Timber.e(e, "Exception in removeProduct");
            }
        }

    }

    /**
     * find if any product in the shopping cart for provided department is in stock
     *
     * @param departmentName department name from IKEAStore
     * @return true if one or more product in department is inStock for false
     * otherwise {@code false}
     */
    public boolean isAnyProductInStockForDepartment(@NonNull String departmentName) {
        Collection<RetailItemCommunication> list = mShoppingCartModel.getProductList();
        for (RetailItemCommunication retailItemCommunication : list) {
            if (retailItemCommunication.getStoreDepartmentName().equals(departmentName) &&
                    !isLowOrOutOfStock(retailItemCommunication)) {
                return true;
            }
        }
        return false;
    }


    /**
     * get number of uncollected items for the given department
     *
     * @param departmentName department name from IKEAStore
     * @return number of uncollected items for the given department
     * and zero in other cases
     */
    public int getUncollectedProductCountForDepartment(@NonNull String departmentName, @NonNull Context context) {
        int totalCount = 0;
        Collection<RetailItemCommunication> list = mShoppingCartModel.getProductList();
        for (RetailItemCommunication item : list) {
            if (("ART".equalsIgnoreCase(item.getItemType()) &&
                    departmentName.equalsIgnoreCase(item.getStoreDepartmentName())) &&
                    !item.isCollected()) {
                try {
                    if (item.getQuantityModel() != null &&
                            item.getQuantityModel().getQuantity() != null) {
                        totalCount += Integer.parseInt(item.getQuantityModel().getQuantity());
                    }
                } catch (NumberFormatException e) {
                    Timber.e(e, "Wrong quantity format");
                }
            } else if (SPR_ITEM_TYPE.equalsIgnoreCase(item.getItemType()) &&
                    RetailItemCommunicationUtil.hasChildItems(item)) {
                for (RetailItemCommChild retailItemCommChild : RetailItemCommunicationUtil.getChildItems(item)) {
                    RetailItemCommChildAvailability childAvailability = retailItemCommChild.getStockAvailability();
                    if (childAvailability != null &&
                            departmentName.equalsIgnoreCase(childAvailability.getRecommendedSalesLocation()) &&
                            !retailItemCommChild.isCollected()) {
                        try {
                            if (item.getQuantityModel() != null && item.getQuantityModel().getQuantity() != null) {
                                // For SPR items, each uncollected child placed in this department
                                // counts parent quantity times the child's total quantity. Only
                                // items typed ART or SPR are counted, and a non-integer quantity
                                // is logged and skipped.
                                int quantity = Integer.parseInt(item.getQuantityModel().getQuantity()) * retailItemCommChild.getTotalQuantity();
                                totalCount += quantity;
                            }
                        } catch (NumberFormatException e) {
                            Timber.e(e, "Wrong quantity format");
                        }
                    }
                }
            }
        }
        return totalCount;
    }

    /**
     * calculating stock availability for all the shopping-item
     */
    private void calculateStockAvailability() {
        Collection<RetailItemCommunication> list = mShoppingCartModel.getProductList();

        // clearing flag
        ShoppingListRepository.getInstance().clearIsLowOrOutOfStock();

        for (RetailItemCommunication retailItemCommunication : list) {
            boolean isLowOrOutOfStock = isLowOrOutOfStock(retailItemCommunication);
            ShoppingListRepository.getInstance().setIsLowOrOutOfStock(retailItemCommunication, isLowOrOutOfStock);
        }
    }

    /**
     * get last updated time of Shopping list.
     *
     * @return last updated time
     */
    public long getCartLastUpdatedTime() {
        return mSlMeta.mLastUpdateTime;
    }

    /**
     * update Shopping list last updated time. Also notify view to update the data
     */
    public void updateCartAfterStockCheck(boolean isChanged) {

        mSlMeta.mLastUpdateTime = System.currentTimeMillis();

        if (isChanged) {
            notifyShoppingCartChanged();
        }

        try {
            mSLMetaDataPersister.save(mSlMeta);
        } catch (IOException e) {
            Timber.w(e, "Exception saving meta data for shopping cart.");
        }
    }

    /**
     * update ShoppingCart after user login and sync
     * saving products to storage
     *
     * @param obj Commercial Item List
     * @param syncedTime Last updated time
     * @param bagId  Current shopping bag id
     * @param bagName  Current shopping bag name
     */
    @WorkerThread
    public void updateCartAfterSync(List<RetailItemCommunication> obj, long syncedTime, String bagId, String bagName, final boolean isLoginSync) {
        Timber.d("updateCartAfterSync, mBagId: %s", bagId);
        // The persisted files are wiped before the new server state is written. The model is
        // rebuilt in memory here, and the items are saved again asynchronously on the executor.
        mSLListDataPersister.reset();
        mSLMetaDataPersister.reset();
        mSlMeta.mLastUpdateTime = syncedTime;
        mSlMeta.mBagId = bagId;
        mSlMeta.mBagName = bagName;

        try {
            mSLMetaDataPersister.save(mSlMeta);
            mShoppingCartModel.reset();

            for (RetailItemCommunication item : obj) {
                mShoppingCartModel.addProductAtInit(item);
            }
            //backup sync
            saveProductsAfterSync(obj);

            IkeaLibTempStateCache.i().setProductModified(true);
            // Set the family card status
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    updateReceiptWithFamilyCardCheck();

                    if (isLoginSync) {
                        StoreRef store = AppConfigManager.getInstance().getFavStore();
                        // With no favourite store, the stock check runs with an empty store id.
                        String storeID = "";
                        if (store != null) {
                            storeID = store.getStoreNo();
                        }
                        checkStockAvailability(storeID);
                    }

                    notifyShoppingCartChanged();
                }
            });

        } catch (IOException e) {
            Timber.e(e,"Exception saving meta");
        }
    }

    /**
     * save a new copy of product to shopping cart.
     *
     * @param product new product to be saved in shopping cart
     * @param callback called when the product has been added
     */
    public void addProduct(@NonNull final RetailItemCommunication product, @NonNull final ServiceCallback<Void> callback) {
        // The add runs on the high-priority executor, and the callback fires there after the save,
        // never with an error.
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                addProduct(product);
                callback.callbackDone(null, null);
            }
        });
    }

    /**
     * update already existing product details
     *
     * @param product product to be updated/appended.
     */
    public void updateProduct(@NonNull final RetailItemCommunication product) {
        mExecutorService.execute(() -> {
            try {
                RetailItemCommunication updatedProduct = mShoppingCartModel.getProduct(product.getItemNo());

                if (updatedProduct == null) {
                    mShoppingCartModel.addProduct(product);
                    updatedProduct = product;
                } else if (product.isItemUnitCodeMeter()) {
                    updatedProduct.setQuantity(product.getQuantityModel());
                }

                // Calculate stock availability
                calculateStockAvailability();
                // Set the family card status
                updateReceiptWithFamilyCardCheck();

                // here we have the new commercial item, lets append it !
                mSLListDataPersister.save(updatedProduct);

                mSlMeta.mLastUpdateTime = System.currentTimeMillis();

                mSLMetaDataPersister.save(mSlMeta);

                notifyShoppingCartChanged();

                // send an update to the server (if the user is logged in)
                User user = UserService.getInstance().getUser();
                if (user.isLoggedIn()) {
                    startSynchronizeWithShoppingCartService(new RetailItemCommunication[]{updatedProduct}, "event_update");
                }
            } catch (IOException ioe) {
                Timber.w(ioe, EXCEPTION_APPENDING);
            } catch (Exception e) {
                Timber.e(e, EXCEPTION_APPENDING);
            }
        });
    }

    /**
     * update already existing product details with provided argument product if exist
     *
     * @param obj product details
     */
    public void updateProductStockInfo(RetailItemCommunication obj) {
        RetailItemCommunication product = mShoppingCartModel.getProduct(obj.getItemNo());

        if (product != null) {
            // Stock info is stored only for products already in the cart; unknown items are
            // ignored.
            mShoppingCartModel.updateProduct(obj);
            saveProductToStorage(obj);
        }
    }

    /**
     * save given product to model when we get stockAvailability
     *
     * @param item shopping product
     */
    private void saveProductToStorage(@NonNull RetailItemCommunication item) {
        try {
            mSLListDataPersister.save(item);
        } catch (IOException e) {
            Timber.w(e, "exception updating");
        }
    }

    /**
     * update collected status of product
     *
     * @param productId product to be updated.
     */
    public void updateProductCollectedStatus(String productId, final boolean isCollected) {
        final RetailItemCommunication product = mShoppingCartModel.getProduct(productId);
        if (product != null) {
            // Update all the sub-products
            if (SPR_ITEM_TYPE.equalsIgnoreCase(product.getItemType())) {
                List<RetailItemCommChild> children = RetailItemCommunicationUtil.getChildItems(product);
                Timber.d("SPR, set collected: %b, child items: %d", isCollected, children.size());
                for (RetailItemCommChild child : children) {
                    child.setCollected(isCollected);
                }
            }

            mExecutorService.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // here we have the new commercial item, lets append it !
                        product.setCollected(isCollected);
                        mSLListDataPersister.save(product);

                        mSlMeta.mLastUpdateTime = System.currentTimeMillis();

                        mSLMetaDataPersister.save(mSlMeta);
                        notifyShoppingCartChanged();
                    } catch (IOException e) {
                        Timber.w(e, EXCEPTION_APPENDING);
                    } catch (Exception e) {
                        Timber.e(e);
                    }
                }
            });
        }
    }

    /**
     * update collected status of the child item and of the parent products containing it
     *
     * @param childItemNo child item number
     * @param isCollected true if child is collected, false otherwise
     */
    public void updateChildCollectedStatus(final String childItemNo, final boolean isCollected) {
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Collection<RetailItemCommunication> productList = mShoppingCartModel.getProductList();
                    boolean anyModifed = false;
                    for (RetailItemCommunication product : productList) {
                        int collectedChildCount = 0;
                        if (RetailItemCommunicationUtil.hasChildItems(product)) {
                            boolean modifed = false;
                            List<RetailItemCommChild> childList = RetailItemCommunicationUtil.getChildItems(product);
                            for (RetailItemCommChild childItem : childList) {
                                // Child numbers are compared without case. The same child may
                                // appear under several parents, so all matching parents are
                                // updated.
                                if (childItem.getItemNo().equalsIgnoreCase(childItemNo)) {
                                    childItem.setCollected(isCollected);
                                    modifed = true;
                                    anyModifed = true;
                                    if (isCollected) {
                                        collectedChildCount++;
                                    }
                                } else {
                                    if (childItem.isCollected()) {
                                        collectedChildCount++;
                                    }
                                }
                            }

                            // A parent is marked collected exactly when all of its children are
                            // collected, and unmarked as soon as any child is not. It is saved
                            // only if something actually changed.
                            if (collectedChildCount == childList.size() && !product.isCollected()) {
                                modifed = true;
                                anyModifed = true;
                                product.setCollected(true);
                            } else if ((collectedChildCount != childList.size()) && product.isCollected()) {
                                modifed = true;
                                anyModifed = true;
                                product.setCollected(false);
                            }

                            if (modifed) {
                                mSLListDataPersister.save(product);

                                mSlMeta.mLastUpdateTime = System.currentTimeMillis();

                                mSLMetaDataPersister.save(mSlMeta);
                            }
                        }
                    }

                    // if updated, trigger UI update
                    if (anyModifed) {
                        notifyShoppingCartChanged();
                    }
                } catch (IOException ioe) {
                    Timber.e(ioe, EXCEPTION_APPENDING);
                } catch (Exception e) {
                    Timber.e(e,EXCEPTION_APPENDING);
                }
            }
        });
    }



    /**
     * send getStockAvailability service call for each each product and update store details
     *
     * @param storeId store id
     */
    public void checkStockAvailability(final String storeId) {
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {

                // All stock data is cleared first, so products whose lookup fails end up with no
                // availability instead of stale data. Each product is looked up one by one on this
                // executor.
                Collection<RetailItemCommunication> orgList = mShoppingCartModel.getProductList();

                // reset stock availability
                for (RetailItemCommunication communication : orgList) {
                    communication.setStockAvailability(null);
                }

                // clearing flag
                ShoppingListRepository.getInstance().clearIsLowOrOutOfStock();

                for (RetailItemCommunication retailItemCommunication : orgList) {
                    StockAvailabilityResponse stockAvailabilityResponse = ProductService.getInstance().getProductStockInfo(storeId, retailItemCommunication.getItemType(), retailItemCommunication.getItemNo());

                    if (stockAvailabilityResponse != null && stockAvailabilityResponse.getStockAvailability() != null && !stockAvailabilityResponse.getStockAvailability().isEmpty()) {
                        retailItemCommunication.setStockAvailability(stockAvailabilityResponse);
                        saveProductToStorage(retailItemCommunication);
                    }

                    // Only low or out-of-stock items are flagged, after the flags were cleared
                    // above.
                    if (isLowOrOutOfStock(retailItemCommunication)) {
                        ShoppingListRepository.getInstance().setIsLowOrOutOfStock(retailItemCommunication, true);
                    }
                }

                mSlMeta.mLastUpdateTime = System.currentTimeMillis();
                IkeaLibTempStateCache.i().setProductModified(true);

                notifyShoppingCartChanged();

                //tracking stock check tagging
                UsageTracker.i().stockCheckResult(mShoppingCartModel.getProductList(), storeId);

                try {
                    mSLMetaDataPersister.save(mSlMeta);
                } catch (IOException ioe) {
                    Timber.e(ioe, "exception when trying to save shopping list meta data");
                }
            }
        });
    }

    /**
     * method to check whether product is in stock or out of stock
     *
     * @param item product to be checked
     * @return true if either low stock or out of stock else false
     */
    private boolean isLowOrOutOfStock(RetailItemCommunication item) {
        ProductService.STOCK_STATUS stockStatus = ProductService.getInstance().getStockStatus(item);
        return stockStatus.equals(ProductService.STOCK_STATUS.LOW_STOCK) || stockStatus.equals(ProductService.STOCK_STATUS.NOT_STOCK);
    }

    /**
     * reset all cart data and stored data, then notify the registered receivers
     */
    public void reset() {
        Timber.d("reset, mShoppingCartModel: %s" , mShoppingCartModel);
        mShoppingCartModel.reset();
        mSlMeta.reset();
        ShoppingListRepository.getInstance().deleteShoppingListErrors();
        mSLListDataPersister.reset();
        mSLMetaDataPersister.reset();
        // With the cart empty, the family flag has no effect on the totals.
        updateReceipt(false);
        notifyShoppingCartChanged();
    }

    /**
     * reset Shopping Bag data.
     */
    @SuppressWarnings("WeakerAccess")
    public void resetShoppingBagData() {
        saveSelectedShoppingBagData("", "");
    }

    /**
     * check for collected items in shopping list
     *
     * @return true if there is any collected item else false
     */
    public boolean hasCollectedItem() {
        Collection<RetailItemCommunication> retailItemCommunication = mShoppingCartModel.getProductList();
        for (RetailItemCommunication item : retailItemCommunication) {
            if (item.isCollected()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Method clear all collected items from shopping list
     */
    public void removeCollectedItems() {
        // Only the removed products are deleted from storage and synced as one remove event.
        // Nothing is done when none were collected.
        List<RetailItemCommunication> deletedList = mShoppingCartModel.removeCollectedProducts();
        Timber.d("Collected items removed from list");

        if (!deletedList.isEmpty()) {
            try {
                calculateStockAvailability();

                // Set the family card status
                updateReceiptWithFamilyCardCheck();

                mSLListDataPersister.remove(deletedList);

                User user = UserService.getInstance().getUser();
                if (user.isLoggedIn()) {
                    startSynchronizeWithShoppingCartService(deletedList.toArray(new RetailItemCommunication[deletedList.size()]), "event_remove");
                }

                // Notify about the changes
                notifyShoppingCartChanged();
            } catch (Exception e) {
                Timber.e(e, EXCEPTION_APPENDING);
            }
        }
    }

    public void resetCartAndSync() {

        Collection<RetailItemCommunication> list = mShoppingCartModel.getProductList();

        // The timestamp is set but never persisted here, since the meta persister is reset right
        // after.
        mSlMeta.mLastUpdateTime = System.currentTimeMillis();

        ShoppingListRepository.getInstance().deleteShoppingListErrors();
        mSLListDataPersister.reset();
        mSLMetaDataPersister.reset();

        try {
            User user = UserService.getInstance().getUser();
            if (user.isLoggedIn()) {
                // All products are sent as one remove event, so the server bag is emptied while
                // the local model is still readable.
                startSynchronizeWithShoppingCartService(list.toArray(new RetailItemCommunication[list.size()]), "event_remove");
            }
            notifyShoppingCartChanged();
        } catch (Exception e) {
            Timber.e(e,EXCEPTION_SAVING);
        }
        // The model is cleared after the sync event has been built from its products.
        // Clearing it first would send an empty remove event to the server. Because getProductList
        // may return a live view, the list must be used before this reset. The receipt is
        // computed from the emptied model.
        mShoppingCartModel.reset();
        updateReceipt(false);
    }

    /**
     * get total items in cart
     *
     * @return total size of shopping cart
     */
    public int getShoppingItemCount() {
        return mShoppingCartModel.getTotalQuantity();
    }

    /**
     * get product list
     *
     * @return return shopping list
     */
    @NonNull
    public Collection<RetailItemCommunication> getProductList() {
        return mShoppingCartModel.getProductList();
    }

    /**
     * get Shopping bag id.
     *
     * @return Shopping bag id
     */
    @NonNull
    public String getShoppingBagId() {
        // A null bag id is reported as an empty string.
        return (mSlMeta.mBagId != null) ? mSlMeta.mBagId : "";
    }

    /**
     * get Shopping bag name
     *
     * @return Shopping bag name
     */
    @NonNull
    public String getShoppingBagName() {
        return mSlMeta.mBagName;
    }

    /**
     * Update and save shopping bag data
     *
     * @param newBagId   Shopping bag id to be set
     * @param newBagName Shopping bag name to be set
     */
    @SuppressWarnings("WeakerAccess")
    public void saveSelectedShoppingBagData(@NonNull String newBagId, @Nullable String newBagName) {
        // The bag id is compared without case. Switching from a known bag to a different one drops
        // the in-memory cart. When the old id is empty, such as on first selection, the model is
        // kept and only the meta is reset.
        if (!newBagId.equalsIgnoreCase(mSlMeta.mBagId)) {
            // If bag id is different, the the model is not valid anymore (actually it should be after sync)
            Timber.d("saveSelectedShoppingBagData new bag id reset model and meta data. newBagId: %s, newBagName: %s, oldBagId: %s, oldBagName: %s",
                    newBagId, newBagName, mSlMeta.mBagId, mSlMeta.mBagName);
            // Keeping the model when no bag was set lets items added before login stay in the cart
            // until the sync replaces them.
            if (!TextUtils.isEmpty(mSlMeta.mBagId)) {
                Timber.i("User is switching to another bag, reset current cart model");
                mShoppingCartModel.reset();
            }
            mSlMeta.reset();
            ShoppingListRepository.getInstance().deleteShoppingListErrors();
        }
        mSlMeta.mBagId = newBagId;
        mSlMeta.mBagName = newBagName;
        try {
            mSLMetaDataPersister.save(mSlMeta);
        } catch (IOException ioe) {
            Timber.w(ioe, EXCEPTION_SAVING);
        }
    }

    /**
     * get shopping product list for list of products with each department name in stock.
     *
     * @return list of products in the shopping cart including alerts, store, department and product items.
     */
    @NonNull
    public List<AdapterItem> getProductListWithDepartmentSelfServeSPRAndAlertItems(@NonNull Context context, int discontinuedProducts, int updatedPriceProducts) {
        Collection<RetailItemCommunication> list = mShoppingCartModel.getProductList();
        List<AdapterItem> listWithDepartment = new ArrayList<>();

        if (!list.isEmpty()) {
            // Each positive count adds one alert row ahead of the store row. An empty cart shows
            // the store row and an empty row instead.
            if (discontinuedProducts > 0) {
                listWithDepartment.add(new AdapterItemAlert());
            }
            if (updatedPriceProducts > 0) {
                listWithDepartment.add(new AdapterItemAlert());
            }
            listWithDepartment.add(new AdapterItemStore());
            listWithDepartment.addAll(getListWithDepartments(context, list));
        } else {
            listWithDepartment.add(new AdapterItemStore());
            listWithDepartment.add(new AdapterItemEmpty());
        }

        return listWithDepartment;
    }

    /**
     * takes ShoppingCart as argument and returns AdapterItems.
     *
     * @param list of shopping products to convert in adapter object.
     * @return list of shopping products including departments and product items.
     */
    @NonNull
    private List<AdapterItem> getListWithDepartments(@NonNull Context context, @NonNull Collection<RetailItemCommunication> list) {
        List<RetailItemCommunication> selfServeList = new ArrayList<>();
        List<RetailItemCommunication> contactStaffList = new ArrayList<>();
        List<RetailItemCommunication> retailItemList = new ArrayList<>();

        for (RetailItemCommunication riC : list) {
            // The department name is overwritten on every build of the list, so stale names from
            // an earlier stock check never survive; items only leave CONTACT STAFF when the data
            // below proves a better place.
            riC.setStoreDepartmentName(CONTACT_STAFF_DEPARTMENT);
            if(riC.getItemType().equalsIgnoreCase(SPR_ITEM_TYPE)  && RetailItemCommunicationUtil.hasChildItems(riC)){
                riC.setStoreDepartmentName(SELF_SERVICE_DEPARTMENT);
                updateChildStockAndLocation(riC);
            }

            if (!riC.getItemType().equalsIgnoreCase(SPR_ITEM_TYPE) && riC.getStockAvailability() != null
                    && riC.getStockAvailability().getStockAvailability() != null
                    && !riC.getStockAvailability().getStockAvailability().isEmpty()) {
                StockAvailability stockAvailability = riC.getStockAvailability().getStockAvailability().get(0);

                if (stockAvailability != null && stockAvailability.getRetailItemAvailability() != null) {
                    if (stockAvailability.getRetailItemAvailability().getSalesMethodCode() != null
                            && stockAvailability.getRetailItemAvailability().getSalesMethodCode()
                            .equals("1")) {
                        // Self Service
                        if (!stockAvailability.getRetailItemAvailability().getRecommendedSalesLocation().isEmpty()) {
                            riC.setStoreDepartmentName(SELF_SERVICE_DEPARTMENT);
                            updateProductLocation(riC,
                                    stockAvailability.getRetailItemAvailability().getRecommendedSalesLocation());
                        }

                    } else if ("0".equals(stockAvailability.getRetailItemAvailability().getSalesMethodCode())) {
                        // Stuff the product into corresponding list
                        if (stockAvailability.getRetailItemAvailability().isShowroomMarketHall()) {
                            riC.setStoreDepartmentName(context.getString(R.string.market_hall));
                        } else if (!TextUtils.isEmpty(stockAvailability.getRetailItemAvailability().getRecommendedSalesLocation())) {
                            riC.setStoreDepartmentName(stockAvailability.getRetailItemAvailability().getRecommendedSalesLocation());
                        }
                    }
                }
            }
            // Routing depends on exact department names: any name other than the two constants,
            // including the market hall string or a sales location, lands in the per-department
            // list. Every item is first reset to CONTACT STAFF above, so an item with no usable
            // stock data always falls into the contact staff group.
            switch(riC.getStoreDepartmentName()){
                case SELF_SERVICE_DEPARTMENT:
                    selfServeList.add(riC);
                    break;
                case CONTACT_STAFF_DEPARTMENT:
                    contactStaffList.add(riC);
                    break;
                default:
                    retailItemList.add(riC);
            }
        }

        Collections.sort(retailItemList, RICComparator.DATE_DEP_COMPARATOR);
        Collections.sort(contactStaffList, RICComparator.DATE_DEP_COMPARATOR);
        Collections.sort(selfServeList, RICComparator.DATE_DEP_COMPARATOR);

        List<AdapterItem> listWithDepartment = new ArrayList<>();

        if (!contactStaffList.isEmpty()) {
            RetailItemCommunication ricDepartment = new RetailItemCommunication();
            ricDepartment.setStoreDepartmentName(CONTACT_STAFF_DEPARTMENT);
            listWithDepartment.add(new AdapterItemDepartment(ricDepartment.getStoreDepartmentName()));
            listWithDepartment.addAll(toAdapterItemList(contactStaffList));
        }

        String department = "";
        if (!retailItemList.isEmpty()) {
            for (RetailItemCommunication riC : retailItemList) {
                // The per-department headers rely on retailItemList being sorted so that equal
                // department names sit next to each other; a header is emitted only when the name
                // changes, compared without case. If the sort stops grouping by department, the
                // same header would appear more than once.
                if (department.isEmpty() || !riC.getStoreDepartmentName().equalsIgnoreCase(department)) {
                    department = riC.getStoreDepartmentName();
                    RetailItemCommunication ricDepartment = new RetailItemCommunication();
                    ricDepartment.setStoreDepartmentName(department);
                    listWithDepartment.add(new AdapterItemDepartment(ricDepartment.getStoreDepartmentName()));
                }
                listWithDepartment.add(toAdapterItem(riC));
            }
        }

        if (!selfServeList.isEmpty()) {
            RetailItemCommunication ricDepartment = new RetailItemCommunication();
            ricDepartment.setStoreDepartmentName(SELF_SERVICE_DEPARTMENT);
            listWithDepartment.add(new AdapterItemDepartment(ricDepartment.getStoreDepartmentName()));
            listWithDepartment.addAll(toAdapterItemList(selfServeList));
        }

        return listWithDepartment;

    }

    /** A list row for the product, with the quantity and collected state that the product holds. */
    private static AdapterItem toAdapterItem(@NonNull RetailItemCommunication riC) {
        return new AdapterItemMain(ShoppingListItemEntity.convert(riC, riC.getQuantity(), riC.isCollected()), riC);
    }

    private static List<AdapterItem> toAdapterItemList(@NonNull List<RetailItemCommunication> products) {
        List<AdapterItem> adapterItems = new ArrayList<>();
        for (RetailItemCommunication riC : products) {
            adapterItems.add(toAdapterItem(riC));
        }
        return adapterItems;
    }

    public void updateChildStockAndLocation(@NonNull RetailItemCommunication item){
        if(RetailItemCommunicationUtil.hasChildItems(item)) {
            List<RetailItemCommChild> childList = RetailItemCommunicationUtil.getChildItems(item);

            for (RetailItemCommChild retailItemCommChild : childList) {
                Quantity quantity = item.getQuantityModel();

                if (quantity == null) {
                    item.setQuantity(new Quantity(item.getItemUnitCode(), "1"));
                }

                // Child total equals parent quantity times the child's per-parent quantity. For
                // example, 3 parents with 2 children each gives 6. A null parent quantity is first
                // set to "1", but a fractional quantity would throw here.
                retailItemCommChild.setTotalQuantity(Integer.parseInt(item.getQuantityModel().getQuantity()) * retailItemCommChild.getQuantity());

                StockAvailabilityResponse stockAvailability = item.getStockAvailability();

                if (stockAvailability !=null && stockAvailability.getStockAvailability() != null
                        && stockAvailability.getStockAvailability().size() == 1) {
                    StockAvailability stockInfo = stockAvailability.getStockAvailability().get(0);
                    if (stockInfo != null && stockInfo.getRetailItemAvailability() != null
                            && stockInfo.getRetailItemAvailability().getRetailItemCommChildAvailabilityList() != null) {
                        List<RetailItemCommChildAvailability> childAvailabilityList = stockInfo.getRetailItemAvailability().getRetailItemCommChildAvailabilityList().getRetailItemCommChildAvailability();

                        if (childAvailabilityList != null && !childAvailabilityList.isEmpty()) {
                            for (RetailItemCommChildAvailability retailItemCommChildAvailability : childAvailabilityList) {
                                if (retailItemCommChildAvailability.getItemNo().equals(retailItemCommChild.getItemNo())) {
                                    retailItemCommChild.setStockAvailability(retailItemCommChildAvailability);
                                    if ("1".equals(retailItemCommChildAvailability.getSalesMethodCode())) {
                                        // Its a self serve item, so update location details.
                                        updateProductLocation(retailItemCommChild, retailItemCommChildAvailability.getRecommendedSalesLocation());
                                        // Self serve items go to the 'Self-Service' department
                                        retailItemCommChild.setDepartmentName(SELF_SERVICE_DEPARTMENT);
                                    } else if(!retailItemCommChildAvailability.getRecommendedSalesLocation().isEmpty()  && isSalesLocationDepartment(retailItemCommChildAvailability.getRecommendedSalesLocation()) ){
                                        // For other department items
                                        retailItemCommChild.setDepartmentName(retailItemCommChildAvailability.getRecommendedSalesLocation());
                                    } else {
                                        retailItemCommChild.setDepartmentName(item.getStoreDepartmentName());
                                    }
                                    break;
                                }
                            }
                        }
                    }
                }
            }

            // The parent takes the aisle and location of the first child after sorting. This runs
            // only when hasChildItems is true, so childList is assumed non-empty.
            Collections.sort(childList, RICComparator.SPR_CHILD_COMPARATOR);
            item.setAisle(childList.get(0).getAisle());
            item.setLocation(childList.get(0).getLocation());
        }
    }

    /**
     * A location made only of letters is treated as a department name. An empty string would pass,
     * but the caller checks for empty first.
     */
    private static boolean isSalesLocationDepartment(@NonNull String salesLocation) {
        char[] chars = salesLocation.toCharArray();
        for (char c : chars) {
            if (!Character.isLetter(c)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Updates aisle and location part of product
     *
     * @param childItem the child item
     * @param salesLocation to parse salesLocation to extract aisle and location
     */
    private void updateProductLocation(@Nullable RetailItemCommunication childItem, @Nullable String salesLocation) {
        if (childItem != null) {
            ProductLocation productLocation = parseSalesLocation(salesLocation);
            if (productLocation != null) {
                childItem.setAisle(productLocation.getAisle());
                childItem.setLocation(productLocation.getLocation());
            }
        }
    }

    /**
     * Updates aisle and location part of product
     *
     * @param childItem the child item
     * @param salesLocation to parse salesLocation to extract aisle and location
     */
    private void updateProductLocation(@Nullable RetailItemCommChild childItem, @Nullable String salesLocation) {
        if (childItem != null) {
            ProductLocation productLocation = parseSalesLocation(salesLocation);
            if (productLocation != null) {
                childItem.setAisle(productLocation.getAisle());
                childItem.setLocation(productLocation.getLocation());
            }
        }
    }

    /**
     * Parses aisle and location from RecommendedSalesLocation
     *
     * @param salesLocation is the raw value of the sales location from which aisle and location part should be parsed
     * @return parsed aisle and location data
     */
    @Nullable
    private ProductLocation parseSalesLocation(@Nullable String salesLocation) {
        ProductLocation location = null;
        // If the string is 6 numeric chars, the first 2 are the aisle and the next 2 the location
        // e.g 230010
        if (!TextUtils.isEmpty(salesLocation)) {
            try {
                // Six characters that parse as a non-negative integer split into aisle and
                // location, so "230010" gives aisle "23" and location "00". Three characters need
                // a numeric aisle only, so "123" gives aisle "12" and location "3". Any other
                // length yields null.
                if (salesLocation.length() == 6 && Integer.parseInt(salesLocation) >= 0) {
                    location = new ProductLocation(salesLocation.substring(0, 2), salesLocation.substring(2, 4));
                } else if (salesLocation.length() == 3) {
                    // If length is 3 then consider the first 2 chars from the string is aisle and last char as location
                    // e.g 123
                    String aisle = salesLocation.substring(0, 2);
                    if (Integer.parseInt(aisle) >= 0) {
                        location = new ProductLocation(aisle, salesLocation.substring(2, 3));
                    }
                }
            }catch (NumberFormatException e) {
                Timber.i("Could not parse sales location: %s", salesLocation);
            }
        }
        return location;
    }


    /**
     * Returns which count are in current shoppinglist for the respective child item considering parent quantity
     * @param childItemNo child item number to search
     * @return total quantity of an childItemNo
     */
    public int getChildTotalQuantityInSL(String childItemNo) {
        int totalQuantity = 0;
        Collection<RetailItemCommunication> productList = mShoppingCartModel.getProductList();
        for (RetailItemCommunication item : productList) {
            for (RetailItemCommChild childItem : RetailItemCommunicationUtil.getChildItems(item)) {
                if (childItem.getItemNo().equalsIgnoreCase(childItemNo)) {
                    totalQuantity += childItem.getTotalQuantity();
                }
            }
        }

        return totalQuantity;
    }


    /**
     * Get the receipt
     * @return latest reference to the receipt, can't be null
     */
    @NonNull
    public Receipt getReceipt() {
        return mShoppingCartModel.getReceipt();
    }

    @Override
    public void onLoginStarted(boolean isAutoLogin, String previouslySelectedShoppingBagId) {
        onLoginStarted("", isAutoLogin, previouslySelectedShoppingBagId);
    }

    public void onLoginStarted(String catalogueBagId, boolean isAutoLogin, String previouslySelectedShoppingBagId) {
        Timber.d("onStarted, isAutoLogin: %b, previous mBagId: %s", isAutoLogin, previouslySelectedShoppingBagId);
        // Save state to be able to resume the login sync later
        ShoppingListSyncService.getInstance().setState(ShoppingListSyncService.SHOPPING_LIST_STATE.LOGIN_SYNC);
        ShoppingCart.getInstance().saveSelectedShoppingBagData(catalogueBagId, DEFAULT_SHOPPING_LIST_NAME); // Default bag id and name
        ShoppingBagsManager.getInstance().invalidateCurrentData();
    }

    @Override
    public void onLogout() {
        ShoppingCart.getInstance().reset();
        ShoppingListSyncService.getInstance().reset();
        ShoppingListSyncService.getInstance().postShoppingListSyncEvent(new SyncEventModel("event_clear"));
    }

    @Override
    public void onLogout(boolean isLoginSync) {
        // During a login sync the cart is kept, so the local items can be merged into the chosen
        // bag.
        if (!isLoginSync) {
            ShoppingCart.getInstance().reset();
        }
    }

    private static class ProductLocation {

        private final String mAisle;
        private final String mLocation;

        ProductLocation(@NonNull String aisle, @NonNull String location) {
            mAisle = aisle;
            mLocation = location;
        }

        @NonNull
        public String getAisle() {
            return mAisle;
        }

        @NonNull
        public String getLocation() {
            return mLocation;
        }
    }

    /**
     * The ShoppingCart meta data
     */
    private static class SLMeta implements Persistable {

        private long mLastUpdateTime;

        private String mBagId = "";

        private String mBagName = "";

        @Override
        public String getPersistableId() {
            return FILE_NAME_META;
        }

        void reset() {
            mBagId = "";
            mLastUpdateTime = 0;
            mBagName = "";
        }
    }
}
