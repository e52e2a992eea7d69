/*
 * Follows a new user from the start through the welcome screen to the account screen's coupons row
 * and checks that the store's coupons fill the list. StartTestSupport builds the screens and the
 * class-wide stub server serves them; the row's click swaps the coupons fragment into the account
 * screen, and the test waits for it.
 */
package com.selravik.kompis.lbm.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import com.selravik.kompis.KSAAccountPhoneActivity;
import com.selravik.kompis.R;
import com.selravik.kompis.StartTestSupport;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * From the start command, a new user who picked Saudi Arabia's offers store opens the coupons from
 * the welcome screen's account screen and sees the store's coupons.
 */
@RunWith(RobolectricTestRunner.class)
public class CouponsFromStartTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StartTestSupport.startServer();
    }

    @Test
    public void newUserOpensTheCouponsFromTheWelcomeAndSeesTheStoresCoupons() throws Exception {
        // welcomeAsNewUser builds the welcome screen for a user with no account, and openAccount
        // goes on from it to the account screen.
        KSAAccountPhoneActivity account = StartTestSupport.openAccount(StartTestSupport.welcomeAsNewUser());
        account.findViewById(R.id.lbm_coupons).performClick();
        // The wait covers the whole load: the fragment, its adapter and all four rows. Without the
        // row count, the read of row 0 below could come before the rows are there.
        assertTrue(StartTestSupport.awaitMain(() -> account.getContentFragment() instanceof CouponsFragment
                && ((ListView) account.findViewById(R.id.coupon_list_view)).getAdapter() != null
                && ((ListView) account.findViewById(R.id.coupon_list_view)).getAdapter().getCount() == 4));
        ListView list = account.findViewById(R.id.coupon_list_view);
        TextView title = list.getAdapter().getView(0, null, list).findViewById(R.id.coupon_title);
        // Row 0 is built through the adapter and must carry the store's first coupon title.
        assertEquals("10% off kitchen textiles", title.getText().toString());
    }
}
