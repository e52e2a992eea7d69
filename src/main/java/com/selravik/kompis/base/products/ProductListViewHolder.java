/*
 * Holds the views of one product card in a RecyclerView list and fills them from a
 * RetailItemCommunication. The constructor only stores the ratings flag. initProductCardView must
 * be called on the card's view before initProductCardValue or cleanup, because both use the view
 * references it looks up. initProductCardValue fills the text views, passes the holder itself to
 * PriceUtil.refreshPrice for the price area, and starts async image loads. cleanup cancels image
 * requests and hides price extras, so a reused holder starts without the previous item's price
 * state.
 */
package com.selravik.kompis.base.products;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selravik.kompis.base.AppConfigManager;
import com.selravik.kompis.base.R;
import com.selravik.kompis.base.products.model.RetailItemCommunication;
import com.selravik.kompis.base.products.model.RetailMedia;
import com.selravik.kompis.base.util.ImageLoader;
import com.selravik.kompis.base.util.PriceUtil;
import com.selravik.kompis.base.util.StringUtil;
import com.selravik.kompis.base.util.UiUtil2;

import timber.log.Timber;

public class ProductListViewHolder extends RecyclerView.ViewHolder {
    public ImageView newImageView;
    public TextView newTextView;
    public ImageView newLowerPriceImageView;
    public TextView newLowerPriceTextView;
    public ImageView productIcon;
    public TextView productType;
    public TextView productName;
    public TextView productWeeeFee;
    /**
     * Fixed at construction and readable by subclasses.
     */
    protected final boolean mShowRatings;
    public ImageView energyClassFlag;
    public TextView priceValue;
    public TextView regularPriceUnit;
    public TextView regularPriceValidTime;
    public TextView familyPriceText;
    public TextView familyPriceValidTime;
    /**
     * No views are looked up here; every view field stays null until initProductCardView runs.
     */
    public ProductListViewHolder(View itemView, boolean showRatings) {
        super(itemView);
        mShowRatings = showRatings;
    }

    public TextView previousPriceText;
    private TextView mProductMeasurement;
    public TextView previousPriceValue;
    private TextView mProductNameLocal;

    public TextView localOfferRegularStorePrice;
    public TextView localOfferFamilyStorePrice;
    public TextView familyPriceUnit;

    /**
     * findViewById yields null for ids the layout lacks. Later, only the measurement,
     * previous-price and energy-flag views are null-checked, so the layout must contain the other
     * views that get used.
     */
    public void initProductCardView(View view) {
        mProductMeasurement = view.findViewById(R.id.product_measurement);
        productIcon = view.findViewById(R.id.product_icon);
        productType = view.findViewById(R.id.product_type);
        productName = view.findViewById(R.id.product_name);
        mProductNameLocal = view.findViewById(R.id.product_name_local);
        productWeeeFee = view.findViewById(R.id.product_weee_fee);
        newImageView = view.findViewById(R.id.product_new_image_view);
        newTextView = view.findViewById(R.id.product_new_text_view);
        newLowerPriceImageView = view.findViewById(R.id.product_new_price_image_view);
        newLowerPriceTextView = view.findViewById(R.id.product_new_price_text_view);
        priceValue = view.findViewById(R.id.product_detail_price_value);
        regularPriceUnit = view.findViewById(R.id.product_detail_regular_pieces_price);
        regularPriceValidTime = view.findViewById(R.id.reg_product_valid_datetime);
        energyClassFlag = view.findViewById(R.id.energy_class_flag);
        familyPriceText = view.findViewById(R.id.family_price_text);
        familyPriceUnit = view.findViewById(R.id.product_detail_family_pieces_price);
        familyPriceValidTime = view.findViewById(R.id.fam_product_valid_datetime);
        previousPriceText = view.findViewById(R.id.previous_price_text);
        previousPriceValue = view.findViewById(R.id.product_detail_previous_price_value);
        localOfferFamilyStorePrice = view.findViewById(R.id.local_store_price_of_product_family);
        localOfferRegularStorePrice = view.findViewById(R.id.local_store_price_of_product_regular);
    }

