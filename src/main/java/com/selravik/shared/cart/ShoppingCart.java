/*
 * Keeps the shopping list in memory as a ShoppingCartModel, plus an SLMeta record that holds sync
 * times, issue counts and the chosen bag, and mirrors both to two DataPersister files. A
 * process-wide instance is created by init, which loads both files at once. Edits such as
 * addProduct, updateProduct and the collected-status updates mostly run on a background executor.
 * Each one saves the changed item and the meta, recomputes the receipt and the low-stock count,
 * and, for a logged-in user, sends a sync event to ShoppingCartService. Server sync results arrive
 * through updateCartAfterSync, which rewrites the files and swaps in a fresh model on the handler
 * thread. Changes end by posting to subscribers and the app bus on that handler and by asking the
 * other ShoppingCart class in the kompis shoppinglist package, which reads the same files, to
 * reload.
 */
package com.selravik.shared.cart;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.selravik.baseNetwork.util.AppExecutors;
import com.selravik.baseNetwork.util.DataPersister;
import com.selravik.baseNetwork.util.Persistable;
import com.selravik.baseNetwork.util.ServiceCallback;
import com.selravik.shared.AppConfigManager;
import com.selravik.shared.LibConfig;
import com.selravik.shared.analytics.UsageTracker;
import com.selravik.shared.cart.model.ShoppingBagItem;
import com.selravik.shared.cart.model.ShoppingBagRef;
import com.selravik.shared.cart.model.SyncEventModel;
import com.selravik.shared.localoffer.model.StoreOffer;
import com.selravik.shared.localoffer.service.NwpLocalOfferService;
import com.selravik.shared.products.model.DisplayPriceInfo;
import com.selravik.shared.products.model.PriceGroup;
import com.selravik.kompis.base.products.model.Quantity;
import com.selravik.shared.products.model.RICComparator;
import com.selravik.shared.products.model.RetailItemCommChild;
import com.selravik.shared.products.model.RetailItemCommPrice;
import com.selravik.shared.products.model.RetailItemCommunication;
import com.selravik.shared.products.service.ProductService;
import com.selravik.shared.shopping.event.SLChangedEvent;
import com.selravik.shared.shopping.model.Receipt;
import com.selravik.shared.shopping.service.ShoppingCartService;
import com.selravik.shared.stores.model.RetailItemCommChildAvailability;
import com.selravik.shared.stores.model.StockAvailability;
import com.selravik.shared.stores.model.StockAvailabilityResponse;
import com.selravik.shared.stores.model.StoreRef;
import com.selravik.shared.user.model.User;
import com.selravik.shared.user.service.UserService;
import com.selravik.shared.util.BasePriceUtil;
import com.selravik.shared.util.IkeaLibTempStateCache;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;

import timber.log.Timber;

/**
 * Registered with UserService as a login listener when the instance is created, so onLogin
 * receives the bag list of each login.
 */
public final class ShoppingCart implements UserService.ShoppingBagLoginListener {

    // *****************************************
    // Constants
    // *****************************************

    private static final String EXCEPTION_APPENDING = "exception appending ";
    private static final String EXCEPTION_SAVING = "exception saving ";
    /**
     * File names for the two persisters; SLMeta.getId returns FILE_NAME_META as well, so the meta
     * record and its file share one name.
     */
    private static final String FILE_NAME_META = "slmeta";
    private static final String FILE_NAME_SL_LIST = "sllist";

    /**
     * Item types are compared case-insensitively against getItemType. The service codes are
     * compared against the sales method code in stock availability. The two department names are
     * assigned by getProductListWithDepartmentSelfServeSPR and also serve as switch case labels,
     * so they must stay compile-time constants.
     */
    public static final String ITEM_TYPE_SPR = "SPR";
    public static final String ITEM_TYPE_ART = "ART";
    public static final String FULL_SERVICE_CODE = "2";
    public static final String SELF_SERVICE_CODE = "1";
    public static final String DDS_SERVICE_CODE = "3";
    public static final String SATELITE_SERVICE_CODE = "0";
    public static final String CONTACT_STAFF_DEPARTMENT = "CONTACT STAFF";
    public static final String SELF_SERVICE_DEPARTMENT = "Self-Service";

    // *****************************************
    // Private Static Members
    // *****************************************
    
    @SuppressLint("StaticFieldLeak")
    private static ShoppingCart sInstance;

    // *****************************************
    // Private Final Member
    // *****************************************

    private final List<ShoppingCartChangedReceiver> mShoppingCartSubscriberList = new ArrayList<>();
    /**
     * Background edits, sync writes, fetches and stock checks run here, off the thread of
     * mHandler.
     */
    private final ExecutorService mExecutorService = AppExecutors.highPrio();
    /**
     * Created without a Looper argument, so it is bound to the thread that constructs the
     * instance, which is the thread calling init. Subscriber callbacks, the post-sync model swap
     * and reloads all run there.
     */
    private final Handler mHandler = new Handler();
    private final Context mContext;
    /**
     * The meta persister holds one SLMeta record and the list persister one record per list item;
     * whileListUnwritten takes the list persister's monitor.
     */
    private final DataPersister<SLMeta> mSLMetaDataPersister;
    private final DataPersister<RetailItemCommunication> mSLListDataPersister;

    // *****************************************
    // Private Members
    // *****************************************

    private ShoppingCartModel mShoppingCartModel;
    /**
     * Not null once the constructor returns: loading falls back to a new SLMeta, and the reset
     * paths assign a new instance rather than null.
     */
    private SLMeta mSlMeta;

    // *****************************************
    // Public Static Methods
    // *****************************************

    /**
     * Return an instance of ShoppingCart, make sure to call init during Application onCreate before
     * asking for an instance of ShoppingCart
     *
     * @return instance of ShoppingCart
     */
    public static synchronized ShoppingCart getInstance() {
        // Fails fast instead of creating an instance, because the constructor needs a Context.
        if (sInstance == null) {
            throw new IllegalStateException("ShoppingCart is not initialised, this should be done in your Application class");
        }
        return sInstance;
    }

    /**
     * The instance for the older callers; initialises it on first use.
     */
    public static synchronized ShoppingCart i(Context context) {
        // Unlike getInstance, this creates the instance on first use, so it never throws for a
        // missing init.
        init(context);
        return sInstance;
    }

    /**
     * Initialize ShoppingCart. This should be called only once during application onCreate
     *
     * @param context A android.content.Context
     */
    public static synchronized void init(Context context) {
        // Only the first call does anything. The application context is kept rather than the
        // caller's, and the login listener is added once, for that first instance.
        if (sInstance == null) {
            sInstance = new ShoppingCart(context.getApplicationContext());
            UserService.i(context).addLoginListener(sInstance);
        }
    }

    /**
     * The user's bags after a login: an auto login keeps the bag chosen before it if the user still
     * has it. The login sync starts once the bag picker that the login opens hands on its bag.
     */
    @Override
    public void onLogin(@NonNull List<ShoppingBagRef> data, boolean isAutoLogin, @Nullable String shoppingBagId) {
        // Only an auto login acts here, and only on a bag whose id matches the previously chosen
        // id, ignoring case. With no match, or on a manual login, nothing is saved. If several
        // bags match, each is saved in turn and the last one stays.
        for (ShoppingBagRef bag : data) {
            if (isAutoLogin && bag.getBagId() != null && bag.getBagId().equalsIgnoreCase(shoppingBagId)) {
                saveSelectedShoppingBagData(bag.getBagId(), bag.getBagName());
            }
        }
    }

    /**
     * Duplicates are not checked: a receiver added twice is called twice and needs two unregister
     * calls.
     */
    public synchronized void registerShoppingCartChangedReceiver(@NonNull ShoppingCartChangedReceiver subscriber) {
        mShoppingCartSubscriberList.add(subscriber);
    }

    public synchronized void unregisterShoppingCartChangedReceiver(@NonNull ShoppingCartChangedReceiver subscriber) {
        // List.remove drops only the first equal entry, so a receiver added twice stays registered
        // once.
        boolean removed = mShoppingCartSubscriberList.remove(subscriber);
        if (!removed) {
            Timber.w("ShoppingCartChangedReceiver could not be removed");
        }
    }

    /**
     * Runs in this order: subscriber callbacks, then a bus event carrying getShoppingItemCount
     * (the total quantity, not the number of rows), then the issue flag through
     * checkAndInformError.
     */
    private synchronized void informSubscribersOnShoppingCartChanged() {
        for (ShoppingCartChangedReceiver subscriber : mShoppingCartSubscriberList) {
            subscriber.onShoppingCartChanged();
        }
        // The screen's badge and the welcome's notifications listen on the app's bus.
        LibConfig.getInstance().bus().post(new SLChangedEvent(this, getShoppingItemCount()));
        checkAndInformError();
    }

