/*
 * Caches the views of a product card and binds a RetailItemCommunication to them.
 * initProductCardView has to run before initProductCardValue, because the constructor only passes
 * the view up and every field stays null until the lookups fill it. initProductCardValue sets the
 * text fields itself and hands this holder to PriceUtil.refreshPrice for the price views. It also
 * loads the product image and, depending on the app config, the logo images. When a fragment is
 * given, tapping the fee view opens FeeDialogFragment with the item serialized to JSON.
 */
package com.selravik.kompis.products;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selravik.kompis.R;
import com.selravik.kompis.util.ImageLoader;
import com.selravik.kompis.util.PriceUtil;
import com.selravik.kompis.util.UiUtil;
import com.selravik.shared.AppConfigManager;
import com.selravik.shared.products.model.RetailItemCommunication;
import com.selravik.shared.products.model.RetailItemImage;

/**
 * Holds view related items for a product,to which adapters have to be aware of.
 */
public class ProductListViewHolder extends RecyclerView.ViewHolder {

    /**
     * NEW Logo
     */
    public ImageView mNew;

    /**
     * Text shown next to the mNew logo.
     */
    public TextView mNewText;
    /**
     * NLP Logo
     */
    public ImageView mNLP;

    /**
     * Text shown next to the mNLP logo.
     */
    public TextView mNLPText;

    /**
     * BTI Left
     */
    public View mBTILeft;

    /**
     * BTI Right
     */
    public View mBTIRight;

    /**
     * The fields are public so that code receiving this holder, such as PriceUtil.refreshPrice,
     * can fill them.
     */
    public View mRegularPriceGroup;

    public TextView mRegularPriceValue;

    public TextView mRegularPriceUnit;

    public TextView mRegPriceValidTime;

    public View mFamilyPriceGroup;

    public TextView mFamilyPriceValue;

    public TextView mFamilyPriceUnit;

    public TextView mFamilyPriceValidTime;

    public LinearLayout mPreviousPriceGroup;

    public TextView mPreviousPriceText;

    public TextView mPreviousPriceValue;

    public TextView mLocalOfferFamilyStorePrice;

    public TextView mLocalOfferRegularStorePrice;

    /**
     * Product Name view
     */
    public TextView mProductName;

    /**
     * Product Name (Local) view
     */
    public TextView mProductNameLocal;

    /**
     * Product Type view
     */
    public TextView mProductType;

    /**
     * Product Measurement view
     */
    public TextView mProductMeasurement;

    /**
     * Product weee fee view
     */
    public TextView product_weee_fee;

    /**
     * Product Icon view
     */
    public ImageView mProductIcon;

    /**
     * Constructor
     *
     * @param itemView The product
     */
    public ProductListViewHolder(final View itemView) {
        // Only stores itemView; the fields are filled later by initProductCardView.
        super(itemView);
    }

    /**
     * Initialize the Product related Views
     *
     * @param itemView The product
     */
    public void initProductCardView(@NonNull final View itemView) {

        // Each lookup is null if the inflated layout has no view with that id. Of the views used
        // below, only the measurement view is checked for null before use.
        mProductMeasurement = (TextView) itemView.findViewById(R.id.product_measurement);

        mProductIcon = (ImageView) itemView.findViewById(R.id.product_icon);

        mProductType = (TextView) itemView.findViewById(R.id.product_type);

        mProductName = (TextView) itemView.findViewById(R.id.product_name);

        mProductNameLocal = (TextView) itemView.findViewById(R.id.product_name_local);

        product_weee_fee = (TextView) itemView.findViewById(R.id.product_weee_fee);

        mNew = (ImageView) itemView.findViewById(R.id.product_new_image_view);

        mNewText = (TextView) itemView.findViewById(R.id.product_new_text_view);

        mNLP = (ImageView) itemView.findViewById(R.id.product_new_price_image_view);

        mNLPText = (TextView) itemView.findViewById(R.id.product_new_price_text_view);

        mRegularPriceGroup = itemView.findViewById(R.id.product_detail_regular_price_box);

        mRegularPriceValue = (TextView) itemView.findViewById(R.id.product_detail_regular_price_value);

        mRegularPriceUnit = (TextView) itemView.findViewById(R.id.product_detail_regular_pieces_price);

        mRegPriceValidTime = (TextView) itemView.findViewById(R.id.reg_product_valid_datetime);

        mFamilyPriceGroup = itemView.findViewById(R.id.product_detail_family_price_box);

        mFamilyPriceValue = (TextView) itemView.findViewById(R.id.product_detail_family_price_value);

        mFamilyPriceUnit = (TextView) itemView.findViewById(R.id.product_detail_family_pieces_price);

        mFamilyPriceValidTime = (TextView) itemView.findViewById(R.id.fam_product_valid_datetime);

        mPreviousPriceGroup = (LinearLayout) itemView.findViewById(R.id.product_detail_previous_price_box);

        mPreviousPriceText = (TextView) itemView.findViewById(R.id.previous_price_text);

        mPreviousPriceValue = (TextView) itemView.findViewById(R.id.product_detail_previous_price_value);

        mLocalOfferFamilyStorePrice = (TextView) itemView.findViewById(R.id.local_store_price_of_product_family);

        mLocalOfferRegularStorePrice = (TextView) itemView.findViewById(R.id.local_store_price_of_product_regular);

        mBTILeft = itemView.findViewById(R.id.regular_price_bti_left);

        mBTIRight = itemView.findViewById(R.id.regular_price_bti_right);

    }

