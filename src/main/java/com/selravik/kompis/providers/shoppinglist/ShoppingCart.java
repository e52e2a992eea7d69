/*
 * Keeps an in-memory copy of the shopping list rows and derives from them a price receipt, item
 * quantities and on-screen item states, while storing the chosen shopping bag id and name through
 * a DataPersister. updateItems replaces the rows and recomputes the receipt. Product details come
 * from ShoppingListProductRepository for each row, so rows with no cached product are left out of
 * totals. Server syncs and bag selection write the bag metadata, and stock checks run on a
 * background executor that writes results into the repositories. As a login listener it starts bag
 * selection on login and clears local data on logout.
 */
package com.selravik.kompis.providers.shoppinglist;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.selravik.kompis.base.AppConfigManager;
import com.selravik.kompis.base.analytics.UsageTracker;
import com.selravik.kompis.base.api.ApiHelper;
import com.selravik.kompis.base.localoffer.model.StoreOffer;
import com.selravik.kompis.base.localoffer.service.NwpLocalOfferService;
import com.selravik.kompis.base.managers.BaseManager;
import com.selravik.kompis.base.model.stores.StockAvailabilityResponse;
import com.selravik.kompis.base.model.stores.StoreRef;
import com.selravik.kompis.base.products.RetailItemCommunicationUtil;
import com.selravik.kompis.base.products.model.DisplayPriceInfo;
import com.selravik.kompis.base.products.model.PriceGroup;
import com.selravik.kompis.base.products.model.RetailItemCommChild;
import com.selravik.kompis.base.products.model.RetailItemCommPrice;
import com.selravik.kompis.base.products.model.RetailItemCommunication;
import com.selravik.kompis.base.products.service.ProductService;
import com.selravik.kompis.base.user.service.UserService;
import com.selravik.kompis.base.util.AppExecutors;
import com.selravik.kompis.base.util.BasePriceUtil;
import com.selravik.kompis.base.util.DataPersister;
import com.selravik.kompis.base.util.JavaUtil;
import com.selravik.kompis.base.util.Persistable;
import com.selravik.kompis.base.util.StringUtil;
import com.selravik.kompis.providers.shoppinglist.db.entity.ShoppingListItemEntity;
import com.selravik.kompis.providers.shoppinglist.network.SyncEventModel;
import com.selravik.kompis.providers.shoppinglist.network.model.ShoppingBagItem;
import com.selravik.kompis.providers.shoppinglist.network.model.ShoppingBagRef;
import com.selravik.kompis.providers.shoppinglist.network.service.ShoppingBagsManager;
import com.selravik.kompis.providers.shoppinglist.network.service.ShoppingListSyncService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;

import timber.log.Timber;

final class ShoppingCart implements UserService.UserLoginStateListener {

    /**
     * The persister's file name and SLMeta's persistable id, so the one saved record and its file
     * share a single key.
     */
    private static final String FILE_NAME_META = "slmeta";

    /**
     * Delay in milliseconds before the stock check that is posted on the main thread after a sync.
     */
    @Deprecated
    private static final long STOCK_DELAY = 500L;

    /**
     * Main-looper handler used only to post the delayed stock check; the check then moves its work
     * onto the executor.
     */
    @NonNull
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    @NonNull
    private final ExecutorService mExecutorService = AppExecutors.highPrio();
    /**
     * Rows from the last updateItems call; readers loop over a copy so that a replace during their
     * loop does not disturb it.
     */
    @NonNull
    private final List<ShoppingListItemEntity> mProductList = new ArrayList<>();
    /**
     * On-screen state keyed by item number only, so items that share a number across types share a
     * state; missing keys read as NORMAL.
     */
    @NonNull
    private final HashMap<String, ItemState> mSLItemState = new HashMap<>();
    @NonNull
    private final Context mContext;

