/*
 * Shows the products that match a photo. The image named by the URI extra is uploaded, and its key
 * is handed to a product search manager whose reply arrives in mImageServiceCallback. That reply
 * creates one ScanResult per product id and starts a lookup for each: product info with the
 * favourite store for ART and SPR types, or a catalog search for the rest. Both lookup callbacks
 * offer every returned item to the scan results, and a matched result is added to the sorted grid
 * adapter. mPendingLookups counts the open lookups, so the empty-result text appears only once
 * they have all ended with nothing shown.
 */
package com.selravik.kompis.scan;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArraySet;
import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selravik.kompis.base.model.stores.StoreRef;
import com.selravik.kompis.base.util.ServiceCallback;
import com.selravik.kompis.IkeaBaseActivity;
import com.selravik.kompis.R;
import com.selravik.kompis.base.AppConfigManager;
import com.selravik.kompis.base.analytics.Analytics;
import com.selravik.kompis.base.analytics.UsageTracker;
import com.selravik.kompis.base.api.ApiHelper;
import com.selravik.kompis.base.browse.model.ProductListing;
import com.selravik.kompis.base.browse.service.CatalogService;
import com.selravik.product.ratings.ProductRatingsListViewHolder;
import com.selravik.kompis.base.products.model.RetailItemCommunication;
import com.selravik.kompis.base.products.service.ProductService;
import com.selravik.kompis.base.ui.RichProgressAnimation;
import com.selravik.kompis.util.ImageUtil;
import com.selravik.vision.productsearch.ImageUploadResponse;
import com.selravik.vision.productsearch.ProductSearchImage;
import com.selravik.vision.productsearch.ProductSearchManager;
import com.selravik.vision.productsearch.ProductSearchProduct;
import com.selravik.vision.productsearch.ProductSearchService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;

import timber.log.Timber;

public class VisionSearchResultActivity extends IkeaBaseActivity {
    /**
     * Extra key that getIntent writes and onCreate reads, holding the image URI as a string.
     */
    public static final String BITMAP_URI = "bitmapUri";
    /**
     * Caps how many product ids getTopProducts sends to analytics.
     */
    private static final int MAX_NUMBER_OF_TRACKED_TOP_ELEMENTS = 3;
    private static final int SCAN_SESSION_TIMEOUT = (int) TimeUnit.SECONDS.toMillis(13);
    private RichProgressAnimation mContentLoadingProgressBar;
    private ProgressBar mProgressBar;
    private VisionSearchAdapter mVisionSearchAdapter;
    private TextView mEmptySearchResult;
    /**
     * Holds one entry per product with a non-empty id from the image search. updateAdapterIfValid
     * scans these entries to pair incoming retail items with them.
     */
    private Set<ScanResult> mScanResults = new ArraySet<>();
    /**
     * Incremented just before each product or catalog request and decremented by onLookupFinished
     * when its callback ends, whatever the outcome. When it reaches zero with nothing shown, the
     * empty state appears.
     */
    private int mPendingLookups;
    /**
     * Receives product-info replies for ART and SPR products. Every path ends in exactly one
     * onLookupFinished call, so each request is counted down once.
     */
    private final ServiceCallback<List<RetailItemCommunication>> mProductSearchCallback = new ServiceCallback<List<RetailItemCommunication>>() {
        @Override
        protected void done(@Nullable List<RetailItemCommunication> results, @Nullable Exception e) {
            // A null result ends this lookup without items. The error passed in e is not shown.
            if (results == null || results.isEmpty() || mVisionSearchAdapter == null) {
                onLookupFinished();
                return;
            }
            // The loading animation is hidden as soon as any non-empty list arrives, even if none
            // of its items matches a scan result.
            mContentLoadingProgressBar.hide();
            for (RetailItemCommunication result : results) {
                updateAdapterIfValid(result);
            }
            onLookupFinished();
        }
    };

    @NonNull
    private String getTopProducts(@NonNull final List<ProductSearchProduct> products) {
        final List<ProductSearchProduct> productsToTrack = products.subList(0, products.size() < MAX_NUMBER_OF_TRACKED_TOP_ELEMENTS ? products.size() : MAX_NUMBER_OF_TRACKED_TOP_ELEMENTS);
        final int numberOfProducts = productsToTrack.size();
        final StringBuilder sb = new StringBuilder();
        sb.append('[');
        for (int i = 0; i < numberOfProducts; i++) {
            final ProductSearchProduct item = productsToTrack.get(i);
            sb.append(item.getProductId());
            if (i != numberOfProducts - 1) {
                sb.append(", ");
            }
        }
        sb.append(']');
        return sb.toString();
    }

