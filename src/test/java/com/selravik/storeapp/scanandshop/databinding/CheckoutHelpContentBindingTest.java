/*
 * Builds the help layout's binding by hand over an inflated view and drives it with
 * CheckoutHelpViewModel. Setting a view model or clicking next only schedules a rebind, so
 * nextFrame advances the main looper's clock before the title, body and extra text views are read.
 * The second test checks that a replaced view model's changes are ignored, and that binding a view
 * that lacks this layout's tag fails.
 */
package com.selravik.storeapp.scanandshop.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;


import com.selravik.storeapp.scanandshop.R;
import com.selravik.storeapp.scanandshop.ui.CheckoutHelpViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** The old android.databinding runtime: a scan and shop help screen bound to its view model. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CheckoutHelpContentBindingTest {

    /**
     * The test runs on a plain Application, so only the module's own resources and the binding
     * classes are involved.
     */
    private final Context mContext = RuntimeEnvironment.getApplication();

    private CheckoutHelpContentBinding bind() {
        // As the module's mapper does for the tag layout/checkout_help_content_0.
        View root = LayoutInflater.from(mContext).inflate(R.layout.checkout_help_content, null, false);
        // The implementation class is built directly with the default component rather than found
        // through a layout lookup.
        return new CheckoutHelpContentBindingImpl(DataBindingUtil.getDefaultComponent(), root);
    }

    private static void nextFrame() {
        // Idling the main looper for 50 ms lets the posted rebind run; every assertion that
        // follows a nextFrame relies on that.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    @Test
    public void showsTheHelpScreenAndRebindsWhenTheUserGoesOn() {
        CheckoutHelpContentBinding binding = bind();
        CheckoutHelpViewModel viewModel = new CheckoutHelpViewModel();
        binding.setCheckoutHelp(viewModel);
        // Setting the view model only schedules the binding, so until the next frame the title is
        // still empty.
        assertTrue(binding.hasPendingBindings());
        assertEquals("", binding.title.getText().toString());

        nextFrame();
        assertFalse(binding.hasPendingBindings());
        assertEquals(mContext.getString(R.string.scan_additional), binding.title.getText().toString());
        assertEquals(mContext.getString(R.string.scan_additional_body), binding.body.getText().toString());
        // On the first page the extra text view stays hidden.
        assertEquals(View.GONE, binding.additional.getVisibility());

        binding.nextButton.performClick();
        // Clicking next changes the view model, which flags the binding for another rebind.
        assertTrue(binding.hasPendingBindings());
        nextFrame();
        assertEquals(mContext.getString(R.string.scan_all), binding.title.getText().toString());
        // The second page shows the extra view with its own text, scan_all_additional.
        assertEquals(View.VISIBLE, binding.additional.getVisibility());
        assertEquals(mContext.getString(R.string.scan_all_additional), binding.additional.getText().toString());

        binding.nextButton.performClick();
        nextFrame();
        // The second click, made on the last page, sets the completed flag, which is read from the
        // view model because no view shows it.
        assertEquals(Boolean.TRUE, viewModel.getCompletedHelpScreen().getValue());
    }

    @Test
    public void aReplacedViewModelNoLongerRebindsAndForeignViewsAreRefused() {
        CheckoutHelpContentBinding binding = bind();
        CheckoutHelpViewModel first = new CheckoutHelpViewModel();
        binding.setCheckoutHelp(first);
        // The second set replaces the first view model, so the binding stops listening to it.
        binding.setCheckoutHelp(new CheckoutHelpViewModel());
        nextFrame();

        // A click on the replaced view model leaves nothing pending, and the title keeps the first
        // page's text.
        first.onNextClick(binding.nextButton);
        assertFalse(binding.hasPendingBindings());
        assertEquals(mContext.getString(R.string.scan_additional), binding.title.getText().toString());

        try {
            // A view without a layout tag makes DataBindingUtil.bind throw
            // IllegalArgumentException.
            DataBindingUtil.bind(new FrameLayout(mContext));
            fail("a view without a layout tag has no binding");
        } catch (IllegalArgumentException expected) {
        }
        try {
            // Any RuntimeException counts here, so the exact error type for a view of another
            // layout is not pinned down.
            CheckoutHelpContentBinding.bind(new FrameLayout(mContext));
            fail("a view of another layout can't be bound");
        } catch (RuntimeException expected) {
        }
    }
}
