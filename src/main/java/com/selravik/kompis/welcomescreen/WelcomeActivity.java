package com.selravik.kompis.welcomescreen;

import androidx.fragment.app.Fragment;

import com.selravik.kompis.R;
import com.selravik.kompis.base.activities.WelcomeScreenActions;
import com.selravik.kompis.base.api.ApiHelper;
import com.selravik.kompis.base.campaign.model.Campaign;
import com.selravik.kompis.base.products.model.RetailItemCommunication;
import com.selravik.kompis.browse.BrowseFragment;
import com.selravik.kompis.browse.event.PerformSearchEvent;
import com.selravik.kompis.campaign.CampaignListFragment;
import com.selravik.kompis.campaign.CampaignViewFragment;
import com.selravik.kompis.event.ShowWelcomeEvent;
import com.selravik.kompis.fragments.ContentFragment;
import com.selravik.kompis.fragments.HomeFragment;
import com.selravik.kompis.ksa.KSAWelcomeActivity;
import com.selravik.kompis.offer.OfferListBaseFragment;
import com.selravik.kompis.promotion.NewProductsListFragment;
import com.selravik.kompis.promotion.PopularListFragment;
import com.selravik.kompis.scan.event.ScanEvent;

/**
 * The app's main screen under the name the newer screens start (ApiHelper.WelcomeActivityApi, the
 * first-time experience, the splash): the welcome screen of the app's market variant, with the
 * newer home (HomeFragment) as its content, and the actions its content raises.
 */
public class WelcomeActivity extends KSAWelcomeActivity implements WelcomeScreenActions {

    @Override
    public ContentFragment getWelcomeFragment() {
        return new HomeFragment();
    }

    @Override
    protected void showWelcomePage(ShowWelcomeEvent event) {
        if (!(getContentFragment() instanceof HomeFragment)) {
            clearBackStackImmeadiate();
            updateContentFragment(getWelcomeFragment(), false, false);
        }
    }

    /** A fragment that is no content fragment, on top of the content. */
    private void showFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content, fragment, fragment.getClass().getSimpleName())
                .addToBackStack(null)
                .commit();
    }

    @Override
    public void showCampaignList() {
        updateContentFragment(new CampaignListFragment(), true, true);
    }

    @Override
    public void showNewProductsList() {
        showFragment(new NewProductsListFragment());
    }

    @Override
    public void showPopularProductsList() {
        showFragment(new PopularListFragment());
    }

    @Override
    public void showOfferList() {
        updateContentFragment(OfferListBaseFragment.newInstance(this), true, true);
    }

    @Override
    public void showCampaignDetail(Campaign campaign) {
        CampaignViewFragment campaignViewFragment = new CampaignViewFragment();
        campaignViewFragment.setCampaign(campaign);
        updateContentFragment(campaignViewFragment, true, true);
    }

    @Override
    public void showProductDetail(RetailItemCommunication product) {
        startActivity(ApiHelper.ProductDetailsActivityApi.getProductDetailsActivityIntent(this, product,
                ApiHelper.From.UNKNOWN));
    }

    @Override
    public void showProductCategory(String categoryName, boolean isOfferList) {
        showFragment(BrowseFragment.newInstance(false, false, false, null, categoryName));
    }

    @Override
    public void showShoppingList() {
        openCart();
    }

    @Override
    public void visualSearch() {
        startActivity(ApiHelper.VisionApi.getVisionStartIntent(this, ApiHelper.VisionApi.SCAN_MODE.IMAGE.name()));
    }

    @Override
    public void scanAction() {
        mBus.post(new ScanEvent());
    }

    @Override
    public void searchProductAction(String searchText) {
        mBus.post(new PerformSearchEvent(searchText));
    }

    @Override
    public void productSelectedAction(RetailItemCommunication offer, int eventAction, boolean visualize) {
        showProductDetail(offer);
    }
}
