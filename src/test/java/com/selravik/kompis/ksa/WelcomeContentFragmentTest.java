/*
 * Checks that a new user's welcome keeps the same content fragment when a scan is handed to it.
 * The fragment in R.id.content is captured first, and the test waits until the offers pager is
 * shown with at least one page. A new intent carrying SCAN_PRODUCT_ID is then delivered and the
 * looper idled. The same KSAWelcomeFragment instance must still be in the content container and
 * returned by getContentFragment.
 */
package com.selravik.kompis.ksa;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.selravik.kompis.R;
import com.selravik.kompis.StartTestSupport;
import com.selravik.kompis.WelcomeActivity;
import com.selravik.kompis.ksa.fragments.KSAWelcomeFragment;
import com.selravik.kompis.view.LeaveVerticalScrollForParentViewPager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * A new user's welcome (the start's store shows its offers pager, nested in the welcome) is the
 * screen's content fragment; a scan handed to the welcome opens the shopping list over the same
 * welcome, not a new one.
 */
@RunWith(RobolectricTestRunner.class)
public class WelcomeContentFragmentTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StartTestSupport.startServer();
    }

    @Test
    public void theWelcomeWithOffersStaysTheContentWhenAScanOpensTheList() throws Exception {
        ActivityController<KSAWelcomeActivity> controller = StartTestSupport.welcomeControllerAsNewUser();
        KSAWelcomeActivity welcome = controller.get();
        // The fragment is captured before the wait so it can be compared by identity after the
        // scan.
        Fragment shown = welcome.getSupportFragmentManager().findFragmentById(R.id.content);
        // The pager counts as ready only when it exists, is shown and has an adapter with at least
        // one page.
        assertTrue(StartTestSupport.awaitMain(() -> {
            LeaveVerticalScrollForParentViewPager pager = welcome.findViewById(R.id.offer_view_pager);
            return pager != null && pager.isShown() && pager.getAdapter() != null && pager.getAdapter().getCount() > 0;
        }));
        assertTrue(shown instanceof KSAWelcomeFragment);
        assertSame(shown, welcome.getContentFragment());

        // the scan's new intent opens the shopping list (openSL) a quarter of a second later
        controller.newIntent(new Intent(welcome, KSAWelcomeActivity.class)
                .putExtra(WelcomeActivity.SCAN_PRODUCT_ID, "40000004"));
        // Idling the main looper for one second runs the list opening that is delayed by a quarter
        // of a second.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // assertSame compares instances, so a fresh KSAWelcomeFragment put in place would also
        // fail.
        assertSame(shown, welcome.getSupportFragmentManager().findFragmentById(R.id.content));
        assertSame(shown, welcome.getContentFragment());
    }
}
