package com.selravik.kompis.products;

import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.selravik.kompis.R;
import com.selravik.kompis.StartTestSupport;
import com.selravik.kompis.browse.CategoryTopLevelPhoneFragment;
import com.selravik.kompis.ksa.KSAWelcomeActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FilterFragmentTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StartTestSupport.startServer();
    }

    /**
     * A category's list of a new user in a market without local offers (United Arab Emirates), whose
     * filter has the online switch (the filter hides it for a search, as the code means).
     */
    @Test
    public void theOnlineFilterKeepsOnlyProductsSoldOnline() throws Exception {
        KSAWelcomeActivity welcome = StartTestSupport.welcomeAsNewUser(1);
        View home = welcome.getContentFragment().getView();
        View tile = home.findViewById(R.id.product_item);
        (tile.getVisibility() == View.VISIBLE ? tile : home.findViewById(R.id.browse_item)).performClick();
        assertTrue(ProductTestSupport.await(() -> welcome.getContentFragment() instanceof CategoryTopLevelPhoneFragment
                && ProductTestSupport.clickRow((ListView) welcome.getContentFragment().getView().findViewById(R.id.list_view), "Summer")));
        assertTrue(ProductTestSupport.await(() -> ProductTestSupport.products(welcome) != null
                && ProductTestSupport.products(welcome).getAdapter() != null
                && ProductTestSupport.products(welcome).getAdapter().getCount() == 2));
        // its prices show the country's own currency
        ListView products = ProductTestSupport.products(welcome);
        TextView price = products.getAdapter().getView(0, null, products).findViewById(R.id.product_detail_regular_price_value);
        assertTrue(price.getText().toString(), price.getText().toString().contains("AED"));

        View list = welcome.getContentFragment().getView();
        list.findViewById(R.id.filter_link).performClick();
        assertTrue(ProductTestSupport.await(() -> list.findViewById(R.id.filter_switch) != null
                && list.findViewById(R.id.avalaible_filter).getVisibility() == View.VISIBLE));
        SeekBar online = list.findViewById(R.id.filter_switch);
        FilterFragment filter = (FilterFragment) welcome.getContentFragment().getChildFragmentManager()
                .findFragmentByTag(ProductListBaseFragment.FILTER_FRAGMENT);
        // Turned on, then cancelled, the switch is off again, and the next touch turns it on.
        toggle(online);
        list.findViewById(R.id.cancel_link).performClick();
        assertTrue(ProductTestSupport.await(() -> !filter.isInProgress() && online.getProgress() == 0));
        list.findViewById(R.id.filter_link).performClick();
        toggle(online);
        // The show button is enabled before the answer for the new filter arrives: tapped once it is in.
        assertTrue(ProductTestSupport.await(() -> online.getProgress() == 100 && filter.tempProductListing != null
                && list.findViewById(R.id.apply_filter_btn).isEnabled()));
        list.findViewById(R.id.apply_filter_btn).performClick();

        assertTrue(ProductTestSupport.await(() -> ProductTestSupport.products(welcome).getAdapter().getCount() == 1));
    }

    private static void toggle(SeekBar online) {
        long now = SystemClock.uptimeMillis();
        online.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        online.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, 1, 1, 0));
    }
}
