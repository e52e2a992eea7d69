/*
 * Runs the postal code sheet inside the shopping list host. Once the country, settings, list and a
 * cleared price are in place, it presses the list's delivery price button and finds the sheet in
 * the activity's fragment manager. The button starts disabled and the error hidden; typing 12a45
 * enables the button, pressing it shows the not-valid error, and typing 12345 hides the error
 * again. Pressing once more prices the code, after which the sheet is gone and the repository
 * holds a valid price for 12345.
 */
package com.selravik.kompis.mcommerce.deliveryprice.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.selravik.kompis.StartTestSupport;
import com.selravik.kompis.mcommerce.CheckoutTestSupport;
import com.selravik.kompis.mcommerce.R;
import com.selravik.kompis.mcommerce.deliveryprice.providers.DeliveryPriceRepository;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The postal code sheet, opened by the shopping list's delivery price button, shows what its bound
 * model holds: typing enables its button (the text watcher), its click asks the price, and the
 * error its model sets for a malformed code appears on the next frame; a good code is priced and
 * closes the sheet.
 */
@RunWith(RobolectricTestRunner.class)
public class PostalCodeBottomSheetDialogFragmentTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StartTestSupport.startServer();
    }

    @Test
    public void sheetRebindsOnItsModelsErrorAndPricesAGoodCode() throws Exception {
        // Order matters: the country before the settings, the list before pricing, and a cleared
        // price so the final validity check cannot pass on an earlier price.
        CheckoutTestSupport.selectCountry();
        CheckoutTestSupport.fetchConfig();
        CheckoutTestSupport.fillShoppingList();
        CheckoutTestSupport.resetDeliveryPrice();
        AppCompatActivity list = CheckoutTestSupport.showShoppingList();

        list.findViewById(R.id.delivery_price_button).performClick();
        // The sheet appears asynchronously, so the wait covers both the fragment and its view.
        CheckoutTestSupport.await(() -> sheet(list) != null && sheet(list).getView() != null);
        PostalCodeBottomSheetDialogFragment sheet = sheet(list);
        View root = sheet.getView();
        EditText code = root.findViewById(R.id.postal_code_edit_text);
        Button calculate = root.findViewById(R.id.calculate_delivery_price_button);
        TextView error = root.findViewById(R.id.postal_code_error_text_view);
        assertFalse(calculate.isEnabled());
        assertEquals(View.GONE, error.getVisibility());

        code.setText("12a45");
        // Typing alone enables the button; the code is checked only on the click.
        CheckoutTestSupport.await(calculate::isEnabled);
        calculate.performClick();
        CheckoutTestSupport.await(() -> error.getVisibility() == View.VISIBLE);
        assertEquals(list.getString(R.string.postal_code_not_valid), error.getText().toString());

        code.setText("12345");
        // Editing the text clears the shown error before the next press.
        CheckoutTestSupport.await(() -> error.getVisibility() == View.GONE);
        calculate.performClick();
        // The sheet leaves the fragment manager once the price arrives, so its absence marks
        // success.
        CheckoutTestSupport.await(() -> sheet(list) == null);
        assertTrue(DeliveryPriceRepository.getInstance().isDeliveryPriceValid());
        assertEquals("12345", DeliveryPriceRepository.getInstance().getPostalCode());
    }

    /** The sheet as the shopping list shows it, in its activity's fragment manager. */
    private static PostalCodeBottomSheetDialogFragment sheet(AppCompatActivity activity) {
        // Returns the first fragment of that class, or null when none is attached, which is the
        // closed state the test waits for.
        for (androidx.fragment.app.Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof PostalCodeBottomSheetDialogFragment) {
                return (PostalCodeBottomSheetDialogFragment) fragment;
            }
        }
        return null;
    }
}