    /**
     * Every subscriber gets the same flag, true when any of the three issue counters in the meta
     * is above zero.
     */
    private synchronized void checkAndInformError () {
        boolean errorHasToInform = hasErrorsToInform();
        for (ShoppingCartChangedReceiver subscriber : mShoppingCartSubscriberList) {
            subscriber.onShoppingCartIssue(errorHasToInform);
        }
    }

    /**
     * Returns false while no model is loaded, so false does not prove that the cart holds items.
     */
    public boolean isEmpty() {
        return mShoppingCartModel != null && mShoppingCartModel.isEmpty();
    }

    /**
     * Delivers the current ShoppingCartModel on a background thread. If no model is loaded yet,
     * it is loaded from disk first; otherwise the existing instance is returned.
     *
     * To check a single item, prefer isProductCollected() or another method provided by
     * ShoppingCart.
     *
     * @param callBack To call when object is received
     */
    public void fetchShoppingCart(@NonNull final ServiceCallback<ShoppingCartModel> callBack) {
        // The callback runs on the executor thread, not the handler thread, so receivers that
        // touch views must switch threads themselves.
        mExecutorService.execute(new Runnable() {

            @Override
            public void run() {
                // Lazy reload: the file is read only when no model exists; otherwise the in-memory
                // model is handed out as it is.
                if (mShoppingCartModel == null) {
                    loadCartFromDisk();
                }
                callBack.callbackDone(mShoppingCartModel, null);
            }
        });
    }

    /**
     * Creates the persisters and loads the shopping cart from disk.
     */
    private ShoppingCart(Context context) {
        // Both files are read on the thread that calls init, so creating the instance blocks on
        // disk reads.
        mContext = context.getApplicationContext();
        mSLMetaDataPersister = new DataPersister<>(mContext, FILE_NAME_META, SLMeta.class);
        mSLListDataPersister = new DataPersister<>(mContext, FILE_NAME_SL_LIST, RetailItemCommunication.class);
        loadCartFromDisk();
    }

    /**
     * The order matters: the meta is loaded first, and the receipt is computed last because
     * updateReceipt iterates the model that loadShoppingCartModelFromDisk has just built.
     */
    private void loadCartFromDisk() {
        Timber.d("loadCartFromDisk");
        loadShoppingCartMetaDataFromDisk();
        loadShoppingCartModelFromDisk();
        updateReceiptWithFamilyCardCheck();
    }

    private void loadShoppingCartMetaDataFromDisk() {
        // Only the first stored record is used. An empty load leaves any previous meta in place,
        // and a new SLMeta is created only when none exists yet.
        List<SLMeta> metaList = mSLMetaDataPersister.load();
        if (!metaList.isEmpty()) {
            mSlMeta = metaList.get(0);
        }
        if (mSlMeta == null) {
            mSlMeta = new SLMeta();
        }
    }

    private void loadShoppingCartModelFromDisk() {
        // Always builds a new model, replacing the current one, and skips null entries that the
        // persister returns.
        final List<RetailItemCommunication> SLList = mSLListDataPersister.load();
        mShoppingCartModel = new ShoppingCartModel();
        for (RetailItemCommunication item : SLList) {
            if (item != null)
                mShoppingCartModel.addProductAtInit(item);
        }
    }

    private void updateReceiptWithFamilyCardCheck() {
        // Reads the user's family-card registration so that the total uses family prices only for
        // registered users.
        final User user = UserService.getInstance().getUser();
        updateReceipt(user.isFamilyCardRegistered());
    }

