package com.selravik.kompis.campaign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.selravik.baseNetwork.util.ServiceCallback;
import com.selravik.shared.AppConfigManager;
import com.selravik.shared.campaign.model.CampaignResponse;
import com.selravik.shared.campaign.service.CampaignService;

import com.selravik.kompis.R;
import com.selravik.kompis.StartTestSupport;
import com.selravik.kompis.ksa.KSAWelcomeActivity;
import com.selravik.kompis.ui.LeaveVerticalScrollForParentViewPager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The welcome screen of a new user from the start in a market without local offers (United Arab
 * Emirates): the campaigns of the store picked in the first-time experience on the home's pager,
 * one opened as its page.
 */
@RunWith(RobolectricTestRunner.class)
public class WelcomeCampaignsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StartTestSupport.startServer();
    }

    @Test
    public void theStoreCampaignsShowOnTheWelcomeAndOneOpens() throws Exception {
        KSAWelcomeActivity welcome = StartTestSupport.welcomeAsNewUser(1);
        LeaveVerticalScrollForParentViewPager pager = welcome.findViewById(R.id.compaign_view_pager);
        assertTrue(StartTestSupport.awaitMain(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 6
                && pager.getChildCount() > 0));
        assertFalse(welcome.findViewById(R.id.campaign_empty_title).isShown());

        pager.getChildAt(0).performClick();
        assertTrue(StartTestSupport.awaitMain(() -> welcome.getContentFragment() instanceof CampaignViewFragment
                && welcome.getContentFragment().getView() != null));
        assertEquals("Cool evenings outdoors", ((TextView) welcome.getContentFragment().getView()
                .findViewById(R.id.campaign_header)).getText().toString());

        // One welcome start a test class (the app's singletons stay): the language change follows here.
        campaignsComeInTheNewLanguageAfterALanguageChange();
    }

    /**
     * After a language change, a second ask for the store's campaigns while the first in the new
     * language is still on its way is answered in the new language, by both campaign services.
     */
    private static void campaignsComeInTheNewLanguageAfterALanguageChange() throws Exception {
        List<String> newer = new CopyOnWriteArrayList<>();
        com.selravik.kompis.base.campaign.service.CampaignService.getInstance().getAllCampaignsAsync(
                newerCallback(newer), "501");
        assertTrue(StartTestSupport.awaitMain(() -> newer.size() == 1));
        assertEquals("en", newer.get(0));

        AppConfigManager.i(RuntimeEnvironment.getApplication()).updateSelectedLanguage("Arabic", "ar", "dd/MM/yyyy");
        List<String> older = new CopyOnWriteArrayList<>();
        ServiceCallback<CampaignResponse> olderCallback = new ServiceCallback<CampaignResponse>() {
            @Override
            protected void done(CampaignResponse result, Exception exception) {
                older.add(result.getLanguageCode());
            }
        };
        CampaignService.getInstance().getAllCampaignsAsync(olderCallback, "501");
        CampaignService.getInstance().getAllCampaignsAsync(olderCallback, "501");
        com.selravik.kompis.base.campaign.service.CampaignService.getInstance().getAllCampaignsAsync(
                newerCallback(newer), "501");
        com.selravik.kompis.base.campaign.service.CampaignService.getInstance().getAllCampaignsAsync(
                newerCallback(newer), "501");
        assertTrue(StartTestSupport.awaitMain(() -> older.size() == 2 && newer.size() == 3));
        assertEquals(List.of("ar", "ar"), older);
        assertEquals(List.of("en", "ar", "ar"), newer);
    }

    private static com.selravik.kompis.base.util.ServiceCallback<com.selravik.kompis.base.campaign.model.CampaignResponse>
            newerCallback(List<String> languages) {
        return new com.selravik.kompis.base.util.ServiceCallback<com.selravik.kompis.base.campaign.model.CampaignResponse>() {
            @Override
            protected void done(com.selravik.kompis.base.campaign.model.CampaignResponse result, Exception error) {
                languages.add(result.getLanguageCode());
            }
        };
    }
}
