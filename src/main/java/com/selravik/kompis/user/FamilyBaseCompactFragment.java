/*
 * Runs a child back stack of family-membership screens inside R.id.family_container. On first
 * creation it picks either the family card screen or the family view screen, based on the app
 * config and the user's stored family numbers. Every screen change goes through
 * updateContentFragment, which replaces the current child and pushes one back-stack entry. An
 * inner handler is registered on the shared Otto bus only while the fragment is resumed. It
 * answers view-family, card-removed, login, sign-up and login-result events by popping and pushing
 * children. The host activity calls returnBackStackImmediate on back, so this stack unwinds before
 * the activity closes.
 */
package com.selravik.kompis.user;

import android.app.Activity;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.selravik.baseNetwork.util.L;
import com.selravik.kompis.IkeaApplication;
import com.selravik.kompis.R;
import com.selravik.kompis.fragments.event.FamilyCardRemovedEvent;
import com.selravik.kompis.user.event.LoginResultEvent;
import com.selravik.kompis.user.event.PerformLoginEvent;
import com.selravik.kompis.user.event.ShowIkeaViewFamilyEvent;
import com.selravik.kompis.user.event.SignUpEvent;
import com.selravik.kompis.util.UiUtil;
import com.selravik.shared.AppConfigManager;
import com.selravik.shared.analytics.UsageTracker;
import com.selravik.shared.user.model.User;
import com.selravik.shared.user.service.UserService;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

public class FamilyBaseCompactFragment extends Fragment {

