/*
 * Hosts the family-card area and swaps a single child fragment inside family_container according
 * to a FamilyStatus. On each start it classifies the current user together with any deep link on
 * the activity's intent. It pushes that status into the activity-scoped FamilyViewModel and
 * observes it, rendering each new status once. A status shows either the login or card child
 * fragment, or a non-cancelable dialog whose buttons lead to one of those views or back to the
 * welcome screen. A card number taken from the deep link is held between that classification and
 * the replace dialog's confirmation.
 */
package com.selravik.kompis.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.selravik.kompis.AccountActivityCallback;
import com.selravik.kompis.R;
import com.selravik.kompis.base.AppConfigManager;
import com.selravik.kompis.base.analytics.UsageTracker;
import com.selravik.kompis.base.api.ApiHelper;
import com.selravik.kompis.base.fragments.ContentFragment;
import com.selravik.kompis.base.user.model.User;
import com.selravik.kompis.base.user.service.UserService;
import com.selravik.kompis.base.util.IkeaDialogFragment;
import com.selravik.kompis.base.util.IkeaDialogListenerAdapter;
import com.selravik.kompis.base.util.ZxingBarcodeManager;
import com.selravik.kompis.user.FamilyViewModel.FamilyStatus;

/**
 * This fragment acts as a container for the actual fragment to be shown.
 * - shows a login screen
 * - shows the family card
 */
public class FamilyBaseFragment extends ContentFragment {
  /**
   * Query parameter read from the deep-link URI in getFamilyStatus to obtain the incoming card
   * number.
   */
  private static final String FAMILY_CARD_NUMBER_DEEP_LINK_KEY = "cardNumber";

  /**
   * Child-fragment tags used to find an already added login or card fragment before creating
   * another; the login fragment is registered under IKEA_FAMILY_CARD.
   */
  private static final String IKEA_FAMILY_CARD = "IKEA_FAMILY_CARD";
  private static final String IKEA_FAMILY_VIEW = "IKEA_FAMILY_VIEW";
  private static final String LOGIN_FRAGMENT_FROM_FAMILY = "LOGIN_FRAGMENT_FROM_FAMILY";

  /* Container Activity must implement this interface */
  private AccountActivityCallback mAccountActivityCallback;

  /**
   * Obtained from the activity's provider in onCreate, so other fragments of the same activity
   * reach this same instance.
   */
  private FamilyViewModel mViewModel;
  /**
   * Card number parsed from the deep link by getFamilyStatus; the replace dialog saves it only if
   * the user confirms, so it must be set before that dialog is shown.
   */
  private String mNewFamilyCardNumber;
  /**
   * Last status rendered by the observer; starting at NO_STATUS matches the ViewModel's initial
   * value, so that initial value triggers no rendering.
   */
  private FamilyStatus mCurrentStatus = FamilyStatus.NO_STATUS;
  /**
   * Factory method used to create a new instance of this fragment.
   *
   * @return A new instance of fragment FamilyBaseFragment.
   */
  public static FamilyBaseFragment newInstance(boolean launchedFromAccount) {
    FamilyBaseFragment fragment = new FamilyBaseFragment();
    Bundle args = new Bundle();
    // The key must match the one read in onCreate, where true becomes the origin FROM_ACCOUNT and
    // false becomes UNKNOWN.
    args.putBoolean("LaunchedFromAccount", launchedFromAccount);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Scoping to the activity rather than this fragment keeps status and origin when this fragment
    // is recreated.
    mViewModel = ViewModelProviders.of(getActivity()).get(FamilyViewModel.class);

    // Get any parameter provided in newInstance method above
    Bundle arguments = getArguments();
    // Without arguments the origin stays at the ViewModel's default, UNKNOWN.
    if (arguments != null) {
      boolean launchedFromAccount = arguments.getBoolean("LaunchedFromAccount", false);
      mViewModel.setOrigin(launchedFromAccount ? ApiHelper.AccountActivityApi.OriginEnum.FROM_ACCOUNT
          : ApiHelper.AccountActivityApi.OriginEnum.UNKNOWN);
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_family_base, container, false);
  }

  @Override
  public void onStart() {
    super.onStart();
    // handle deep link
    FamilyStatus familyStatus = getFamilyStatus(UserService.getInstance().getUser(), getActivity().getIntent());
    mViewModel.setFamilyStatus(familyStatus);

    // Setting the value before observing means the observer, once active, receives the freshly
    // computed status.
    mViewModel.getFamilyStatus().observe(this, new Observer<FamilyStatus>() {
      @Override
      public void onChanged(@Nullable FamilyStatus familyStatus) {
        // Skipping a status equal to the last rendered one keeps a repeated SHOW_CARD after a
        // restart from rebuilding the view or reopening a dialog.
        if(familyStatus != null && !familyStatus.equals(mCurrentStatus)) {
          updateContent(familyStatus);
          mCurrentStatus = familyStatus;
        }
      }
    });
  }