    @NonNull
    private final DataPersister<SLMeta> mSLMetaDataPersister;
    /**
     * Single metadata record loaded at construction; it is changed in place and saved again, never
     * replaced.
     */
    @NonNull
    private final SLMeta mSlMeta;
    @NonNull
    private final ShoppingBagsCallback mShoppingBagsCallback = new ShoppingBagsCallback();
    /**
     * Last computed receipt, replaced as a whole on each recalculation.
     */
    @NonNull
    private Receipt mReceipt = new Receipt();

    ShoppingCart(@NonNull Context context) {
        // Application context is kept so no activity is held, and so the bag picker can later be
        // started outside an activity.
        mContext = context.getApplicationContext();

        mSLMetaDataPersister = new DataPersister<>(context, FILE_NAME_META, SLMeta.class);
        // The persister returns a list, and only its first record is used; an empty result gives
        // fresh metadata with an empty id and name.
        final List<SLMeta> meta = mSLMetaDataPersister.load();
        if (!meta.isEmpty()) {
            mSlMeta = meta.get(0);
        } else {
            mSlMeta = new SLMeta();
        }

        // Registering here sends login and logout events to this cart from construction on.
        UserService.getInstance().addLoginListener(this);
    }

    void updateItems(List<ShoppingListItemEntity> items) {
        // Null input leaves the list empty.
        mProductList.clear();
        if (items != null) {
            mProductList.addAll(items);
        }

        // update receipt to reflect list changes
        updateReceipt();
    }

    @Deprecated
    int getItemQuantity(String itemNo, String itemType) {
        final ShoppingListItemEntity shoppingListItem = findItem(itemNo, itemType);
        if (shoppingListItem == null) {
            return 0;
        }
        return shoppingListItem.getQuantity();
    }

    /**
     * Unlike getItemQuantity, a row measured in meters counts as 1.
     */
    int getItemQuantityIgnoreMeter(String itemNo, String itemType) {
        return ShoppingCartUtil.getItemQuantityIgnoreMeter(findItem(itemNo, itemType));
    }

    void updateReceipt() {
        // Reads the family card state from the current user; the overload near the end takes it as
        // an argument instead and does not log.
        final boolean isFamilyCardRegistered = UserService.getInstance().getUser().isFamilyCardRegistered();
        mReceipt = calculateReceipt(isFamilyCardRegistered, getProductList());
        Timber.d("Receipt updated: %s", mReceipt);
    }

    /**
     * True when a row matches the number and type, ignoring case.
     */
    boolean isExits(String itemNo, String itemType) {
        return doesProductExist(itemNo, itemType);
    }

    @NonNull
    Receipt getReceipt() {
        return mReceipt;
    }

    boolean isProductCollected(String itemNo, String itemType) {
        final ShoppingListItemEntity shoppingListItem = findItem(itemNo, itemType);
        return shoppingListItem != null && shoppingListItem.isCollected();
    }

    /**
     * @return list of products or empty list
     */
    @NonNull
    Collection<RetailItemCommunication> getProductList() {
        final List<RetailItemCommunication> list = new ArrayList<>();
        // Rows with no product in the repository are skipped, so the result can be shorter than
        // the row list.
        final List<ShoppingListItemEntity> copy = new ArrayList<>(mProductList);
        for (final ShoppingListItemEntity shoppingListItem : copy) {
            final RetailItemCommunication product =
                    ShoppingListProductRepository.getInstance().getProduct(shoppingListItem.getProductNo(), shoppingListItem.getType());
            if (product != null) {
                list.add(product);
            }
        }
        return list;
    }

    void updateCartAfterSync(@NonNull List<ShoppingBagItem> items, @NonNull String shoppingBagId,
                             @Nullable String shoppingBagName, boolean checkStockFlow) {
        Timber.d("updateCartAfterSync, bagId: %s", shoppingBagId);

        // The stored file is cleared, then written again with the new bag id and name.
        mSLMetaDataPersister.reset();

        mSlMeta.mBagId = shoppingBagId;
        mSlMeta.mBagName = shoppingBagName;
        try {
            mSLMetaDataPersister.save(mSlMeta);
            // Runs only if the save succeeded; an IOException skips both the item replace and the
            // stock check.
            ShoppingListRepository.getInstance().replaceShoppingBagFromServer(items);
            if (checkStockFlow) {
                // Posted with a delay on the main thread; checkStockAvailability itself then does
                // its work on the executor.
                mHandler.postDelayed(this::checkStockAvailability, STOCK_DELAY);
            }
        } catch (IOException e) {
            Timber.e(e, "Exception saving meta");
        }
    }