    /**
     * A null item leaves every view unchanged, and a null fragment leaves the fee view without a
     * click listener. The context is used for image loading and for reading the logo URL.
     */
    public void initProductCardValue(@Nullable final RetailItemCommunication item, @Nullable final Fragment fragment, @NonNull final Context context) {
        if (item != null) {

            /**
             * Product Type Name
             */
            if (item.getProductTypeName() != null) {
                // Surrounding whitespace is trimmed before the first letter is capitalized.
                mProductType.setText(UiUtil.capitalizeFirstLetter(item.getProductTypeName().trim()));
            }
            /**
             * Product Name
             */
            if (item.getProductName() != null) {
                mProductName.setText(item.getProductName().trim());
            }

            /**
             * Product measurement
             */
            if (mProductMeasurement != null) {
                // The text is set even when the measurement value is null; the guard checks only
                // that the view exists.
                mProductMeasurement.setText(item.getMeasurement());
            }

            /**
             * Product Name Local
             */
            if (item.getProductNameGlobal() != null) {
                // An empty global name hides the view, while a null global name leaves both its
                // visibility and its text unchanged.
                mProductNameLocal.setVisibility(item.getProductNameGlobal().length() > 0 ? View.VISIBLE : View.GONE);
                mProductNameLocal.setText(item.getProductNameGlobal());
            }

            PriceUtil.refreshPrice(item, this, context, false);

            /**
             * Product Icon
             */
            String productIconURL = "";

            // The image size is picked only when the image list has at least one entry. Without
            // images the URL stays unset, and the no_image_med drawable is loaded instead.
            if (item.getRetailItemImageList() != null && item.getRetailItemImageList().getRetailItemImage() != null && item.getRetailItemImageList().getRetailItemImage().size() > 0) {
                productIconURL = UiUtil.getImageURL(RetailItemImage.Size.S3, item.getRetailItemImageList().getRetailItemImage());
            }

            if (productIconURL.isEmpty()) {
                ImageLoader.loadImageAsync(context, mProductIcon, R.drawable.no_image_med);
            } else {
                ImageLoader.loadImageAsync(context, mProductIcon, productIconURL);
            }

            // Logos are loaded only once the config is available and isNwpSupported is false. A
            // missing or empty logo URL leaves that ImageView untouched.
            if (AppConfigManager.getInstance().hasConfig()) {
                if (!AppConfigManager.getInstance().isNwpSupported()) {
                    String newIcon = AppConfigManager.getInstance().getNewLogoUrl(context.getApplicationContext());
                    if (newIcon != null && !newIcon.isEmpty()) {
                        ImageLoader.loadImageAsync(context, mNew, newIcon);
                    }

                    String newLowerPriceIcon = AppConfigManager.getInstance().getNewLowerPriceLogoUrl();
                    if (newLowerPriceIcon != null && !newLowerPriceIcon.isEmpty()) {
                        ImageLoader.loadImageAsync(context, mNLP, newLowerPriceIcon);
                    }
                }
            }

            // Listeners are registered again on every bind, so the dialog always shows the item
            // from the most recent call.
            if (fragment != null) {
                this.product_weee_fee.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(@NonNull final View v) {
                        showFeeDialog(fragment, item);
                    }
                });
            }

        }

    }

    private void showFeeDialog(@NonNull final Fragment fragment, @NonNull final RetailItemCommunication item) {
        final Gson gson = new Gson();
        // The item goes to the dialog as JSON through its arguments, and FeeDialogFragment decodes
        // it again in onAttach. Using the fragment's child manager ties the dialog to that
        // fragment.
        final FeeDialogFragment feeDialogFragment = FeeDialogFragment.newInstance(gson.toJson(item));
        feeDialogFragment.show(fragment.getChildFragmentManager(), "");
    }
}
