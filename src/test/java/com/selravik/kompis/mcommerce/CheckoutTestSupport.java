/*
 * Shared steps for the m-commerce tests, each a static call that leaves app singletons in a known
 * state. selectCountry sets the market, fetchConfig loads its settings, fillShoppingList and
 * resetDeliveryPrice prepare the list and the price, and askDeliveryPrice and showShoppingList act
 * as the postal code sheet and the list would. Answers arrive on other threads, so most steps end
 * in await, which idles the main looper until a condition holds. Callers run selectCountry before
 * the steps that ask the server for anything.
 */
package com.selravik.kompis.mcommerce;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.selravik.kompis.base.AppConfigManager;
import com.selravik.kompis.base.config.model.Country;
import com.selravik.kompis.base.products.model.RetailItemCommunication;
import com.selravik.kompis.mcommerce.config.MComConfigRepository;
import com.selravik.kompis.mcommerce.db.MComConfigHolder;
import com.selravik.kompis.mcommerce.deliveryprice.providers.DeliveryPriceRepository;
import com.selravik.kompis.mcommerce.deliveryprice.viewmodel.PostalCodeViewModel;
import com.selravik.kompis.providers.shoppinglist.ShoppingListRepository;
import com.selravik.kompis.shoppinglist.shopping.ShoppingListFragment;
import com.selravik.kompis.shoppinglist.shopping.ShoppingListItemType;

import stubserver.StubServer;

/**
 * Puts two online products in the shopping list, loads the m-commerce settings from the server
 * stand-in and asks the delivery price for a postal code as the postal code sheet does.
 */
public final class CheckoutTestSupport {

    private CheckoutTestSupport() {
    }

    /**
     * Selects the first country of the start configuration (Saudi Arabia, English), as the first-time
     * experience does: the m-commerce settings and sales orders are asked for its codes.
     */
    public static void selectCountry() throws Exception {
        // Every {{base}} in the configuration is replaced with the running server's base URL
        // before parsing, so the URLs in it point at that server.
        JsonObject config = new Gson().fromJson(StubServer.data("start/configuration.json")
                .replace("{{base}}", StubServer.start().baseUrl()), JsonObject.class);
        Country country = new Gson().fromJson(config.getAsJsonArray("country").get(0), Country.class);
        // Only the country, language name, language code and date pattern are set; the second
        // argument is passed as null.
        AppConfigManager.getInstance().updateSelectedConfig(country, null, "English", "en", "dd/MM/yyyy");
    }

