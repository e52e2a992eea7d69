/*
 * Hosts the local product details screen. It reads the item holder and the origin from the
 * launching intent, logs them, and shows a LocalProductDetailsFragment built from the holder as
 * the activity content.
 */
package com.selravik.storeapp.scanandshop;

import android.content.Intent;
import android.os.Bundle;

import com.selravik.kompis.base.activities.BaseLocaleActivity;
import com.selravik.kompis.base.api.ApiHelper;
import com.selravik.kompis.base.util.JavaUtil;
import com.selravik.kompis.providers.holders.LocalRangeItemsHolder;

import java.io.Serializable;

import timber.log.Timber;

public class LocalProductDetailsActivity extends BaseLocaleActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.local_products_activity);

        Intent intent = getIntent();
        LocalRangeItemsHolder holder = (LocalRangeItemsHolder) intent.getSerializableExtra("LOCAL_COMBINATION");
        // Without a holder the activity logs and finishes. The return is needed because finish
        // only schedules closing, and the fragment would otherwise be built with null.
        if (holder == null) {
            Timber.e(new IllegalStateException("No LocalRangeItemsHolder object"));
            finish();
            return;
        }
        Serializable serializable = intent.getSerializableExtra("FROM");
        // The origin extra is cast to ApiHelper.From, so an extra of another type throws here. The
        // cast value is passed to JavaUtil.safeValue with UNKNOWN as its second argument.
        ApiHelper.From from = JavaUtil.safeValue((ApiHelper.From) serializable, ApiHelper.From.UNKNOWN);
        Timber.d("LocalRangeItemsHolder %s , came from %s", holder.getType(), from.name());

        LocalProductDetailsFragment fragment = LocalProductDetailsFragment.newInstance(holder);
        // This runs on every onCreate, so after the activity is recreated the new fragment
        // replaces whatever fragment was restored into the content container.
        getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, fragment)
                .commit();
    }
}
