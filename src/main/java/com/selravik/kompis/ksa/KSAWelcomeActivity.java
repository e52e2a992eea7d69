/*
 * Main screen for KSA, swapping in KSAWelcomeFragment, KSAShoppingListFragment and
 * KSALoginActivity for the inherited ones. Each product-details path checks
 * KSAUtils.isShareSupported: when true it shows KSAProductDetailsBaseFragment in the content area,
 * or for items picked in the shopping list opens KSAProductDetailsActivity for a result; when
 * false it uses the ECWelcomeActivity behaviour.
 */
package com.selravik.kompis.ksa;

import android.content.Context;
import android.content.Intent;

import com.selravik.baseNetwork.util.L;
import com.selravik.kompis.R;
import com.selravik.kompis.event.ShowWelcomeEvent;
import com.selravik.kompis.extendedcontent.ECWelcomeActivity;
import com.selravik.kompis.fragments.ContentFragment;
import com.selravik.kompis.ksa.fragments.KSAWelcomeFragment;
import com.selravik.kompis.ksa.products.KSAProductDetailsBaseFragment;
import com.selravik.kompis.ksa.shopping.KSAShoppingListFragment;
import com.selravik.kompis.ksa.user.KSALoginActivity;
import com.selravik.kompis.ksa.utils.KSAUtils;
import com.selravik.kompis.products.event.ProductSelectedEvent;
import com.selravik.kompis.shopping.ShoppingListFragment;
import com.selravik.kompis.shopping.event.ProductSelectedInSLEvent;
import com.selravik.shared.analytics.UsageTracker;
import com.selravik.shared.products.model.RetailItemCommunication;

/**
 * Main UI Activity for KSA market
 */
public class KSAWelcomeActivity extends ECWelcomeActivity {
    
    @Override
    public ContentFragment getWelcomeFragment() {
        return new KSAWelcomeFragment();
    }
    
    @Override
    protected void showProductDetailsViewFromScan(final Context ctx, final int index, final String productID, 
            final String productName, final String gprItemOrigin, boolean fromSL,
            final boolean fromSearch, final boolean fromScan) {
        if(KSAUtils.isShareSupported(getApplicationContext())){
            // Unlike showProductDetailsView, the caller's fromSL and fromScan flags are passed
            // straight through, and the three-argument updateContentFragment is used.
            updateContentFragment(KSAProductDetailsBaseFragment.
                    newInstance(ctx, index, productID, productName, gprItemOrigin, fromSL, fromSearch, fromScan), false, true);
        }
        else{
            super.showProductDetailsViewFromScan(ctx, index, productID, productName, gprItemOrigin, fromSL, fromSearch, fromScan);
        }
    }

    @Override
    protected void showProductDetailsView(ProductSelectedEvent event) {
        L.I("KSAWelcomeActivity :showProductDetails ");
        if(KSAUtils.isShareSupported(getApplicationContext())){
            // From a product selection the fragment always gets fromSL and fromScan false; only
            // the index, fromSearch and item fields come from the event.
            updateContentFragment(KSAProductDetailsBaseFragment
                            .newInstance(this, event.index, event.productId, event.productName,
                                    event.gprItemOrigin, false, event.fromSearch,
                                    false), true);
        }
        else{
            super.showProductDetailsView(event);
        }
    }
    
    @Override
    protected void showMiniPip(final ProductSelectedInSLEvent event) {
        if(KSAUtils.isShareSupported(getApplicationContext())){
            final RetailItemCommunication retailItemCommunication = event.retailItemCommunication;
            // Only item number, name and origin are sent, so KSAProductDetailsActivity uses its
            // defaults for FOR_MINI_PIP (true) and FROM_SCAN (false).
            Intent intent = new Intent(KSAWelcomeActivity.this, KSAProductDetailsActivity.class);
            intent.putExtra("PRODUCT_ID", retailItemCommunication.getItemNo());
            intent.putExtra("PRODUCT_NAME", retailItemCommunication.getProductName());
            intent.putExtra("GPR_ORIGIN", retailItemCommunication.getGprOrigin());
            // Started for a result with FOR_SHOPPING_DETAILS_UPDATE, so the outcome comes back to
            // this activity.
            startActivityForResult(intent, FOR_SHOPPING_DETAILS_UPDATE);
            overridePendingTransition(R.anim.anim_right_to_left, R.anim.anim_out_right_to_left);
        }
        else{
            super.showMiniPip(event);
        }
    }
    
    @Override
    protected void showWelcomePage(final ShowWelcomeEvent event) {
        // Only replace the content when the welcome page is not already shown
        if (!(getContentFragment() instanceof KSAWelcomeFragment)) {
            // Before the swap, navigation tracking is reset, the home view is reported and the
            // back stack is cleared, so the new welcome fragment does not sit above older entries.
            UsageTracker.i().resetNavigation();
            UsageTracker.i().viewHomePage(this);
            clearBackStackImmeadiate();
            final ContentFragment frag = (ContentFragment) new KSAWelcomeFragment();
            updateContentFragment(frag, false, false);
        }
    }

    @Override
    public ShoppingListFragment getShoppingListFragment() {
        return new KSAShoppingListFragment();
    }

    @Override
    protected Intent getLoginIntent() {
        return new Intent(this, KSALoginActivity.class);
    }
}