    void checkStockAvailability() {
        // The store number is read on the calling thread before the handoff; with no favourite
        // store it stays null.
        final StoreRef favStore = AppConfigManager.getInstance().getFavStore();
        final String storeNo = favStore != null ? favStore.getStoreNo() : null;

        mExecutorService.execute(() -> {
            final Collection<RetailItemCommunication> products = getProductList();
            Timber.d("Check stock status, storeId: %s, size: %d", storeNo, products.size());
            for (final RetailItemCommunication ric : products) {
                // Stock data on every product and the low or out-of-stock flags are cleared first,
                // so with no store each product ends with no stock info.
                ric.setStockAvailability(null);
            }

            ShoppingListRepository.getInstance().clearIsLowOrOutOfStock();

            // Products are queried one at a time. A missing or empty response leaves that
            // product's stock null, but setIsLowOrOutOfStock is still called for it.
            if (!StringUtil.isEmpty(storeNo)) {
                for (final RetailItemCommunication product : products) {
                    final StockAvailabilityResponse productStockInfo = ProductService.getInstance().getProductStockInfo(
                            storeNo, product.getItemType(), product.getItemNo());
                    if (productStockInfo != null && !productStockInfo.getStockAvailability().isEmpty()) {
                        Timber.d("Update stock for: %s", product.getProductName());
                        product.setStockAvailability(productStockInfo);
                        ShoppingListProductRepository.getInstance().updateProduct(product);
                    }
                    ShoppingListRepository.getInstance().setIsLowOrOutOfStock(product);
                }
                // Stock results are tracked only when a store number was present.
                UsageTracker.i().stockCheckResult(products, storeNo);
            }

            try {
                // Metadata is saved after every check, whether or not a store was set.
                mSLMetaDataPersister.save(mSlMeta);
            } catch (IOException e) {
                Timber.e(e, "exception when trying to save shopping list meta data");
            }
        });
    }

    /**
     * reset the shopping list data locally
     */
    void reset() {
        Timber.d("reset");
        // Clears the in-memory metadata, the stored file and item states, then the database rows,
        // the list errors and the cached products.
        mSlMeta.reset();
        mSLMetaDataPersister.reset();
        clearItemState();
        ShoppingListRepository.getInstance().deleteAllShoppingListItems();
        ShoppingListRepository.getInstance().deleteShoppingListErrors();
        ShoppingListProductRepository.getInstance().removeAllProducts();
    }

    @NonNull
    String getShoppingBagId() {
        // Never null; with no bag selected, the stored id is the empty string.
        return JavaUtil.safeValue(mSlMeta.mBagId, "");
    }

    @Nullable
    String getShoppingBagName() {
        return mSlMeta.mBagName;
    }

    void saveSelectedShoppingBagData(@NonNull String newShoppingBagId, @Nullable String newShoppingBagName) {
        // The ids are compared ignoring case, so "abc" and "ABC" count as the same bag and only
        // the name is overwritten. A different id resets the metadata and deletes list errors.
        if (!newShoppingBagId.equalsIgnoreCase(mSlMeta.mBagId)) {
            Timber.d("saveSelectedShoppingBagData new bag id reset model and meta data. newBagId: %s, newBagName: %s, oldBagId: %s, oldBagName: %s",
                    newShoppingBagId, newShoppingBagName, mSlMeta.mBagId, mSlMeta.mBagName);
            // Logged only when an earlier id was set, that is, when switching bags rather than
            // choosing the first one.
            if (!TextUtils.isEmpty(mSlMeta.mBagId)) {
                Timber.i("User is switching to another bag");
            }
            mSlMeta.reset();
            ShoppingListRepository.getInstance().deleteShoppingListErrors();
        }

        mSlMeta.mBagId = newShoppingBagId;
        mSlMeta.mBagName = newShoppingBagName;

        // A failed save is only logged; the in-memory values stay updated.
        try {
            mSLMetaDataPersister.save(mSlMeta);
        } catch (IOException e) {
            Timber.w(e, "Unable to save new bag data");
        }
    }

