/*
 * Gives every screen that extends it two popups driven by other services, a title bar built in
 * code, and do-nothing hooks for the shopping list. A merge result from the shopping list sync or
 * the shopping bag service reaches showSyncDialog in two ways: in onCreate, when a result is
 * pending or was saved with the instance state, or through listeners attached only between onStart
 * and onStop. The forced logout popup is checked on every onResume and whenever the kill switch
 * reports a config that differs from the last one. Both paths share mLogutPopup, so at most one
 * copy shows. The title bar helpers keep mLeftCross and the right-hand view between calls.
 */
package com.selravik.kompis;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBar;

import com.selravik.kompis.base.AppConfigManager;
import com.selravik.kompis.base.analytics.DeveloperAnalyticsUtil;
import com.selravik.kompis.base.config.model.KillSwitchConfig;
import com.selravik.kompis.base.killswitch.KillSwitchManager;
import com.selravik.kompis.base.managers.BaseManager;
import com.selravik.kompis.base.user.service.UserService;
import com.selravik.kompis.base.util.CustomPopUp;
import com.selravik.kompis.fragments.ContentFragment;
import com.selravik.kompis.providers.shoppinglist.network.service.ShoppingListSyncService;
import com.selravik.shared.shopping.service.ShoppingCartService;

import com.squareup.otto.Bus;

import java.util.List;

import timber.log.Timber;

