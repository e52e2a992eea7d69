/*
 * Loads the m-commerce settings for the selected country, starts CheckoutReassuranceActivity, and
 * checks that its list has two entries and that the first shows two logos and the text "Secure
 * payment". The country is chosen before each test and the server is started once for the class.
 * The settings are fetched before the activity is built, so the list has them to fill from.
 */
package com.selravik.kompis.mcommerce.checkout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selravik.kompis.StartTestSupport;
import com.selravik.kompis.mcommerce.CheckoutTestSupport;
import com.selravik.kompis.mcommerce.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The reassurance screen lists the market's reassurances from the m-commerce settings, each with
 * its logos; entries without a title or text are left out.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckoutReassuranceActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StartTestSupport.startServer();
    }

    @Before
    public void selectCountry() throws Exception {
        CheckoutTestSupport.selectCountry();
    }

    @Test
    public void reassurancesAreListedWithTheirLogos() throws Exception {
        CheckoutTestSupport.fetchConfig();
        CheckoutReassuranceActivity activity = Robolectric.buildActivity(CheckoutReassuranceActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.reassurance_options_recycler_view);
        // The result of awaitMain is asserted, so a list that never reaches two entries fails here
        // rather than at the lookups below.
        assertTrue(StartTestSupport.awaitMain(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2));

        // A RecyclerView makes no child views until it is measured and laid out, so it is given
        // 1000 pixels of width and up to 4000 of height before getChildAt(0).
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1000, 4000);
        View first = list.getChildAt(0);
        assertEquals(2, ((GridView) first.findViewById(R.id.reassurance_logo_types_grid)).getAdapter().getCount());
        assertTrue(texts(first).contains("Secure payment"));
    }

    /**
     * Collects, depth first and one per line, the text of every TextView under the view, so the
     * assertion can look for a phrase without knowing which view holds it.
     */
    private static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                out.append(texts(group.getChildAt(i)));
            }
        }
        return out.toString();
    }
}
