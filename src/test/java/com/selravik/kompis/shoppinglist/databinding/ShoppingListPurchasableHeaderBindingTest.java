/*
 * Inflates the purchasable header layout, wraps it in the generated binding and binds a
 * NOT_AVAILABLE_ONLINE view model with a count of 3, then checks the bound count, header text,
 * toggle visibility and toggle rotation. It then sets the model's expanded state and checks two
 * things: the binding is marked dirty at once, and the toggle rotation goes from 180 to 0 only
 * after the main looper is advanced again. The pending bindings run only because the root is first
 * attached to an activity window and the looper is idled.
 */
package com.selravik.kompis.shoppinglist.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.selravik.kompis.shoppinglist.PurchasableHeaderViewModel.PurchasableHeaderType;
import com.selravik.kompis.shoppinglist.PurchasableHeaderViewModel;
import com.selravik.kompis.shoppinglist.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** The androidx runtime: a shopping list section header bound to its view model. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShoppingListPurchasableHeaderBindingTest {

    /**
     * The application context is used both to inflate the layout and to resolve the expected
     * header string. The asserted text and the bound text therefore come from the same resources
     * and locale.
     */
    private final Context mContext = RuntimeEnvironment.getApplication();

    @Test
    public void showsTheHeaderAndRebindsWhenItIsExpanded() {
        // As the module's mapper does for the tag layout/shopping_list_purchasable_header_0.
        View root = LayoutInflater.from(mContext).inflate(R.layout.shopping_list_purchasable_header, null, false);
        // The binding is constructed directly rather than through DataBindingUtil.inflate. The
        // view passed in must be the layout's own root, which the assertion that follows confirms.
        ShoppingListPurchasableHeaderBinding binding = new ShoppingListPurchasableHeaderBindingImpl(
                DataBindingUtil.getDefaultComponent(), root);
        assertEquals(root, binding.getRoot());

        PurchasableHeaderViewModel viewModel = new PurchasableHeaderViewModel(PurchasableHeaderType.NOT_AVAILABLE_ONLINE, 3);
        binding.setPurchasableHeaderModel(viewModel);
        // androidx runs pending bindings on the next frame only for a view in a window.
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(root);
        // Advancing the paused main looper by 50 ms lets the frame callback execute the pending
        // bindings. Without it, hasPendingBindings would stay true and the views would keep their
        // inflated defaults.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        assertFalse(binding.hasPendingBindings());
        assertEquals("3", binding.onlineHeaderNumberOfItemsTextView.getText().toString());
        assertEquals(mContext.getString(R.string.shopping_list_header_not_available_online),
                binding.onlineHeaderTextView.getText().toString());
        assertEquals(View.VISIBLE, binding.showHideItemsToggle.getVisibility());
        // Before the expanded state is set, the toggle sits at 180 degrees. The delta of 0 demands
        // an exact match.
        assertEquals(180f, binding.showHideItemsToggle.getRotation(), 0f);

        // The change reaches the binding as a notification that only marks it dirty; the views are
        // not updated in this call. The rotation therefore changes only after the looper is idled
        // again.
        viewModel.setExpandedState(true);
        assertTrue("expanding asks for a rebind", binding.hasPendingBindings());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        assertEquals(0f, binding.showHideItemsToggle.getRotation(), 0f);
    }
}
