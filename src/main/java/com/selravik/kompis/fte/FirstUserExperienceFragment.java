/*
 * Hosts the first-run screens in a child container and switches between them in response to event
 * bus messages. Starting from the welcome screen, a ShowNearestStoreEvent shows the nearest-store
 * screen. A ChooseNearestStore event opens the store picker or goes to registration, depending on
 * a kill-switch flag. Registration events show registration or end the flow through the hosting
 * FirstUserExperienceHandler. Each screen change is a replace on the child fragment manager, and
 * returnBackStackImmediate pops it for the activity's back handling. Bus events are handled only
 * between onResume and onPause.
 */
package com.selravik.kompis.fte;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.selravik.kompis.R;
import com.selravik.kompis.base.AppConfigManager;
import com.selravik.kompis.base.api.ApiHelper;
import com.selravik.kompis.base.bus.BusHelper;
import com.selravik.kompis.base.model.stores.StoreRef;
import com.selravik.kompis.base.store.StoreManager;
import com.selravik.kompis.base.util.JavaUtil;
import com.selravik.kompis.base.util.LocaleUtil;
import com.selravik.kompis.extendedcontent.ECQRFirstTimeEvent;
import com.selravik.kompis.fte.event.RegistrationFirstTimeEvent;
import com.selravik.kompis.fte.event.ShowNearestStoreEvent;
import com.selravik.kompis.user.event.ChooseNearestStore;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import timber.log.Timber;

/**
 * Container fragment hosting the first user experience screens.
 */
public class FirstUserExperienceFragment extends Fragment {

    private EventHandler mEventHandler;

    /**
     * Set in onAttach, which throws for hosts that don't implement the handler, so later calls
     * need no null check.
     */
    private FirstUserExperienceHandler mFirstUserExperienceHandler;

    private static final String TAG_STORE = "STORE";

