/*
 * Shows a screen telling the user that an in-stock subscription has expired, filled entirely from
 * strings carried in the launching Intent. Callers build that Intent with getInStockExpiredIntent,
 * which copies fields of a stored subscription into extras; onCreate reads them back to set the
 * toolbar title, the name and description texts and the product image. Pressing Up opens the
 * welcome screen and finishes this one instead of going back to whatever launched it.
 */
package com.selravik.kompis.instocksubscription;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.selravik.kompis.base.activities.BaseLocaleActivity;
import com.selravik.kompis.base.api.ApiHelper;
import com.selravik.kompis.base.util.ImageLoader;
import com.selravik.kompis.instocksubscription.repository.db.entity.InStockSubscriptionEntity;

import timber.log.Timber;

public class InStockSubscriptionExpiredActivity extends BaseLocaleActivity {

    /**
     * Extra keys shared by getInStockExpiredIntent and onCreate; both sides must use these same
     * constants, or getStringExtra finds nothing and returns null.
     */
    private static final String PRODUCT_NAME = "PRODUCT_ID";
    private static final String PRODUCT_TYPE = "PRODUCT_TYPE";
    private static final String PRODUCT_IMAGE_URI = "PRODUCT_IMAGE_URI";
    private static final String PRODUCT_DESCRIPTION = "PRODUCT_DESCRIPTION";

    public static Intent getInStockExpiredIntent(Context context, InStockSubscriptionEntity model) {
        final Intent intent = new Intent(context, InStockSubscriptionExpiredActivity.class);
        intent.putExtra(PRODUCT_NAME, model.getProductName());
        intent.putExtra(PRODUCT_TYPE, model.getProductType());
        intent.putExtra(PRODUCT_DESCRIPTION, model.getProductDesc());
        intent.putExtra(PRODUCT_IMAGE_URI, model.getProductImageUri());
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.in_stock_subscription_expired);

        // Any extra that was never put comes back as null here, so the views below can receive
        // null text.
        final Intent intent = getIntent();
        final String productName = intent.getStringExtra(PRODUCT_NAME);
        final String productDescription = intent.getStringExtra(PRODUCT_DESCRIPTION);
        final String productImageUri = intent.getStringExtra(PRODUCT_IMAGE_URI);

        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        final ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar can return null, so title and Up arrow are set only when an action
        // bar is present.
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(productName);
        }

        final TextView nameView = findViewById(R.id.in_stock_expired_title);
        nameView.setText(productName);

        final TextView productDescriptionView = findViewById(R.id.in_stock_expired_product_description);
        productDescriptionView.setText(productDescription);

        // The resource is a format string; the fixed argument is substituted into it before the
        // result goes into the message view.
        String expiredContent = getString(R.string.in_stock_expire_content, 45);
        TextView expiredMessage = findViewById(R.id.in_stock_expired_message);
        expiredMessage.setText(expiredContent);

        Timber.d("Load image: %s", productImageUri);
        // TextUtils.isEmpty is true for both null and "", so no load is started without a URI and
        // the image view keeps its layout content.
        if (!TextUtils.isEmpty(productImageUri)) {
            final ImageView imageView = findViewById(R.id.in_stock_expired_image_view);
            ImageLoader.loadImageAsync(this, imageView, productImageUri);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returning true marks the Up press as handled; finish removes this screen so Back from
        // the welcome screen does not return here.
        if (item.getItemId() == android.R.id.home) {
            startActivity(ApiHelper.WelcomeActivityApi.getWelcomeActivityIntent(this));
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }
}