    /**
     * Grid adapter over the matched scan results. The list only grows, through updateContent, and
     * it is kept sorted by ScanResult's own ordering.
     */
    private class VisionSearchAdapter extends RecyclerView.Adapter<ProductRatingsListViewHolder> {
        private final List<ScanResult> mVisionElements = new ArrayList<>();
        /**
         * The clicked position comes from the view tag set in onBindViewHolder. Clicks on a result
         * with no retail item, or missing an item number or type, are logged and ignored;
         * otherwise the position is tracked and the product details screen opens.
         */
        private final View.OnClickListener mOnClickListener = v -> {
            final int position = (int) v.getTag();
            final ScanResult result = mVisionElements.get(position);
            final RetailItemCommunication retailItemCommunication = result.getRetailItem();
            if (retailItemCommunication == null) {
                Timber.e("Clicked a non valid product");
                return;
            }
            final String itemNumber = retailItemCommunication.getItemNo();
            final String itemKey = retailItemCommunication.getItemType();
            if (TextUtils.isEmpty(itemNumber) || TextUtils.isEmpty(itemKey)) {
                Timber.e("Missing information on selected Product");
                return;
            }
            Analytics.VisualSearch.trackSearchPositionClick(position, itemNumber);
            final Intent intent = ApiHelper.ProductDetailsActivityApi.getProductDetailsActivityIntent(getBaseContext(), itemNumber, itemKey, ApiHelper.From.SCAN);
            startActivity(intent);
        };

        private final Context mContext;

        VisionSearchAdapter(final Context context) {
            mContext = context;
        }

        @NonNull
        @Override
        public ProductRatingsListViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
            final View view = LayoutInflater.from(getBaseContext()).inflate(R.layout.product_card_grid_info, parent, false);
            final ProductRatingsListViewHolder productListViewHolder = new ProductRatingsListViewHolder(view, true);
            productListViewHolder.initProductCardView(view);
            return productListViewHolder;
        }

        @Override
        public void onViewRecycled(@NonNull final ProductRatingsListViewHolder holder) {
            // Clears the rating shown on the card before the holder is reused for another result.
            holder.clearRating();
        }

        /**
         * Each matched item triggers a full re-sort and a full refresh, so positions can shift and
         * every visible card is rebound with a fresh position tag. Both progress indicators are
         * hidden because there is now something to show.
         */
        private void updateContent(@NonNull final ScanResult result) {
            mVisionElements.add(result);
            Collections.sort(mVisionElements);
            notifyDataSetChanged();
            mProgressBar.setVisibility(View.GONE);
            mContentLoadingProgressBar.hide();
        }

        @Override
        public void onBindViewHolder(@NonNull ProductRatingsListViewHolder retailItemViewholder, int position) {
            final ScanResult result = mVisionElements.get(position);
            final RetailItemCommunication retailItemCommunication = result.getRetailItem();
            retailItemViewholder.initProductCardValue(retailItemCommunication, mVisionSearchAdapter.mContext, false, false);

            // The position stored here is what the shared click listener uses to find the result.
            retailItemViewholder.itemView.setTag(position);
            retailItemViewholder.itemView.setOnClickListener(mOnClickListener);
        }

