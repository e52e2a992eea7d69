/*
 * Drives the product details screen under Robolectric against a stub server that is started once
 * for the class. A product link opens the page, and the test waits for the loaded name, then
 * checks the price and the favourite store's stock. It taps collected to put the product in the
 * shopping cart. Next it feeds the funky chunk layout two benefit lists built by withBenefits and
 * watches the benefits adapter for inserted rows. Order matters: the market and favourite store
 * must be set before the activity is built, and the observer must be registered before updateView
 * runs.
 */
package com.selravik.kompis.products;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.selravik.kompis.R;
import com.selravik.kompis.StartTestSupport;
import com.selravik.kompis.base.AppConfigManager;
import com.selravik.kompis.base.model.stores.StoreRef;
import com.selravik.kompis.base.products.model.RetailItemCommunication;
import com.selravik.kompis.shoppinglist.cart.ShoppingCart;
import com.selravik.kompis.view.funkychunks.FunkyChunkLayout;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ProductDetailsActivityTest {

    /**
     * Kept for the whole class so chooseSaudiArabia configures the same server the activity loads
     * from.
     */
    private static StubServer sServer;

    @BeforeClass
    public static void startServer() throws Exception {
        // Runs once before any test method in the class.
        sServer = StartTestSupport.startServer();
    }

    @Test
    public void aProductLinkShowsNamePriceAndStockAndAddsTheProductToTheList() throws Exception {
        // The market and store are chosen before the activity exists, because the stock text
        // checked below must contain the favourite store's name.
        ProductTestSupport.chooseSaudiArabia(sServer);
        // Gson builds the store reference (number 401, name Riyadh) from JSON, so no constructor
        // is needed.
        StoreRef favourite = new com.google.gson.Gson().fromJson("{\"StoreNo\":\"401\",\"StoreName\":\"Riyadh\"}", StoreRef.class);
        AppConfigManager.getInstance().saveFavStore(favourite);

        // A product link (ikeastoreapp://.../A10000001) opens the product page.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(ProductScheme.SCHEME + "://product/A10000001"),
                RuntimeEnvironment.getApplication(), ProductDetailsActivity.class);
        // setup() takes the activity through create, start, resume and visible; product data
        // arrives asynchronously, so the name is polled below.
        ProductDetailsActivity details = Robolectric.buildActivity(ProductDetailsActivity.class, link).setup().get();

        TextView name = details.findViewById(R.id.product_detail_name);
        // Only the name is awaited; the price and stock assertions that follow rely on being
        // filled by the same load.
        assertTrue(ProductTestSupport.await(() -> "KLIPPA".contentEquals(name.getText())));
        assertTrue(((TextView) details.findViewById(R.id.product_detail_regular_price_value)).getText().toString().contains("499"));
        assertTrue(((TextView) details.findViewById(R.id.stock_view_in_stock)).getText().toString().contains("Riyadh"));

        details.findViewById(R.id.collected_btn).performClick();
        // Requiring a positive receipt total, not just the item number, shows the added item was
        // also priced.
        assertTrue(ProductTestSupport.await(() -> ShoppingCart.getInstance().isExits("10000001")
                && ShoppingCart.getInstance().getReceipt().getTotal() > 0));

        // The product's benefits fill their list as added rows: one benefit, then a second one.
        ProductDetailsBaseFragment page = (ProductDetailsBaseFragment) details.getSupportFragmentManager().findFragmentById(R.id.content);
        RecyclerView benefits = details.findViewById(R.id.item_benefits);
        List<String> added = new ArrayList<>();
        // Each inserted range is recorded as "start+count", e.g. "0+1"; a full data-set change
        // reports through onChanged instead, so a rebuilt list would record nothing and fail the
        // assertion.
        benefits.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                added.add(positionStart + "+" + itemCount);
            }
        });
        FunkyChunkLayout chunks = details.findViewById(R.id.funky_chunks);
        // First update with one benefit should insert one row at position 0, giving "0+1".
        chunks.updateView(null, withBenefits(page.mRetailItemCommunication, "Soft"), false, page.mContentLayout, false);
        // The second list repeats Soft and adds Washable, so only one new row at position 1,
        // "1+1", is expected.
        chunks.updateView(null, withBenefits(page.mRetailItemCommunication, "Soft", "Washable"), false, page.mContentLayout, false);
        assertEquals(Arrays.asList("0+1", "1+1"), added);

        // Clearing the list empties the cart and its total.
        ShoppingCart.getInstance().resetCartAndSync();
        assertEquals(0, ShoppingCart.getInstance().getShoppingItemCount());
        // A delta of 0 demands an exactly zero total.
        assertEquals(0f, ShoppingCart.getInstance().getReceipt().getTotal(), 0f);
    }

    /**
     * Returns a new item equal to the given one except for its long benefit list, by
     * round-tripping through Gson's JSON tree. Each subject becomes one entry whose text appends "
     * to the touch.", so "Soft" gives subject Soft and text "Soft to the touch."; no subjects give
     * an empty list.
     */
    private static RetailItemCommunication withBenefits(RetailItemCommunication product, String... subjects) {
        Gson gson = new Gson();
        JsonArray list = new JsonArray();
        for (String subject : subjects) {
            JsonObject benefit = new JsonObject();
            benefit.addProperty("LongBenefitSubject", subject);
            benefit.addProperty("LongBenefitText", subject + " to the touch.");
            list.add(benefit);
        }
        JsonObject benefits = new JsonObject();
        benefits.add("RetailItemLongBenefit", list);
        JsonObject json = gson.toJsonTree(product).getAsJsonObject();
        // add replaces any benefit list already present in the serialized product, so earlier
        // benefits do not carry over.
        json.add("RetailItemLongBenefitList", benefits);
        return gson.fromJson(json, RetailItemCommunication.class);
    }
}
