/*
 * Base class for a top-level catalog browsing screen. It fetches the top catalog listings
 * asynchronously, flattens them into one element list, caches that list and hands it to subclasses
 * through refreshUI, while running a search box in the action bar. onAttach reads the origin
 * flags, and onCreate builds the bus handler and restores the keyboard flag. onResume registers on
 * the bus and either fetches or re-renders the cached list, and onPause undoes this. onResume and
 * onPause dereference mSearch, so getRightMenu must have built the search view first. Search text
 * is mirrored into the shared Constant singleton, and selections and searches leave as bus events.
 */
package com.selravik.kompis.browse;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selravik.baseNetwork.AppError;
import com.selravik.baseNetwork.util.L;
import com.selravik.baseNetwork.util.ServiceCallback;
import com.selravik.kompis.R;
import com.selravik.kompis.browse.event.CategorySelectedEvent;
import com.selravik.kompis.browse.event.KeyboardEvent;
import com.selravik.kompis.browse.event.PerformSearchEvent;
import com.selravik.kompis.browse.event.SubCategorySelectedEvent;
import com.selravik.kompis.fragments.ContentFragment;
import com.selravik.kompis.fragments.SecondLevelContentFragment;
import com.selravik.kompis.products.ProductTopLevelAdapter;
import com.selravik.kompis.util.UiUtil;
import com.selravik.kompis.view.CustomEditText;
import com.selravik.shared.analytics.UsageTracker;
import com.selravik.shared.browse.model.CatalogElement;
import com.selravik.shared.browse.model.CatalogListBaseResponse;
import com.selravik.shared.browse.model.CatalogTopElementListing;
import com.selravik.shared.browse.service.CatalogService;
import com.selravik.shared.util.Constant;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Subclasses only draw the list in refreshUI; loading, error display, search handling and
 * navigation events live here.
 */
public abstract class CategorysBaseFragment extends SecondLevelContentFragment {

    /**
     * Argument keys for the origin flags that are passed to UsageTracker when the top-level view
     * is logged.
     */
    private final static String FROM_HOME = "FROM_HOME";
    private final static String FROM_SEARCH = "FROM_SEARCH";

    /**
     * Compared case-insensitively against each listing's catalog ID to find the listing whose size
     * goes into mSizeOfSeasonal.
     */
    private static final String SEASONAL_CATEGORY = "seasonal";
    /**
     * Null means nothing has loaded yet, and onResume uses exactly that test to choose between
     * fetching and re-rendering.
     */
    private List<CatalogElement> mCatalogElements = null;
    private CategorysBaseFragment.EventHandler mEventHandler;
    protected static final String KEY_KEYBOARD_SHOW = "KEY_KEYBOARD_SHOW";
    /**
     * Set by the touch and focus listeners and restored from KEY_KEYBOARD_SHOW in onCreate; when
     * true, onResume refocuses the search box.
     */
    protected boolean mKeyboardOpened = false;
    protected TextView mErrorMessage;
    protected ProgressBar mProgressBar;
    private boolean mFromHome;
    private boolean mFromSearch;
    protected CustomEditText mSearch;
    protected View mClose;
    protected View mFadeView;
    /**
     * Pixels subtracted from the screen width to size the search box, so it has to be set before
     * getRightMenu runs.
     */
    protected int mSearchMargin = 0;

    protected static final String KEY_LIST_STATE = "KEY_LIST_STATE";

