/*
 * Builds the home screen. It inflates the layout with data binding, wires the store, task, account
 * and toolbar view models, fills a header tab row that swaps child fragments into the carousel,
 * and shows an optional social list. onCreateView registers callbacks with several singleton
 * managers and a Wi-Fi state broadcast receiver, and onDestroyView unregisters them, so the two
 * must stay paired. onResume rebuilds the account tile from the current user and configuration
 * each time the screen returns. The fragment also implements the tile and store click listeners,
 * turning them into activity starts or calls on the host activity.
 */
package com.selravik.kompis.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.selravik.kompis.AccountActivity;
import com.selravik.kompis.R;
import com.selravik.kompis.base.AppConfigManager;
import com.selravik.kompis.base.activities.WelcomeScreenActions;
import com.selravik.kompis.base.analytics.UsageTracker;
import com.selravik.kompis.base.api.ApiHelper;
import com.selravik.kompis.base.config.model.KillSwitchConfig;
import com.selravik.kompis.base.config.model.Social;
import com.selravik.kompis.base.fragments.ContentFragment;
import com.selravik.kompis.base.fragments.StateFragment;
import com.selravik.kompis.base.killswitch.KillSwitchManager;
import com.selravik.kompis.base.location.IkeaLocationManager;
import com.selravik.kompis.base.managers.BaseManager;
import com.selravik.kompis.base.model.stores.StoreRef;
import com.selravik.kompis.base.user.service.UserService;
import com.selravik.kompis.base.util.ChromeCustomTabsHelper;
import com.selravik.kompis.base.util.UiUtil2;
import com.selravik.kompis.base.util.Util;
import com.selravik.kompis.campaign.CampaignFragment;
import com.selravik.kompis.databinding.FragmentHomeBinding;
import com.selravik.kompis.offer.OfferFragment;
import com.selravik.kompis.promotion.NewProductsPagerFragment;
import com.selravik.kompis.promotion.PopularProductsPagerFragment;
import com.selravik.kompis.social.SocialAdapter;
import com.selravik.kompis.taskrabbit.viewmodel.TaskRabbitViewModel;
import com.selravik.kompis.visitinghours.VisitingHoursManager;
import com.selravik.kompis.visitinghours.model.VisitingHoursModel;

import java.util.List;

import timber.log.Timber;

