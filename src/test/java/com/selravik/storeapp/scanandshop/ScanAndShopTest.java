/*
 * Tests scan & shop with Robolectric and the stub server. open fetches a scanned tag's local range
 * through LocalRangeService, builds the details intent from it and waits for the add bar.
 * productNames binds every adapter row off-screen to read the product names. The main test adds
 * the first product, puts it in ScanAndShopCart and destroys that screen. It then opens a second
 * tag, expects both names listed, checks out store 401's non-collected items and decodes the Data
 * Matrix code that the barcode view draws. The second test binds SPR part rows with two stock
 * payloads and checks the stock text.
 */
package com.selravik.storeapp.scanandshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.datamatrix.DataMatrixReader;
import com.selravik.kompis.StartTestSupport;
import com.selravik.kompis.base.AppConfigManager;
import com.selravik.kompis.base.api.ApiHelper;
import com.selravik.kompis.base.api.ScanAndShopApiHelper;
import com.selravik.kompis.base.model.stores.RetailItemCommChildAvailability;
import com.selravik.kompis.base.model.stores.StoreRef;
import com.selravik.kompis.base.products.model.RetailItemCommChild;
import com.selravik.kompis.base.products.model.RetailItemCommunication;
import com.selravik.kompis.base.ui.ItemActionFeedBackModel;
import com.selravik.kompis.base.util.ServiceCallback;
import com.selravik.kompis.mcommerce.CheckoutTestSupport;
import com.selravik.kompis.providers.db.itemdatabase.LocalRangeItemEntity;
import com.selravik.kompis.providers.db.itemdatabase.LocalRangeItemsDatabase;
import com.selravik.kompis.providers.db.itemdatabase.ScannedItemEntity;
import com.selravik.kompis.providers.holders.CheckoutResponseHolder;
import com.selravik.kompis.providers.holders.LocalRangeItemsHolder;
import com.selravik.kompis.providers.network.CheckoutScanCode;
import com.selravik.kompis.providers.network.CheckoutScanCodes;
import com.selravik.kompis.providers.network.LocalRangeService;
import com.selravik.kompis.providers.network.ScanAndShopService;
import com.selravik.kompis.providers.shoppinglist.ScanAndShopCart;
import com.selravik.storeapp.scanandshop.adapter.ui.SPRLayout;
import com.selravik.storeapp.scanandshop.ui.CheckoutImageView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Scan & shop: a scanned tag opens its local range details (stock loaded, the add bar shown), is
 * added and kept in the cart that the next details screen lists, and the store's scanned items
 * are checked out to the code that the checkout screen draws.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanAndShopTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StartTestSupport.startServer();
    }

    /** Asks for the scanned tag's local range and opens its details as ScanAndShopApiHelper does. */
    private static ActivityController<LocalProductDetailsActivity> open(String tag) throws Exception {
        // blockingGet waits for the range on the test thread; the store id comes from the
        // favourite store, so that must be saved before open is called.
        LocalRangeItemsHolder range = LocalRangeService.getInstance().getProductsLocalRange(
                Collections.singletonList(tag), AppConfigManager.getInstance().getFavStoreId()).blockingGet();
        Intent intent = ScanAndShopApiHelper.LocalProductsDetails.getLocalProductsDetails(
                RuntimeEnvironment.getApplication(), range, ApiHelper.From.SCAN);
        ActivityController<LocalProductDetailsActivity> details = Robolectric.buildActivity(
                LocalProductDetailsActivity.class, intent).setup();
        // Polls until the add bar view exists, since the details are filled after setup returns.
        assertTrue(StartTestSupport.awaitMain(() -> details.get().findViewById(R.id.add_an_item) != null));
        // Returns the controller, not the activity, so the caller can later pause, stop and
        // destroy it.
        return details;
    }

    /** The product names of the list's rows, each row made and bound as the list makes it. */
    @SuppressWarnings("unchecked")
    private static List<String> productNames(Activity screen) {
        // Every position is bound through the adapter, so rows not on screen are read too; view
        // types without a product_name view are skipped.
        RecyclerView list = screen.findViewById(R.id.local_products_list);
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(row, i);
            TextView name = row.itemView.findViewById(R.id.product_name);
            if (name != null) {
                names.add(name.getText().toString());
            }
        }
        return names;
    }

    @Test
    public void scannedItemsAreAddedToTheCartAndCheckedOutToACode() throws Exception {
        CheckoutTestSupport.selectCountry();
        // Store 401 is the one whose stored items are queried for checkout further down.
        AppConfigManager.getInstance().saveFavStore(new Gson().fromJson(
                "{\"StoreNo\":\"401\",\"StoreName\":\"Riyadh\"}", StoreRef.class));

        ActivityController<LocalProductDetailsActivity> lampScreen = open("20000002");
        LocalProductDetailsActivity lamp = lampScreen.get();
        assertEquals(Collections.singletonList("LAMPA"), productNames(lamp));
        // The range travels in the intent as a Serializable extra under LOCAL_COMBINATION and is
        // reused to build the cart entry.
        LocalRangeItemsHolder range = (LocalRangeItemsHolder) lamp.getIntent().getSerializableExtra("LOCAL_COMBINATION");
        // Clicking add finishes the screen with RESULT_OK and a feedback model named LAMPA under
        // SERIALIZED_KEY.
        lamp.findViewById(R.id.add_an_item).performClick();
        assertTrue(lamp.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(lamp).getResultCode());
        assertEquals("LAMPA", ((ItemActionFeedBackModel) shadowOf(lamp).getResultIntent()
                .getSerializableExtra("SERIALIZED_KEY")).getName());
        // The scan screen keeps the added item in the cart.
        ScanAndShopCart.getInstance().addProduct(new ScannedItemEntity(range), new ServiceCallback<Void>() {
            // The callback does nothing; completion is detected by polling the cart's size.
            @Override
            protected void done(Void result, Exception error) {
            }
        });
        assertTrue(StartTestSupport.awaitMain(() -> ScanAndShopCart.getInstance().getProductList().size() == 1));
        // Android destroys the finished screen, and its add bar with it, before the next scan opens details.
        lampScreen.pause().stop().destroy();

        // The second screen must list the cart's earlier item followed by the newly scanned
        // product, in that order.
        LocalProductDetailsActivity sofa = open("10000001").get();
        assertEquals(Arrays.asList("LAMPA", "KLIPPA"), productNames(sofa));

        // Checkout of the store's scanned items (the add bar stored them for the favourite store).
        List<CheckoutScanCode> codes = new ArrayList<>();
        // Each poll clears and re-reads the list, so retries do not pile up duplicates; the query
        // runs on the io scheduler and is joined with blockingGet.
        assertTrue(StartTestSupport.awaitMain(() -> {
            codes.clear();
            for (LocalRangeItemEntity item : Single.fromCallable(() -> LocalRangeItemsDatabase.getLocalRangeItemsDatabase(lamp)
                    .getLocalRangeItemsDao().getNonCollectedLocalRangeItems(401)).subscribeOn(Schedulers.io()).blockingGet()) {
                codes.add(new CheckoutScanCode(item));
            }
            // Exactly one item is expected, since only the lamp went through the add bar.
            return codes.size() == 1;
        }));
        CheckoutResponseHolder checkout = ScanAndShopService.getInstance()
                .checkoutProducts(new CheckoutScanCodes(codes)).blockingGet();
        // The double total is compared within 0.001.
        assertEquals(29.0, checkout.getScanCheckoutPriceHolder().getTotalAmount(), 0.001);
        assertEquals("20000002", checkout.getItemInBasket().get(0).getScanCode());

        AppCompatActivity till = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its view can be found on the next
        // line.
        till.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, BarCodeFragment.newInstance(checkout.getCheckoutBarcode())).commitNow();
        View code = till.findViewById(R.id.barcodeView);
        // Lays the view out at 400 by 400 pixels so it has a size to draw into.
        code.layout(0, 0, 400, 400);
        assertEquals(checkout.getCheckoutBarcode(), drawnCode(code));

        // A code rendered into the laid-out view (a later checkout) is the one drawn.
        ShadowLooper.idleMainLooper();
        ((CheckoutImageView) code).renderBarcode("NEXT-401-CODE");
        // Gives the render 100 ms of looper time to finish before the drawing is read.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals("NEXT-401-CODE", drawnCode(code));
    }

    /** The code in the barcode bitmap that the view draws. */
    private static String drawnCode(View code) throws Exception {
        Bitmap[] drawn = new Bitmap[1];
        code.draw(new Canvas() {
            @Override
            public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
                drawn[0] = bitmap;
            }
        });
        // The width is used for both sides, so the drawn bitmap is taken to be square; if nothing
        // was drawn, drawn[0] is null and the test fails here.
        int size = drawn[0].getWidth();
        int[] pixels = new int[size * size];
        drawn[0].getPixels(pixels, 0, size, 0, 0, size, size);
        return new DataMatrixReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(size, size, pixels))), Collections.singletonMap(DecodeHintType.PURE_BARCODE, true)).getText();
    }

    /** A part of an SPR product in the list shows its own stock: low, or none. */
    @Test
    public void aPartShowsItsOwnStock() throws Exception {
        CheckoutTestSupport.selectCountry();
        AppCompatActivity screen = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Gson gson = new Gson();
        RetailItemCommunication parent = gson.fromJson("{\"ItemNo\":\"40000004\",\"ItemType\":\"SPR\"}", RetailItemCommunication.class);
        // Each case pairs an availability payload with the expected stock text, as in the shopping
        // list's part rows.
        String[][] cases = {{"{\"AvailableStock\":\"3\",\"InStockProbabilityCode\":\"LOW\",\"SalesMethodCode\":\"1\"}", "Low in stock"},
                {"{\"AvailableStock\":\"0\",\"InStockRangeCode\":\"YES\",\"SalesMethodCode\":\"1\"}", "Not in stock"}};
        for (String[] stock : cases) {
            RetailItemCommChild part = gson.fromJson("{\"ItemNo\":\"40000011\",\"ItemType\":\"ART\",\"Quantity\":1,"
                    + "\"ProductName\":\"HYLLA\",\"Aisle\":\"12\"}", RetailItemCommChild.class);
            // The part also gets an aisle and a location, so the row is bound with its location
            // fields set.
            part.setLocation("3");
            part.setStockAvailability(gson.fromJson("{\"ItemNo\":\"40000011\",\"ItemType\":\"ART\",\"SalesMethodCode\":\"1\","
                    + "\"StockAvailability\":[{\"RetailItemAvailability\":" + stock[0] + "}]}", RetailItemCommChildAvailability.class));
            SPRLayout row = (SPRLayout) LayoutInflater.from(screen).inflate(R.layout.scan_shop_spr_child_item_layout, null, false);
            row.updateData(parent, part, true);
            TextView shown = row.findViewById(R.id.in_stock);
            // The stock line must be shown, not only hold text.
            assertEquals(View.VISIBLE, shown.getVisibility());
            assertEquals(stock[1], shown.getText().toString());
        }
    }
}
