/*
 * Drives one coupon from the welcome screen's list through redemption to the barcode screen.
 * Robolectric records started activities instead of showing them, so each next screen is built
 * from the intent the previous one started, and that intent is checked on the way. The class-wide
 * stub server holds the offers store; the test picks that store and starts the SDK before any
 * screen is built, and waits on the main looper wherever the screens load or redeem in the
 * background.
 */
package com.selravik.kompis.lbm.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.selravik.kompis.R;
import com.selravik.kompis.StartTestSupport;
import com.selravik.kompis.ksa.KSAWelcomeActivity;
import com.selravik.kompis.lbm.OfferTestSupport;
import com.selravik.kompis.lbm.activity.LBMBarcodeActivity;
import com.selravik.kompis.lbm.activity.LBMCouponActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/**
 * Coupons on the welcome screen (opened from the coupon notification): the list of the consumer's
 * offers, a coupon opened in the pager, redeemed on the offers server and shown as a barcode.
 */
@RunWith(RobolectricTestRunner.class)
public class CouponsFragmentTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StartTestSupport.startServer();
        // Runs once before any test of the class, so the store's offers are served before a screen
        // asks for them.
        OfferTestSupport.serveLbmStore();
    }

    @Test
    public void couponOnTheWelcomeScreenIsRedeemedAndShownAsBarcode() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The SDK has to be running before the welcome screen is built, since its coupons fragment
        // reads the offers through it.
        OfferTestSupport.selectLbmStoreAndStartSdk(app, StubServer.start());

        // The welcome screen as the start hands on two pushed coupons (KSASplashActivity).
        Intent intent = new Intent(app, KSAWelcomeActivity.class);
        // These extras stand in for the hand-off the splash makes when it is opened from the
        // coupon notification.
        intent.putExtra("coupon_come_from_splash", true);
        intent.putExtra("coupon_count", 2);
        KSAWelcomeActivity welcome = Robolectric.buildActivity(KSAWelcomeActivity.class, intent).setup().get();
        // The fragment and its adapter arrive asynchronously, so both must be in place before the
        // list is read.
        assertTrue(StartTestSupport.awaitMain(() -> welcome.getContentFragment() instanceof CouponsFragment
                && ((ListView) welcome.findViewById(R.id.coupon_list_view)).getAdapter() != null));
        ListView list = welcome.findViewById(R.id.coupon_list_view);
        // Four rows while coupon_count is 2: the count extra does not cap the list.
        assertEquals(4, list.getAdapter().getCount());
        // performItemClick needs a row view, so row 0 is built through the adapter with no view to
        // reuse.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);

        // The click starts the coupon screen for a result; this takes that intent off the recorded
        // queue.
        Intent toCoupon = shadowOf(welcome).getNextStartedActivityForResult().intent;
        assertEquals(LBMCouponActivity.class.getName(), toCoupon.getComponent().getClassName());
        assertEquals("5101", toCoupon.getStringExtra(LBMCouponActivity.COUPON_OFFER_ID_CLICK_IN_INBOX));

        LBMCouponActivity coupon = Robolectric.buildActivity(LBMCouponActivity.class, toCoupon).setup().get();
        // Pager pages are found by their tag, "pos" plus the position, so this is the first page.
        View page = coupon.getWindow().getDecorView().findViewWithTag("pos0");
        assertNotNull(page);
        page.findViewById(R.id.coupon_popup_btn).performClick();
        // OK in the confirm dialog sends the redeem to the offers server.
        ShadowDialog.getLatestDialog().findViewById(R.id.redeem_ok).performClick();

        // The started activities still hold the coupon's intent: the wait is for the redeem's own start.
        assertTrue(StartTestSupport.awaitMain(() -> shadowOf(coupon).peekNextStartedActivity() != toCoupon));
        Intent toBarcode = shadowOf(coupon).getNextStartedActivity();
        assertEquals(LBMBarcodeActivity.class.getName(), toBarcode.getComponent().getClassName());
        // Only the prefix, RDM and the offer id, is checked; the rest of the redeem text is left
        // open.
        assertTrue(toBarcode.getStringExtra(LBMBarcodeActivity.COUPON_REDEEM_TEXT).startsWith("RDM5101"));

        LBMBarcodeActivity barcode = Robolectric.buildActivity(LBMBarcodeActivity.class, toBarcode).setup().get();
        // A bitmap drawable shows the barcode was drawn from the redeem text.
        assertTrue(((ImageView) barcode.findViewById(R.id.coupon_barcode)).getDrawable() instanceof BitmapDrawable);
        barcode.findViewById(R.id.barcode_cross).performClick();
        assertTrue(barcode.isFinishing());
        // The default is true, so a missing extra fails here just as a true one would.
        assertEquals(false, shadowOf(barcode).getResultIntent().getBooleanExtra(LBMBarcodeActivity.COUPON_DELETED, true));
    }
}
