/*
 * Lists catalog categories and lets the user step into them. A fragment made with a catalog
 * element shows that element's subcategories straight from its arguments; otherwise it fetches top
 * elements through CatalogService and flattens every listing into one list. Clicks go to
 * moveToNext, which asks the parent BrowseScreenListener to open either another category level or
 * a product list. A search category id, if given, triggers a depth-first search after loading that
 * navigates to the matching element. The list scroll state is kept in mListState across stop, back
 * stack and recreation and applied once by refreshUI.
 */
package com.selravik.kompis.browse;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.selravik.kompis.R;
import com.selravik.kompis.base.analytics.UsageTracker;
import com.selravik.kompis.base.browse.model.CatalogElement;
import com.selravik.kompis.base.browse.model.CatalogElementSubCategoryTree;
import com.selravik.kompis.base.browse.model.CatalogElementTree;
import com.selravik.kompis.base.browse.model.CatalogListBaseResponse;
import com.selravik.kompis.base.browse.model.CatalogTopElementListing;
import com.selravik.kompis.base.browse.service.CatalogService;
import com.selravik.kompis.base.fragments.BaseFragment;
import com.selravik.kompis.base.ui.RichProgressAnimation;
import com.selravik.kompis.base.util.ServiceCallback;
import com.selravik.kompis.base.util.UiUtil2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import timber.log.Timber;

/**
 * This Fragment is responsible for displaying the categories and/or sub categories
 */
public class BrowseCategoryFragment extends BaseFragment implements View.OnClickListener {

  private static final String KEY_LIST_STATE = "KEY_LIST_STATE";
  private static final String CATALOG_ELEMENT = "CATALOG_ELEMENT";
  private static final String SEARCH_CATEGORY_ID = "SEARCH_CATEGORY_ID";
  private static final String SEARCH_FAB_ENABLED = "SEARCH_FAB_ENABLED";
  private static final String SEASONAL_CATEGORY_TYPE = "SEASONAL_CATEGORY_TYPE";
  private static final String SEASONAL_CATEGORY = "seasonal";

  private List<CatalogElement> mCatalogElements = new ArrayList<>();
  private ListView mListView = null;

  private RichProgressAnimation mContentLoadingProgressBar;
  private TextView mErrorMessage;

  private CategoryAndSubCategoryAdapter mCategoryAndSubCategoryAdapter;

  private boolean mIsSearchFabEnabled;
  private String mSearchCategoryId;
  private boolean mIsSeasonalCategory;
  /**
   * Count of elements from the listing whose catalog id is "seasonal"; list positions below this
   * count are treated as seasonal clicks, and it stays 0 if no such listing exists.
   */
  private int mSizeOfSeasonal;
  private View mFadeView;
  /**
   * Saved ListView state, applied once by refreshUI and then cleared.
   */
  private Parcelable mListState;
  private BrowseScreenListener mBrowseScreenListener;
  private CatalogElement mCatalogElement;
  /**
   * Set by the first search match so the recursive displayCategory calls stop navigating.
   */
  private boolean mMatchFound;

