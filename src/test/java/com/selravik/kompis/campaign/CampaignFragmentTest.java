/*
 * Checks the campaign carousel on the home. The test selects a market through OfferTestSupport and
 * waits for the kill switch to enable campaigns. It then adds a CampaignFragment straight into the
 * welcome activity's content root and waits for at least two campaign pages. Clicking the first
 * page should replace the welcome's content with a CampaignViewFragment whose header shows that
 * campaign's title.
 */
package com.selravik.kompis.campaign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.selravik.kompis.R;
import com.selravik.kompis.StartTestSupport;
import com.selravik.kompis.base.killswitch.KillSwitchManager;
import com.selravik.kompis.ksa.KSAWelcomeActivity;
import com.selravik.kompis.lbm.OfferTestSupport;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/**
 * The home's campaign carousel (a market without local offers): the favourite store's campaigns
 * from the server stand-in, one opened as the campaign's page on the welcome screen.
 */
@RunWith(RobolectricTestRunner.class)
public class CampaignFragmentTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StartTestSupport.startServer();
    }

    @Test
    public void storeCampaignOpensItsPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The market is selected with the server handle from StubServer.start(). The test waits on
        // the main looper until campaigns are enabled before building any screen.
        OfferTestSupport.selectSaudiArabia(StubServer.start());
        assertTrue(StartTestSupport.awaitMain(() -> KillSwitchManager.getInstance().isCampaignEnabled()));

        // The welcome screen with the campaign carousel, as the home puts it in (HomeFragment).
        KSAWelcomeActivity welcome = Robolectric.buildActivity(KSAWelcomeActivity.class,
                new Intent(app, KSAWelcomeActivity.class)).setup().get();
        // commitNow adds the fragment synchronously, so its view can be polled right away.
        CampaignFragment carousel = new CampaignFragment();
        welcome.getSupportFragmentManager().beginTransaction().add(android.R.id.content, carousel).commitNow();
        // At least one child has to be laid out, or getChildAt(0) on the next line would return
        // null.
        assertTrue(StartTestSupport.awaitMain(() -> campaignPager(carousel) != null
                && campaignPager(carousel).getAdapter().getCount() >= 2
                && campaignPager(carousel).getChildCount() > 0));
        campaignPager(carousel).getChildAt(0).performClick();

        assertTrue(StartTestSupport.awaitMain(() -> welcome.getContentFragment() instanceof CampaignViewFragment
                && welcome.getContentFragment().getView() != null));
        assertEquals("Summer in the garden", ((TextView) welcome.getContentFragment().getView()
                .findViewById(R.id.campaign_header)).getText().toString());
    }

    /**
     * Returns null while the fragment has no view, so the polled condition retries instead of
     * throwing.
     */
    private static ViewPager campaignPager(CampaignFragment carousel) {
        return carousel.getView() == null ? null : carousel.getView().findViewById(R.id.view_pager);
    }
}