	protected static final String SIGN_UP_FRAGMENT = "SIGN_UP_FRAGMENT";
	private static final String IKEA_FAMILY_CARD = "IKEA_FAMILY_CARD";
	private static final String IKEA_FAMILY_VIEW = "IKEA_FAMILY_VIEW";
	private static final String LOGIN_FRAGMENT_FROM_FAMILY = "LOGIN_FRAGMENT_FROM_FAMILY";
	/**
	 * Defaults to true, but onAttach overwrites it from the arguments. onAttach runs before
	 * onCreate, so the first-screen choice already sees the argument value.
	 */
	private boolean mLaunchedFromAccount = true;
	/**
	 * Written by the login-related handlers and read after a login result to choose the arguments
	 * for the view screen.
	 */
	private boolean mLaunchedFromFamily = true;
	private EventHandler mEventHandler;
	/**
	 * Static, application-wide bus shared with every other poster and subscriber.
	 */
	private final Bus mBus = IkeaApplication.mBus;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_family_base, container, false);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs only on first creation, because after recreation the child fragment manager
		// restores its own children. Adding a screen again would stack a duplicate.
		if (savedInstanceState == null) {
			if (isNeedToMoveFamilyLogin()) {
				showIkeaFamily(mLaunchedFromAccount);
			} else {
				showIkeaViewFamily(mLaunchedFromAccount, false);
			}
		}
		// Must exist before onResume registers it; lifecycle order runs onCreate first.
		mEventHandler = new EventHandler();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		Bundle bundle = getArguments();
		if (bundle != null && bundle.containsKey("LaunchedFromAccount")) {
			mLaunchedFromAccount = bundle.getBoolean("LaunchedFromAccount",
					false);
		}
	}

	/**
	 * Stores the flag under the same key that onAttach reads, so it reaches mLaunchedFromAccount
	 * before onCreate chooses the screen.
	 */
	public static FamilyBaseCompactFragment newInstance(boolean mFromWelcome) {
		final Bundle paremeter = new Bundle();
		FamilyBaseCompactFragment frag;
		paremeter.putBoolean("LaunchedFromAccount", mFromWelcome);
		frag = new FamilyBaseCompactFragment();
		frag.setArguments(paremeter);
		return frag;
	}

	/**
	 * Reuses a child already tagged IKEA_FAMILY_CARD; otherwise it builds one whose arguments hold
	 * only the launch flag.
	 */
	private void showIkeaFamily(boolean isFromAccount) {
		IkeaFamilyBaseFragment frag = (IkeaFamilyBaseFragment) getChildFragmentManager()
				.findFragmentByTag(IKEA_FAMILY_CARD);
		if (frag == null) {
			frag = IkeaFamilyBaseFragment
					.newInstance(getActivity(), isFromAccount);
			final Bundle paremeter = new Bundle();
			paremeter.putBoolean("LaunchedFromAccount", isFromAccount);
			frag.setArguments(paremeter);
		}
		// Flushes commits still queued by updateContentFragment so that isAdded reflects them.
		// Without this, a quick second call could add the same screen twice.
		getChildFragmentManager().executePendingTransactions();
		// The launch flag doubles as the animation switch: the card screen slides in when reached
		// from account and appears without an enter animation otherwise.
		if (!frag.isAdded()) {
			if (UiUtil.isTablet(getActivity()) && !isFromAccount) {
				updateContentFragment(frag, IKEA_FAMILY_CARD, isFromAccount);
			} else {
				updateContentFragment(frag, IKEA_FAMILY_CARD, isFromAccount);
			}

		}
	}

	/**
	 * Same pattern as showIkeaFamily, but for the view screen. Usage is logged only when the
	 * screen is actually added, and the enter animation runs when the fragment was not launched
	 * from account.
	 */
	private void showIkeaViewFamily(boolean isFromAccount, boolean isFromFamily) {
		Fragment frag = getChildFragmentManager()
				.findFragmentByTag(IKEA_FAMILY_VIEW);
		if (frag == null) {
			frag = IkeaFamilyViewBaseFragment.newInstance(getActivity(),
					isFromAccount);
		}
		getChildFragmentManager().executePendingTransactions();
		if (!frag.isAdded()) {
			final Bundle paremeter = new Bundle();
			paremeter.putBoolean("LaunchedFromAccount", isFromAccount);
			frag.setArguments(paremeter);
			UsageTracker.i().viewIkeaFamilyView(getActivity());
			updateContentFragment(frag, IKEA_FAMILY_VIEW, !isFromAccount);
		}
	}

	/**
	 * Each call replaces the visible child and adds exactly one back-stack entry, which
	 * returnBackStackImmediate counts. Because commit is asynchronous, isAdded checks are preceded
	 * by executePendingTransactions.
	 */
	protected void updateContentFragment(Fragment fragment, String tag,
			boolean needEnterAnimation) {
		FragmentTransaction ft = getChildFragmentManager().beginTransaction();
		if (needEnterAnimation) {
			ft.setCustomAnimations(R.anim.fragment_enter,
					R.anim.fragment_exit, R.anim.fragment_pop_enter,
					R.anim.fragment_pop_exit);
		} else {
			// Zero disables the enter and exit animations, but the pop animations stay, so going
			// back still animates.
			ft.setCustomAnimations(0, 0, R.anim.fragment_pop_enter,
					R.anim.fragment_pop_exit);
		}
		ft.replace(R.id.family_container, fragment, tag);
		ft.addToBackStack(null);
		ft.commit();
	}

	@Override
	public void onResume() {
		super.onResume();
		mBus.register(mEventHandler);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Unregistering a handler the bus does not hold throws; that case is logged as a warning
		// instead of failing the pause.
		try {
			mBus.unregister(mEventHandler);
		} catch (final Exception e) {
			L.W("No event handler to unregister");
		}
	}

	/**
	 * Returns true when the card screen must be shown instead of the view. For a logged-in user it
	 * returns false if the config allows full membership and the profile holds a family number, or
	 * if a local number is stored. Otherwise, including a null user, it returns false only when a
	 * local number is stored. Example: logged in, profile number present, config not full, no
	 * local number gives true.
	 */
	private boolean isNeedToMoveFamilyLogin() {
		boolean needLogin = false;
		final User user = UserService.i(getActivity()).getUser();
		boolean mNumberLocallyStored = false;
		boolean mSupprotFullCared = false;
		boolean mProfileHasFamilyNumber = false;
		// A null config or null config data leaves full-membership support off.
		if (AppConfigManager.i(getActivity()) != null
				&& AppConfigManager.i(getActivity()).getAppConfigData() != null
				&& AppConfigManager.i(getActivity()).getAppConfigData()
						.isMemberFull()) {
			mSupprotFullCared = true;
		}
		if (user != null && user.getIkeaFamilyNumber() != null
				&& !user.getIkeaFamilyNumber().isEmpty()) {
			mProfileHasFamilyNumber = true;
		}
		if (user != null && user.getLocalIkeaFamilyNumber() != null
				&& !user.getLocalIkeaFamilyNumber().isEmpty()) {
			mNumberLocallyStored = true;
		}

		if (user != null && user.isLoggedIn()) {
			if ((mSupprotFullCared && mProfileHasFamilyNumber)
					|| mNumberLocallyStored) {
				needLogin = false;
			} else {
				needLogin = true;
			}
		} else {
			if (mNumberLocallyStored) {
				needLogin = false;
			} else {
				needLogin = true;
			}
		}
		return needLogin;
	}

	/**
	 * Hides the keyboard, then pops one child only if more than one entry exists, so the first
	 * screen is never popped here. It returns false when nothing was popped, including when the
	 * pop throws, which tells the host to close instead.
	 */
	public boolean returnBackStackImmediate() {
		boolean popped = false;
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		if (getChildFragmentManager().getBackStackEntryCount() > 1) {
			try {
				getChildFragmentManager().popBackStackImmediate();
				popped = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return popped;

	}

	/**
	 * Subscriber object registered on the bus in place of the fragment; its methods call the
	 * fragment's private helpers.
	 */
	private class EventHandler {
		@Subscribe
		public void handleIkeaViewFamilyEvent(ShowIkeaViewFamilyEvent event) {
			// Drops the current top screen first, so the view replaces it instead of sitting above
			// it.
			getChildFragmentManager().popBackStackImmediate();
			mLaunchedFromFamily = event.fromFamily;
			showIkeaViewFamily(event.fromAccount, event.fromFamily);
		}

		@Subscribe
		public void handleFamilyCardRemoved(FamilyCardRemovedEvent event) {
			getChildFragmentManager().popBackStackImmediate();
			showIkeaFamily(event.launchedFromAccount);
		}

		@Subscribe
		public void showLoginFragment(PerformLoginEvent event) {

			mLaunchedFromFamily = event.launchedFromIKEAFamily;
			UsageTracker.i().viewLogin(getActivity());
			// Tablets request the compact login layout.
			boolean compactView = false;
			if (UiUtil.isTablet(getActivity())) {
				compactView = true;
			}
			LoginFragment frag = LoginFragment.newInstance(false,
					event.launchedFromIKEAFamily, null, null, compactView,
					mLaunchedFromAccount);
			updateContentFragment(frag, LOGIN_FRAGMENT_FROM_FAMILY, true);

		}

		@Subscribe
		public void handleSignUpEvent(SignUpEvent event) {
			showSignUpFragment(event);
		}

		@Subscribe
		public void handleLogedinFromFamily(LoginResultEvent event) {
			mLaunchedFromFamily = event.launchedFromFamily;
			// A null name with INCLUSIVE pops every entry. The onCreate decision is then repeated
			// with the post-login user state; for example, a user now holding a local number lands
			// on the view screen.
			getChildFragmentManager().popBackStackImmediate(null,
					FragmentManager.POP_BACK_STACK_INCLUSIVE);
			if (isNeedToMoveFamilyLogin()) {
				showIkeaFamily(mLaunchedFromAccount);
			} else {
				showIkeaViewFamily(mLaunchedFromAccount, mLaunchedFromFamily);
			}
		}
	}

	/**
	 * Sign-up always animates in and adds a back-stack entry.
	 */
	public void showSignUpFragment(SignUpEvent event) {
		UsageTracker.i().viewSignUp(getActivity());
		SignUpFragment frag = SignUpFragment.newInstance(event.fromAccount,
				event.fromFamily, event.fromFTE, event.isCompactView);
		updateContentFragment(frag, SIGN_UP_FRAGMENT, true);
	}
}