        @Override
        public int getItemCount() {
            return mVisionElements.size();
        }
    }

    private ProductSearchManager mManager = new ProductSearchManager();
    /**
     * Receives catalog search replies for products that are not ART or SPR. Like the product
     * callback, each path calls onLookupFinished exactly once.
     */
    private ServiceCallback<ProductListing> mCatalogSearchCallback = new ServiceCallback<ProductListing>() {
        @Override
        public void done(@Nullable ProductListing result, @Nullable Exception e) {
            if (result == null || mVisionSearchAdapter == null) {
                // Only the small progress bar is hidden here. Hiding the loading animation is left
                // to updateContent, or to onLookupFinished once every lookup ended without items.
                mProgressBar.setVisibility(View.GONE);
                onLookupFinished();
                return;
            }
            final List<RetailItemCommunication> resultList = result.getRetailItemComm();
            // A non-null listing is assumed to carry a non-null item list.
            if (resultList.isEmpty()) {
                Timber.d("Result list is empty");
                mProgressBar.setVisibility(View.GONE);
                onLookupFinished();
                return;
            }
            for (final RetailItemCommunication itemCommunication : resultList) {
                updateAdapterIfValid(itemCommunication);
            }
            onLookupFinished();
        }
    };

    /**
     * Pairs the incoming item with the first scan result that accepts it and shows it in the list.
     *
     * @param result the incoming {@link RetailItemCommunication} to process.
     */
    private void updateAdapterIfValid(@NonNull final RetailItemCommunication result) {
        // Items are matched in the set's iteration order, and the break means an item fills at
        // most one scan result. An item that no scan result accepts is dropped without being
        // shown.
        for (ScanResult scanResult : mScanResults) {
            if (scanResult.canSetRetailItem(result)) {
                scanResult.setRetailItem(result);
                mVisionSearchAdapter.updateContent(scanResult);
                break;
            }
        }
    }

    /**
     * Reaching zero or below with an empty adapter switches to the empty state. The check uses <=
     * 0 so that a count pushed below zero still ends the loading.
     */
    private void onLookupFinished() {
        mPendingLookups--;
        if (mPendingLookups <= 0 && mVisionSearchAdapter != null && mVisionSearchAdapter.getItemCount() == 0) {
            mProgressBar.setVisibility(View.GONE);
            mContentLoadingProgressBar.hide();
            mEmptySearchResult.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Handles the image search reply. An empty or null list shows the empty state directly, since
     * no lookups are started.
     */
    private ServiceCallback<List<ProductSearchProduct>> mImageServiceCallback = new ServiceCallback<List<ProductSearchProduct>>() {
        @Override
        public void done(@Nullable List<ProductSearchProduct> resultList, @Nullable Exception e) {
            if (resultList == null || resultList.isEmpty()) {
                Timber.d("Got an empty result from Google");
                mContentLoadingProgressBar.hide();
                mEmptySearchResult.setVisibility(View.VISIBLE);
                return;
            }
            // Duplicates by product id are removed before tracking, so the analytics string never
            // repeats an id.
            final List<ProductSearchProduct> products = getUniqueSortedList(resultList);
            Analytics.VisualSearch.trackTopProducts(getTopProducts(products));
            if (products.isEmpty()) {
                Timber.d("Show info about no mScanResults");
                mContentLoadingProgressBar.hide();
                mEmptySearchResult.setVisibility(View.VISIBLE);
                return;
            }
            // create a new collection without duplications
            final Set<ProductSearchProduct> productsSet = new ArraySet<>(products);
            for (final ProductSearchProduct product : productsSet) {
                if (TextUtils.isEmpty(product.getProductId())) {
                    continue;
                }
                final ScanResult result = new ScanResult(product);
                mScanResults.add(result);
                final ProductSearchProduct.ProductType type = product.getProductType();
                switch (type) {
                    case ART:
                    case SPR:
                        // The favourite store is read again for each ART or SPR product. Without
                        // one of these there is no request for that product and no count for it.
                        final StoreRef store = AppConfigManager.getInstance().getFavStore();
                        final String storeId = store == null ? "" : store.getId();
                        if (TextUtils.isEmpty(storeId)) {
                            // With no favourite store id this product gets no lookup, and the
                            // ScanResult just added stays without a retail item.
                            continue;
                        }
                        mPendingLookups++;
                        // The type's enum name, such as ART, is sent as the product type string.
                        ProductService.getInstance().getProductInfo(type.name(), product.getProductId(), storeId, mProductSearchCallback);
                        break;
                    default:
                        // Non-ART/SPR products are searched by catalog id. A single reply may hold
                        // several items, and each one is offered to the scan results.
                        mPendingLookups++;
                        CatalogService.getInstance().searchItemAsync(product.getProductId(), null, -1, mCatalogSearchCallback);
                }
            }
            // Covers the case where every product was skipped, either for an empty id or for a
            // missing store, so no callback would ever call onLookupFinished.
            if (mPendingLookups == 0 && mVisionSearchAdapter.getItemCount() == 0) {
                mContentLoadingProgressBar.hide();
                mEmptySearchResult.setVisibility(View.VISIBLE);
            }
        }
    };

    public static Intent getIntent(@NonNull final Context context, @NonNull final String bitmapUri) {
        final Intent intent = new Intent(context, VisionSearchResultActivity.class);
        // With FLAG_ACTIVITY_SINGLE_TOP, an instance already on top of the task receives this
        // intent instead of a new instance being created.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(BITMAP_URI, bitmapUri);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vision_search_result);
        mContentLoadingProgressBar = (RichProgressAnimation) findViewById(R.id.content_loading);
        mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);
        mEmptySearchResult = (TextView) findViewById(R.id.visual_search_empty_result);

        final RecyclerView recyclerView = (RecyclerView) findViewById(R.id.list);
        // The column count comes from a resource, so it can differ by screen configuration.
        recyclerView.setLayoutManager(new GridLayoutManager(this, getResources().getInteger(R.integer.vision_result_column)));
        mVisionSearchAdapter = new VisionSearchAdapter(getBaseContext());
        recyclerView.setAdapter(mVisionSearchAdapter);

        // The adapter is created first, and the callbacks only touch it once results arrive after
        // the search starts.
        mManager.setCallBack(mImageServiceCallback);

        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.vision_scan_results);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        String uri = getIntent().getStringExtra(BITMAP_URI);
        // This is reported before any search runs, so the item count is always 0 here.
        UsageTracker.i().viewSearchResult("visual_search", mVisionSearchAdapter.getItemCount(), "visual_search");
        if (TextUtils.isEmpty(uri)) {
            Timber.d("Uri is empty from VisionActivity");
            return;
        }
        try {
            // The loading animation is started and shown before any work, and only the callbacks
            // hide it later.
            mContentLoadingProgressBar.playAnimation();
            mContentLoadingProgressBar.setVisibility(View.VISIBLE);
            mContentLoadingProgressBar.show();
            Uri bitmapUri = Uri.parse(uri);
            if (bitmapUri == null) {
                Timber.e("URI was null");
                return;
            }
            ProductSearchImage searchImage = new ProductSearchImage(bitmapUri, this);
            // Encoding is used here only as a check: if the image cannot be encoded, the temporary
            // image is deleted and no upload happens.
            final String base64EncodedImage = searchImage.getBase64EncodedImage();
            if (base64EncodedImage == null) {
                ImageUtil.deleteImage(bitmapUri, this);
                Timber.e("Image couldn't be encoded");
                return;
            }
            // The search service finds an uploaded image by its key: the image is uploaded first,
            // and the temporary image is deleted once the upload has answered.
            ProductSearchService.uploadProductImage(new ServiceCallback<ImageUploadResponse>() {
                @Override
                public void done(@Nullable ImageUploadResponse upload, @Nullable Exception e) {
                    // The temporary image is deleted whether or not the upload succeeded. A failed
                    // upload still starts the search, with an empty key in the bundle.
                    ImageUtil.deleteImage(bitmapUri, VisionSearchResultActivity.this);
                    final Bundle imageInfo = new Bundle();
                    imageInfo.putString(ImageUtil.IMAGE_KEY, upload == null ? "" : upload.getImageKey());
                    mManager.searchWithTmpImage(VisionSearchResultActivity.this, imageInfo);
                }
            }, this, bitmapUri);
        } catch (final NullPointerException | IOException e) {
            Timber.e(e);
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // A null item maps to 0, which falls to the default branch. Returning true marks every
        // item as handled.
        switch (item == null ? 0 : item.getItemId()) {
            case android.R.id.home:
                // Up starts the welcome screen through an intent instead of just finishing this
                // activity.
                final Intent intent = ApiHelper.WelcomeActivityApi.getWelcomeActivityIntent(this);
                startActivity(intent);
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Sorts the results and keeps one product per product id.
     *
     * @param resultList The result from Google.
     * @return The unique products, sorted.
     */
    @NonNull
    private List<ProductSearchProduct> getUniqueSortedList(@NotNull List<ProductSearchProduct> resultList) {
        // Sorts the caller's list in place. The map then keeps the first product seen for each id,
        // which is the one that sorts earliest among those sharing that id.
        Collections.sort(resultList);
        final Map<String, ProductSearchProduct> uniqueProductSearchProducts = new HashMap<>();
        for (final ProductSearchProduct product : resultList) {
            if (!uniqueProductSearchProducts.containsKey(product.getProductId())) {
                uniqueProductSearchProducts.put(product.getProductId(), product);
            }
        }

        // HashMap values come back in no defined order, so the unique products are sorted again
        // before being returned.
        final List<ProductSearchProduct> uniqueProducts = new ArrayList<>(uniqueProductSearchProducts.values());
        Collections.sort(uniqueProducts);
        return uniqueProducts;
    }
}
