package com.selravik.shared.browse.service;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.selravik.baseNetwork.util.ServiceCallback;
import com.selravik.shared.AppCache;
import com.selravik.shared.AppConfigManager;
import com.selravik.shared.browse.model.CatalogElement;
import com.selravik.shared.browse.model.CatalogListBaseResponse;
import com.selravik.shared.browse.model.CatalogTopElementListing;
import com.selravik.shared.browse.model.ProductListing;
import com.selravik.kompis.base.filter.model.AppliedFilters;
import com.selravik.shared.products.model.RetailItemCommunication;

import java.text.Collator;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * This class acts as the integration layer between the app and the catalog backend.
 * It is used to perform following operations:
 * -> Browse the catalog.
 * -> Perform text search for products.
 */
public abstract class CatalogService {

    /**
     * Collator sorts names by the rules of the default locale, so accented names sort next to
     * their base letters rather than by raw char value.
     */
    private final Comparator<CatalogElement> mCatalogElementComparator = new Comparator<CatalogElement>() {
        @Override
        public int compare(CatalogElement lhs, CatalogElement rhs) {
            // A new Collator is obtained for every comparison; the instance is local, so nothing
            // is shared between calls.
            Collator c = Collator.getInstance();
            return c.compare(lhs.getName(), rhs.getName());
        }
    };
    protected CatalogListBaseResponse mCatalog;
    private static CatalogService sInstance;

    protected CatalogService() {
    }

    /**
     * The backend URL is read on every call, so a configuration change swaps the implementation on
     * the next call; the swap also drops the old instance's mCatalog.
     */
    public static synchronized CatalogService getInstance() {
        // An empty backend URL selects the Worklight service; any non-empty one selects the AWS
        // service.
        boolean isWorklight = TextUtils.isEmpty(AppConfigManager.getInstance().getBackEndUrl());
        if (isWorklight) {
            if (!(sInstance instanceof CatalogWorklightService)) {
                sInstance = new CatalogWorklightService();
            }
        } else {
            if (!(sInstance instanceof CatalogAwsService)) {
                sInstance = new CatalogAwsService();
            }
        }
        return sInstance;
    }

    /** The accessor the app's screens call; the context is not needed. */
    public static CatalogService i(Context context) {
        return getInstance();
    }

    /**
     * Use this method to reset cached catalog info.
     */
    public void resetCachedCatalogInfo() {
        // Clears only the in-memory copy; AppCache keeps its data, so the next fetch reloads from
        // it instead of the network.
        mCatalog = null;
    }

    /**
     * Removes the catalog from cache.
     */
    public void removeCatalogFromCache() {
        mCatalog = null;
        // Both copies are cleared, so the next getTopElementsAsync must fetch from the network.
        AppCache.getInstance().resetAppCache();
    }

    /**
     * @return CatalogListBaseResponse: Cached Catalog model.
     */
    @Nullable
    public CatalogListBaseResponse getCachedCatalogInfo() {
        return mCatalog;
    }

    /**
     * Sort catalog recursively.
     *
     * @param catalog : CatalogListBaseResponse.
     */
    protected void sortCatalog(@NonNull CatalogListBaseResponse catalog) {
        if (catalog.getCatalogList() != null) {
            for (CatalogTopElementListing element : catalog.getCatalogList()) {
                if (element != null && element.getCatalogElementList() != null
                        && element.getCatalogElementList().getCatalogElementList() != null) {
                    // Top elements stay in server order; only the nested element lists are sorted,
                    // at every depth.
                    sortCatalog(element.getCatalogElementList().getCatalogElementList());
                }
            }
        }
    }

    /**
     * Sort catalog (using given comparator) for the provided list of catalogElements.
     *
     * @param listing : List<CatalogElement>.
     */
    private void sortCatalog(@NonNull List<CatalogElement> listing) {
        // The list is sorted in place, so the caller's catalog object itself is reordered.
        Collections.sort(listing, mCatalogElementComparator);
        for (CatalogElement element : listing) {

            if (element.getCatalogElementSubCategoryTree() != null
                    && element.getCatalogElementSubCategoryTree().getCatalogElementTree() != null
                    && element.getCatalogElementSubCategoryTree().getCatalogElementTree().getCatalogElementList() != null) {
                sortCatalog(element.getCatalogElementSubCategoryTree().getCatalogElementTree().getCatalogElementList());
            }
        }
    }