  /**
   * Besides returning a status, this records the deep-link number in mNewFamilyCardNumber and may
   * save it for the user, so it is not a pure query. The user is dereferenced when no deep link is
   * present and after the number check. Example: a user with stored number A, no family account,
   * opening a valid link for number B passes every earlier check and gets REPLACE.
   */
  public FamilyStatus getFamilyStatus(User user, Intent intent) {
    Uri uri = null;
    if (intent != null) {
      uri = intent.getData();
    }

    // No deep link: the choice rests only on whether a card is already registered.
    if(uri == null) {
      //Normal use, show logged in mode
      if(user.isFamilyCardRegistered()) {
        return FamilyStatus.SHOW_CARD;
      } else {
        return FamilyStatus.NOT_LOGGED_IN;
      }
    }

    //Family card is not supported in this market, show dialog
    if(!AppConfigManager.getInstance().isFamilyCardSupported()) {
      return FamilyStatus.NON_FAMILY_MARKET;
    }

    mNewFamilyCardNumber = uri.getQueryParameter(FAMILY_CARD_NUMBER_DEEP_LINK_KEY);

    // Invalid family card number, show dialog before continuing
    if(!ZxingBarcodeManager.isFamilyCardNumber(mNewFamilyCardNumber)) {
      return FamilyStatus.INVALID_NUMBER;
    }

    String currentNumber = user.getIkeaFamilyNumber();

    //Current card number is empty, simply save it to prefs and continue
    if(TextUtils.isEmpty(currentNumber)) {
      UserService.getInstance().saveLocalIkeaFamilyNumber(mNewFamilyCardNumber);
      return FamilyStatus.SHOW_CARD;
    }

    //Current card number same as scanned card number, continue
    if(currentNumber.equals(mNewFamilyCardNumber)) {
      return FamilyStatus.SHOW_CARD;
    }

    //Current card is not empty and signed in with a family account, show dialog before continuing
    if(user.isFamilyAccount()) {
      return FamilyStatus.DIFFERENT_ACCOUNT;
    }

    return FamilyStatus.REPLACE;
  }

  private void updateContent(FamilyStatus familyStatus) {
    // SHOW_CARD and NO_STATUS both fall to the default card view; PROMPT_EMAIL_LOGIN puts a login
    // fragment for the FROM_FAMILY origin into the container.
    switch (familyStatus) {
      case NOT_LOGGED_IN:
        showIkeaFamilyLoginView();
        break;
      case REPLACE:
        showReplaceFamilyNumberDialog();
        break;
      case DIFFERENT_ACCOUNT:
        showChooseNewAccountDialog();
        break;
      case NON_FAMILY_MARKET:
        showNoneFamilyMarketDialog();
        break;
      case INVALID_NUMBER:
        showInvalidFamilyNumberDialog();
        break;
      case PROMPT_EMAIL_LOGIN:
        updateContentFragment(LoginFragment.newInstance(ApiHelper.AccountActivityApi.OriginEnum.FROM_FAMILY, null),
            LOGIN_FRAGMENT_FROM_FAMILY);
        break;
      default:
        showIkeaFamilyCardView();
    }
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // The host activity must implement AccountActivityCallback; a failed cast is rethrown with a
    // message naming the context and the required interface.
    try {
      mAccountActivityCallback = (AccountActivityCallback) context;
    } catch (ClassCastException e) {
      throw new ClassCastException(context.toString() + " must implement " + AccountActivityCallback.class.getSimpleName());
    }
  }

  @Override
  protected CharSequence getTitle() {
    return getString(R.string.ikea_family);
  }

  /**
   * Replaces whatever child occupies family_container and pushes the change on the child back
   * stack, so Back returns to the previous child; commit is asynchronous, which is why the show
   * methods flush pending transactions first.
   */
  private void updateContentFragment(Fragment fragment, String tag) {
    FragmentManager fragmentManager = getChildFragmentManager();
    FragmentTransaction transaction = fragmentManager.beginTransaction();
    transaction.replace(R.id.family_container, fragment, tag);
    transaction.addToBackStack(null);
    transaction.commit();
  }