    /**
     * A null item is logged and leaves the card as it was. The type and name views are only set
     * and shown when their text is present, and nothing here hides them. The global-name view, by
     * contrast, is shown or hidden on every bind.
     */
    public void initProductCardValue(RetailItemCommunication mRetailItemCommunication, Context context, boolean priceResId, boolean isNotification) {
        if (mRetailItemCommunication == null) {
            Timber.e(new IllegalArgumentException("Trying to init product view with a null item"));
            return;
        }
        String category = mRetailItemCommunication.getProductTypeName();
        if (category != null) {
            category = UiUtil2.capitalizeFirstLetter(category.trim());
            productType.setText(category);
            productType.setVisibility(View.VISIBLE);
        }
        String productNameText = mRetailItemCommunication.getProductName();
        if (productNameText != null) {
            productName.setText(productNameText.trim());
            productName.setVisibility(View.VISIBLE);
        }
        // The measurement view may be missing from a layout, so it is null-checked as well as its
        // text.
        if (mProductMeasurement != null && !StringUtil.isEmpty(mRetailItemCommunication.getMeasurement())) {
            mProductMeasurement.setText(mRetailItemCommunication.getMeasurement());
            mProductMeasurement.setVisibility(View.VISIBLE);
        }
        if (!StringUtil.isEmpty(mRetailItemCommunication.getProductNameGlobal())) {
            mProductNameLocal.setVisibility(View.VISIBLE);
            mProductNameLocal.setText(mRetailItemCommunication.getProductNameGlobal());
        } else {
            mProductNameLocal.setVisibility(View.GONE);
        }
        //Load product price and unit
        PriceUtil.refreshPrice (mRetailItemCommunication, this, context, false, priceResId);
        // Falls back to the bundled no-image drawable when the S3-size image URI is empty.
        String url = RetailItemCommunicationUtil.getProductImageUri(mRetailItemCommunication, RetailMedia.Size.S3);
        if (StringUtil.isEmpty(url)) {
            ImageLoader.loadImageAsync(context, productIcon, R.drawable.no_image_med);
        } else {
            ImageLoader.loadImageAsync(context, productIcon, url);
        }

        // The two logo images load only when a config is loaded and isNwpSupported is false, and
        // each only when its own URL is non-empty. The logo views are not hidden in the other
        // cases.
        if ((AppConfigManager.getInstance().hasConfig()) && !AppConfigManager.getInstance().isNwpSupported()) {
            String newLogoUrl = AppConfigManager.getInstance().getNewLogoUrl();
            if (newLogoUrl != null && !newLogoUrl.isEmpty()) {
                ImageLoader.loadImageAsync(context, newImageView, newLogoUrl);
            }
            String newLoweLogoUrl = AppConfigManager.getInstance().getNewLowerPriceLogoUrl();
            if (newLoweLogoUrl != null && !newLoweLogoUrl.isEmpty()) {
                ImageLoader.loadImageAsync(context, newLowerPriceImageView, newLoweLogoUrl);
            }
        }
    }

    /**
     * Resets what a bind may have changed. It cancels the image requests for the icon and the
     * energy flag and hides the optional price views.
     */
    public void cleanup() {
        Timber.v("Cleanup of %s", productIcon);
        ImageLoader.cancelRequest(itemView.getContext(), productIcon);

        if (previousPriceText != null) {
            previousPriceText.setVisibility(View.GONE);
        }
        if (previousPriceValue != null) {
            // The AND with the inverted mask clears only the strike-through bit and keeps the
            // other flags. For example, flags 0x11 with the strike bit 0x10 become 0x01.
            previousPriceValue.setPaintFlags(previousPriceValue.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            previousPriceValue.setVisibility(View.GONE);
        }
        if (mProductMeasurement != null) {
            mProductMeasurement.setVisibility(View.GONE);
        }
        familyPriceValidTime.setVisibility(View.GONE);
        regularPriceValidTime.setVisibility(View.GONE);
        familyPriceUnit.setVisibility(View.GONE);
        // Resource id 0 removes any background set during a bind, and the price text colour
        // returns to black.
        priceValue.setBackgroundResource(0);
        priceValue.setTextColor(Color.BLACK);
        if (energyClassFlag != null) {
            energyClassFlag.setVisibility(View.GONE);
            ImageLoader.cancelRequest(itemView.getContext(), energyClassFlag);
        }
        familyPriceText.setVisibility(View.GONE);
    }
}