    /**
     * Filters the given ProductListing object data for invalid itemNo/itemType.
     *
     * @return an instance of ProductListing.
     */
    protected static ProductListing filterJunkData(@NonNull ProductListing productListing) {
        // Items with no item number or item type are removed in place through the iterator, which
        // avoids a ConcurrentModificationException; the same object is returned.
        Iterator<RetailItemCommunication> it = productListing.getRetailItemComm().iterator();
        while (it.hasNext()) {
            RetailItemCommunication commObject = it.next();
            if (commObject.getItemNo() == null || commObject.getItemType() == null) {
                it.remove();
            }
        }
        return productListing;
    }

    /**
     * Fetches the catalog for the current language & country locale. If the catalog is already
     * previously cached, we would use that.
     *
     * @param callback : service callback having Catalog List
     */
    public abstract void getTopElementsAsync(@Nullable ServiceCallback<CatalogListBaseResponse> callback);

    /**
     * Loads the product listing for the given catalogID and subCategoryID.
     *
     * @param catalogID      : Id of the top level catalog.
     * @param subCategoryID  : Id of node within the top level catalog.
     * @param appliedFilters : Filter - chapterId / systemChapterId / buyableOnline.
     * @param pageNo         : Required product listing pageNo.
     * @param callback       : callback for async operation
     */
    public abstract void getCatalogElementsAsync(String catalogID, String subCategoryID,
                                                 AppliedFilters appliedFilters, int pageNo,
                                                 @NonNull ServiceCallback<ProductListing> callback);

    /**
     * Search for a product with the given input string.
     *
     * @param searchText     : Product keyword to search.
     * @param appliedFilters : Filter - chapterId / systemChapterId / buyableOnline.
     * @param callback       : callback for async operation.
     * @param sessionTimeout session timeout for this call.
     * @param pageNo         : Required product listing pageNo.
     */
    public abstract void searchItemAsync(String searchText, AppliedFilters appliedFilters,
                                         int pageNo, @NonNull ServiceCallback<ProductListing> callback,
                                         int sessionTimeout);

    /**
     * Search for a product with the given input string.
     *
     * @param searchText     : Product keyword to search.
     * @param appliedFilters : Filter - chapterId / systemChapterId / buyableOnline.
     * @param pageNo         : Required product listing pageNo.
     * @param callback       : callback for async operation.
     */
    public void searchItemAsync(String searchText, AppliedFilters appliedFilters, int pageNo,
                                ServiceCallback<ProductListing> callback) {
        // With no timeout given, 60000 is passed as the session timeout.
        searchItemAsync(searchText, appliedFilters, pageNo, callback, 60000);
    }

    /**
     * Fetches the catalog for the current language & country locale. If the catalog is already
     * previously cached, we would use that.
     */
    public void getTopElementsAsync() {
        getTopElementsAsync(null);
    }

    /**
     * Fetches the top catalog; the listings of every catalog (functional and seasonal) come in
     * one response, so the function name selects nothing here.
     */
    public void getTopElementsAsyncNew(String functionName,
                                       @Nullable ServiceCallback<CatalogListBaseResponse> callback) {
        getTopElementsAsync(callback);
    }

    /**
     * Loads the product listing of a category of the given catalog (function), unpaged.
     */
    public void getCatalogElementsNewAsync(String functionName, String parentCategoryId,
                                           String categoryId, AppliedFilters appliedFilters,
                                           @NonNull ServiceCallback<ProductListing> callback) {
        getCatalogElementsAsync(functionName, categoryId, appliedFilters, -1, callback);
    }

    /** Unpaged search. */
    public void searchItemAsync(String searchText, AppliedFilters appliedFilters,
                                ServiceCallback<ProductListing> callback) {
        searchItemAsync(searchText, appliedFilters, -1, callback);
    }

    /** Unpaged search with a session timeout. */
    public void searchItemAsync(String searchText, AppliedFilters appliedFilters,
                                ServiceCallback<ProductListing> callback, int sessionTimeout) {
        searchItemAsync(searchText, appliedFilters, -1, callback, sessionTimeout);
    }
}
