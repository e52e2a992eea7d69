/*
 * Starts ShoppingBagPickerActivity with two bags and works its picker dialog. The dialog's
 * NumberPicker indexes the bags from 0, so its maximum is 1 and value 1 picks the second bag.
 * Applying the choice must store that bag's id and name in ShoppingListRepository and finish the
 * activity.
 */
package com.selravik.kompis.shoppinglist.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.NumberPicker;

import com.selravik.kompis.R;
import com.selravik.kompis.StartTestSupport;
import com.selravik.kompis.base.api.ApiHelper.ShoppingBagPickerActivityApi;
import com.selravik.kompis.base.api.ApiHelper.ShoppingBagPickerActivityApi.ShoppingBagIdHolder;
import com.selravik.kompis.providers.shoppinglist.ShoppingListRepository;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Picking a shopping bag after login: the picker lists the user's bags, and the chosen one becomes
 * the list's bag.
 */
@RunWith(RobolectricTestRunner.class)
public class ShoppingBagPickerActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StartTestSupport.startServer();
    }

    @Test
    public void chosenBagBecomesTheShoppingListsBag() {
        // The order of the list sets the picker values: bag-1 is 0 and bag-2 is 1.
        Intent intent = ShoppingBagPickerActivityApi.getShoppingBagIntent(RuntimeEnvironment.getApplication(),
                new ArrayList<>(Arrays.asList(new ShoppingBagIdHolder("bag-1", "Shopping list"),
                        new ShoppingBagIdHolder("bag-2", "Kitchen"))), false, null);
        ShoppingBagPickerActivity activity = Robolectric.buildActivity(ShoppingBagPickerActivity.class, intent).setup().get();
        // Runs pending main-thread work so the dialog is showing before it is looked up.
        ShadowLooper.idleMainLooper();

        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        NumberPicker numbers = picker.findViewById(R.id.number_picker);
        assertEquals(1, numbers.getMaxValue());
        numbers.setValue(1);
        picker.findViewById(R.id.apply_btn).performClick();
        // Runs pending work again so the apply click has saved the bag before the repository is
        // read.
        ShadowLooper.idleMainLooper();

        assertEquals("bag-2", ShoppingListRepository.getInstance().getShoppingBagId());
        assertEquals("Kitchen", ShoppingListRepository.getInstance().getShoppingBagName());
        assertTrue(activity.isFinishing());
    }
}