    /**
     * isLoggedIn is the login state when the sync was made, and isLoginInSync marks the sync that
     * follows a login. The swap is posted to mHandler, so the new model appears on the same thread
     * that calls subscribers.
     */
    private void notifyShoppingCartAfterSync(final boolean isLoggedIn,
                                             final ShoppingCartModel updatedShoppingCart,
                                             final boolean isLoginInSync) {
        try {
            // The flag is set on the calling thread, before the posted swap has run.
            IkeaLibTempStateCache.i().setProductModified(true);
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    final User user = UserService.getInstance().getUser();
                    Timber.d("notifyShoppingCartAfterSync, isLoggedIn: %b, isLoginInSync: %b, user.isLoggedIn(): %b, mShoppingCartModel: %s",
                            isLoggedIn, isLoginInSync, user.isLoggedIn(), mShoppingCartModel);
                    if (mShoppingCartModel != null && isLoggedIn && !user.isLoggedIn()) {
                        // Synced for a logged in user who is no longer logged in: clear the cart
                        mShoppingCartModel.reset();
                        mSlMeta = new SLMeta();
                        mSLListDataPersister.reset();
                        mSLMetaDataPersister.reset();
                        updateReceipt(false);
                    } else {
                        // The synced model replaces the old one whole; saveProductsAfterSync has
                        // already filled it and written its items on the executor.
                        mShoppingCartModel = updatedShoppingCart;
                        updateReceiptWithFamilyCardCheck();
                        // Only the sync that follows a login starts a stock check. It uses the
                        // favourite store, or an empty store id when none is set.
                        if (isLoginInSync) {
                            final StoreRef store = AppConfigManager.getInstance().getFavStore();
                            String storeID = "";
                            if (store != null) {
                                storeID = store.getStoreNo();
                            }
                            checkStockAvailability(storeID);
                        }
                    }
                    // Posts a second runnable, so subscribers see the cart after the swap or clear
                    // above has finished.
                    notifyShoppingCartChanged();
                }
            });
        } catch (Exception ex) {
            Timber.e(ex, "Notify shopping cart failed");
        }
    }

    /**
     * Subscribers are told later on the handler thread, but the other cart's reload is requested
     * right away on the calling thread. The posted update is dropped if no model exists when it
     * runs.
     */
    private void notifyShoppingCartChanged() {
        try {
            IkeaLibTempStateCache.i().setProductModified(true);
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mShoppingCartModel != null) {
                        informSubscribersOnShoppingCartChanged();
                    }
                }
            });
            // Product details' com.selravik.kompis.shoppinglist.cart.ShoppingCart keeps the same files.
            com.selravik.kompis.shoppinglist.cart.ShoppingCart.reloadIfInitialised();
        } catch (Exception ex) {
            Timber.e(ex, "Notify shopping cart changed failed");
        }
    }

    /**
     * Runs a read of the list files while this cart writes none of them (the reader drops a file
     * it finds half written).
     */
    public static void whileListUnwritten(@NonNull Runnable read) {
        // If no instance exists yet, this cart cannot be writing, so the read runs at once without
        // a lock.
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
     * Reads the list again after com.selravik.kompis.shoppinglist.cart.ShoppingCart changed the
     * same files, and tells the subscribers; the sync data of the metadata stays this cart's.
     */
    public static void reloadIfInitialised() {
        // Does nothing before init. Only the list is reloaded; mSlMeta, with its bag and sync
        // fields, is left as it is.
        final ShoppingCart cart = sInstance;
        if (cart != null) {
            // Posted to mHandler, so the reload and the subscriber calls run on the same thread as
            // the rest of the notifications.
            cart.mHandler.post(() -> {
                com.selravik.kompis.shoppinglist.cart.ShoppingCart.whileListUnwritten(cart::loadShoppingCartModelFromDisk);
                // The other cart keeps no update time, so the panel's rows are drawn again.
                for (RetailItemCommunication item : cart.mShoppingCartModel.getProductList()) {
                    item.setLastUpDatedTime(System.currentTimeMillis());
                }
                cart.updateReceiptWithFamilyCardCheck();
                cart.informSubscribersOnShoppingCartChanged();
            });
        }
    }

    /**
     * Truncates toward zero: a fabric size of 2.5 reports 2. Returns 0 when the item is missing or
     * no model is loaded.
     */
    public int getQuantity(@NonNull RetailItemCommunication item) {
        int quantity = 0;
        if (mShoppingCartModel != null) {
            quantity = (int) mShoppingCartModel.getSizeOfProduct(item);
        }
        return quantity;
    }

    /**
     * Keeps the fractional part, which matters for fabric items measured in units such as metres.
     */
    public double getSize(RetailItemCommunication item) {
        double size = 0.0;
        if (mShoppingCartModel != null) {
            size = mShoppingCartModel.getSizeOfProduct(item);
        }
        return size;
    }

    @Nullable
    public RetailItemCommunication getProduct(@NonNull String itemNo) {
        RetailItemCommunication product = null;
        if (mShoppingCartModel != null) {
            product = mShoppingCartModel.getProduct(itemNo);
        }
        return product;
    }

    /**
     * Returns false for a null id or an unloaded model instead of throwing.
     */
    public boolean isExits(@Nullable String productId) {
        return mShoppingCartModel != null && productId != null && mShoppingCartModel.isProductExits(productId);
    }

    public boolean isProductCollected(@NonNull String itemNumber) {
        // getProduct is reached only after isProductExits has passed, so its result is not null
        // here.
        return mShoppingCartModel != null && mShoppingCartModel.isProductExits(itemNumber) && getProduct(itemNumber).isCollected();
    }

    /**
     * An item counts as saved only when it is present with a non-zero size.
     */
    private boolean isSaved(@NonNull RetailItemCommunication item) {
        return mShoppingCartModel != null && mShoppingCartModel.getSizeOfProduct(item) != 0.0;
    }

    /**
     * Runs on the caller's thread. Subscribers are notified even when the item was not in the cart
     * and nothing changed.
     */
    public void remove(@NonNull RetailItemCommunication removeObj) {
        try {
            removeProduct(removeObj);
            notifyShoppingCartChanged();
        } catch (Exception ex) {
            Timber.e(ex, "Shopping cart remove failed");
        }
    }

    /**
     * Merges into an existing row with the same item number, or adds a copy of the item. Any
     * IOException from the meta save is rethrown to addProduct, which passes it to its callback.
     */
    private void saveProduct(@NonNull RetailItemCommunication item) throws IOException {
        RetailItemCommunication product = mShoppingCartModel.getProduct(item.getItemNo());
        final User user = UserService.getInstance().getUser();
        if (product != null) {
            // Re-adding an item clears the collected mark on the incoming item, on the stored row
            // and on every child of a set item.
            item.setCollected(false);
            product.setCollected(false);
            if (product.getRetailItemCommChildList() != null && product.getRetailItemCommChildList().getRetailItemCommChild() != null) {
                List<RetailItemCommChild> childs = product.getRetailItemCommChildList().getRetailItemCommChild();
                if (childs != null) {
                    for (RetailItemCommChild c : childs) {
                        c.setCollected(false);
                    }
                    product.getRetailItemCommChildList().setRetailItemCommChild(childs);
                }
            }
            product.setLastUpDatedTime(System.currentTimeMillis());
            final Quantity quantity = product.getQuantity();
            // Fabric items take the new measured quantity in place of the old one: stored 1.5 plus
            // incoming "2.0" gives "2.0".
            if (item.isFabric()) {
                double unit = Double.parseDouble(item.getQuantity().getQuantity());
                quantity.setQuantity(String.valueOf(unit));
                product.setQuantity(quantity);
            } else {
                // Other items add to the stored count. A new quantity of 0 counts as 1 and the sum
                // is capped at 99: stored 98 plus incoming 3 gives 99. The incoming value is cast
                // to int, so "2.7" adds 2.
                int unit = Integer.parseInt(quantity.getQuantity());
                int newQty = (int) Double.parseDouble(item.getQuantity().getQuantity());
                if(newQty == 0){
                    newQty = 1;
                }
                unit += newQty;
                if(unit > 99){
                    unit = 99;
                }
                quantity.setQuantity(String.valueOf(unit));
                product.setQuantity(quantity);
                // item was set to not collected at the top of this branch, so this also leaves the
                // product not collected.
                product.setCollected(item.isCollected());
            }
            mSLListDataPersister.save(product);
            updateReceiptWithFamilyCardCheck();
            if (user.isLoggedIn()) {
                // For the update event the merged product is sent, carrying the new total
                // quantity.
                startSynchronizeWithShoppingCartService(new RetailItemCommunication[]{product}, "event_update");
            }
        } else {
            Timber.d("Object not found. Lets save %s list is %s", item.getItemNo(), item);
            item.setLastUpDatedTime(System.currentTimeMillis());
            // The model and the file get a Gson copy, so later changes to the caller's object do
            // not reach the stored row; the sync below still sends the caller's object.
            final RetailItemCommunication itemTemp = makeCopy(item);
            mShoppingCartModel.addProduct(itemTemp);
            mSLListDataPersister.save(itemTemp);
            updateReceiptWithFamilyCardCheck();
            if (user.isLoggedIn()) {
                startSynchronizeWithShoppingCartService(new RetailItemCommunication[]{item}, "event_add");
            } else if (mShoppingCartModel.size() == 1) {
                mSlMeta.mLastSyncedTime = System.currentTimeMillis();
                mSlMeta.mLastStockSyncedTime = mSlMeta.mLastSyncedTime;
            }
        }
        try {
            // The low-stock count is recomputed on every save, and the meta's update time is
            // stamped before the meta is written.
            calculateStockAvailability();
            mSlMeta.mLastUpdateTime = System.currentTimeMillis();
            mSLMetaDataPersister.save(mSlMeta);
        } catch (IOException e) {
            Timber.w(e, EXCEPTION_SAVING);
            throw e;
        }
    }

    /**
     * Builds one ShoppingBagItem per product, with its item number, quantity string, item type and
     * unit code. The whole batch goes out as a single SyncEventModel tagged with the event name;
     * this class uses "event_add", "event_update" and "event_remove".
     */
    private void startSynchronizeWithShoppingCartService(@NonNull RetailItemCommunication[] products, @NonNull String syncEventModel) {
        Timber.d("startSynchronizeWithShoppingCartService, products: %d, syncEventModel: %s", products.length, syncEventModel);
        final List<ShoppingBagItem> shoppingBagItems = new ArrayList<>();
        for (RetailItemCommunication product : products) {
            final ShoppingBagItem shoppingBagItem = new ShoppingBagItem(product.getItemNo(), product.getQuantity().getQuantity(),
                    product.getItemType(), product.getItemUnitCode());
            shoppingBagItems.add(shoppingBagItem);
        }
        ShoppingCartService.getInstance().processSyncSL(new SyncEventModel(shoppingBagItems, syncEventModel));
    }

    /**
     * Rebuilds the receipt from scratch on each call. The total sums price times quantity over all
     * items; the saving sums the family discount times quantity. For example, with a regular price
     * of 100, a family price of 80 and quantity 2, the saving grows by 40, and the total grows by
     * 160 when the flag is true and by 200 otherwise. Each double term is narrowed into the float
     * sums by the compound assignment.
     */
    public void updateReceipt(final boolean isIkeaFamily) {
        float orginalPrice = 0;
        float pricededucted = 0;
        final Collection<RetailItemCommunication> productList = mShoppingCartModel.getProductList();
        for (RetailItemCommunication product : productList) {
            DisplayPriceInfo priceinfo = product.getDisplayPriceInfo();
            if (priceinfo == null) {
                // Compute the display price info when it is missing
                BasePriceUtil.updateDisplayPriceInfo(product);
                priceinfo = product.getDisplayPriceInfo();
            }
            final PriceGroup regPrice = priceinfo.getRegPrice();
            Quantity productQuantity = product.getQuantity();
            // A missing quantity is replaced by "1" and written back to the product. Only a
            // Quantity object whose value is null is logged as malformed.
            if (productQuantity == null || productQuantity.getQuantity() == null) {
                if (productQuantity != null && productQuantity.getQuantity() == null) {
                    Timber.e(new IllegalArgumentException(), "Product quantity is malformed");
                }
                productQuantity = new Quantity(product.getItemUnitCode(), "1");
                product.setQuantity(productQuantity);
            }
            final double quantity = Double.parseDouble(productQuantity.getQuantity());
            // When local offers are supported and the item has one, only the first store price of
            // the offer is used. A FAMILY offer works like a family price. Any other offer type
            // adds only its price times quantity to the total, with no saving.
            if (AppConfigManager.getInstance().isNwpSupported()) {
               final StoreOffer storeOfferItem = NwpLocalOfferService.getInstance(mContext)
                       .getLocalOfferProductFromList(product.getItemNo());
                if (regPrice != null && storeOfferItem != null) {
                    final RetailItemCommPrice offerPrice = storeOfferItem.getDynamicStoreOffer().getStorePriceList().getRetailItemCommPrice().get(0);
                    final String offerType = storeOfferItem.getStoreOfferCommunicationPriceType();
                    if (offerType.equalsIgnoreCase("FAMILY")) {
                        pricededucted += (regPrice.getPriceValue() - offerPrice.getPrice()) * quantity;
                        if (isIkeaFamily) {
                            orginalPrice += offerPrice.getPrice() * quantity;
                        } else {
                            orginalPrice += regPrice.getPriceValue() * quantity;
                        }
                    } else {
                        orginalPrice += offerPrice.getPrice() * quantity;
                    }
                    // Skips the regular-price path below, so an item with an offer is never
                    // counted twice.
                    continue;
                }
            }
            // Items without a regular price add nothing to either sum.
            if (regPrice != null) {
                if (priceinfo.isDisplayFamilyPrice()) {
                    final PriceGroup famPrice = priceinfo.getFamilyPrice();
                    // The saving is added whether or not the flag is set; the flag changes only
                    // which price goes into the total.
                    pricededucted += (regPrice.getPriceValue() - famPrice.getPriceValue()) * quantity;
                    if (isIkeaFamily) {
                        orginalPrice += famPrice.getPriceValue() * quantity;
                    } else {
                        orginalPrice += regPrice.getPriceValue() * quantity;
                    }
                } else {
                    orginalPrice += regPrice.getPriceValue() * quantity;
                }
            }
        }
        final Receipt updatedReceipt = new Receipt();
        updatedReceipt.setIkeaFamilySaving(pricededucted);
        updatedReceipt.setTotal(orginalPrice);
        mShoppingCartModel.setReceipt(updatedReceipt);
    }

    /**
     * On a login sync, local items that the server list lacks, compared by item number ignoring
     * case, are appended to objs, so the caller's list is changed as well. Server items therefore
     * win, and local-only items are kept.
     */
    private void saveProductsAfterSync(final List<RetailItemCommunication> objs,
                                       final ShoppingCartModel updatedShoppingCart,
                                       final boolean isLoginSync) {
        if (isLoginSync) {
            final Collection<RetailItemCommunication> orgList = mShoppingCartModel.getProductList();
            for (RetailItemCommunication retailItemCommunication : orgList) {
                if (!isExists(retailItemCommunication, objs)) {
                    objs.add(retailItemCommunication);
                }
            }
        }
        // Every item gets a fresh update time, so rows redraw, and is added to the new model,
        // which is not yet installed.
        for (RetailItemCommunication obj : objs) {
            obj.setLastUpDatedTime(System.currentTimeMillis());
            updatedShoppingCart.addProductAtInit(obj);
        }
        // A copy of the list is written on the executor, so later changes to objs do not affect
        // the writes. The other cart is asked to reload only after all the writes are done.
        final List<RetailItemCommunication> itemsToSave = new ArrayList<>(objs);
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                for (final RetailItemCommunication obj : itemsToSave) {
                    try {
                        mSLListDataPersister.save(obj);
                    } catch (IOException ex) {
                        Timber.e(ex, "Data persister save failed");
                    }
                }
                com.selravik.kompis.shoppinglist.cart.ShoppingCart.reloadIfInitialised();
            }
        });
    }

    /**
     * Linear scan of objs comparing item numbers without regard to case.
     */
    private boolean isExists(@NonNull final RetailItemCommunication retailItemCommunication,
                             @NonNull final List<RetailItemCommunication> objs) {
        boolean isExists = false;
        for (final RetailItemCommunication rIC : objs) {
            if (rIC.getItemNo().equalsIgnoreCase(retailItemCommunication.getItemNo())) {
                isExists = true;
                break;
            }
        }
        return isExists;
    }

    @NonNull
    private RetailItemCommunication makeCopy(@NonNull final RetailItemCommunication item) {
        final Gson gson = new Gson();
        final String data = gson.toJson(item);
        return (RetailItemCommunication) gson.fromJson(data, item.getClass());
    }

    /**
     * Does nothing unless the item is present with a non-zero size. The file entry and the meta go
     * first, then the model, the counts and the receipt, then the sync. An IOException thrown by a
     * persister step skips every later step.
     */
    private void removeProduct(final RetailItemCommunication removeObj) {
        boolean found = isSaved(removeObj);
        if (found) {
            Timber.d("Object found lets remove :%s", removeObj.getItemNo());
            try {
                mSLListDataPersister.remove(removeObj);
                mSlMeta.mLastUpdateTime = System.currentTimeMillis();
                mSLMetaDataPersister.save(mSlMeta);
                mShoppingCartModel.removeProduct(removeObj);
                calculateStockAvailability();
                updateReceiptWithFamilyCardCheck();
                final User user = UserService.getInstance().getUser();
                if (user.isLoggedIn()) {
                    startSynchronizeWithShoppingCartService(new RetailItemCommunication[] {removeObj}, "event_remove");
                }
            } catch (final IOException ioe) {
                Timber.w(ioe, EXCEPTION_SAVING);
            } catch (Exception ex) {
                Timber.e(ex);
            }
        }
    }

    /**
     * Check if there are any in stock products in SL for a particular department.
     */
    public boolean isAnyProductInStockForDepartment(@NonNull String departmentName) {
        if (mShoppingCartModel != null) {
            Collection<RetailItemCommunication> list = mShoppingCartModel.getProductList();
            for (RetailItemCommunication retailItemCommunication : list) {
                if (retailItemCommunication.getStoreDepartmentName().equals(departmentName)) {
                    if (!isLowOrOutOfStock(retailItemCommunication))
                        return true;
                }
            }
        }
        return false;
    }

    /**
     * Get total count of uncollected articles and uncollected SPRs for a department.
     */
    public int getUncollectedProductCountForDepartment(@NonNull String departmentName) {

        int totalCount = 0;

        if (mShoppingCartModel == null)
            return totalCount;

        // Goes through the display-list builder first, which reassigns every item's department
        // name and the children's totals before they are read here.
        Collection<RetailItemCommunication> list = getInstance().getProductListWithDepartmentSelfServeSPR();
        for (RetailItemCommunication item : list) {
            if (ITEM_TYPE_ART.equalsIgnoreCase(item.getItemType())
                    && departmentName.equalsIgnoreCase(item.getStoreDepartmentName())
                    && !item.isCollected()) {
                try {
                    if ((item.getQuantity() != null && item.getQuantity().getQuantity() != null)) {
                        totalCount = totalCount + Integer.parseInt(item.getQuantity().getQuantity());
                    }
                } catch (NumberFormatException ignored) {
                    Timber.e(ignored, "Wrong quantity format");
                }
            } else if (ITEM_TYPE_SPR.equalsIgnoreCase(item.getItemType())
                    && item.getRetailItemCommChildList() != null
                    && item.getRetailItemCommChildList().getRetailItemCommChild() != null
                    && !item.getRetailItemCommChildList().getRetailItemCommChild().isEmpty()) {
                for (RetailItemCommChild retailItemCommChild : item.getRetailItemCommChildList().getRetailItemCommChild()) {
                    RetailItemCommChildAvailability childAvailability = retailItemCommChild.getStockAvailability();
                    if (childAvailability != null
                            && departmentName.equalsIgnoreCase(childAvailability.getRecommendedSalesLocation())
                            && !retailItemCommChild.isCollected()) {
                        try {
                            if ((item.getQuantity() != null && item.getQuantity().getQuantity() != null)) {
                                final int quantity =
                                        Integer.parseInt(item.getQuantity().getQuantity()) * retailItemCommChild.getTotalQuantity();
                                totalCount = totalCount + quantity;
                            }
                        } catch (NumberFormatException ignored) {
                            Timber.e(ignored, "Wrong quantity format");
                        }
                    }
                }
            }
        }

        return totalCount;
    }

    /**
     * Stores the count through setLowOrOutOfStockProducts, which also posts the issue flag to
     * subscribers.
     */
    private void calculateStockAvailability() {
        if (mShoppingCartModel != null) {
            Collection<RetailItemCommunication> list = mShoppingCartModel.getProductList();
            int lowOrOutOfStockProducts = 0;
            for (RetailItemCommunication retailItemCommunication : list) {
                if (isLowOrOutOfStock(retailItemCommunication)) {
                    lowOrOutOfStockProducts++;
                }
            }
            setLowOrOutOfStockProducts(lowOrOutOfStockProducts);
        }
    }

    /**
     * Returns -1 only when no meta exists; after a reset the stored time is 0.
     */
    public long getCartLastUpdatedTime() {
        return mSlMeta != null ? mSlMeta.mLastUpdateTime : -1;
    }

    /**
     * The stock-sync and update times get the same timestamp. Subscribers are notified only when
     * isChanged is true, but the meta is saved either way.
     */
    public void updateCartAfterStockCheck(int lowOrOutOfStockProducts, boolean isChanged) {
        setLowOrOutOfStockProducts(lowOrOutOfStockProducts);
        if (mSlMeta != null) {
            mSlMeta.mLastStockSyncedTime = System.currentTimeMillis();
            mSlMeta.mLastUpdateTime = mSlMeta.mLastStockSyncedTime;
        }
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
     * Skipped entirely when the sync ran for a logged-in user who has since logged out. Both files
     * are cleared, and then the meta is filled from the server values and saved before any list
     * item is written. If that save fails, the new model is neither built nor installed, although
     * the files were already cleared.
     */
    public void updateCartAfterSync(final List<RetailItemCommunication> obj,
                                    final long syncedTime,
                                    int lowOrOutofStockProducts,
                                    int updatedPriceProducts,
                                    int discontinuedProducts,
                                    String bagId,
                                    String bagName,
                                    boolean isLoggedIn,
                                    final boolean isLoginSync) {
        final User user = UserService.getInstance().getUser();
        Timber.d("updateCartAfterSync, bagId: %s, isLoggedIn: %b, user.isLoggedIn(): %b", bagId, isLoggedIn, user.isLoggedIn());
        // A guest sync (isLoggedIn false) is always applied; a logged-in sync only while the user
        // is still logged in.
        if (!isLoggedIn || user.isLoggedIn()) {
            mSLListDataPersister.reset();
            mSLMetaDataPersister.reset();
            mSlMeta.mLastSyncedTime = syncedTime;
            mSlMeta.mLastStockSyncedTime = syncedTime;
            mSlMeta.mLastUpdateTime = syncedTime;
            setLowOrOutOfStockProducts(lowOrOutofStockProducts);
            mSlMeta.mUpdatedPriceProducts = updatedPriceProducts;
            mSlMeta.mDiscontinuedProducts = discontinuedProducts;
            mSlMeta.mBagId = bagId;
            mSlMeta.mBagName = bagName;
            try {
                mSLMetaDataPersister.save(mSlMeta);

                // saveProductsAfterSync fills this new model before notifyShoppingCartAfterSync
                // posts the swap, so subscribers never see it half built.
                final ShoppingCartModel updatedShoppingCart = new ShoppingCartModel();
                saveProductsAfterSync(obj, updatedShoppingCart, isLoginSync);
                notifyShoppingCartAfterSync(isLoggedIn, updatedShoppingCart, isLoginSync);
            } catch (IOException e) {
                Timber.w(e, "exception saving meta");
            }
        }
    }

    /**
     * The callback runs on the executor thread and before subscribers are notified. On any
     * exception it receives a null model and the exception.
     */
    public void addProduct(final RetailItemCommunication product,
                           final ServiceCallback<ShoppingCartModel> callBack) {
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    saveProduct(product);
                    callBack.callbackDone(mShoppingCartModel, null);
                    notifyShoppingCartChanged();
                } catch (Exception ioe) {
                    Timber.w(ioe, EXCEPTION_APPENDING);
                    callBack.callbackDone(null, ioe);
                }
            }
        });
    }

    /**
     * The argument is used only for its item number; the row already stored in the model under
     * that number is what gets stamped, saved and synced.
     */
    public void updateProduct(final RetailItemCommunication product) {
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    RetailItemCommunication updatedProduct = mShoppingCartModel.getProduct(product.getItemNo());
                    if (updatedProduct != null)
                        updatedProduct.setLastUpDatedTime(System.currentTimeMillis());
                    calculateStockAvailability();
                    updateReceiptWithFamilyCardCheck();
                    mSLListDataPersister.save(updatedProduct);
                    mSlMeta.mLastUpdateTime = System.currentTimeMillis();
                    mSLMetaDataPersister.save(mSlMeta);
                    notifyShoppingCartChanged();
                    final User user = UserService.getInstance().getUser();
                    if (user.isLoggedIn()) {
                        startSynchronizeWithShoppingCartService(new RetailItemCommunication[] {updatedProduct}, "event_update");
                    }
                } catch (IOException ioe) {
                    Timber.w(ioe, EXCEPTION_APPENDING);
                } catch (Exception ex) {
                    Timber.e(ex, EXCEPTION_APPENDING);
                }
            }
        });
    }

    /**
     * Runs on the caller's thread. It replaces the stored row with obj and saves it, but only for
     * items already in the cart; otherwise it does nothing.
     */
    public void updateProductStockInfo(RetailItemCommunication obj) {
        RetailItemCommunication product = mShoppingCartModel.getProduct(obj.getItemNo());
        if (product != null) {
            obj.setLastUpDatedTime(System.currentTimeMillis());
            mShoppingCartModel.updateProduct(obj);
            try {
                mSLListDataPersister.save(obj);
            } catch (IOException e) {
                Timber.w(e, "exception updating");
            }
        }
    }

    /**
     * Unknown ids do nothing and send no notification. Collected marks are not synced to the
     * service here.
     */
    public void updateProductCollectedStatus(final String productId, final boolean isCollected) {
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final RetailItemCommunication product = mShoppingCartModel.getProduct(productId);
                    if (product != null) {
                        product.setLastUpDatedTime(System.currentTimeMillis());
                        product.setCollected(isCollected);
                        mShoppingCartModel.updateProduct(product);
                        mSLListDataPersister.save(product);
                        mSlMeta.mLastUpdateTime = System.currentTimeMillis();
                        mSLMetaDataPersister.save(mSlMeta);
                        notifyShoppingCartChanged();
                    }
                } catch (final IOException ioe) {
                    Timber.w(ioe, EXCEPTION_APPENDING);
                } catch (Exception ioe) {
                    Timber.e(ioe);
                }
            }
        });
    }

    /**
     * Updates every set item that contains the child, ignoring case in the number. A parent is
     * marked collected when all its children are collected and unmarked otherwise. For example,
     * with three children and two already collected, collecting the third makes 3 of 3 and marks
     * the parent; clearing one later gives 2 of 3 and unmarks it. Subscribers are notified once,
     * at the end.
     */
    public void updateChildCollectedStatus(final String childItemNo, final boolean isCollected) {
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final Collection<RetailItemCommunication> productList = mShoppingCartModel.getProductList();
                    boolean anyModifed = false;
                    for (RetailItemCommunication product : productList) {
                        int collectedChildCount = 0;
                        if (product != null && product.getRetailItemCommChildList() != null &&
                                product.getRetailItemCommChildList().getRetailItemCommChild() != null &&
                                !product.getRetailItemCommChildList().getRetailItemCommChild().isEmpty()) {
                            boolean modifed = false;
                            List<RetailItemCommChild> childList = product.getRetailItemCommChildList().getRetailItemCommChild();
                            for (RetailItemCommChild childItem : childList) {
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
                            // Only a change of the parent flag counts as a modification here; a
                            // parent that is already correct is left as it is.
                            if(collectedChildCount == childList.size() && !product.isCollected()){
                                modifed = true;
                                anyModifed = true;
                                product.setCollected(true);
                            }else if(collectedChildCount != childList.size() && product.isCollected()){
                                modifed = true;
                                anyModifed = true;
                                product.setCollected(false);
                            }
                            if (modifed) {
                                product.setLastUpDatedTime(System.currentTimeMillis());
                                mShoppingCartModel.updateProduct(product);
                                mSLListDataPersister.save(product);
                                mSlMeta.mLastUpdateTime = System.currentTimeMillis();
                                mSLMetaDataPersister.save(mSlMeta);
                            }
                        }
                    }
                    if (anyModifed) {
                        notifyShoppingCartChanged();
                    }
                } catch (IOException ioe) {
                    Timber.e(ioe, EXCEPTION_APPENDING);
                } catch (Exception ex) {
                    Timber.e(ex, EXCEPTION_APPENDING);
                }
            }
        });
    }

    /**
     * Clears every item's stock data and zeroes the count, then notifies, so no stale stock is
     * shown while new data loads. It then queries ProductService for each item in turn on the
     * executor thread, stores only non-empty responses, counts low or out-of-stock items and saves
     * the meta.
     */
    public void checkStockAvailability(final String storeId) {
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final Collection<RetailItemCommunication> orgList = mShoppingCartModel.getProductList();
                    for (RetailItemCommunication communication : orgList) {
                        communication.setStockAvailability(null);
                    }
                    setLowOrOutOfStockProducts(0);
                    notifyShoppingCartChanged();
                    int lowOrOutofStockProducts = 0;
                    for (RetailItemCommunication retailItemCommunication : orgList) {
                        StockAvailabilityResponse stockAvailabilityResponse = ProductService.getInstance().getProductStockInfo(storeId, retailItemCommunication);
                        if (null != stockAvailabilityResponse && stockAvailabilityResponse.getStockAvailability() != null && !stockAvailabilityResponse.getStockAvailability().isEmpty()) {
                            retailItemCommunication.setStockAvailability(stockAvailabilityResponse);
                            // getInstance is this same object; the call stamps the item, writes it
                            // back into the model and saves it to the list file.
                            ShoppingCart.getInstance().updateProductStockInfo(retailItemCommunication);
                        }
                        if (isLowOrOutOfStock(retailItemCommunication)) {
                            lowOrOutofStockProducts++;
                        }
                    }
                    UsageTracker.i().stockCheckResult(mContext, mShoppingCartModel, storeId);
                    mSlMeta.mLastStockSyncedTime = System.currentTimeMillis();
                    setLowOrOutOfStockProducts(lowOrOutofStockProducts);
                    mSlMeta.mLastUpdateTime = System.currentTimeMillis();
                    notifyShoppingCartChanged();
                    mSLMetaDataPersister.save(mSlMeta);

                    IkeaLibTempStateCache.i().setProductModified(true);
                } catch (final IOException ioe) {
                    Timber.e(ioe, "exception while change Favorite Store and update shopping cart");
                } catch (Exception ex) {
                    Timber.e(ex, "exception while change Favorite Store and update shopping cart");
                }
            }
        });
    }

    /**
     * Both LOW_STOCK and NOT_STOCK count toward the issue counter; any other status does not.
     */
    private boolean isLowOrOutOfStock(RetailItemCommunication item) {
        ProductService.STOCK_STATUS stockStatus = ProductService.getInstance().getStockStatus(item);
        return stockStatus.equals(ProductService.STOCK_STATUS.LOW_STOCK) ||
                stockStatus.equals(ProductService.STOCK_STATUS.NOT_STOCK);
    }

    /**
     * Clears the model, the meta (bag id included), both files and the receipt. Subscribers are
     * notified even when no model was loaded.
     */
    public void reset() {
        Timber.d("reset, mShoppingCartModel: %s", mShoppingCartModel);
        if (mShoppingCartModel != null) {
            mShoppingCartModel.reset();
            mSlMeta = new SLMeta();
            mSLListDataPersister.reset();
            mSLMetaDataPersister.reset();
            updateReceipt(false);
        }
        notifyShoppingCartChanged();
    }

    /**
     * Reuses the bag-switch path with an empty id: if a bag was chosen, the in-memory model is
     * cleared and the meta replaced, but the list file is not reset here.
     */
    public void resetShoppingBagData() {
        saveSelectedShoppingBagData("", "");
    }

    /**
     * Zeroes the counters and times but keeps the bag id and name, and notifies even when nothing
     * was saved.
     */
    public void resetSyncTime() {
        if (mShoppingCartModel != null) {
            mSlMeta.mUpdatedPriceProducts = 0;
            mSlMeta.mDiscontinuedProducts = 0;
            mSlMeta.mLowOrOutOfStockProducts = 0;
            mSlMeta.mLastStockSyncedTime = 0;
            mSlMeta.mLastSyncedTime = 0;
            mSlMeta.mLastUpdateTime = 0;
            try {
                mSLMetaDataPersister.save(mSlMeta);
            } catch (IOException e) {
                Timber.w(e, "exception saving meta");
            }
        }
        notifyShoppingCartChanged();
    }

    /**
     * Checks only the top-level collected flag, not the flags of set-item children.
     */
    public boolean hasCollectedItem() {
        if (mShoppingCartModel != null) {
            Collection<RetailItemCommunication> retailItemCommunication = mShoppingCartModel.getProductList();
            for (RetailItemCommunication item : retailItemCommunication) {
                if (item.isCollected()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Runs on the caller's thread. The model returns the rows it removed, and only those rows are
     * removed from the file and sent as a remove event.
     */
    public void removeCollectedItems() {
        if (mShoppingCartModel != null) {
            List<RetailItemCommunication> deletedList = mShoppingCartModel.removeCollectedProducts();
            Timber.d("Collected items removed from list");
            if (!deletedList.isEmpty()) {
                try {
                    calculateStockAvailability();
                    updateReceiptWithFamilyCardCheck();
                    mSLListDataPersister.remove(deletedList);
                    final User user = UserService.getInstance().getUser();
                    if (user.isLoggedIn()) {
                        startSynchronizeWithShoppingCartService(
                                deletedList.toArray(new RetailItemCommunication[deletedList.size()]), "event_remove");
                    }
                    notifyShoppingCartChanged();
                } catch (Exception ex) {
                    Timber.e(ex, EXCEPTION_APPENDING);
                }
            }
        }
    }

    /**
     * The product list is read before the model is reset at the end, so the remove event lists
     * every item the cart held. The bag id, bag name and sync times are kept.
     */
    public void resetCartAndSync() {
        final Collection<RetailItemCommunication> list = mShoppingCartModel.getProductList();
        mSlMeta.mUpdatedPriceProducts = 0;
        mSlMeta.mDiscontinuedProducts = 0;
        mSlMeta.mLowOrOutOfStockProducts = 0;
        mSlMeta.mLastUpdateTime = System.currentTimeMillis();
        mSLListDataPersister.reset();
        mSLMetaDataPersister.reset();
        updateReceipt(false);
        try {
            final User user = UserService.getInstance().getUser();
            if (user.isLoggedIn()) {
                startSynchronizeWithShoppingCartService(list.toArray(new RetailItemCommunication[list.size()]), "event_remove");
            }
            notifyShoppingCartChanged();
        } catch (Exception ex) {
            Timber.e(ex, EXCEPTION_SAVING);
        }
        mShoppingCartModel.reset();
    }

    /**
     * Total quantity across rows, as reported by the model; 0 when no model is loaded.
     */
    public int getShoppingItemCount() {
        return mShoppingCartModel != null ? mShoppingCartModel.getTotalQuantity() : 0;
    }

    /**
     * True when the discontinued, low-stock and changed-price counters add up to more than zero.
     */
    public boolean hasErrorsToInform() {
        return mSlMeta != null && ((mSlMeta.mDiscontinuedProducts + mSlMeta.mLowOrOutOfStockProducts + mSlMeta.mUpdatedPriceProducts) > 0);
    }

    public Collection<RetailItemCommunication> getProductList() {
        return mShoppingCartModel.getProductList();
    }

    @NonNull
    public String getShoppingBagId() {
        // Never returns null: a missing meta or bag id gives an empty string.
        return (mSlMeta == null || mSlMeta.mBagId == null) ? "" : mSlMeta.mBagId;
    }

    @NonNull
    public String getShoppingBagName() {
        return (mSlMeta != null) ? mSlMeta.mBagName : "";
    }

    /**
     * A bag id that differs from the current one, ignoring case, replaces the meta, which zeroes
     * all times and counters. The in-memory model is cleared only if a bag was already chosen; for
     * example, switching from bag A to bag B clears it, while a first choice keeps the guest
     * items. The same id updates only the name.
     */
    public void saveSelectedShoppingBagData(@NonNull final String newBagId, @Nullable final String newBagName) {
        if (!newBagId.equalsIgnoreCase(mSlMeta.mBagId)) {
            Timber.d("saveSelectedShoppingBagData new bag id reset model and meta data. newBagId: %s, newBagName: %s, oldBagId: %s, oldBagName: %s",
                    newBagId, newBagName, mSlMeta.mBagId, mSlMeta.mBagName);
            if (!TextUtils.isEmpty(mSlMeta.mBagId)) {
                Timber.i("User is switching to another bag, reset current cart model");
                mShoppingCartModel.reset();
            }
            mSlMeta = new SLMeta();
        }
        mSlMeta.mBagId = newBagId;
        mSlMeta.mBagName = newBagName;
        try {
            mSLMetaDataPersister.save(mSlMeta);
        } catch (IOException ioe) {
            Timber.w(ioe, EXCEPTION_SAVING);
        } catch (Exception ex) {
            Timber.e(ex, EXCEPTION_SAVING);
        }
    }

    /**
     * Returns 0, the same value as after a reset, when no meta exists.
     */
    public long getLastSyncedTime() {
        return mSlMeta != null ? mSlMeta.mLastSyncedTime : 0L;
    }

    /**
     * Changes only the in-memory value; the next meta save writes it.
     */
    public void resetLastSyncedTime() {
        if (mSlMeta != null) {
            mSlMeta.mLastSyncedTime = 0L;
        }
    }

    public int getLowOrOutOfStockProducts() {
        return mSlMeta != null ? mSlMeta.mLowOrOutOfStockProducts : 0;
    }

    /**
     * Each count change is pushed to subscribers on the handler thread, so the issue flag stays
     * current.
     */
    private void setLowOrOutOfStockProducts(int lowOrOutOfStockProducts) {
        if (mSlMeta != null) {
            mSlMeta.mLowOrOutOfStockProducts = lowOrOutOfStockProducts;
            mHandler.post(this::checkAndInformError);
        }
    }

    /**
     * Like resetDiscontinuedProducts, this is not persisted until the next meta save and does not
     * notify subscribers.
     */
    public void resetUpdatedPriceProducts() {
        if (mSlMeta != null) {
            mSlMeta.mUpdatedPriceProducts = 0;
        }
    }

    public void resetDiscontinuedProducts() {
        if (mSlMeta != null) {
            mSlMeta.mDiscontinuedProducts = 0;
        }
    }

    /**
     * Builds the display list: alert rows for discontinued and changed-price counts, a store row,
     * then the items grouped under department headers. It changes the model's own items,
     * reassigning department names, aisles, locations and child totals each time it runs. An empty
     * cart gives just a store row and an empty-list row.
     */
    public List<RetailItemCommunication> getProductListWithDepartmentSelfServeSPR() {
        final Collection<RetailItemCommunication> list = mShoppingCartModel.getProductList();
        List<RetailItemCommunication> listwithDepartment = new ArrayList<>();
        if (!list.isEmpty()) {
            if (mSlMeta.mDiscontinuedProducts > 0) {
                final RetailItemCommunication itemAlert = new RetailItemCommunication();
                itemAlert.setViewType(RetailItemCommunication.SL_ITEM_TYPE.ALERTITEM);
                itemAlert.setDiscontinuedProducts(mSlMeta.mDiscontinuedProducts);
                itemAlert.setTimeAdded(System.currentTimeMillis());
                listwithDepartment.add(itemAlert);
            }
            if (mSlMeta.mUpdatedPriceProducts > 0) {
                final RetailItemCommunication itemAlert = new RetailItemCommunication();
                itemAlert.setViewType(RetailItemCommunication.SL_ITEM_TYPE.ALERTITEM);
                itemAlert.setUpdatedPriceProducts(mSlMeta.mUpdatedPriceProducts);
                itemAlert.setTimeAdded(System.currentTimeMillis());
                listwithDepartment.add(itemAlert);
            }
            final RetailItemCommunication itemStore = new RetailItemCommunication();
            itemStore.setViewType(RetailItemCommunication.SL_ITEM_TYPE.STOREITEM);
            itemStore.setTimeAdded(System.currentTimeMillis());
            listwithDepartment.add(itemStore);
            String department = "";
            StockAvailability stockAvailability;
            final List<RetailItemCommunication> selfServeList = new ArrayList<>();
            final List<RetailItemCommunication> contactStaffList = new ArrayList<>();
            final List<RetailItemCommunication> retailItemList = new ArrayList<>();
            for(RetailItemCommunication riC : list){
                // Every item starts as contact staff and keeps that name unless a rule below
                // reassigns it.
                riC.setStoreDepartmentName(CONTACT_STAFF_DEPARTMENT);
                // Set items with children go to Self-Service, and their children get stock and
                // locations from the parent's stock data.
                if (riC.getItemType().equalsIgnoreCase(ITEM_TYPE_SPR) && riC.getRetailItemCommChildList()!=null
                        && riC.getRetailItemCommChildList().getRetailItemCommChild()!=null
                        && !riC.getRetailItemCommChildList().getRetailItemCommChild().isEmpty()) {
                    riC.setStoreDepartmentName(SELF_SERVICE_DEPARTMENT);
                    updateChildStockAndLocation(riC);
                }
                // Plain items use only the first stock entry. The self-service code with a
                // non-empty location moves the item to Self-Service and fills its aisle and
                // location. The satellite code with a location uses that location as the
                // department name. Any other code keeps contact staff.
                if (!riC.getItemType().equalsIgnoreCase(ITEM_TYPE_SPR) && riC.getStockAvailability() != null
                        && riC.getStockAvailability().getStockAvailability() != null
                        && !riC.getStockAvailability().getStockAvailability().isEmpty() ) {
                    stockAvailability = riC.getStockAvailability().getStockAvailability().get(0);
                    if (stockAvailability != null && stockAvailability.getRetailItemAvailability() != null) {
                        if (stockAvailability.getRetailItemAvailability().getSalesMethodCode() != null &&
                                stockAvailability.getRetailItemAvailability().getSalesMethodCode().equals(ShoppingCart.SELF_SERVICE_CODE)) {
                            if (!stockAvailability.getRetailItemAvailability().getRecommendedSalesLocation().isEmpty()) {
                                riC.setStoreDepartmentName(SELF_SERVICE_DEPARTMENT);
                                updateProductLocation(
                                        riC,
                                        stockAvailability.getRetailItemAvailability().getRecommendedSalesLocation()
                                );
                            }
                        } else if (ShoppingCart.SATELITE_SERVICE_CODE.equals(stockAvailability.getRetailItemAvailability().getSalesMethodCode())) {
                            if (!TextUtils.isEmpty(stockAvailability.getRetailItemAvailability().getRecommendedSalesLocation())) {
                                riC.setStoreDepartmentName(stockAvailability.getRetailItemAvailability().getRecommendedSalesLocation());
                            }
                        }
                    }
                }
                // Groups by the final name: the two fixed names get their own lists, and every
                // other name goes into the department list.
                switch (riC.getStoreDepartmentName()){
                    case SELF_SERVICE_DEPARTMENT:{
                        selfServeList.add(riC);
                        break;
                    }
                    case CONTACT_STAFF_DEPARTMENT:{
                        contactStaffList.add(riC);
                        break;
                    }
                    default:
                        retailItemList.add(riC);
                }
            }
            // Each group is sorted by the same date and department comparator; the department pass
            // below relies on this to keep items with the same name together.
            Collections.sort(retailItemList, RICComparator.mDateDepartmentComparator);
            Collections.sort(contactStaffList, RICComparator.mDateDepartmentComparator);
            Collections.sort(selfServeList, RICComparator.mDateDepartmentComparator);
            // Output order is fixed: contact staff, then named departments, then Self-Service,
            // each behind one header row.
            if(!contactStaffList.isEmpty()){
                final RetailItemCommunication itemDepartment = new RetailItemCommunication();
                itemDepartment.setViewType(RetailItemCommunication.SL_ITEM_TYPE.DEPARTMENT);
                itemDepartment.setStoreDepartmentName(CONTACT_STAFF_DEPARTMENT);
                itemDepartment.setTimeAdded(System.currentTimeMillis());
                listwithDepartment.add(itemDepartment);
                listwithDepartment.addAll(contactStaffList);
            }
            if(!retailItemList.isEmpty()){
                for(RetailItemCommunication riC : retailItemList){
                    // A new header is added whenever the name changes, ignoring case, and takes
                    // the added time of its first item.
                    if (department.isEmpty() || !riC.getStoreDepartmentName().equalsIgnoreCase(department)) {
                        department = riC.getStoreDepartmentName();
                        final RetailItemCommunication itemDepartment = new RetailItemCommunication();
                        itemDepartment.setViewType(RetailItemCommunication.SL_ITEM_TYPE.DEPARTMENT);
                        itemDepartment.setStoreDepartmentName(department);
                        itemDepartment.setTimeAdded(riC.getTimeAdded());
                        listwithDepartment.add(itemDepartment);
                    }
                    listwithDepartment.add(riC);
                }
            }
            if(!selfServeList.isEmpty()){
                final RetailItemCommunication itemDepartment = new RetailItemCommunication();
                itemDepartment.setViewType(RetailItemCommunication.SL_ITEM_TYPE.DEPARTMENT);
                itemDepartment.setStoreDepartmentName(SELF_SERVICE_DEPARTMENT);
                itemDepartment.setTimeAdded(System.currentTimeMillis());
                listwithDepartment.add(itemDepartment);
                listwithDepartment.addAll(selfServeList);
            }
            listwithDepartment = new ArrayList<>(listwithDepartment);
        } else {
            final RetailItemCommunication itemStore = new RetailItemCommunication();
            itemStore.setViewType(RetailItemCommunication.SL_ITEM_TYPE.STOREITEM);
            itemStore.setTimeAdded(System.currentTimeMillis());
            listwithDepartment.add(itemStore);
            final RetailItemCommunication itemEmpty = new RetailItemCommunication();
            itemEmpty.setViewType(RetailItemCommunication.SL_ITEM_TYPE.EMPTYLIST);
            itemEmpty.setTimeAdded(System.currentTimeMillis());
            listwithDepartment.add(itemEmpty);
        }
        return listwithDepartment;
    }

    /**
     * For each child, the child total is set to parent quantity times child quantity: 2 times 3
     * gives 6, and a missing parent quantity is first set to "1". Stock data is used only when the
     * parent has exactly one availability entry. The child's availability is matched by item
     * number, case-sensitively, and sets the child's department.
     */
    public void updateChildStockAndLocation(final RetailItemCommunication riC) {
        if(riC!=null && riC.getRetailItemCommChildList()!=null && riC.getRetailItemCommChildList().getRetailItemCommChild()!=null){
            final List<RetailItemCommChild> childList = riC.getRetailItemCommChildList().getRetailItemCommChild();
            for (RetailItemCommChild retailItemCommChild : childList) {
                final StockAvailabilityResponse stockAvailability = riC.getStockAvailability();
                final Quantity quantity = riC.getQuantity();
                if(quantity == null){
                    riC.setQuantity(new Quantity(riC.getItemUnitCode(), "1"));
                }
                retailItemCommChild.setTotalQuantity(Integer.parseInt(riC.getQuantity().getQuantity()) * retailItemCommChild.getQuantity());
                if (stockAvailability != null && stockAvailability.getStockAvailability() != null && stockAvailability.getStockAvailability().size() == 1) {
                    StockAvailability stockInfo = stockAvailability.getStockAvailability().get(0);
                    if (stockInfo != null && stockInfo.getRetailItemAvailability() != null && stockInfo.getRetailItemAvailability().getRetailItemCommChildAvailabilityList() != null) {
                        List<RetailItemCommChildAvailability> childAvailabilityList =
                                stockInfo.getRetailItemAvailability().getRetailItemCommChildAvailabilityList().getRetailItemCommChildAvailability();
                        if (childAvailabilityList != null && !childAvailabilityList.isEmpty()) {
                            for (RetailItemCommChildAvailability retailItemCommChildAvailability : childAvailabilityList) {
                                if (retailItemCommChildAvailability.getItemNo().equals(retailItemCommChild.getItemNo())) {
                                    retailItemCommChild.setStockAvailability(retailItemCommChildAvailability);
                                    // Self-service children get a parsed aisle and location and
                                    // the Self-Service name. Otherwise an all-letter location
                                    // becomes the department, and any other location, or none,
                                    // falls back to the parent's department name.
                                    if (retailItemCommChildAvailability.getSalesMethodCode() != null &&
                                            retailItemCommChildAvailability.getSalesMethodCode().equals(ShoppingCart.SELF_SERVICE_CODE)) {
                                        updateProductLocation(
                                                retailItemCommChild,
                                                retailItemCommChildAvailability.getRecommendedSalesLocation()
                                        );
                                        retailItemCommChild.setDepartmentName(SELF_SERVICE_DEPARTMENT);
                                    } else if (!retailItemCommChildAvailability.getRecommendedSalesLocation().isEmpty()) {
                                        if (isSalesLocationDepartment(retailItemCommChildAvailability.getRecommendedSalesLocation())) {
                                            retailItemCommChild.setDepartmentName(retailItemCommChildAvailability.getRecommendedSalesLocation());
                                        } else {
                                            retailItemCommChild.setDepartmentName(riC.getStoreDepartmentName());
                                        }
                                    } else {
                                        retailItemCommChild.setDepartmentName(riC.getStoreDepartmentName());
                                    }
                                    break;
                                }
                            }
                        }
                    }
                }
            }
            // The sort reorders the parent's own child list in place.
            if(!childList.isEmpty()){
                Collections.sort(childList, RICComparator.mSPRChildComparator);
                // The parent takes aisle and location from the first child after sorting
                riC.setAisle(childList.get(0).getAisle());
                riC.setLocation(childList.get(0).getLocation());
            }
        }
    }

    /**
     * True only when every character is a letter: "PICK" gives true and "05A" gives false. An
     * empty string gives true, but the caller checks emptiness first.
     */
    private static boolean isSalesLocationDepartment(final String salesLocation) {
        final char[] chars = salesLocation.toCharArray();
        for (char c : chars) {
            if (!Character.isLetter(c))
                return false;
        }
        return true;
    }

    /**
     * Set the RICItem's aisle and location from the 'salesLocation' string.
     */
    private void updateProductLocation(@Nullable RetailItemCommunication childItem, @Nullable String salesLocation) {
        // Leaves the aisle and location unchanged when the location cannot be parsed.
        if (childItem != null) {
            ProductLocation productLocation = parseSalesLocation(salesLocation);
            if (productLocation != null) {
                childItem.setAisle(productLocation.getAisle());
                childItem.setLocation(productLocation.getLocation());
            }
        }
    }

    /**
     * Same as the overload above, for set-item children.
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
     * Parse aisle and location from the sales location string.
     * Six digits: aisle = characters 1-2, location = characters 3-4.
     * Three characters (ex. '05A'): aisle = first two digits, location = third character.
     */
    @Nullable
    private ProductLocation parseSalesLocation(@Nullable String salesLocation) {
        // For example, "123456" gives aisle "12" and location "34", and the last two characters
        // are ignored. A six-character string that parses as negative, such as "-12345", gives
        // null. Non-numeric input throws NumberFormatException, which is logged, and null is
        // returned. Any length other than 3 or 6 gives null.
        ProductLocation productLocation = null;
        if (salesLocation != null && !salesLocation.isEmpty()) {
            try {
                String aisle;
                String location;
                if (salesLocation.length() == 6 && Integer.parseInt(salesLocation) >= 0) {
                    aisle = salesLocation.substring(0, 2);
                    location = salesLocation.substring(2, 4);
                    productLocation = new ProductLocation(aisle, location);
                } else if (salesLocation.length() == 3) {
                    aisle = salesLocation.substring(0, 2);
                    if (Integer.parseInt(aisle) >= 0) {
                        location = salesLocation.substring(2, 3);
                        productLocation = new ProductLocation(aisle, location);
                    }
                }
            } catch (NumberFormatException ignored) {
                Timber.i("Could not parse sales location: %s", salesLocation);
            }
        }
        return productLocation;
    }

    /**
     * Immutable pair of aisle and location strings returned by parseSalesLocation.
     */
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
     * Adds up the stored child totals over every parent that contains the child, ignoring case in
     * the number. For example, totals of 6 and 2 in two sets give 8. The totals are the values
     * last set by updateChildStockAndLocation.
     */
    public int getChildTotalQuantityInSL(String childItemNo) {
        int totalQuantity = 0;
        final Collection<RetailItemCommunication> productList = mShoppingCartModel.getProductList();
        for (RetailItemCommunication item : productList) {
            if (item.getRetailItemCommChildList() != null && item.getRetailItemCommChildList().getRetailItemCommChild()!= null &&
                    item.getRetailItemCommChildList().getRetailItemCommChild().size() > 0) {
                List<RetailItemCommChild> childList = item.getRetailItemCommChildList().getRetailItemCommChild();
                for (RetailItemCommChild childItem : childList) {
                    if (childItem.getItemNo().equalsIgnoreCase(childItemNo)) {
                        totalQuantity += childItem.getTotalQuantity();
                    }
                }
            }
        }
        return totalQuantity;
    }

    @Nullable
    public Receipt getReceipt() {
        // Null only when no model is loaded; otherwise it is the receipt from the last
        // updateReceipt call.
        return mShoppingCartModel != null ? mShoppingCartModel.getReceipt() : null;
    }

    /**
     * The record stored in the meta file. getId returns the same constant for every instance, so
     * each saved meta carries one id.
     */
    private static class SLMeta implements Persistable {

        /**
         * The three times hold System.currentTimeMillis values or a synced time, and 0 after a
         * reset.
         */
        private long mLastStockSyncedTime;
        private long mLastSyncedTime;
        private long mLastUpdateTime;
        private String mBagId = "";
        /**
         * Issue counters read by hasErrorsToInform and by the alert rows of the display list.
         */
        private int mUpdatedPriceProducts = 0;
        private int mDiscontinuedProducts = 0;
        private int mLowOrOutOfStockProducts = 0;
        private String mBagName = "";

        @Override
        public String getId() {
            return FILE_NAME_META;
        }
    }
}