  private final AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      view.setSelected(true);
      CatalogElement catalogElement = (CatalogElement) parent.getAdapter().getItem(position);
      // With a seasonal listing of 3 elements, positions 0 to 2 pass true and position 3 passes
      // false.
      moveToNext(catalogElement, position < mSizeOfSeasonal);
    }
  };

  private final ServiceCallback<CatalogListBaseResponse> mServiceCallback = new ServiceCallback<CatalogListBaseResponse>() {
    @Override
    public void done(CatalogListBaseResponse object, Exception e) {
      Timber.i("callback done: %s", object);
      mContentLoadingProgressBar.hide();
      // A null response is reported as a network error and tracked; an empty catalog list gets the
      // generic server error.
      if (object == null) {
        showErrorMessage(getString(R.string.network_error));
        UsageTracker.i().formError("getcatalogelements");
      } else if (object.getCatalogList().isEmpty()) {
        showErrorMessage(getString(R.string.generic_server_error));
      } else {
        List<CatalogElement> elements = new ArrayList<>();
        for (CatalogTopElementListing catalogTopElementListing : object.getCatalogList()) {
          // Listings without an element list add nothing and cannot set the seasonal count.
          if (catalogTopElementListing.getCatalogElementList() == null) {
            continue;
          }
          elements.addAll(catalogTopElementListing.getCatalogElementList().getCatalogElementList());
          // If more than one listing has the seasonal id, the last one's size is kept.
          if (catalogTopElementListing.getCatalog() != null && SEASONAL_CATEGORY.equalsIgnoreCase(catalogTopElementListing.getCatalog().getCatalogId())) {
            mSizeOfSeasonal = catalogTopElementListing.getCatalogElementList().getCatalogElementList().size();
          }
        }
        // The list is kept on the fragment, so returning from the back stack reaches refreshUI in
        // onViewCreated without a new fetch.
        mCatalogElements = elements;

        if (mCatalogElements.isEmpty()) {
          showErrorMessage(getString(R.string.product_not_found));
          return;
        }

        // With a search category id, the fragment navigates to the match instead of showing the
        // list.
        if (!TextUtils.isEmpty(mSearchCategoryId)) {
          displayCategory(mCatalogElements, mSearchCategoryId);
        } else {
          refreshUI();
        }
      }
    }
  };

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Restores the scroll state saved by onSaveInstanceState so refreshUI can reapply it.
    if (savedInstanceState != null && savedInstanceState.containsKey(KEY_LIST_STATE)) {
      mListState = savedInstanceState.getParcelable(KEY_LIST_STATE);
    }
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);

    // Before onCreateView there is no list, so nothing is saved.
    if (mListView != null) {
      Parcelable state = mListView.onSaveInstanceState();
      mListState = state;
      outState.putParcelable(KEY_LIST_STATE, state);
    }
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);

    // This makes sure that the parent fragment has implemented
    // the callback interface. If not, it throws an exception
    try {
      // The listener is the parent fragment, not the activity; a parent of the wrong type fails
      // here with a message naming it.
      mBrowseScreenListener = (BrowseScreenListener) getParentFragment();
    } catch (ClassCastException e) {
      throw new ClassCastException(getParentFragment().toString()
          + " must implement BrowseScreenListener");
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    Bundle args = getArguments();
    // Without arguments every flag keeps its field default and the top-level list is fetched.
    if (args == null) {
      return;
    }

    // Defaults: not seasonal, search button enabled, no search id.
    mIsSeasonalCategory = args.getBoolean(SEASONAL_CATEGORY_TYPE, false);
    mIsSearchFabEnabled = args.getBoolean(SEARCH_FAB_ENABLED, true);
    mSearchCategoryId = args.getString(SEARCH_CATEGORY_ID, "");
    // Instances made with a search id have no catalog element and return here with an empty list,
    // which leads to a fetch.
    if (!args.containsKey(CATALOG_ELEMENT)) {
      return;
    }

    mCatalogElement = (CatalogElement) args.getSerializable(CATALOG_ELEMENT);

    // show sub categories if catalog tree available
    if (mCatalogElement != null
            && mCatalogElement.getCatalogElementSubCategoryTree() != null
            && mCatalogElement.getCatalogElementSubCategoryTree().getCatalogElementTree() != null &&
            !mCatalogElement.getCatalogElementSubCategoryTree().getCatalogElementTree().getCatalogElementList().isEmpty()){
      // Prefilling the list from the element's subtree makes onViewCreated show it without a
      // network call.
      mCatalogElements = mCatalogElement.getCatalogElementSubCategoryTree().getCatalogElementTree().getCatalogElementList();
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.browse_category_list, container, false);

    ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
    if (actionBar != null) {
      // The title is the element's name on a subcategory level and the generic browse title at top
      // level.
      actionBar.setTitle(mCatalogElement != null ? mCatalogElement.getName() :
              getString(R.string.browse_products));
    }

    mListView = view.findViewById(R.id.browse_category_list);
    mListView.setOnItemClickListener(mOnItemClickListener);
    mContentLoadingProgressBar = view.findViewById(R.id.content_loading);
    mErrorMessage = view.findViewById(R.id.errorMessage);
    mFadeView = view.findViewById(R.id.search_content_fade);
    view.findViewById(R.id.fab_search).setOnClickListener(this);
    // Tapping the fade overlay hides the keyboard, removes the overlay and gives focus back to the
    // list.
    mFadeView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        UiUtil2.hideKeyBoard(getActivity(), mListView);
        mFadeView.setVisibility(View.GONE);
        mListView.requestFocus();
      }
    });

    return view;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // A list already held, from arguments or an earlier fetch, is shown directly; an empty one
    // starts a fetch.
    if (!mCatalogElements.isEmpty()) {
      refreshUI();
    } else {
      refreshAdapter();
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // The callback is marked valid here and invalid in onPause, tying it to the resumed state.
    mServiceCallback.markValid();
    // When the tracker reports a back press, the last category navigation entry is popped and a
    // top-level view is tracked.
    if (UsageTracker.i().isBackPressed()) {
      UsageTracker.i().popCategoryNavigationInfo(null);
      UsageTracker.i().viewTopLevelCategory(true, false);
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    mServiceCallback.markInvalid();
    hideErrorMessage();
  }

  @Override
  public void onStop() {
    super.onStop();
    // Saving here as well as in onSaveInstanceState keeps the scroll position when the fragment
    // goes onto the back stack and its view is rebuilt.
    mListState = mListView.onSaveInstanceState();
  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.fab_search:
        UsageTracker.i().searchFrom("fab_search");
        mBrowseScreenListener.onFabSelected();
        break;
      default:
        Timber.e("Not implemented yet");
    }
  }

  private void showErrorMessage(String errorMessage) {
    mContentLoadingProgressBar.hide();
    mErrorMessage.setText(errorMessage);
    mErrorMessage.setVisibility(View.VISIBLE);

    if (mFadeView != null) {
      mFadeView.setVisibility(View.GONE);
    }
  }

  private void hideErrorMessage() {
    if (mErrorMessage.getVisibility() == View.VISIBLE) {
      mErrorMessage.setVisibility(View.GONE);
    }
  }

  /**
   * Opens another category level only from the top-level list (mCatalogElement null) and only for
   * an element with a non-empty subtree; every other click opens the product list. In that case
   * the fragment's own seasonal flag is passed, not the isSeasonalCategory argument.
   */
  private void moveToNext(CatalogElement catalogElement, boolean isSeasonalCategory) {
    if ((catalogElement.getCatalogElementSubCategoryTree() != null
        && catalogElement.getCatalogElementSubCategoryTree().getCatalogElementTree() != null
        && !catalogElement.getCatalogElementSubCategoryTree().getCatalogElementTree().getCatalogElementList().isEmpty())
        && mCatalogElement == null) {
      mBrowseScreenListener.onBrowseSelected(catalogElement, isSeasonalCategory);
    } else {
      mBrowseScreenListener.onSubCategorySelected(catalogElement, mIsSeasonalCategory, mIsSearchFabEnabled);
    }
  }

  private void displayCategory(List<CatalogElement> catalogElements, String categoryId) {
    // Returns at once after the first match, on an empty list or without an id.
    if (mMatchFound || catalogElements.isEmpty() || TextUtils.isEmpty(categoryId)) {
      return;
    }

    // Searches depth first with case-insensitive id matching: for id "b2" under top element "A", A
    // does not match, A's children are searched and "B2" is opened with the seasonal flag false.
    for (CatalogElement element : catalogElements) {
      if (categoryId.equalsIgnoreCase(element.getId())) {
        mMatchFound = true;
        moveToNext(element, false);
        return;
      } else {
        List<CatalogElement> list = getChildElements(element);
        if (!list.isEmpty()) {
          displayCategory(list, categoryId);
        }
      }
    }
  }

  /**
   * Returns an empty list when the subtree or tree is missing, so callers need no null checks.
   */
  private List<CatalogElement> getChildElements(CatalogElement element) {
    CatalogElementSubCategoryTree catalogElementSubCategoryTree = element.getCatalogElementSubCategoryTree();
    if (catalogElementSubCategoryTree == null) {
      return Collections.emptyList();
    }

    CatalogElementTree catalogElementTree = catalogElementSubCategoryTree.getCatalogElementTree();
    if (catalogElementTree == null) {
      return Collections.emptyList();
    }

    return catalogElementTree.getCatalogElementList();
  }

  /**
   * Shows the progress animation and loads top elements asynchronously; the result arrives in
   * mServiceCallback.
   */
  private void refreshAdapter() {
    mContentLoadingProgressBar.show();
    CatalogService.getInstance().getTopElementsAsync(mServiceCallback);
  }

  private void refreshUI() {
    // The adapter is built on the first call from the list at that time and reused by later calls.
    if (mCategoryAndSubCategoryAdapter == null) {
      mCategoryAndSubCategoryAdapter = new CategoryAndSubCategoryAdapter(mCatalogElements);
    }

    mListView.setAdapter(mCategoryAndSubCategoryAdapter);

    // The saved state is cleared after use so later refreshes keep the current scroll position.
    if (mListState != null) {
      mListView.onRestoreInstanceState(mListState);
      mListState = null;
    }
  }

  /**
   * Opens one element's subcategories; no search id is set and the search button stays at its
   * enabled default.
   */
  public static BrowseCategoryFragment newInstance(CatalogElement element, boolean isSeasonalCategory) {
    BrowseCategoryFragment browseCategoryFragment = new BrowseCategoryFragment();
    Bundle bundle = new Bundle();
    bundle.putSerializable(CATALOG_ELEMENT, element);
    bundle.putBoolean(SEASONAL_CATEGORY_TYPE, isSeasonalCategory);
    browseCategoryFragment.setArguments(bundle);
    return browseCategoryFragment;
  }

  /**
   * Without a catalog element this instance fetches the top-level list and then searches it for
   * the category id.
   */
  public static BrowseCategoryFragment newInstance(String searchCategoryId, boolean isFabEnabled, boolean isSeasonal) {
    BrowseCategoryFragment browseCategoryFragment = new BrowseCategoryFragment();
    Bundle bundle = new Bundle();
    bundle.putString(SEARCH_CATEGORY_ID, searchCategoryId);
    bundle.putBoolean(SEASONAL_CATEGORY_TYPE, isSeasonal);
    bundle.putBoolean(SEARCH_FAB_ENABLED, isFabEnabled);
    browseCategoryFragment.setArguments(bundle);
    return browseCategoryFragment;
  }
}