public class HomeFragment extends ContentFragment implements StateFragment, TabLayout.OnTabSelectedListener,
        AppConfigManager.FavoriteStoreListener, StoreInformationViewModel.StoreInformationClickListener,
        IkeaLocationManager.LocationCallback, AccountInformationViewModel.AccountInformationClickListener {

    /**
     * Tags under which carousel child fragments are added, so switching back to a tab reuses an
     * existing instance instead of creating a new one.
     */
    private static final String CAMPAIGN_FRAGMENT = "CAMPAIGN_FRAGMENT";
    private static final String OFFER_FRAGMENT = "OFFER_FRAGMENT";
    private static final String NEW_PRODUCTS_FRAGMENT = "NEW_PRODUCTS_FRAGMENT";
    private static final String POPULAR_PRODUCTS_FRAGMENT = "POPULAR_PRODUCTS_FRAGMENT";

    /**
     * Wi-Fi state broadcasts reach the receiver below, which only asks the store view model to
     * re-check the network state.
     */
    private final IntentFilter mNetworkIntentFilter = new IntentFilter("android.net.wifi.STATE_CHANGE");
    private final NetworkStateReceiver mNetworkStateReceiver = new NetworkStateReceiver();

    /**
     * Set in onAttach by casting the host context. A host that does not implement
     * WelcomeScreenActions makes that cast throw ClassCastException.
     */
    private WelcomeScreenActions mWelcomeScreenActions;

    private FragmentHomeBinding mFragmentHomeBinding;
    private HomeViewModel mHomeViewModel;
    private StoreInformationViewModel mStoreInformationViewModel;
    private TaskRabbitViewModel mTaskRabbitViewModel;
    private AccountInformationViewModel mAccountInformationViewModel;
    private TabLayout mTabLayout;

    private final BaseManager.ManagerCallback<VisitingHoursModel> mVisitingHoursCallback = new BaseManager.ManagerCallback<VisitingHoursModel>() {
        @Override
        public void onDataChanged(List<VisitingHoursModel> visitingHoursModelList) {
            // Only the first entry is used. An empty list passes null instead of failing on
            // get(0).
            VisitingHoursModel visitingHoursModel = visitingHoursModelList.isEmpty() ? null : visitingHoursModelList.get(0);
            mStoreInformationViewModel.updateStoreFrequentVisitingHours(visitingHoursModel);
        }
    };

    /**
     * An empty kill-switch config is only logged. Any other config re-applies the share-target
     * setting below.
     */
    private final BaseManager.ManagerCallback<KillSwitchConfig> mKillSwitchCallback = config -> {
        if (config.isEmpty()) {
            Timber.e("Empty killswitch");
        } else {
            setupShareToApp();
        }
    };

    private void setupShareToApp() {
        Context context = getContext();
        // Passes the current visual-search flag to BroadCastReceiverEnabler for this context.
        ApiHelper.BroadCastReceiverEnabler.updateEnabledState(context, Util.isVisualSearchEnabled(context));
    }

    private class NetworkStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            mStoreInformationViewModel.updateNetworkState();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mFragmentHomeBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_home, container, false);
        // Scoped to the activity, so the saved tab index outlives this fragment's view and is read
        // again on the next onCreateView.
        mHomeViewModel = ViewModelProviders.of(getActivity(),
                new HomeViewModel.Factory()).get(HomeViewModel.class);
        AppConfigManager appConfigManager = AppConfigManager.getInstance();

        setHasOptionsMenu(true);

        // Starts with the favourite store and the user's first name. Later changes arrive through
        // onFavoriteStoreChanged and onResume.
        mStoreInformationViewModel = new StoreInformationViewModel(getActivity(), appConfigManager.getFavStore(),
                UserService.getInstance().getUser().getFirstName());
        mStoreInformationViewModel.setStoreInformationClickListener(this);
        mFragmentHomeBinding.setStore(mStoreInformationViewModel);

        mTaskRabbitViewModel = new TaskRabbitViewModel(getContext());
        mFragmentHomeBinding.setTaskRabbit(mTaskRabbitViewModel);

        mAccountInformationViewModel = new AccountInformationViewModel(this);
        mFragmentHomeBinding.setAccount(mAccountInformationViewModel);

        mFragmentHomeBinding.setToolbarViewModel(new ToolbarViewModel());

        View view = mFragmentHomeBinding.getRoot();
        // The layout's toolbar becomes the activity's action bar, with its title hidden.
        Toolbar myToolbar = view.findViewById(R.id.toolbar);
        ((AppCompatActivity) getActivity()).setSupportActionBar(myToolbar);
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
        }

        mTabLayout = view.findViewById(R.id.header_tabs);
        // Must run after mHomeViewModel and mTabLayout are assigned, because it reads the saved
        // index and fills the tab row.
        setUpHeaderTab();

        List<Social> socialModes = appConfigManager.getSocialList();

        // The social section is made visible only for a non-empty list. Otherwise it stays as the
        // layout declares it.
        if (socialModes != null && !socialModes.isEmpty()) {
            view.findViewById(R.id.social_view).setVisibility(View.VISIBLE);
            RecyclerView recyclerView = view.findViewById(R.id.social_recycler_view);
            SocialAdapter socialAdapter = new SocialAdapter(getActivity(), socialModes);
            recyclerView.setAdapter(socialAdapter);
        }
        // Each registration here has a matching unregister in onDestroyView.
        appConfigManager.registerFavoriteStoreCallback(this);
        AppConfigManager.getInstance().registerFavoriteStoreCallback(this);
        IkeaLocationManager.getInstance().registerCallback(this);
        VisitingHoursManager.getInstance().registerCallback(mVisitingHoursCallback);
        getContext().registerReceiver(mNetworkStateReceiver, mNetworkIntentFilter);
        KillSwitchManager.getInstance().registerCallback(mKillSwitchCallback);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        UsageTracker.i().viewHomePage();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Argument order matters: the last flag is the negation of isLoginEnabled, so true means
        // login is off. Running on every resume means a login or card change made in another
        // activity shows when the user comes back.
        mAccountInformationViewModel.updateTile(UserService.getInstance().getUser().isLoggedIn(),
                AppConfigManager.getInstance().isFamilyCardSupported(),
                AppConfigManager.getInstance().isMemberLight(),
                UserService.getInstance().getUser().isFamilyCardRegistered(),
                !AppConfigManager.getInstance().isLoginEnabled());
        mStoreInformationViewModel.updateUserFirstName(UserService.getInstance().getUser().getFirstName());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Context context = getContext();
        // The receiver is unregistered only while a context is still available.
        if (context != null) {
            context.unregisterReceiver(mNetworkStateReceiver);
        }
        AppConfigManager.getInstance().unregisterFavoriteStoreCallback(this);
        IkeaLocationManager.getInstance().unregisterCallback(this);
        VisitingHoursManager.getInstance().unregisterCallback(mVisitingHoursCallback);
        KillSwitchManager.getInstance().unregisterCallback(mKillSwitchCallback);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mWelcomeScreenActions = (WelcomeScreenActions) context;
    }

    private void setUpHeaderTab() {
        // The listener is added before any tab exists, so the select() call below reaches
        // onTabSelected and loads that tab's carousel.
        mTabLayout.addOnTabSelectedListener(this);
        int tabTexts[] = {R.string.offers, R.string.welcome_carousel_new_products, R.string.welcome_carousel_popular};
        int currentTabIndex = mHomeViewModel.getCurrentTabIndex();
        for (int i = 0; i < tabTexts.length; i++) {
            int tabText = tabTexts[i];
            TabLayout.Tab tab = mTabLayout.newTab();
            tab.setCustomView(R.layout.verdana_bold_tab);
            TextView tabTextView = tab.getCustomView().findViewById(R.id.tab_text);
            tabTextView.setText(UiUtil2.simulateTextCapSentences(getString(tabText)));
            // Tabs are added unselected, and only the saved index is then selected. Example: the
            // default index 1 selects the new-products tab and calls showNewProducts once.
            mTabLayout.addTab(tab, false);
            if (i == currentTabIndex) {
                tab.select();
            }
        }
    }

    private void showOffers() {
        // The first tab shows offers when isNwpSupported is true, and campaigns otherwise, each
        // under its own tag.
        if (AppConfigManager.getInstance().isNwpSupported()) {
            Fragment fragment = getChildFragmentManager().findFragmentByTag(OFFER_FRAGMENT);
            fragment = (fragment != null) ? fragment : new OfferFragment();
            updateCarouselView(fragment, OFFER_FRAGMENT);
        } else {
            Fragment fragment = getChildFragmentManager().findFragmentByTag(CAMPAIGN_FRAGMENT);
            fragment = (fragment != null) ? fragment : new CampaignFragment();
            updateCarouselView(fragment, CAMPAIGN_FRAGMENT);
        }
    }

    private void showNewProducts() {
        Fragment fragment = getChildFragmentManager().findFragmentByTag(NEW_PRODUCTS_FRAGMENT);
        fragment = (fragment != null) ? fragment : new NewProductsPagerFragment();
        updateCarouselView(fragment, NEW_PRODUCTS_FRAGMENT);
    }

    private void showPopularProducts() {
        Fragment fragment = getChildFragmentManager().findFragmentByTag(POPULAR_PRODUCTS_FRAGMENT);
        fragment = (fragment != null) ? fragment : new PopularProductsPagerFragment();
        updateCarouselView(fragment, POPULAR_PRODUCTS_FRAGMENT);
    }

    /**
     * replace removes whatever child is in carousel_content. No back stack entry is added, and
     * commit runs asynchronously.
     */
    private void updateCarouselView(Fragment fragment, String tag) {
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.carousel_content, fragment, tag);
        transaction.commit();
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        int position = tab.getPosition();
        // Positions follow the order of tabTexts in setUpHeaderTab. Other positions show nothing,
        // but their index is still saved.
        switch (position) {
            case 0:
                showOffers();
                break;
            case 1:
                showNewProducts();
                break;
            case 2:
                showPopularProducts();
            default:
                break;
        }
        // Saved so the same tab is selected again when the view is recreated.
        mHomeViewModel.setCurrentTabIndex(position);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        // No Implement
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        // No Implement
    }

    @Override
    public void onFavoriteStoreChanged(StoreRef store) {
        // A new favourite store updates both the store view model and the task view model.
        mStoreInformationViewModel.updateStore(store);
        mTaskRabbitViewModel.updateStore(store);
    }

    @Override
    public void openWifiSettings() {
        startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
    }

    @Override
    public void openStoreInformation() {
        startActivity(ApiHelper.StorePickerActivityApi.getStorePickerActivityIntent(getContext(),
                ApiHelper.StorePickerActivityApi.PickerState.STORE, false));
    }

    @Override
    public void goToFamilyCard() {
        // Opens the configured external family-card URL in a custom tab when the config asks for
        // it. Otherwise it starts AccountActivity in the family state.
        if (AppConfigManager.getInstance().shouldShowExternalFamilyCardUrl()) {
            ChromeCustomTabsHelper.openUrl(getContext(), AppConfigManager.getInstance().getExternalFamilyCardUrl());
        } else {
            startActivity(AccountActivity.getAccountIntent(getContext(),
                    ApiHelper.AccountActivityApi.OriginEnum.FROM_ACCOUNT,
                    ApiHelper.AccountActivityApi.AccountStartState.FAMILY));
        }
    }

    @Override
    public void goToLogin() {
        startActivity(AccountActivity.getAccountIntent(getContext(),
                ApiHelper.AccountActivityApi.OriginEnum.FROM_ACCOUNT,
                ApiHelper.AccountActivityApi.AccountStartState.LOGIN));
    }

    @Override
    public void goToShoppingList() {
        // Shopping-list navigation is handled by the host activity.
        mWelcomeScreenActions.showShoppingList();
    }

    @Override
    public void onLocationChanged(Location location) {
        // The new location is not passed on. The view model is only told that a location update
        // happened.
        mStoreInformationViewModel.onLocationUpdated();
    }

    @Override
    public void onEnteredStore(StoreRef storeRef) {
        // Entering a store updates only the store information card, not the task view model.
        mStoreInformationViewModel.updateStore(storeRef);
    }

    @Override
    public boolean hasState() {
        // Returns true when a child back stack entry was popped, so the caller treats the back
        // press as handled.
        return getChildFragmentManager().popBackStackImmediate();
    }

}