    boolean isEmpty() {
        // Counts rows, not products with cached details, so this can be false while getProductList
        // is empty.
        return mProductList.isEmpty();
    }

    int getTotalQuantity() {
        // Sums raw quantities, so meter rows add their full stored amount; rows of 2 and 3 give 5.
        int count = 0;
        final List<ShoppingListItemEntity> copy = new ArrayList<>(mProductList);
        for (final ShoppingListItemEntity shoppingListItem : copy) {
            count += shoppingListItem.getQuantity();
        }
        return count;
    }

    @Nullable
    RetailItemCommunication getProduct(String itemNo, String itemType) {
        // A product is returned only if it is also on the list, even when the repository has it
        // cached.
        if (findItem(itemNo, itemType) == null) {
            return null;
        } else {
            return ShoppingListProductRepository.getInstance().getProduct(itemNo, itemType);
        }
    }

    private boolean doesProductExist(String itemNo, String itemType) {
        return findItem(itemNo, itemType) != null;
    }

    private ShoppingListItemEntity findItem(String itemNo, String itemType) {
        // An empty number or type never matches; otherwise the first row matching both, ignoring
        // case, wins.
        if (StringUtil.isEmpty(itemNo) || StringUtil.isEmpty(itemType)) {
            return null;
        }
        ShoppingListItemEntity result = null;

        final List<ShoppingListItemEntity> copy = new ArrayList<>(mProductList);
        for (final ShoppingListItemEntity shoppingListItem : copy) {
            if (shoppingListItem.getProductNo().equalsIgnoreCase(itemNo)
                    && shoppingListItem.getType().equalsIgnoreCase(itemType)) {
                result = shoppingListItem;
                break;
            }
        }
        return result;
    }

    /**
     * Each product gets display price info, filled in by BasePriceUtil when missing. Each product
     * is then priced twice with the same quantity: once into the online totals and once into the
     * store totals.
     */
    private Receipt calculateReceipt(boolean isFamilyCardRegistered, Collection<RetailItemCommunication> products) {
        final Receipt receipt = new Receipt();

        for (final RetailItemCommunication product : products) {
            DisplayPriceInfo displayPriceInfo = product.getDisplayPriceInfo();
            if (displayPriceInfo == null) {
                BasePriceUtil.updateDisplayPriceInfo(product);
                displayPriceInfo = product.getDisplayPriceInfo();
            }
            final PriceGroup regularPrice = displayPriceInfo.getRegPrice();
            // Raw stored quantity as a double, so a meter row is multiplied by its full length.
            final double quantity = getItemQuantity(product.getItemNo(), product.getItemType());
            addItemPriceToReceipt(isFamilyCardRegistered, true, receipt, displayPriceInfo, product, regularPrice, quantity);
            addItemPriceToReceipt(isFamilyCardRegistered, false, receipt, displayPriceInfo, product, regularPrice, quantity);
        }

        return receipt;
    }

