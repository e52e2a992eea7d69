/*
 * Hosts the browse screens as child fragments in one container and keeps the toolbar's back button
 * in step with the child back stack. The first child is a product list when search text is given,
 * else a category list. BrowseScreenListener callbacks from children replace the child and add the
 * step to the back stack, so back navigation returns level by level. hasState lets the host
 * consume a back press by popping that stack.
 */
package com.selravik.kompis.browse;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.selravik.kompis.R;
import com.selravik.kompis.SearchActivity;
import com.selravik.kompis.base.analytics.UsageTracker;
import com.selravik.kompis.base.browse.model.CatalogElement;
import com.selravik.kompis.base.fragments.StateFragment;
import com.selravik.kompis.base.util.UiUtil2;

public class BrowseFragment extends Fragment implements StateFragment, BrowseScreenListener {
  private static final String SEARCH_FIELD_ENABLED = "SEARCH_FIELD_ENABLED";
  private static final String SEARCH_Fab_ENABLED = "SEARCH_Fab_ENABLED";
  private static final String SEASONAL_CATEGORY_TYPE = "SEASONAL_CATEGORY_TYPE";
  private static final String SEARCH_TEXT = "SEARCH_TEXT";
  private static final String SEARCH_CATEGORY_ID = "SEARCH_CATEGORY_ID";

  private boolean mIsSearchFieldEnabled;
  private boolean mIsSearchFabEnabled;
  private boolean mIsSeasonal;
  private String mSearchText;
  private String mSearchCategoryId;
  private String mTopCategoryId;

  public BrowseFragment() {
  }

  /**
   * Shortcut with the search button enabled, not seasonal, and no search text or category id.
   */
  public static BrowseFragment newInstance(boolean isSearchFieldEnabled) {
    return newInstance(isSearchFieldEnabled, true, false, null, null);
  }

  public static BrowseFragment newInstance(boolean isSearchFieldEnabled, boolean isFabEnabled, boolean isSeasonal, String searchText, String searchCategoryId) {
    BrowseFragment browseFragment = new BrowseFragment();
    Bundle bundle = new Bundle();
    bundle.putBoolean(SEARCH_FIELD_ENABLED, isSearchFieldEnabled);
    bundle.putBoolean(SEARCH_Fab_ENABLED, isFabEnabled);
    bundle.putBoolean(SEASONAL_CATEGORY_TYPE, isSeasonal);
    bundle.putString(SEARCH_TEXT, searchText);
    bundle.putString(SEARCH_CATEGORY_ID, searchCategoryId);
    browseFragment.setArguments(bundle);
    return browseFragment;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.browse_fragment, container, false);
    Toolbar toolbar = view.findViewById(R.id.toolbar);
    ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
    // The listener is removed in onDestroyView, so each view registers it once.
    getChildFragmentManager().addOnBackStackChangedListener(mOnBackStackChangedListener);

    // A child is added only when the container is empty, so a restored child is not replaced; the
    // first child is not on the back stack and stays the root.
    if (getChildFragmentManager().findFragmentById(R.id.container) == null) {
      updateFragment(!TextUtils.isEmpty(mSearchText)
              ? BrowseProductListFragment.newInstance(mIsSearchFieldEnabled, mIsSearchFabEnabled, mSearchText)
              : BrowseCategoryFragment.newInstance(mSearchCategoryId, mIsSearchFabEnabled, mIsSeasonal), false);
    }
    return view;
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // Arguments are read here because onCreateView runs later and uses these fields; defaults are
    // search field off, search button on, not seasonal.
    Bundle args = getArguments();
    if (args != null) {
      mIsSearchFieldEnabled = args.getBoolean(SEARCH_FIELD_ENABLED, false);
      mIsSearchFabEnabled = args.getBoolean(SEARCH_Fab_ENABLED, true);
      mIsSeasonal = args.getBoolean(SEASONAL_CATEGORY_TYPE, false);
      mSearchText = args.getString(SEARCH_TEXT, null);
      mSearchCategoryId = args.getString(SEARCH_CATEGORY_ID, "");
    }
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Runs after the activity is created so the toolbar can be found through the activity.
    setUpNavigationBackButton();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    getChildFragmentManager().removeOnBackStackChangedListener(mOnBackStackChangedListener);
  }

  /**
   * Refreshes the back icon on every push or pop of the child back stack.
   */
  private final FragmentManager.OnBackStackChangedListener mOnBackStackChangedListener =
          this::setUpNavigationBackButton;

  private void updateFragment(Fragment fragment, boolean hasStateState) {
    FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
    transaction.replace(R.id.container, fragment, fragment.getClass().getSimpleName());
    // Steps added to the back stack can be undone with back; without it the replacement is
    // permanent.
    if (hasStateState) {
      transaction.addToBackStack(null);
    }
    transaction.commit();
  }

  private void setUpNavigationBackButton() {
    Toolbar toolbar = getActivity().findViewById(R.id.toolbar);
    final int count = getChildFragmentManager().getBackStackEntryCount();

    // Any back stack entry shows a back icon whose click hides the keyboard of the focused view
    // and forwards to the activity's back handling; at the root the icon is removed.
    if (count > 0) {
      toolbar.setNavigationIcon(R.drawable.ic_back);
      toolbar.setNavigationOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          View activeView = getActivity().getCurrentFocus();
          if (activeView != null) {
            UiUtil2.hideKeyBoard(getActivity(), activeView);
          }
          getActivity().onBackPressed();
        }
      });
    } else {
      toolbar.setNavigationIcon(null);
    }
  }

  @Override
  public void onBrowseSelected(CatalogElement catalogElement, boolean isSeasonalCategory) {
    // The id is kept only for elements typed as a top category, compared ignoring case, and later
    // passed to product lists.
    if ("TOP CATEGORY".equalsIgnoreCase(catalogElement.getType())) {
      mTopCategoryId = catalogElement.getId();
    }
    updateFragment(BrowseCategoryFragment.newInstance(catalogElement, isSeasonalCategory), true);
    UsageTracker.i().addCategoryNavigation("product finder", catalogElement.getId());
    UsageTracker.i().viewCategory(true);
  }

  @Override
  public void onSubCategorySelected(CatalogElement catalogElement, boolean isSeasonal, boolean isFabEnabled) {
    // mTopCategoryId is null until a top category has been opened in this instance.
    updateFragment(BrowseProductListFragment.newInstance(catalogElement, isSeasonal, isFabEnabled, mTopCategoryId), true);
  }

  @Override
  public void onFabSelected() {
    FragmentActivity activity = getActivity();
    // A detached fragment has no activity, so the search screen is not started.
    if (activity == null) {
      return;
    }

    Intent localeIntent = new Intent(activity.getApplicationContext(), SearchActivity.class);
    activity.startActivity(localeIntent);
  }

  @Override
  public boolean hasState() {
    // A non-empty search category id means this host never reports state, leaving back presses to
    // the caller.
    if (!TextUtils.isEmpty(mSearchCategoryId)) {
      return false;
    }

    Fragment fragment = getChildFragmentManager().findFragmentById(R.id.container);
    // Asks the visible child first; otherwise popBackStackImmediate pops one level and returns
    // true, or returns false when the stack is empty.
    return (fragment instanceof StateFragment && ((StateFragment) fragment).hasState()) ||
            getChildFragmentManager().popBackStackImmediate();
  }
}
