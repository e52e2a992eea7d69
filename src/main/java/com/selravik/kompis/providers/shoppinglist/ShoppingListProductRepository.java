/*
 * Keeps the products of the shopping list in a concurrent map keyed by upper-cased item type and
 * number. Every add, update and removal is mirrored to a DataPersister on a background executor.
 * The constructor queues the load of saved products first, so later writes run after it, and
 * products added in memory before the load finishes win over saved copies. Callers must call init
 * once before getInstance, and can wait for the load with registerProductsLoaded, whose listeners
 * run on the main thread.
 */
package com.selravik.kompis.providers.shoppinglist;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.selravik.kompis.base.products.model.RetailItemCommunication;
import com.selravik.kompis.base.util.DataPersister;
import com.selravik.kompis.base.util.StringUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import timber.log.Timber;

/**
 * Product details of the items in the shopping list. The list database holds only item numbers,
 * types and quantities; the products themselves are kept here, in memory and in the files of
 * "slproducts", which are loaded once in the background at start.
 */
public final class ShoppingListProductRepository {

    private static final String FILE_NAME_SL_PRODUCTS = "slproducts";

    private static ShoppingListProductRepository sInstance;

    /**
     * The map is concurrent so it can be read and written on the main thread while the loading
     * task fills it.
     */
    private final Map<String, RetailItemCommunication> mProducts = new ConcurrentHashMap<>();
    /**
     * Guarded by the instance lock. Inside the loading lambda, synchronized (this) refers to the
     * repository itself, so it shares the monitor of registerProductsLoaded.
     */
    private final List<Runnable> mLoadedListeners = new ArrayList<>();
    /** One thread, so the file writes apply in call order. */
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final DataPersister<RetailItemCommunication> mPersister;
    private boolean mIsLoaded;

    private ShoppingListProductRepository(@NonNull final Context context) {
        mPersister = new DataPersister<>(context, FILE_NAME_SL_PRODUCTS, RetailItemCommunication.class);
        mExecutor.execute(() -> {
            final List<RetailItemCommunication> products = mPersister.load();
            final List<Runnable> listeners;
            // Merging, setting mIsLoaded and taking the listeners happen in one locked step. A
            // listener registered meanwhile is therefore either in the copy or sees mIsLoaded
            // true, and is never missed.
            synchronized (this) {
                for (final RetailItemCommunication product : products) {
                    // Products added while loading are newer than the saved ones.
                    final String key = key(product.getItemNo(), product.getItemType());
                    if (key != null && !mProducts.containsKey(key)) {
                        mProducts.put(key, product);
                    }
                }
                mIsLoaded = true;
                listeners = new ArrayList<>(mLoadedListeners);
                mLoadedListeners.clear();
            }
            Timber.d("Products loaded: %d", products.size());
            // Listeners are posted after the lock is released and run later on the main thread,
            // not on the loader thread.
            for (final Runnable listener : listeners) {
                mHandler.post(listener);
            }
        });
    }

    /**
     * Idempotent: only the first call builds the instance.
     */
    public static synchronized void init(@NonNull final Context context) {
        if (sInstance == null) {
            // The application context keeps the singleton from holding an Activity.
            sInstance = new ShoppingListProductRepository(context.getApplicationContext());
        }
    }

    public static synchronized ShoppingListProductRepository getInstance() {
        if (sInstance == null) {
            throw new IllegalStateException("Must be initialized before using");
        }
        return sInstance;
    }

    /**
     * Runs the listener on the main thread once the saved products are loaded (at once, posted,
     * when they already are).
     */
    public synchronized void registerProductsLoaded(@NonNull final Runnable listener) {
        if (mIsLoaded) {
            mHandler.post(listener);
        } else {
            mLoadedListeners.add(listener);
        }
    }

    @Nullable
    public RetailItemCommunication getProduct(final String itemNo, final String itemType) {
        final String key = key(itemNo, itemType);
        // Lookups ignore case: a product saved under ("s123", "art") is found with ("S123",
        // "ART"). A missing number or type gives null.
        return key == null ? null : mProducts.get(key);
    }

    public void addProduct(@NonNull final RetailItemCommunication product) {
        final String key = key(product.getItemNo(), product.getItemType());
        if (key == null) {
            Timber.e("Unable to add product without number or type: %s", product);
            return;
        }
        // The map changes at once and getProduct sees the product immediately; the file write
        // follows on the executor.
        mProducts.put(key, product);
        save(product);
    }

    /**
     * Replaces a product that is already held; other products are left out.
     */
    public void updateProduct(@NonNull final RetailItemCommunication product) {
        final String key = key(product.getItemNo(), product.getItemType());
        if (key != null && mProducts.containsKey(key)) {
            mProducts.put(key, product);
            save(product);
        }
    }

    public void removeProduct(final String itemNo, final String itemType) {
        final String key = key(itemNo, itemType);
        // Only a product that was held is removed from the files, and the removed object itself is
        // handed to the persister.
        final RetailItemCommunication product = key == null ? null : mProducts.remove(key);
        if (product != null) {
            mExecutor.execute(() -> mPersister.remove(product));
        }
    }

    public void removeAllProducts() {
        // The values are copied before clearing, so the background task removes exactly the
        // products held at this moment.
        final List<RetailItemCommunication> products = new ArrayList<>(mProducts.values());
        mProducts.clear();
        mExecutor.execute(() -> mPersister.remove(products));
    }

    private void save(@NonNull final RetailItemCommunication product) {
        mExecutor.execute(() -> {
            try {
                mPersister.save(product);
            } catch (IOException e) {
                Timber.e(e, "Unable to save product %s", product.getItemNo());
            }
        });
    }

    @Nullable
    private static String key(final String itemNo, final String itemType) {
        if (StringUtil.isEmpty(itemNo) || StringUtil.isEmpty(itemType)) {
            return null;
        }
        // Locale.ROOT keeps the key independent of the device language, so "item" always becomes
        // "ITEM". Type comes first: ("s123", "art") gives "ART:S123".
        return itemType.toUpperCase(Locale.ROOT) + ":" + itemNo.toUpperCase(Locale.ROOT);
    }
}