    private void addItemPriceToReceipt(boolean isFamilyCardRegistered, boolean isOnline, @NonNull final Receipt receipt,
                                       @NonNull final DisplayPriceInfo displayPriceInfo, @NonNull final RetailItemCommunication product,
                                       @Nullable final PriceGroup regularPrice, final double quantity) {
        // The online pass skips products that are not sellable online, so the online totals cover
        // only those.
        if (isOnline && !product.isOnlineSellable()) {
            return;
        }

        double itemTotal = 0.0d;
        double itemSavings = 0.0d;
        // For the store pass with NWP support, a local offer replaces regular pricing and the
        // method returns early. The price is the first entry of the offer's store price list.
        if (AppConfigManager.getInstance().isNwpSupported() && !isOnline) {
            final StoreOffer offer = NwpLocalOfferService.getInstance(mContext).getLocalOfferProductFromList(product.getItemNo());
            if (regularPrice != null && offer != null) {
                final RetailItemCommPrice retailItemCommPrice = offer.getDynamicStoreOffer().
                        getStorePriceList().getRetailItemCommPrice().get(0);
                if (!"FAMILY".equalsIgnoreCase(offer.getStoreOfferCommunicationPriceType())) {
                    // Non-family offer: the total is at the offer price and no saving is counted;
                    // for example, quantity 2 at offer price 40 adds 80.
                    itemTotal = quantity * retailItemCommPrice.getPrice();
                } else {
                    // Family offer: the saving counts even without a card. Regular price 50, offer
                    // 40 and quantity 2 give a saving of 20, and a total of 80 with a card or 100
                    // without.
                    itemSavings = (regularPrice.getPriceValue() - retailItemCommPrice.getPrice()) * quantity;
                    receipt.addToFamilySaving(itemSavings);
                    if (isFamilyCardRegistered) {
                        itemTotal = quantity * retailItemCommPrice.getPrice();
                    } else {
                        itemTotal = quantity * regularPrice.getPriceValue();
                    }
                }
                receipt.addToTotal(itemTotal);
                return;
            }
        }
        // With no regular price, the item adds zero to both totals and savings.
        if (regularPrice != null) {
            if (displayPriceInfo.isDisplayFamilyPrice()) {
                final PriceGroup familyPrice = displayPriceInfo.getFamilyPrice();
                // As with offers, the family saving is counted whether or not a card is
                // registered; only the total depends on the card.
                itemSavings = (regularPrice.getPriceValue() - familyPrice.getPriceValue()) * quantity;
                if (isFamilyCardRegistered) {
                    itemTotal = quantity * familyPrice.getPriceValue();
                } else {
                    itemTotal = quantity * regularPrice.getPriceValue();
                }
            } else {
                itemTotal = quantity * regularPrice.getPriceValue();
            }
        }

        // The computed amounts go to the online or the store totals, depending on the pass.
        if (isOnline) {
            receipt.addToOnlineTotal(itemTotal);
            receipt.addToOnlineFamilySaving(itemSavings);
        } else {
            receipt.addToTotal(itemTotal);
            receipt.addToFamilySaving(itemSavings);
        }
    }

    /**
     * Returns the on screen state of the ShoppingListItem
     */
    ItemState getItemState(String itemNo) {
        if (mSLItemState.containsKey(itemNo)) {
            return mSLItemState.get(itemNo);
        } else {
            return ItemState.NORMAL;
        }
    }

    /**
     * Set the on screen state of ShoppingListItem.
     */
    void setItemState(String itemNo, ItemState state) {
        mSLItemState.put(itemNo, state);
    }

    void clearItemState() {
        mSLItemState.clear();
    }

    /**
     * Keeps states only for the item numbers of listed products and their child items; an empty
     * product list clears every state.
     */
    void purgeItemStateList() {
        final Collection<RetailItemCommunication> products = getProductList();
        if (products.isEmpty()) {
            mSLItemState.clear();
            return;
        }

        final Set<String> ids = new HashSet<>();
        for (final RetailItemCommunication product : products) {
            ids.add(product.getItemNo());
            for (final RetailItemCommChild child : RetailItemCommunicationUtil.getChildItems(product)) {
                ids.add(child.getItemNo());
            }
        }
        mSLItemState.keySet().retainAll(ids);
    }

