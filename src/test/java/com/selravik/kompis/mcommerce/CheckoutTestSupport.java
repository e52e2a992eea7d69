package com.selravik.kompis.mcommerce;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;

import androidx.lifecycle.LiveData;
import org.robolectric.RuntimeEnvironment;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.selravik.kompis.base.AppConfigManager;
import com.selravik.kompis.base.config.model.Country;
import com.selravik.kompis.StartTestSupport;
import com.selravik.kompis.base.products.model.RetailItemCommunication;
import com.selravik.kompis.mcommerce.config.MComConfigRepository;
import com.selravik.kompis.mcommerce.db.MComConfigHolder;
import com.selravik.kompis.mcommerce.deliveryprice.providers.DeliveryPriceRepository;
import com.selravik.kompis.mcommerce.deliveryprice.viewmodel.PostalCodeViewModel;
import com.selravik.kompis.providers.shoppinglist.ShoppingListRepository;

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
        JsonObject config = new Gson().fromJson(StubServer.data("start/configuration.json")
                .replace("{{base}}", StubServer.start().baseUrl()), JsonObject.class);
        Country country = new Gson().fromJson(config.getAsJsonArray("country").get(0), Country.class);
        AppConfigManager.getInstance().updateSelectedConfig(country, null, "English", "en", "dd/MM/yyyy");
    }

    public static MComConfigHolder fetchConfig() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        MComConfigRepository.getInstance().fetchRemoteConfig(context);
        LiveData<MComConfigHolder> config = MComConfigRepository.getInstance().getConfig(context);
        config.observeForever(holder -> { });
        assertTrue(StartTestSupport.awaitMain(() -> config.getValue() != null));
        return config.getValue();
    }

    /** Forgets the last delivery price (its validity is posted to the main looper). */
    public static void resetDeliveryPrice() throws Exception {
        DeliveryPriceRepository.getInstance().clear();
        assertTrue(StartTestSupport.awaitMain(() -> !DeliveryPriceRepository.getInstance().isDeliveryPriceValid()));
    }

    public static void fillShoppingList() throws Exception {
        ShoppingListRepository repository = ShoppingListRepository.getInstance();
        repository.getShoppingListItems().observeForever(items -> { });
        repository.deleteAllShoppingListItems();
        repository.updateShoppingListItem(product("10000001", 499), 1);
        repository.updateShoppingListItem(product("20000002", 29), 2);
        assertTrue(StartTestSupport.awaitMain(() -> repository.getShoppingListItems().getValue() != null
                && repository.getShoppingListItems().getValue().size() == 2));
    }

    /** The postal code sheet's model with the market's postal code rule, after the price was asked. */
    public static PostalCodeViewModel askDeliveryPrice(MComConfigHolder config, String postalCode) {
        PostalCodeViewModel model = new PostalCodeViewModel.Factory().create(PostalCodeViewModel.class);
        model.setPostalCodePattern(config.getPostalCodePattern());
        model.postalCodeText.set(postalCode);
        model.calculateDeliveryPrice(new View(RuntimeEnvironment.getApplication()));
        return model;
    }

    private static RetailItemCommunication product(String itemNo, double price) {
        return new Gson().fromJson("{\"ItemNo\":\"" + itemNo + "\",\"ItemType\":\"ART\",\"ItemUnitCode\":\"PIECE\","
                + "\"OnlineSellable\":true,\"RetailItemCommPriceList\":{\"RetailItemCommPrice\":"
                + "[{\"Price\":" + price + ",\"RetailPriceType\":\"RegularSalesUnitPrice\"}]}}", RetailItemCommunication.class);
    }
}