public abstract class BaseActivity extends IkeaBaseActivity implements
    BaseManager.ManagerCallback<KillSwitchConfig> {
  /**
   * Bundle keys written by onSaveInstanceState and read back in onCreate, so that a merge popup
   * which was open when the state was saved is shown again.
   */
  private static final String IS_SYNC_POPUP_VISIBLE = "IS_SYNC_POPUP_VISIBLE";
  private static final String SYNC_MESSAGE = "SYNC_MESSAGE";
  private CustomPopUp mShowSyncDialog;
  private String mSyncMessage;
  private CustomPopUp mLogutPopup;
  private KillSwitchConfig mKillSwitchConfig;

  /** The app's bus, on which the screens and their fragments talk. */
  protected final Bus mBus = IkeaApplication.mBus;
  /** Runs the screen's delayed work on the main thread. */
  protected final Handler mHandler = new Handler(Looper.getMainLooper());
  /** Set while a back navigation pops the content, cleared when new content is shown. */
  protected boolean mGoingBack;
  /** True while the title bar shows a cross, which closes the screen instead of going back. */
  protected boolean mLeftCross;
  /** The title bar's settings (account) button, shown on the screens that ask for it. */
  protected View mSettingButton;
  private LinearLayout mTitleBarView;
  private View mRightMenuView;
  /**
   * Starts true, so isPaused reports paused from construction until the first onResume.
   */
  private boolean mPaused = true;

  /**
   * Held in final fields so that the same listener objects are passed to both add in onStart and
   * remove in onStop.
   */
  private final ShoppingListSyncService.ShoppingCartMergeListener mShoppingCartMergeListener =
      syncMessage -> showSyncDialog(syncMessage);
  // The shopping bag's login sync merges the guest's list (the panel's) into the picked bag.
  private final ShoppingCartService.ShoppingCartMergeListener mShoppingBagMergeListener =
      syncMessage -> showSyncDialog(syncMessage);

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Later sources override earlier ones: first a message saved with the instance state, then a
    // pending list sync result, then a pending bag result. For example, a saved Duplicates and a
    // pending bag MergeListValues show only the merged text.
    String syncMessage = "";

    if (savedInstanceState != null &&
        savedInstanceState.getBoolean(IS_SYNC_POPUP_VISIBLE, false)) {
      syncMessage = savedInstanceState.getString(SYNC_MESSAGE, "");
    }

    if (!TextUtils.isEmpty(ShoppingListSyncService.getInstance().getShoppingListMergeResult())) {
      syncMessage = ShoppingListSyncService.getInstance().getShoppingListMergeResult();
    }

    if (!TextUtils.isEmpty(ShoppingCartService.i(this).getShoppingListMergeResult())) {
      syncMessage = ShoppingCartService.i(this).getShoppingListMergeResult();
    }

    if (!TextUtils.isEmpty(syncMessage)) {
      showSyncDialog(syncMessage);
    }
  }

  @Override protected void onStart() {
    super.onStart();
    ShoppingListSyncService.getInstance().addMergeListener(mShoppingCartMergeListener);
    ShoppingCartService.i(this).addMergeListener(mShoppingBagMergeListener);
    // Registering here and unregistering in onStop means only started screens receive kill-switch
    // updates through onDataChanged.
    KillSwitchManager.getInstance().registerCallback(this);
  }

  @Override protected void onStop() {
    super.onStop();
    ShoppingListSyncService.getInstance().removeMergeListener(mShoppingCartMergeListener);
    ShoppingCartService.i(this).removeMergeListener(mShoppingBagMergeListener);
    KillSwitchManager.getInstance().unregisterCallback(this);
  }

  @Override protected void onPause() {
    super.onPause();
    mPaused = true;
  }

  @Override protected void onResume() {
    super.onResume();
    mPaused = false;
    showLogoutPopUpIfLoginDisabled();
  }

  private void showSyncDialog(String syncMessage) {
    mSyncMessage = syncMessage;
    int message;
    // Both services are told the result was handled before the popup is built, whichever service
    // sent it.
    ShoppingListSyncService.getInstance().clearSyncMergeResult();
    ShoppingCartService.i(this).setShowShoppingListMergeResult(false);

    // Matching ignores case. Any other string is logged as an error, and the popup then shows the
    // empty text rather than failing.
    if ("MergeListValues".equalsIgnoreCase(syncMessage)) {
      message = R.string.merged;
    } else if ("Duplicates".equalsIgnoreCase(syncMessage)) {
      message = R.string.merged_with_duplicates;
    } else {
      Timber.e("Unknown sync merge result: %s", syncMessage);
      message = R.string.empty_text;
    }

    // The builder takes the button text first and then the title, so the merge message becomes the
    // popup's title.
    mShowSyncDialog = new CustomPopUp.CustomPopUpBuilder(this, this.getString(R.string.ok),
        getString(message))
        .build();
    mShowSyncDialog.show();
  }

  /**
   * A logout is forced only for a logged-in user while the config disables login. A guest never
   * sees the popup.
   */
  private boolean needShowLogout() {
    return UserService.getInstance().getUser().isLoggedIn() &&
        !AppConfigManager.getInstance().isLoginEnabled();
  }

  @Override public void onDataChanged(List<KillSwitchConfig> items) {
    // An empty list forgets the last config, so the next non-empty list always counts as a change.
    // Only the first item is used. A repeated equal config does not recheck the popup, but
    // onResume still rechecks on each return to the screen.
    if (items.isEmpty()) {
      mKillSwitchConfig = null;
      return;
    }
    KillSwitchConfig killSwitchConfig = items.get(0);
    if (!killSwitchConfig.equals(mKillSwitchConfig)) {
      showLogoutPopUpIfLoginDisabled();
    }
    // Stored after the comparison, so the check above always compares against the previous config.
    mKillSwitchConfig = killSwitchConfig;
  }

  private void showLogoutPopUpIfLoginDisabled() {
    if (needShowLogout()) {
      // A popup that is already showing is left alone, so repeated calls from onResume and from
      // config changes never stack copies.
      if (mLogutPopup == null || !mLogutPopup.isShowing()) {
        final CustomPopUp.CustomPopUpBuilder customPopUpBuilder = new CustomPopUp.CustomPopUpBuilder(
            this,
                this.getString(R.string.ok),
                getString(R.string.log_out_disable_title));
        customPopUpBuilder.setBodyText(getString(R.string.log_out_disable_message));
        customPopUpBuilder.setCancelable(false);
        customPopUpBuilder.setListener(new CustomPopUp.CustomPopupClickListenerAdapter() {
          @Override
          public void onPrimaryBtnClick() {
            UserService.getInstance().logout();
          }
        });
        mLogutPopup = customPopUpBuilder.build();
        mLogutPopup.show();

        // Records the config state at the moment the popup appears, so it is logged once per popup
        // shown rather than once per check.
        DeveloperAnalyticsUtil.logEvent(String.format("User was logged out, killswitch isLoginEnabled: %b, hasConfig: %b",
                AppConfigManager.getInstance().getKillSwitchConfig().isLoginEnabled(),
                                                AppConfigManager.getInstance().hasConfig()));
      }
    } else {
      // Once login is allowed again or the user is no longer logged in, a popup still on screen is
      // dismissed.
      if (mLogutPopup != null && mLogutPopup.isShowing()) {
        mLogutPopup.dismiss();
      }
    }
  }

  @Override protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Saved only while the merge popup is showing, so the stored flag is always true when present.
    // onCreate treats a missing flag as false and then ignores the message.
    if (mShowSyncDialog != null && mShowSyncDialog.isShowing()) {
      outState.putBoolean(IS_SYNC_POPUP_VISIBLE, mShowSyncDialog.isShowing());
      outState.putString(SYNC_MESSAGE, mSyncMessage);
    }
  }

  /**
   * True from construction until the first onResume, and true again after every onPause.
   */
  public boolean isPaused() {
    return mPaused;
  }

  /**
   * Called on back; the shopping list screens override it.
   *
   * @return true if the event was consumed.
   */
  public boolean goBack() {
    // False means the event was not consumed, so the caller handles back itself.
    return false;
  }

  // The screens without a shopping list ignore these; ShoppingCartActivity overrides them.
  public void hideSL() {
  }

  public void showSL() {
  }

  public boolean isShoppingListMaximize() {
    return false;
  }

  public void closeShoppingList() {
  }

  public void showShoppingList(boolean isShow) {
  }

  public void setListEnabled(boolean isEnable) {
  }

  public void setShowOverlayWhileSLOpening(boolean showOverlayWhileSLOpening) {
  }

  public void setSlShowing(boolean isShowing) {
  }

  public void updateTitleBar(ContentFragment cf, boolean needSetting, boolean transparentActionBar,
      CharSequence title, View rightMenuView, boolean needAnim) {
    // Delegates to the version below with the same values.
    updateTitleBar(needSetting, transparentActionBar, title, rightMenuView, needAnim);
  }

  /**
   * Shows the content's title bar: its title, the settings button where the content needs it and
   * its own view on the right; a transparent bar lets the content show through.
   */
  public void updateTitleBar(boolean needSetting, boolean transparentActionBar, CharSequence title,
      View rightMenuView, boolean needAnim) {
    setTitle(title);
    ActionBar actionBar = getSupportActionBar();
    if (actionBar == null) {
      return;
    }
    // Built once, on the first call that finds an action bar, and then reused. The settings button
    // stays first, and each call swaps only the right-hand view after it. A click on the button
    // goes to the application's account service together with this screen.
    if (mTitleBarView == null) {
      mTitleBarView = new LinearLayout(this);
      mTitleBarView.setGravity(Gravity.CENTER_VERTICAL | Gravity.END);
      mSettingButton = new ImageView(this);
      ((ImageView) mSettingButton).setImageResource(R.drawable.ic_settings);
      mSettingButton.setContentDescription(getString(R.string.settings));
      mSettingButton.setOnClickListener(
          v -> ((IkeaApplication) getApplication()).getAccountService(this).handleAccountClick(this));
      mTitleBarView.addView(mSettingButton);
      actionBar.setCustomView(mTitleBarView, new ActionBar.LayoutParams(
          ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
      actionBar.setDisplayShowCustomEnabled(true);
    }
    actionBar.setTitle(title);
    // The previous right view is removed even when the new one is null, so passing null clears the
    // slot.
    if (mRightMenuView != null) {
      mTitleBarView.removeView(mRightMenuView);
    }
    mRightMenuView = rightMenuView;
    if (rightMenuView != null) {
      // An Android view may have only one parent, and adding a view that still has a parent
      // throws. The view is therefore detached from wherever it was first, for example a layout it
      // was inflated into.
      if (rightMenuView.getParent() != null) {
        ((ViewGroup) rightMenuView.getParent()).removeView(rightMenuView);
      }
      mTitleBarView.addView(rightMenuView);
    }
    // Uses GONE rather than INVISIBLE, so a hidden settings button leaves no gap before the right
    // view.
    mSettingButton.setVisibility(needSetting ? View.VISIBLE : View.GONE);
    // A transparent bar uses the platform's transparent colour. Otherwise the app's bar colour is
    // loaded with this screen's theme.
    actionBar.setBackgroundDrawable(getResources().getDrawable(transparentActionBar
        ? android.R.color.transparent : R.color.action_bar_background, getTheme()));
    actionBar.show();
    onTitleBarViewVisibilityChangeListener();
  }

  /** Called after the title bar's buttons were shown or hidden. */
  protected void onTitleBarViewVisibilityChangeListener() {
  }

  /** A cross instead of the back arrow: the screen is closed, not stepped back. */
  public void showLeftCross(boolean show) {
    // Stored before the update so that later calls to showBackButton and updateCrossButton(false)
    // still keep the button in cross mode.
    mLeftCross = show;
    updateCrossButton(show);
  }

  public void updateCrossButton(boolean show) {
    ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      actionBar.setHomeAsUpIndicator(show ? R.drawable.ic_cross_vector : R.drawable.ic_back);
      // The icon follows show, but the button stays displayed while mLeftCross is set. For
      // example, after showLeftCross(true), a call to updateCrossButton(false) shows the back
      // arrow rather than hiding the button.
      actionBar.setDisplayHomeAsUpEnabled(show || mLeftCross);
    }
  }

  public void showBackButton() {
    ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      // Picks the icon from mLeftCross, so a screen in cross mode keeps its cross when the back
      // button is shown again.
      actionBar.setHomeAsUpIndicator(mLeftCross ? R.drawable.ic_cross_vector : R.drawable.ic_back);
      actionBar.setDisplayHomeAsUpEnabled(true);
    }
  }

  public void hideBackButton() {
    ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      // Hides only the button and leaves mLeftCross as it is, so a later showBackButton brings the
      // cross back.
      actionBar.setDisplayHomeAsUpEnabled(false);
    }
  }
}
