/*
 * Product details screen for KSA: when KSAUtils.isShareSupported is true it builds
 * KSAProductDetailsBaseFragment from the launching intent's extras, otherwise it uses the
 * inherited fragment. Its login screen is KSALoginActivity.
 */
package com.selravik.kompis.ksa;

import android.content.Intent;

import com.selravik.kompis.fragments.ContentFragment;
import com.selravik.kompis.ksa.products.KSAProductDetailsBaseFragment;
import com.selravik.kompis.ksa.user.KSALoginActivity;
import com.selravik.kompis.ksa.utils.KSAUtils;
import com.selravik.kompis.products.ProductDetailsActivity;

/**
 * To display product details
 */
public class KSAProductDetailsActivity extends ProductDetailsActivity {

    @Override
    protected ContentFragment createContentFragment() {
        ContentFragment fragment = null;
        if(KSAUtils.isShareSupported(getApplicationContext())){
            final Intent intent = getIntent();
            final String mProductId = intent.getStringExtra("PRODUCT_ID");
            final String mProductName = intent.getStringExtra("PRODUCT_NAME");
            final String mGPrOrigin = intent.getStringExtra("GPR_ORIGIN");
            // Missing extras fall back to defaults: FOR_MINI_PIP true and FROM_SCAN false, and
            // KSAWelcomeActivity.showMiniPip sets neither. The index is always 0.
            final boolean isMiniPip = intent.getBooleanExtra("FOR_MINI_PIP",
                    true);
            fragment = KSAProductDetailsBaseFragment.newInstance(this, 0,
                    mProductId, mProductName, mGPrOrigin, isMiniPip, false,
                    intent.getBooleanExtra("FROM_SCAN", false));
        }
        else{
            fragment = super.createContentFragment();
        }
        return fragment;
    }

    protected Intent getLoginIntent() {
        return new Intent(this, KSALoginActivity.class);
    }
}