    public static MComConfigHolder fetchConfig() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The fetch is started first; the LiveData obtained afterwards is the one waited on.
        MComConfigRepository.getInstance().fetchRemoteConfig(context);
        LiveData<MComConfigHolder> config = MComConfigRepository.getInstance().getConfig(context);
        // Some LiveData compute their value only while observed, so this empty observer keeps it
        // active; it is never removed.
        config.observeForever(holder -> { });
        await(() -> config.getValue() != null);
        return config.getValue();
    }

    /** Forgets the last delivery price (its validity is posted to the main looper). */
    public static void resetDeliveryPrice() throws Exception {
        DeliveryPriceRepository.getInstance().clear();
        // Waiting on the flag keeps a later isDeliveryPriceValid check from seeing the previous
        // test's price.
        await(() -> !DeliveryPriceRepository.getInstance().isDeliveryPriceValid());
    }

    public static void fillShoppingList() throws Exception {
        ShoppingListRepository repository = ShoppingListRepository.getInstance();
        // Observing the items keeps that LiveData active, so its getValue below is kept up to
        // date.
        repository.getShoppingListItems().observeForever(items -> { });
        repository.deleteAllShoppingListItems();
        // Both the count and the product list must be empty before adding, or the new items could
        // be counted together with old ones.
        await(() -> repository.getShoppingItemCount() == 0 && repository.getProductList().isEmpty());
        // Item 10000001 at 499 with quantity 1 and item 20000002 at 29 with quantity 2 make a
        // goods total of 499 + 2 × 29 = 557.
        repository.updateShoppingListItem(product("10000001", 499), 1);
        repository.updateShoppingListItem(product("20000002", 29), 2);
        // Done only when the observed items and the product list both hold two entries.
        await(() -> repository.getShoppingListItems().getValue() != null
                && repository.getShoppingListItems().getValue().size() == 2 && repository.getProductList().size() == 2);
    }

    /** The postal code sheet's model with the market's postal code rule, after the price was asked. */
    public static PostalCodeViewModel askDeliveryPrice(MComConfigHolder config, String postalCode) {
        // The model is built by its factory rather than taken from an activity, so it lives only
        // as long as the caller keeps it.
        PostalCodeViewModel model = new PostalCodeViewModel.Factory().create(PostalCodeViewModel.class);
        // The market's pattern decides which codes are refused before any request is made.
        model.setPostalCodePattern(config.getPostalCodePattern());
        model.postalCodeText.set(postalCode);
        // The call takes a view, as a click handler does; a fresh one on the application context
        // is enough. It returns before the price arrives, so callers await the result.
        model.calculateDeliveryPrice(new View(RuntimeEnvironment.getApplication()));
        return model;
    }

    /**
     * The shopping list (G3) in an activity of its own (nothing in the app hosts it), once it
     * lists the repository's items.
     */
    public static AppCompatActivity showShoppingList() throws Exception {
        ActivityController<ShoppingListHost> controller = Robolectric.buildActivity(ShoppingListHost.class);
        // The theme is set before setup because AppCompat widgets need an AppCompat theme when the
        // views are inflated.
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        AppCompatActivity activity = controller.setup().get();
        // commitNow adds the fragment synchronously, so its view exists for the lookup below.
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new ShoppingListFragment()).commitNow();
        RecyclerView list = activity.findViewById(com.selravik.kompis.shoppinglist.R.id.sl_recyclerview);
        // Waits until the item and sales-order rows equal the repository's product count; that is
        // 2 after fillShoppingList.
        await(() -> itemRows(list) == ShoppingListRepository.getInstance().getProductList().size());
        return activity;
    }

    /**
     * Runs the main looper until the condition holds: the answers of the server stand-in arrive on
     * other threads, later under load. Only a hung run (no answer in two minutes) fails here.
     */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // The wall-clock deadline, two minutes after the call.
        long guard = System.currentTimeMillis() + 120_000;
        // Idles once before the first check, so work that is already posted is seen; a condition
        // that already holds returns without sleeping.
        ShadowLooper.idleMainLooper();
        while (!condition.getAsBoolean()) {
            // Fails only after the deadline has passed. Each round sleeps 20 ms to let other
            // threads answer, then idles the looper again to deliver what they posted.
            assertTrue("hung: the condition never held", System.currentTimeMillis() < guard);
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    /** The rows of the list that show an item (on the priced online tab, as a sales order's line). */
    public static int itemRows(RecyclerView list) {
        int rows = 0;
        // Counts by view type: positions of type ITEM or SALES_ORDER add one and any other type
        // adds zero. Four positions typed other, ITEM, ITEM, other give 2.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            int type = list.getAdapter().getItemViewType(i);
            rows += type == ShoppingListItemType.ITEM.ordinal() || type == ShoppingListItemType.SALES_ORDER.ordinal() ? 1 : 0;
        }
        return rows;
    }

    private static RetailItemCommunication product(String itemNo, double price) {
        // Built from JSON through Gson, so the product is online sellable with one regular unit
        // price and one S4 image at /images/<itemNo>.jpg. The double is concatenated as is, so 499
        // appears as 499.0 in the JSON.
        return new Gson().fromJson("{\"ItemNo\":\"" + itemNo + "\",\"ItemType\":\"ART\",\"ItemUnitCode\":\"PIECE\","
                + "\"OnlineSellable\":true,\"RetailItemCommPriceList\":{\"RetailItemCommPrice\":"
                + "[{\"Price\":" + price + ",\"RetailPriceType\":\"RegularSalesUnitPrice\"}]},\"RetailItemImageList\":"
                + "{\"RetailItemImage\":[{\"ImageSize\":\"S4\",\"ImageUrl\":\"/images/" + itemNo + ".jpg\"}]}}",
                RetailItemCommunication.class);
    }
}
