/*
 * Hosts one product details fragment in R.id.content. On a fresh start, the last path segment of a
 * deep link URI is parsed into a ProductScheme, and a valid one replaces the launch intent with
 * one built from its product number and type. The fragment is then created from the current
 * intent's extras, using a serialized product when present and product id and type strings
 * otherwise. After recreation the tagged fragment is looked up instead of added again. On auto
 * login without finishing, a shopping-list origin resets FROM to UNKNOWN and rebuilds the
 * fragment, and any other fragment type ends the activity.
 */
package com.selravik.product;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.selravik.kompis.base.activities.BaseLocaleActivity;
import com.selravik.kompis.base.analytics.UsageTracker;
import com.selravik.kompis.base.api.ApiHelper.From;
import com.selravik.kompis.base.api.ApiHelper.ProductDetailsActivityApi;
import com.selravik.kompis.base.fragments.ContentFragment;
import com.selravik.kompis.base.products.ProductScheme;
import com.selravik.kompis.base.products.model.RetailItemCommunication;
import com.selravik.kompis.base.util.JavaUtil;

import timber.log.Timber;

public class ProductDetailsActivity extends BaseLocaleActivity {

    /**
     * One tag serves adding, replacing and looking up the fragment after recreation.
     */
    private final static String  CONTENT_FRAGMENT = "CONTENT_FRAGMENT";
    /**
     * Tracks whichever fragment currently fills R.id.content; onAutoLogin checks its type.
     */
    private             ContentFragment mContentFragment;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Deep links are parsed only on a fresh start; after recreation the restored fragment is
        // reused.
        if (savedInstanceState == null) {
            final Uri deeplinkData = getIntent().getData();
            if (deeplinkData != null && !TextUtils.isEmpty(deeplinkData.getLastPathSegment())) {
                final String lastPathSegment = deeplinkData.getLastPathSegment();
                final ProductScheme productScheme = new ProductScheme(lastPathSegment);
                // check Product is valid or not.
                if (productScheme.isValid()) {
                    Timber.d("onCreate, productScheme: %s", productScheme);
                    // A deep link carries no origin, so From.UNKNOWN is passed.
                    final Intent newIntent = newIntent(this, productScheme.getProductNo(), productScheme.getProductType(), From.UNKNOWN);
                    setIntent(newIntent);
                } else {
                    // An invalid scheme leaves the intent unchanged, and createContentFragment
                    // reads its extras as delivered.
                    Timber.e("Invalid product scheme :%s", productScheme);
                }
            }
        }
        setContentView(R.layout.activity_product_content);
        if (savedInstanceState == null) {
            // Runs after the intent swap above, so the fragment is built from the replaced intent.
            mContentFragment = createContentFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.content, mContentFragment, CONTENT_FRAGMENT).commit();
        } else {
            // The FragmentManager restores the fragment itself; adding it again would stack a
            // second one.
            mContentFragment = (ContentFragment) getSupportFragmentManager().findFragmentByTag(CONTENT_FRAGMENT);
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        final int id = item.getItemId();
        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            finish();
            return true;
        }

        // Any item other than Up is logged as an error and handed to the superclass.
        Timber.e(new IllegalStateException(), "Not implemented");
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        // The back press is recorded for usage tracking, then the activity finishes without
        // calling super.onBackPressed.
        UsageTracker.i().setBackPressed();
        finish();
    }

    private ContentFragment createContentFragment() {
        final Intent localIntent = getIntent();
        final RetailItemCommunication product = ((RetailItemCommunication) localIntent.getSerializableExtra("PRODUCT"));
        // A missing FROM extra is replaced by UNKNOWN.
        final From from = JavaUtil.safeValue((From) localIntent.getSerializableExtra("FROM"), From.UNKNOWN);
        // Without a serialized product the fragment is created from the id and type strings; both
        // branches pass 0 as the first argument.
        if (product == null) {
            return ProductDetailsFragment.newInstance(0, localIntent.getStringExtra("PRODUCT_ID"), localIntent.getStringExtra(
                    "PRODUCT_TYPE"), from);
        } else {
            return ProductDetailsFragment.newInstance(0, product, from);
        }
    }

    @Override
    protected void onAutoLogin(final boolean finishNeeded) {
        super.onAutoLogin(finishNeeded);
        // When finishNeeded is true, the screen closes instead of refreshing.
        if (finishNeeded) {
            finish();
        } else {
            if (mContentFragment instanceof ProductDetailsFragment) {
                final Intent localIntent = getIntent();
                final From defFrom = From.UNKNOWN;
                final From from = JavaUtil.safeValue((From) localIntent.getSerializableExtra("FROM"), defFrom);
                boolean reInitNeeded = false;
                // Only a shopping-list origin forces a rebuild; other origins keep the current
                // fragment.
                if (from == From.SHOPPING_LIST) {
                    reInitNeeded = true;
                }
                if (reInitNeeded) {
                    // Resetting FROM to UNKNOWN gives the new fragment that origin and stops a
                    // later auto login from rebuilding again.
                    localIntent.putExtra("FROM", defFrom);
                    setIntent(localIntent);
                    // Must follow setIntent, because createContentFragment reads getIntent.
                    updateContentFragment();
                }
            } else {
                Timber.e("onAutoLogin, unexpected fragment: %s", mContentFragment);
                finish();
            }
        }
    }

    /**
     * If the transaction throws, for example when committing after state was saved, the error is
     * logged and mContentFragment keeps the old fragment.
     */
    private void updateContentFragment() {
        final ContentFragment fragment = createContentFragment();
        try {
            final FragmentManager fragmentManager = getSupportFragmentManager();
            final FragmentTransaction transaction = fragmentManager.beginTransaction();
            // The shared CONTENT_FRAGMENT tag keeps the fragment findable after a recreation.
            transaction.replace(R.id.content, fragment, CONTENT_FRAGMENT);
            transaction.commit();

            // Updated only after commit returns without an exception.
            mContentFragment = fragment;
        } catch (Exception e) {
            Timber.e(e, "Updating Content Fragment failed");
        }
    }

    /**
     * Builds the intent through ProductDetailsActivityApi; onCreate uses it to turn a valid deep
     * link into a normal launch intent.
     */
    public static Intent newIntent(@NonNull final Context context, @NonNull final String productId, @NonNull final String productTypeId, @NonNull final From from) {
        return ProductDetailsActivityApi.getProductDetailsActivityIntent(context, productId, productTypeId, from);
    }


}
