/*
 * Builds a retail item from JSON with two relations, one MUST_BE_COMPLETED_WITH and one
 * GOES_WELL_WITH. It opens AdditionalProductsBottomSheet for that item in an AppCompat activity
 * and waits for the sheet's list to be filled from the server. Exactly one row is expected, so
 * only the must-be-completed relation may be listed. That row is laid out by hand and clicked, and
 * the started intent must carry product 20000002 and the ADDITIONAL_PRODUCTS origin.
 */
package com.selravik.kompis.shoppinglist.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.selravik.kompis.StartTestSupport;
import com.selravik.kompis.base.api.ApiHelper;
import com.selravik.kompis.base.products.model.RetailItemCommunication;
import com.selravik.kompis.mcommerce.CheckoutTestSupport;
import com.selravik.kompis.shoppinglist.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The additional-products sheet of a list item: the products the item must be completed with
 * are fetched from the server and listed; a tap opens the product's details.
 */
@RunWith(RobolectricTestRunner.class)
public class AdditionalProductsBottomSheetTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StartTestSupport.startServer();
    }

    @Test
    public void mustBeCompletedWithProductsAreListedAndOpen() throws Exception {
        CheckoutTestSupport.selectCountry();
        // Gson maps the JSON keys onto the fields of RetailItemCommunication. The second relation
        // has a different semantic and is the one the sheet must leave out.
        RetailItemCommunication item = new Gson().fromJson("{\"ItemNo\":\"10000001\",\"ItemType\":\"ART\","
                + "\"CatalogElementRelationList\":{\"CatalogElementRelation\":["
                + "{\"CatalogElementId\":\"20000002\",\"CatalogElementType\":\"ART\",\"CatalogElementRelationSemantic\":\"MUST_BE_COMPLETED_WITH\"},"
                + "{\"CatalogElementId\":\"30000003\",\"CatalogElementType\":\"ART\",\"CatalogElementRelationSemantic\":\"GOES_WELL_WITH\"}]}}",
                RetailItemCommunication.class);
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        // The theme is set before setup because AppCompat widgets inflated during onCreate require
        // an AppCompat theme.
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        AppCompatActivity activity = controller.setup().get();

        AdditionalProductsBottomSheet sheet = AdditionalProductsBottomSheet.newInstance(item, true);
        sheet.show(activity.getSupportFragmentManager(), "additional");
        // show commits the fragment transaction asynchronously, so the test polls for the view
        // instead of reading it at once.
        CheckoutTestSupport.await(() -> sheet.getView() != null);
        RecyclerView list = sheet.getView().findViewById(R.id.additional_products_list);
        // A count of exactly 1, rather than 2, confirms that the GOES_WELL_WITH relation was
        // filtered out.
        CheckoutTestSupport.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);

        // A RecyclerView creates its child views only during layout. The list is measured at an
        // exact 1000 px width with at most 2000 px height and laid out to that size; without this,
        // getChildAt(0) would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1000, 2000);
        View row = list.getChildAt(0);
        assertNotNull(((TextView) row.findViewById(R.id.product_name)).getText());
        row.performClick();
        // getNextStartedActivity returns and removes the intent recorded by the row click, so the
        // extras checked below belong to that click.
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals("20000002", ((RetailItemCommunication) details.getSerializableExtra(
                ApiHelper.ProductDetailsActivityApi.PRODUCT)).getItemNo());
        assertEquals(ApiHelper.From.ADDITIONAL_PRODUCTS, details.getSerializableExtra(ApiHelper.FROM));
    }
}