    protected ProductTopLevelAdapter mPhoneAdapter;
    /**
     * Stays zero until a response contains the seasonal listing, and it is not reset when a later
     * response lacks one.
     */
    protected int mSizeOfSeasonal = 0;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Missing arguments or missing keys leave both flags false.
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey(FROM_HOME)) {
                mFromHome = bundle.getBoolean(FROM_HOME);
            }
            if (bundle.containsKey(FROM_SEARCH)) {
                mFromSearch = bundle.getBoolean(FROM_SEARCH);
            }
        }
    }

    @Override
    public CharSequence getTitle(Context context) {
        return "";
    }

    protected boolean needAnimOnTitleBar() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mEventHandler = new CategorysBaseFragment.EventHandler();
        // Shows the action bar because the search box from getRightMenu lives there.
        mParent.getSupportActionBar().show();
        if (savedInstanceState != null && savedInstanceState.containsKey(KEY_KEYBOARD_SHOW)) {
            mKeyboardOpened = savedInstanceState.getBoolean(KEY_KEYBOARD_SHOW);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Otto's Bus.unregister throws when the handler is not registered, so that case is logged
        // instead of crashing the pause.
        try {
            mBus.unregister(mEventHandler);
        } catch (Exception e) {
            L.W("No event handler to unregister");
        }
        // Pairs with markValid in onResume, bracketing the period in which the fragment is
        // resumed.
        mServiceCallback.markInvalid();
        UiUtil.hideKeyBoard(mSearch.getContext(), mSearch);
        hideErrorMessage();
    }

    @Override
    public void onResume() {
        super.onResume();
        mBus.register(mEventHandler);
        mServiceCallback.markValid();

        // The first resume fetches from the service. Later resumes reuse the cached list and pass
        // null for both errors and exception.
        if (null == mCatalogElements) {
            refreshAdapter();
        } else {
            refreshUI(mCatalogElements, null, null);
        }
        // setText fires mTextWatcher, which writes the same string back to Constant and sets the
        // close button's visibility.
        mSearch.setText(Constant.i().getSearchString());
        if (mKeyboardOpened) {
            mSearch.requestFocus();
        }

        // When returning by back navigation, the last category navigation entry is popped and the
        // top-level view is logged again.
        if (UsageTracker.i().isBackPressed()) {
            UsageTracker.i().popCategoryNavigationInfo(null);
            UsageTracker.i().viewTopLevelCategory(getActivity(), mFromHome, mFromSearch);
        }
    }

    @Override
    protected void slEvent(boolean opened) {
        // Logs the top-level view again when the panel closes because of a back press.
        if (!opened && UsageTracker.i().isBackPressed()) {
            UsageTracker.i().viewTopLevelCategory(getActivity(), mFromHome, mFromSearch);
        }
    }

    private final TextWatcher mTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
        }

        @Override
        public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
        }

        @Override
        public void afterTextChanged(Editable search) {
            // Example: typing "a" shows the close button, and clearing to "" hides it; the shared
            // search string follows every edit.
            mClose.setVisibility(search.toString().length() > 0 ? View.VISIBLE : View.GONE);
            Constant.i().setSearchString(search.toString());
        }
    };

    /**
     * Hides the progress bar and the fade overlay so the message is not covered; mFadeView may be
     * null here, unlike in the focus listener.
     */
    protected void showErrorMessage(String message) {
        mProgressBar.setVisibility(View.GONE);
        mErrorMessage.setText(message);
        mErrorMessage.setVisibility(View.VISIBLE);
        if (null != mFadeView) {
            mFadeView.setVisibility(View.GONE);
        }
    }

    private void hideErrorMessage() {
        if (mErrorMessage.getVisibility() == View.VISIBLE) {
            mErrorMessage.setVisibility(View.GONE);
        }
    }

    private final View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {

            switch (view.getId()) {
                // Clearing the text goes through mTextWatcher, which hides the close button and
                // empties the shared search string.
                case R.id.close_search:
                    mSearch.setText("");
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * Posts CategorySelectedEvent with the subtree when the element has a non-empty child list.
     * Otherwise it posts SubCategorySelectedEvent, including when any level of the subtree is
     * null, so the element is treated as a leaf.
     */
    protected void moveToNext(CatalogElement element, boolean isSeasnal) {
        if (null != element.getCatalogElementSubCatagoryTree() &&
                null != element.getCatalogElementSubCatagoryTree().getmCatalogElementree() &&
                null != element.getCatalogElementSubCatagoryTree().getmCatalogElementree().getCatalogElementList() &&
                !element.getCatalogElementSubCatagoryTree().getmCatalogElementree().getCatalogElementList().isEmpty()) {
            mBus.post(new CategorySelectedEvent(element.getName(), element.getID(), element.getType(), element.getCatalogElementSubCatagoryTree().getmCatalogElementree(), isSeasnal));
        } else {
            mBus.post(new SubCategorySelectedEvent(element.getID(), element.getName()));
        }
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    protected View getRightMenu(final Context context, ViewGroup root) {
        // Sizes the box to the screen width minus mSearchMargin. Example: a 1080 px screen with a
        // margin of 200 gives an 880 px field.
        View view = LayoutInflater.from(context).inflate(R.layout.find_product_editbox, root,
                false);
        mSearch = (CustomEditText) view.findViewById(R.id.find_product_view);
        ViewGroup.LayoutParams lprm = mSearch.getLayoutParams();
        int screenWidth = (int) UiUtil.screenWidth(context);
        L.I(this, "screenWidth : " + screenWidth);
        lprm.width = screenWidth - mSearchMargin;
        mSearch.setLayoutParams(lprm);
        if (UiUtil.isTablet(context)) {
            mSearch.setHint(context.getString(R.string.search_hint_tablet).toUpperCase(Locale.getDefault()));
        } else {
            mSearch.setHint(context.getString(R.string.search_hint).toUpperCase(Locale.getDefault()));
        }
        mClose = view.findViewById(R.id.close_search);
        mClose.setOnClickListener(mOnClickListener);
        mSearch.addTextChangedListener(mTextWatcher);
        mSearch.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_AUTO_CORRECT);
        // Returns false so the EditText still handles the touch itself.
        // setFocusableInTouchMode(true) also undoes the setFocusable(false) applied by
        // handleKeyBoard.
        mSearch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View v, MotionEvent event) {
                mSearch.setFocusableInTouchMode(true);
                mKeyboardOpened = true;
                return false;
            }
        });
        // Focus shows the fade overlay over the content, and losing focus hides it;
        // mKeyboardOpened follows focus.
        mSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focus) {
                if (focus) {
                    mFadeView.setVisibility(View.VISIBLE);
                    mKeyboardOpened = true;
                } else {
                    mFadeView.setVisibility(View.GONE);
                    mKeyboardOpened = false;
                }
            }
        });

        mSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView arg0, int actionId, KeyEvent event) {
                L.I(this, "keybopard actionId : " + actionId);
                boolean handled = false;
                // Search, Done and Next all count as submit. Blank or whitespace-only text
                // consumes the action without searching.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE
                        || actionId == EditorInfo.IME_ACTION_NEXT) {
                    if (!TextUtils.isEmpty(mSearch.getText().toString().trim())) {
                        UiUtil.hideKeyBoard(mSearch.getContext(), mSearch);
                        // The text is read again when the runnable runs 500 ms later, so it uses
                        // whatever the box holds then, trimmed.
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Constant.i().setKeyBoardOpen(true);
                                mBus.post(new PerformSearchEvent(mSearch.getText().toString().trim()));
                            }
                        }, 500);
                    }
                    // Returning true for these three actions consumes them even when nothing was
                    // searched, so the IME's default handling does not run.
                    handled = true;
                }
                return handled;
            }

        });
        return view;

    }

    /**
     * Registered on the bus only between onResume and onPause, so keyboard events are missed while
     * paused.
     */
    private class EventHandler {

        @Subscribe
        public void handleKeyBoard(KeyboardEvent event) {
            L.I("handleKeyBoard capture  : ");
            mFadeView.setVisibility(View.GONE);
            // Making the field unfocusable drops its focus, which sends the focus listener down
            // its losing-focus branch.
            mSearch.setFocusable(false);
        }
    }

    private void refreshAdapter() {
        mProgressBar.setVisibility(View.VISIBLE);
        // Requests the "functional" top elements; the result arrives in mServiceCallback, which
        // hides the progress bar again.
        CatalogService.i(getActivity()).getTopElementsAsyncNew("functional", mServiceCallback);
    }

    private final ServiceCallback<CatalogListBaseResponse> mServiceCallback = new
            ServiceCallback<CatalogListBaseResponse>() {
                @Override
                public void done(CatalogListBaseResponse result, AppError errors, Exception exception) {
                    L.I("callback done  :: " + result);
                    mProgressBar.setVisibility(View.GONE);
                    // A missing or unsuccessful result shows the network error and is reported to
                    // UsageTracker. A successful but empty catalog list shows the generic server
                    // error.
                    if (null != result && result.isSuccessful()) {
                        if (null != result.getCatalogList() && !result.getCatalogList().isEmpty()) {
                            List<CatalogElement> catalogElements = new ArrayList<CatalogElement>();
                            List<CatalogTopElementListing> catalogTopElementList = result.getCatalogList();
                            for (CatalogTopElementListing catalogTopElement : catalogTopElementList) {
                                // Listings that are null or have no element list are skipped, and
                                // the rest are concatenated in response order.
                                if (null != catalogTopElement && null != catalogTopElement.getCatalogElementListNew()) {
                                    catalogElements.addAll(catalogTopElement.getCatalogElementListNew().getCatalogElementList());
                                    if (null != catalogTopElement.getCatalog() && !TextUtils.isEmpty(catalogTopElement.getCatalog().getCatalogID())
                                            && catalogTopElement.getCatalog().getCatalogID().equalsIgnoreCase(SEASONAL_CATEGORY)) {
                                        mSizeOfSeasonal = (catalogTopElement.getCatalogElementListNew().getCatalogElementList()).size();
                                    }
                                }
                            }
                            // Even an empty flattened list is cached, so the next resume calls
                            // refreshUI with an empty list instead of fetching again.
                            mCatalogElements = catalogElements;
                            if (null != mCatalogElements && !mCatalogElements.isEmpty()) {
                                refreshUI(mCatalogElements, errors, exception);
                            } else {
                                showErrorMessage(getString(R.string.product_not_found));
                            }
                        } else {
                            showErrorMessage(getString(R.string.generic_server_error));
                        }
                    } else {
                        showErrorMessage(getString(R.string.network_error));
                        if (null != errors) {
                            UsageTracker.i().formError(getActivity(), "getcatalogelements", errors.getMessage());
                        } else {
                            UsageTracker.i().formError(getActivity(), "getcatalogelements", getString(R.string.network_error));
                        }
                    }
                }
            };

    /**
     * Receives the flattened cached list. The errors and exception are null when called from
     * onResume and come from the service when called from the callback.
     */
    public abstract void refreshUI(List<CatalogElement> catalogElements, AppError errors, Exception exception);

    /**
     * Always builds the phone top-level subclass, storing both flags as arguments for onAttach to
     * read.
     */
    public static ContentFragment newInstance(boolean fromHome, boolean fromSearch) {
        CategoryTopLevelPhoneFragment categoryTopLevelPhoneFragment = new CategoryTopLevelPhoneFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(FROM_HOME, fromHome);
        bundle.putBoolean(FROM_SEARCH, fromSearch);
        categoryTopLevelPhoneFragment.setArguments(bundle);
        return categoryTopLevelPhoneFragment;
    }
}
