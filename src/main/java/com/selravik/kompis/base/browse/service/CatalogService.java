/*
 * Base for the catalog backends: keeps a lazily created singleton, the last loaded top catalog in
 * mCatalog, and shared helpers. filterJunkData drops product items lacking an item number or type.
 * sortCatalog orders each nested element list by locale collation of names, recursing through
 * sub-category trees. Subclasses supply the three async fetch methods and fill mCatalog.
 */
package com.selravik.kompis.base.browse.service;

import com.selravik.kompis.base.AppCache;
import com.selravik.kompis.base.browse.model.CatalogElement;
import com.selravik.kompis.base.browse.model.CatalogListBaseResponse;
import com.selravik.kompis.base.browse.model.CatalogTopElementListing;
import com.selravik.kompis.base.browse.model.ProductListing;
import com.selravik.kompis.base.filter.model.AppliedFilters;
import com.selravik.kompis.base.products.model.RetailItemCommunication;
import com.selravik.kompis.base.util.ServiceCallback;

import java.text.Collator;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public abstract class CatalogService {

    /**
     * Created on first getInstance call and kept for the life of the process.
     */
    private static CatalogService sInstance;

    /**
     * Shared with subclasses: set by getTopElementsAsync, cleared by the two reset methods, and
     * read by getCachedCatalogInfo.
     */
    protected CatalogListBaseResponse mCatalog;

    /**
     * Compares names with a Collator for the default locale, obtained anew on each comparison, so
     * ordering follows that locale rather than raw char codes.
     */
    private final Comparator<CatalogElement> mCatalogElementComparator = (lhs, rhs) -> {
        Collator col = Collator.getInstance();
        return col.compare(lhs.getName(), rhs.getName());
    };

    protected CatalogService() {
    }

    /**
     * Synchronized so concurrent first calls cannot create two instances; the instance is always a
     * CatalogAwsService.
     */
    public static synchronized CatalogService getInstance() {
        if (sInstance == null) {
            sInstance = new CatalogAwsService();
        }
        return sInstance;
    }

    /**
     * Mutates the product list through the iterator and returns the same object; products and its
     * item list must be non-null since both are dereferenced.
     */
    protected static ProductListing filterJunkData(ProductListing products) {
        Iterator<RetailItemCommunication> itemCommunications = products.getRetailItemComm()
                                                                       .iterator();
        while (itemCommunications.hasNext()) {
            RetailItemCommunication item = itemCommunications.next();
            if (item.getItemNo() == null || item.getItemType() == null) {
                itemCommunications.remove();
            }
        }
        return products;
    }

    public abstract void getTopElementsAsync(ServiceCallback<CatalogListBaseResponse> callback);

    /**
     * Loads the top catalog into mCatalog and the cache without anyone being notified.
     */
    public void getTopElementsAsync() {
        getTopElementsAsync(null);
    }

    public abstract void getCatalogElementsAsync(String catalogId,
                                                 String categoryId,
                                                 String subCategoryId,
                                                 AppliedFilters filters,
                                                 int page,
                                                 ServiceCallback<ProductListing> callback);

    public abstract void searchItemAsync(String query,
                                         AppliedFilters filters,
                                         int page,
                                         ServiceCallback<ProductListing> callback);

    /**
     * Clears only the in-memory copy; the next getTopElementsAsync still reads AppCache first and
     * may reuse the stored catalog.
     */
    public void resetCachedCatalogInfo() {
        mCatalog = null;
    }

    /**
     * Also resets the whole AppCache, so the next getTopElementsAsync has to go to the network.
     */
    public void removeCatalogFromCache() {
        mCatalog = null;
        AppCache.getInstance().resetAppCache();
    }

    public CatalogListBaseResponse getCachedCatalogInfo() {
        return mCatalog;
    }

    /**
     * The top-level list itself keeps its order; only each top element's nested list is sorted,
     * and null elements or empty lists are skipped.
     */
    protected void sortCatalog(CatalogListBaseResponse catalog) {
        for (CatalogTopElementListing topElement : catalog.getCatalogList()) {
            if (topElement != null) {
                if (topElement.getCatalogElementList() != null && !topElement.getCatalogElementList()
                                                                             .getCatalogElementList()
                                                                             .isEmpty()) {
                    sortCatalog(topElement.getCatalogElementList().getCatalogElementList());
                }
            }
        }
    }

    /**
     * Sorts the list in place, then recurses depth-first into each element's sub-category tree
     * when that tree has elements, so every level ends up ordered.
     */
    private void sortCatalog(List<CatalogElement> catalogElements) {
        Collections.sort(catalogElements, mCatalogElementComparator);
        for (CatalogElement ce : catalogElements) {
            if (ce.getCatalogElementSubCategoryTree() != null &&
                    ce.getCatalogElementSubCategoryTree().getCatalogElementTree() != null &&
                    !ce.getCatalogElementSubCategoryTree()
                       .getCatalogElementTree()
                       .getCatalogElementList()
                       .isEmpty()) {
                sortCatalog(ce.getCatalogElementSubCategoryTree()
                              .getCatalogElementTree()
                              .getCatalogElementList());
            }
        }
    }
}
