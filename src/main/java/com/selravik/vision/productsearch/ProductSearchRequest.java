/*
 * Puts one search request together from an image, a single product-search feature and an image
 * context that carries the catalog name. The constructor does all of the setup. Gson writes the
 * fields as "image", "features" and "imageContext".
 */
package com.selravik.vision.productsearch;

import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class ProductSearchRequest {
    @Expose @SerializedName("image") private ProductSearchImage mImage;
    @Expose @SerializedName("features") private List<ProductSearchProductFeature> mFeatures;
    /**
     * Created together with the object, so the constructor can set parameters on it right away.
     */
    @Expose @SerializedName("imageContext") private ProductSearchImageContext mImageContext = new ProductSearchImageContext();

    /**
     * Package-private; the catalog name is passed straight into a new ProductSearchParams.
     */
    ProductSearchRequest(@NonNull ProductSearchImage image, String catalogName) {
        mImage = image;

        //Use the product Feature
        mFeatures = new ArrayList<>();
        mFeatures.add(new ProductSearchProductFeature());

        ProductSearchParams productSearchParams = new ProductSearchParams();
        productSearchParams.setCatalogName(catalogName);
        mImageContext.setProductSearchParams(productSearchParams);
    }

    @NonNull
    public ProductSearchImage getImage() {
        // When no image is set, an empty-text image is returned instead of null.
        return mImage == null ? new ProductSearchImage("") : mImage;
    }

    @Override
    public String toString() {
        Gson gson = new Gson();
        String json = gson.toJson(this);

        Timber.d(json);

        return json;
    }
}