    /**
     * The catalogue URI the app was launched with, if any; handed on to the next screens.
     */
    protected Uri mLaunchedFromCatalogueURI;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mEventHandler = new EventHandler();
        if (getArguments() != null) {
            // Read from the "LaunchedFromCatalogue" argument; stays null when no arguments were
            // given.
            mLaunchedFromCatalogueURI = getArguments().getParcelable("LaunchedFromCatalogue");
        }
        // After recreation the child fragment manager restores its screens and back stack, so
        // welcome is added only on first creation. It becomes the first back stack entry.
        if (savedInstanceState == null) {
            updateContentFragment(new WelcomeFirstTimeFragment(), "");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_first_user_experience, container, false);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        BusHelper.register(mEventHandler);
    }

    @Override
    public void onPause() {
        super.onPause();
        BusHelper.unregister(mEventHandler);
    }

    /**
     * Update the fragment container by nearest store fragment.
     */
    protected void showNearestStoreFragment() {
        updateContentFragment(new NearestStoreFragment(), TAG_STORE);
    }

    /**
     * Shows the registration screen, or moves to welcome when login is disabled.
     */
    public void showFirstTimeRegistration() {
        // When login is disabled and config is loaded, the flow ends. When no config is loaded
        // yet, registration is shown regardless of the login flag.
        if (AppConfigManager.getInstance().hasConfig() && !AppConfigManager.getInstance().isLoginEnabled()) {
            mFirstUserExperienceHandler.moveToWelcome();
        } else {
            updateContentFragment(new RegistrationFirstTimeFragment(), "REGISTER");
        }
    }


    /**
     * The extended-content QR step; without extended content the flow goes on to registration.
     */
    protected void showECQRFirstTime() {
        // Goes straight to registration.
        showFirstTimeRegistration();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof FirstUserExperienceHandler) {
            mFirstUserExperienceHandler = (FirstUserExperienceHandler) context;
        } else {
            throw new IllegalArgumentException("Activity using fragment must be of type FirstUserExperienceHandler");
        }
    }

    /**
     * Callers in this package all use this form, which adds a back stack entry. The three-argument
     * form allows a replace with no back entry.
     */
    public void updateContentFragment(Fragment fragment, String tag) {
        updateContentFragment(fragment, tag, true);
    }

    public void updateContentFragment(Fragment fragment, String tag, boolean addToBackStack) {
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        // replace removes whatever screen is in the container, so only one screen shows at a time.
        fragmentTransaction.replace(R.id.first_user_exp_container, fragment, tag);
        if (addToBackStack) {
            fragmentTransaction.addToBackStack(null);
        }
        fragmentTransaction.commit();
    }

    public boolean returnBackStackImmediate(FragmentManager fragmentManager) {
        //First lets figure out if we have to go back from any visible fragment
        if (fragmentManager == null) {
            return false;
        }
        // The activity passes its own fragment manager, so this list holds the container
        // fragment(s), and each one's child back stack is inspected.
        List<Fragment> fragmentList = fragmentManager.getFragments();
        if (fragmentList == null) {
            return false;
        }
        // The selected store is cleared only when leaving registration right after the store screen.
        for (Fragment fragment : fragmentList) {
            if (fragment == null) {
                continue;
            }
            // More than one entry is needed because welcome is the first entry, and popping it
            // would empty the container. With one entry the method returns false and the activity
            // leaves the flow.
            if (fragment.getChildFragmentManager().getBackStackEntryCount() > 1) {
                // Read before the pop to know which screen is being left; previous is read after
                // the pop to know which screen now shows.
                Fragment fragmentInChild = fragment.getChildFragmentManager().findFragmentById(R.id.first_user_exp_container);
                if (fragment.getChildFragmentManager().popBackStackImmediate()) {
                    Fragment previous = fragment.getChildFragmentManager().findFragmentById(R.id.first_user_exp_container);
                    // Example: with welcome, store and registration stacked, back from
                    // registration pops to the store screen. The language and favourite store are
                    // then cleared so a store can be chosen again.
                    if (fragmentInChild instanceof RegistrationFirstTimeFragment && previous instanceof NearestStoreFragment) {
                        // We have to reset the selected store.
                        AppConfigManager.getInstance().clearLanguageAndFavoriteStore();
                        StoreManager.getInstance().clearStoreCache();
                    }
                    // Returns after the first container that popped, so each call goes back at
                    // most one screen.
                    return true;
                }
            }
        }
        return false;
    }

    private void launchStorePicker() {
        // The result is delivered to the activity's onActivityResult
        LocaleUtil.applyLocaleString(getActivity());
        ArrayList<StoreRef> stores = StoreManager.getInstance().getCachedStores();
        // The nearest cached store, with a new StoreRef given as fallback, supplies the store
        // number the picker starts on.
        StoreRef current = JavaUtil.safeValue(StoreManager.getInstance().getNearestStore(stores, true), new StoreRef());
        Intent launchStorePicker = ApiHelper.StorePickerActivityApi.getStorePickerActivityIntent(getActivity(),
                ApiHelper.StorePickerActivityApi.PickerState.STORE, true, current.getStoreNo());
        Timber.d("Start store picker for selecting store");
        // Started on the activity, so request code 3000 arrives in the activity's
        // onActivityResult, which opens registration on the next resume if a favourite store was
        // saved.
        getActivity().startActivityForResult(launchStorePicker, 3000);
    }

    private class EventHandler {
        @Subscribe
        public void showNearestStoreScreen(ShowNearestStoreEvent event) {
            FirstUserExperienceFragment.this.showNearestStoreFragment();
        }

        @Subscribe
        public void showRegistrationFirstTime(RegistrationFirstTimeEvent event) {
            FirstUserExperienceFragment.this.showFirstTimeRegistration();
        }

        @Subscribe
        public void showECQRFirstTime(ECQRFirstTimeEvent event) {
            FirstUserExperienceFragment.this.showECQRFirstTime();
        }

        @Subscribe
        public void showStoreInMap(ChooseNearestStore storeRef) {
            // With store info shown, the user first picks a store in the picker; otherwise the
            // flow skips straight to registration.
            if (AppConfigManager.getInstance().getKillSwitchConfig().isShowStoreInfo()) {
                FirstUserExperienceFragment.this.launchStorePicker();
            } else {
                FirstUserExperienceFragment.this.showFirstTimeRegistration();
            }
        }
    }
}