  /**
   * Reuses a login fragment found by tag, else creates one.
   */
  private void showIkeaFamilyLoginView() {
    IkeaFamilyLoginFragment fragment = (IkeaFamilyLoginFragment) getChildFragmentManager()
        .findFragmentByTag(IKEA_FAMILY_CARD);

    if (fragment == null) {
      fragment = new IkeaFamilyLoginFragment();
    }
    // Flushing queued commits makes isAdded reflect transactions already committed, so the same
    // fragment is not replaced into the container twice.
    getChildFragmentManager().executePendingTransactions();

    if (!fragment.isAdded()) {
      updateContentFragment(fragment, IKEA_FAMILY_CARD);
    }
  }

  private void showIkeaFamilyCardView() {
    IkeaFamilyViewFragment fragment = (IkeaFamilyViewFragment) getChildFragmentManager()
        .findFragmentByTag(IKEA_FAMILY_VIEW);

    if (fragment == null) {
      // The view event is tracked only when a new card fragment is created, not when an existing
      // one is reused.
      UsageTracker.i().viewIkeaFamilyView();
      fragment = new IkeaFamilyViewFragment();
    }
    getChildFragmentManager().executePendingTransactions();

    if (!fragment.isAdded()) {
      updateContentFragment(fragment, IKEA_FAMILY_VIEW);
    }
  }

  /**
   * Non-cancelable, so one of the two buttons must be pressed; Yes stores the deep-link number
   * before showing the card, Cancel shows the card with the old number.
   */
  private void showReplaceFamilyNumberDialog() {
    final IkeaDialogFragment fragment = IkeaDialogFragment.newInstance(getString(R.string.yes),
        getString(R.string.cancel),
        getString(R.string.ikea_family), getString(R.string.replace_family_card_message));
    fragment.setCancelable(false);
    fragment.setIkeaClickListener(new IkeaDialogListenerAdapter() {
      @Override
      public void onPrimaryBtnClick(Activity activity) {
        UserService.getInstance().saveLocalIkeaFamilyNumber(mNewFamilyCardNumber);
        showIkeaFamilyCardView();
      }

      @Override
      public void onSecondaryBtnClick(Activity activity) {
        showIkeaFamilyCardView();
      }
    });
    fragment.showPopup(getChildFragmentManager(), null);
  }

  /**
   * Yes logs the user out and sends the host back to the welcome screen; No keeps the current
   * account and shows its card.
   */
  private void showChooseNewAccountDialog() {
    final IkeaDialogFragment fragment = IkeaDialogFragment.newInstance(getString(R.string.yes),
        getString(R.string.no),
        getString(R.string.ikea_family),
        getString(R.string.change_account_message));
    fragment.setCancelable(false);
    fragment.setIkeaClickListener(new IkeaDialogListenerAdapter() {
      @Override
      public void onPrimaryBtnClick(Activity activity) {
        UserService.getInstance().logout();
        mAccountActivityCallback.backToWelcomeScreen();
      }

      @Override
      public void onSecondaryBtnClick(Activity activity) {
        showIkeaFamilyCardView();
      }
    });
    fragment.showPopup(getChildFragmentManager(), null);
  }

  /**
   * The single OK button goes to the card if one is registered, otherwise to the login view, since
   * the link's number was rejected.
   */
  private void showInvalidFamilyNumberDialog() {
    final IkeaDialogFragment fragment = IkeaDialogFragment.newInstance(getString(R.string.ok),
        getString(R.string.ikea_family),
        getString(R.string.invalid_ikea_family_number));
    fragment.setCancelable(false);
    fragment.setIkeaClickListener(new IkeaDialogListenerAdapter() {
      @Override
      public void onPrimaryBtnClick(Activity activity) {
        if(UserService.getInstance().getUser().isFamilyCardRegistered()) {
          showIkeaFamilyCardView();
        } else {
          showIkeaFamilyLoginView();
        }
      }
    });
    fragment.showPopup(getChildFragmentManager(), null);
  }

  /**
   * OK leaves the family area through the host callback, because no card can be shown in this
   * market.
   */
  private void showNoneFamilyMarketDialog() {
    final IkeaDialogFragment fragment = IkeaDialogFragment.newInstance(getString(R.string.ok),
        getString(R.string.ikea_family),
        getString(R.string.non_family_market_message));
    fragment.setCancelable(false);
    fragment.setIkeaClickListener(new IkeaDialogListenerAdapter() {
      @Override
      public void onPrimaryBtnClick(Activity activity) {
        mAccountActivityCallback.backToWelcomeScreen();
      }
    });
    fragment.showPopup(getChildFragmentManager(), null);
  }
}