    @Override
    public void onLoginStarted(boolean isAutoLogin, @Nullable String previousShoppingBagId) {
        Timber.d("onStarted, isAutoLogin: %b, previous bagId: %s", isAutoLogin, previousShoppingBagId);

        ShoppingListSyncService.getInstance().setState(ShoppingListSyncService.SHOPPING_LIST_STATE.LOGIN_SYNC);
        ShoppingBagsManager.getInstance().invalidateCurrentData();

        mShoppingBagsCallback.setIsAutoLogin(isAutoLogin, previousShoppingBagId);
        ShoppingBagsManager.getInstance().registerCallback(mShoppingBagsCallback);
    }

    @Override
    public void onLogout() {
        // A full logout resets local data and the sync service, posts a clear event, and
        // invalidates the cached bags.
        reset();
        ShoppingListSyncService.getInstance().reset();
        ShoppingListSyncService.getInstance().postShoppingListSyncEvent(new SyncEventModel("event_clear"));
        ShoppingBagsManager.getInstance().invalidateCurrentData();
    }

    @Override
    public void onLogout(boolean keepCart) {
        // This overload only clears local data, and only when the cart is not kept; the sync
        // service and bag cache are left as they are.
        if (!keepCart) {
            reset();
        }
    }

    /**
     * Recomputes the receipt for a given family card state, without reading the user or logging.
     */
    void updateReceipt(boolean isFamilyCardRegistered) {
        mReceipt = calculateReceipt(isFamilyCardRegistered, getProductList());
    }

    /**
     * One-shot listener: it unregisters itself on its first data delivery, so each login triggers
     * at most one picker.
     */
    private class ShoppingBagsCallback implements BaseManager.ManagerCallback<ShoppingBagRef> {
        private boolean mIsAutoLogin;
        @Nullable
        private String mShoppingBagId;

        void setIsAutoLogin(boolean isAutoLogin, @Nullable String shoppingBagId) {
            mIsAutoLogin = isAutoLogin;
            mShoppingBagId = shoppingBagId;
        }

        @Override
        public void onDataChanged(@NonNull List<ShoppingBagRef> data) {
            Timber.d("onDataChanged, number of bags: %d", data.size());

            ShoppingBagsManager.getInstance().unregisterCallback(mShoppingBagsCallback);

            // With no bags, the sync state goes back to normal and the user is logged out with
            // keepCart true.
            if (data.isEmpty()) {
                ShoppingListSyncService.getInstance().setState(ShoppingListSyncService.SHOPPING_LIST_STATE.NORMAL);
                UserService.getInstance().logout(true);
                Timber.e("No shopping bags received after login. Auto login: %b", mIsAutoLogin);
                return;
            }

            // Otherwise the id and name of each bag go to the picker, along with the auto-login
            // flag and previous bag id. NEW_TASK is needed because the activity is started from
            // the application context.
            final ArrayList<ApiHelper.ShoppingBagPickerActivityApi.ShoppingBagIdHolder> ids = new ArrayList<>();
            for (final ShoppingBagRef ref : data) {
                ids.add(new ApiHelper.ShoppingBagPickerActivityApi.ShoppingBagIdHolder(ref.getBagId(), ref.getBagName()));
            }
            final Intent shoppingBagPickerIntent = ApiHelper.ShoppingBagPickerActivityApi.getShoppingBagIntent(
                    mContext, ids, mIsAutoLogin, mShoppingBagId);
            shoppingBagPickerIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.getApplicationContext().startActivity(shoppingBagPickerIntent);
        }
    }

    /**
     * POJO used to save some metaData around the Shopping List so that we reuse the metaData.
     */
    private static class SLMeta implements Persistable {
        /**
         * The serialized names fix the stored JSON keys, so the saved file stays readable if the
         * Java fields are renamed.
         */
        @SerializedName("bagId")
        @NonNull
        private String mBagId = "";
        @SerializedName("bagName")
        @Nullable
        private String mBagName = "";

        /**
         * Both fields go back to the empty string, not null, so getShoppingBagId stays
         * non-empty-safe.
         */
        void reset() {
            mBagId = "";
            mBagName = "";
        }

        @NonNull
        @Override
        public String getPersistableId() {
            return FILE_NAME_META;
        }
    }
}
