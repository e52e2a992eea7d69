/*
 * Runs a filter screen where the user picks a category, colour, price (from a list of labelled
 * ranges or a slider), sort order and an online-availability switch, and every change re-requests
 * the first page of products. onCreate loads the applied and available filters from the
 * TempFilterCache singleton, and initFilterVaues turns them into display arrays plus selection
 * indexes that the set*Visibilty methods draw. Each picker or slider change writes into
 * mAppliedFilters through setFilters, or through setFiltersNwp when AppConfigManager reports NWP
 * support, and then applyFilterRequest calls CatalogService. The result callback updates the Show
 * button, adopts the returned filters and redraws the rows. showProducts pushes the pending result
 * to the cache and to the FilterCallback, while cancelFilters restores the snapshot taken before
 * the change together with the indexes saved by savePreviousSelectedIndexes.
 */
package com.selravik.kompis.filter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.selravik.kompis.R;
import com.selravik.kompis.base.AppConfigManager;
import com.selravik.kompis.base.analytics.UsageTracker;
import com.selravik.kompis.base.browse.model.ProductListing;
import com.selravik.kompis.base.browse.service.CatalogService;
import com.selravik.kompis.base.filter.model.AppliedFilters;
import com.selravik.kompis.base.filter.model.AvailableFilters;
import com.selravik.kompis.base.filter.model.CategoryFilter;
import com.selravik.kompis.base.filter.model.CategoryFilterList;
import com.selravik.kompis.base.filter.model.ColorFilter;
import com.selravik.kompis.base.filter.model.ColorFilterList;
import com.selravik.kompis.base.filter.model.PriceFilter;
import com.selravik.kompis.base.filter.model.PriceRangeList;
import com.selravik.kompis.base.fragments.BaseFragment;
import com.selravik.kompis.base.sort.model.SortList;
import com.selravik.kompis.base.sort.model.SortRelevance;
import com.selravik.kompis.base.util.BasePriceUtil;
import com.selravik.kompis.base.util.ConnectionUIUtil;
import com.selravik.kompis.base.util.ConnectivityUtil;
import com.selravik.kompis.base.util.CustomPicker;
import com.selravik.kompis.base.util.CustomPopUp;
import com.selravik.kompis.base.util.LocaleUtil;
import com.selravik.kompis.base.util.LocationUtil;
import com.selravik.kompis.base.util.PriceUtil;
import com.selravik.kompis.base.util.ServiceCallback;
import com.selravik.kompis.base.util.UiUtil2;
import com.selravik.kompis.util.RangeSeekBar;
import com.selravik.kompis.util.TempFilterCache;

import java.util.List;

import timber.log.Timber;

/**
 * Selection is held as indexes into the display arrays. In the colour, category and price arrays
 * entry 0 is the default "all" label, so index i refers to list element i - 1 and index 0 means no
 * filter. The sort array has no such entry, so its index is used directly.
 */
public class FilterFragment extends BaseFragment {

    /**
     * The online switch is a SeekBar used as a toggle: it is set to 0 for off or to this value for
     * on.
     */
    private static final int PRICE_BAR_FULL_PROGRESS = 100;
    /**
     * Any progress above this counts as on, both when filters are built and when state is saved.
     */
    private static final int PRICE_BAR_HALF_PROGRESS = 50;
    /**
     * Sentinel stored in mMinPrice (and mMaxPrice) when prices come as labelled ranges rather than
     * as a min/max pair. In that mode the price row opens a picker instead of showing the slider.
     */
    private static final int PRICE_BAR_MIN_RANGE = -250;
    /**
     * Keys for the arguments bundle filled by the two newInstance factories and read in onAttach.
     */
    private static final String CATEGORY_ID = "CATEGORY_ID";
    private static final String PARENT_CATEGORY_ID = "PARENT_CATEGORY_ID";
    private static final String CATALOG_ID = "CATALOG_ID";
    private static final String FROM_SEARCH = "FROM_SEARCH";
    private static final String SEARCH_TEXT = "SEARCH_TEXT";
    /**
     * Keys for values written in onSaveInstanceState and read back in onCreate.
     */
    private static final String COLOUR_FILTER_INDEX = "COLOUR_FILTER_INDEX";
    private static final String CATEGORY_FILTER_INDEX = "CATEGORY_FILTER_INDEX";
    private static final String PRICE_FILTER_INDEX = "PRICE_FILTER_INDEX";
    private static final String SORT_FILTER_INDEX = "SORT_FILTER_INDEX";
    private static final String MIN_PRICE_VALUE = "MIN_PRICE_VALUE";
    private static final String MAX_PRICE_VALUE = "MAX_PRICE_VALUE";
    private static final String CURRENT_MIN_PRICE_VALUE = "CURRENT_MIN_PRICE_VALUE";
    private static final String CURRENT_MAX_PRICE_VALUE = "CURRENT_MAX_PRICE_VALUE";
    private static final String PRODUCTS_ENABLED = "PRODUCTS_ENABLED";
    private static final String SHOW_SORT_PICKER = "SHOW_SORT_PICKER";
    private static final String SORT_SELECTED_VALUE = "SORT_SELECTED_VALUE";
    private static final String SHOW_CATEGORY_PICKER = "SHOW_CATEGORY_PICKER";
    private static final String CATEGORY_SELECTED_VALUE = "CATEGORY_SELECTED_VALUE";
    private static final String SHOW_COLOR_PICKER = "SHOW_COLOR_PICKER";
    private static final String COLOR_SELECTED_VALUE = "COLOR_SELECTED_VALUE";
    private static final String SHOW_PRICE_PICKER = "SHOW_PRICE_PICKER";
    private static final String PRICE_SELECTED_VALUE = "PRICE_SELECTED_VALUE";
    private static final String IS_AVAILABLE_ONLINE = "IS_AVAILABLE_ONLINE";
    private static final String IS_IN_PROGRESS = "IS_IN_PROGRESS";
    /**
     * Latest response to a filter request. It is held until showProducts hands it to the cache and
     * host, and it is cleared on cancel and reset.
     */
    public ProductListing tempProductListing;
    private TextView mColorValue;
    private TextView mCategoryValue;
    private View mColorFilter;
    private LinearLayout mPriceBarView;
    private TextView mPriceValue;
    private TextView mSortValue;
    private TextView mReset;
    private Button mShow;
    /**
     * Catalog identifiers used for the non-search request. They default to "" when absent from the
     * arguments.
     */
    private String mParentatalogId;
    private String mCategoryId;
    private String mCatalogId;
    private String mSearchText;
    /**
     * Picker display arrays rebuilt by initFilterVaues. Each one stays null when the matching
     * filter data is missing, and its row is then hidden.
     */
    private String[] mCategoryNameList;
    private String[] mColorNameList;
    private String[] mPriceNameList;
    private String[] mSortNameList;
    /**
     * Source lists whose entries supply the codes sent in the request. They are indexed by the
     * selection index minus one, except the sort list.
     */
    private List<CategoryFilter> mCategoryFilters;
    private List<ColorFilter> mColorFiltersList;
    private List<PriceRangeList> mPriceRangeList;
    private List<SortRelevance> mSortRelevanceList;
    /**
     * Set by cancelFilterLink so that a response arriving afterwards is dropped and triggers
     * cancelFilters instead of being shown. The callback, onResume and applyFilterRequest clear it
     * again.
     */
    public boolean cancelRequest = false;
    private View mProgressView;
    /**
     * Online-availability toggle, stored as a SeekBar; see PRICE_BAR_HALF_PROGRESS for how its
     * progress is read.
     */
    private SeekBar mAvalaibleOnlineSwitch;
    /**
     * Created once by setPriceFilterVisibilty and re-attached to the price bar layout on each
     * redraw.
     */
    private RangeSeekBar mSeekBar;
    private SortList mSortList;
    private View mCategoryFilter;
    private View mPriceFilter;
    private View mSortFilter;
    /**
     * True when the arguments came from the search factory. It selects searchItemAsync over
     * getCatalogElementsAsync and changes where category filters come from.
     */
    private boolean mFromSearch = false;
    private int mSelectedColorIndex;
    private int mSelectedCategoryIndex;
    private int mSelectedPriceIndex;
    private int mSelectedSortIndex;
    /**
     * Slider bounds. A 0/0 pair means there is no price filter, and the PRICE_BAR_MIN_RANGE
     * sentinel means range-list mode.
     */
    private int mMinPrice;
    private int mMaxPrice;
    /**
     * Current slider thumbs. A 0/0 pair means unset, and setPriceFilterVisibilty then replaces it
     * with the full bounds.
     */
    private int mCurrentMinPrice;
    private int mCurrentMaxPrice;
    /**
     * Snapshot written by savePreviousSelectedIndexes and restored by cancelFilters when a change
     * is abandoned or fails.
     */
    private int mPrevCurrentMinPrice;
    private int mPrevCurrentMaxPrice;
    private int mPrevSelectedColorIndex;
    private int mPrevSelectedCategoryIndex;
    private int mPrevSelectedPriceIndex;
    private int mPrevSelectedSortIndex;
    private CustomPicker mColorPicker;
    private CustomPicker mCategoryPicker;
    private CustomPicker mPricePicker;
    private CustomPicker mSortPicker;
    /**
     * Filters sent with every request. setFilters creates them lazily, and reset sets them to
     * null.
     */
    private AppliedFilters mAppliedFilters;
    /**
     * Copy of mAppliedFilters taken just before each change, which cancelFilters puts back.
     */
    private AppliedFilters mTempAppliedFilters;
    private AvailableFilters mAvailableFilters;
    private FilterCallback mFilterCallback;
    private TempFilterCache mTempFilterCache;
    /**
     * Set by a category pick so the next filter build clears price and colour. It stays true until
     * initFilterVaues clears it.
     */
    private boolean mCategoryFilterApplied = false;
    /**
     * Set once the user moves the slider or picks a price. Until then the slider sends its full
     * bounds, and updateFilterIndexs ignores the applied price.
     */
    private boolean mPriceFilterApplied = false;
    /**
     * Whether the Show button is enabled. It survives rotation through PRODUCTS_ENABLED.
     */
    private boolean mIsEnabled = true;
    /**
     * Desired switch state, pushed onto the SeekBar by setAvaOnlineFilterVisibility.
     */
    private boolean mIsAvailableOnlineEnabled = false;
    /**
     * Switch state captured when a drag starts, restored by cancelFilters.
     */
    private boolean mPreviousAvailableOnlineState = false;
    /**
     * Restored from IS_IN_PROGRESS so that onResume can reissue a request that was running when
     * state was saved.
     */
    private boolean mWasInProgress = false;
    private boolean mIsRTLEnabled = false;

    /**
     * Handles every filter request. A null listing is treated as failure whatever the exception,
     * so the previous filters are restored and an error is shown. A listing that arrives after a
     * cancel is discarded. Otherwise the listing becomes the pending result and the rows are
     * rebuilt from it.
     */
    private final ServiceCallback<ProductListing> mProductListServiceCallback = new ServiceCallback<ProductListing>() {
        @Override
        public void done(ProductListing productListing, Exception appException) {
            // The callback can arrive after the fragment is detached, and the views and resources
            // below need the activity.
            if (getActivity() == null) {
                return;
            }
            if (productListing != null) {
                if (!cancelRequest) {
                    // An empty item list disables Show and labels it as having no products, so the
                    // user cannot apply a filter that yields nothing.
                    if (productListing.getRetailItemComm().isEmpty()) {
                        mShow.setText(R.string.filter_no_product);
                        mShow.setEnabled(false);
                        mIsEnabled = false;
                    } else {
                        mShow.setText(R.string.filter_update_button);
                        mShow.setEnabled(true);
                        mIsEnabled = true;
                    }
                    tempProductListing = productListing;
                    // In NWP mode updateFilterIndexs reads the indexes back from the cache after
                    // initFilterVaues resets them to 0, so they must be stored before
                    // updateFilterValues runs below.
                    if (AppConfigManager.getInstance().isNwpSupported()) {
                        mTempFilterCache.setColorIndex(mSelectedColorIndex);
                        mTempFilterCache.setPriceIndex(mSelectedPriceIndex);
                        mTempFilterCache.setCategoryIndex(mSelectedCategoryIndex);
                    }
                    // Must run before updateFilterValues so that the arrays are rebuilt from the
                    // filters returned by this response.
                    updateAvailableFilterFromResult(productListing);
                    updateFilterValues(true, true);
                } else {
                    cancelRequest = false;
                    cancelFilters();
                }
            } else {
                cancelFilters();
                // When a connection exists the failure is reported as a network error. Otherwise
                // an offline message is chosen, with the in-store variant only when the device is
                // in a store and Wi-Fi is enabled in the config.
                if (ConnectivityUtil.isConnectionAvailable(getActivity())) {
                    showErrorPopUp(R.string.network_error);
                } else {
                    int errorMessageId = R.string.offline_outstore_full_page_error_msg;
                    if (LocationUtil.isInStore(getActivity()) && AppConfigManager.getInstance().isWifiEnabled()) {
                        errorMessageId = R.string.offline_instore_full_page_error_msg;
                    }
                    showErrorPopUp(errorMessageId);
                }
            }
            // Reached on every path except the detached one, so the overlay and the reset link are
            // released after success, cancellation and failure alike.
            showProgress(false);
        }

    };

    /**
     * Only the start and end of a drag are used. Intermediate progress is ignored because the
     * switch is snapped to on or off when the drag ends.
     */
    private final SeekBar.OnSeekBarChangeListener mSwitchChangeListener = new SeekBar.OnSeekBarChangeListener() {

        @Override

        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        }

        @Override

        public void onStartTrackingTouch(SeekBar seekBar) {
            // Recorded so that cancelFilters can put the switch back if the resulting request
            // fails.
            mPreviousAvailableOnlineState = mAvalaibleOnlineSwitch.getProgress() > PRICE_BAR_HALF_PROGRESS;
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // The release position is not used: updateAvaOnlineSwitchState sets the opposite of
            // the applied value. For example, with available-online currently false, any drag ends
            // at 100 and the request asks for available-online true.
            updateAvaOnlineSwitchState();
        }
    };

    /**
     * Keeps the current price range and the label in step with the slider, and requests products
     * when a drag ends.
     */
    private final RangeSeekBar.OnPriceSeekBarChangeListener mPriceListener = new RangeSeekBar.OnPriceSeekBarChangeListener() {

        @Override
        public void onPriceSeekBarValuesChanged(RangeSeekBar bar, double minValue, double maxValue, boolean isMinValueChanged, boolean isLastChange) {
            // In right-to-left layouts the bar reports its values mirrored, so min and max are
            // swapped. floor and ceil widen to whole units, so 12.4 to 87.2 becomes 12 to 88.
            mCurrentMinPrice = (int) Math.floor(mIsRTLEnabled ? maxValue : minValue);
            mCurrentMaxPrice = (int) Math.ceil(mIsRTLEnabled ? minValue : maxValue);
            mPriceFilterApplied = true;
            mPriceValue.setText(BasePriceUtil.getFormattedPriceRangeText(
                    PriceUtil.getFormattedPrice(mCurrentMinPrice, false),
                    PriceUtil.getFormattedPrice(mCurrentMaxPrice, false),
                    mIsRTLEnabled));
            // The request fires only on the final change of a drag and only when the bounds
            // differ. In NWP mode the slider updates the label but sends nothing, because
            // setFiltersNwp does not build a slider price.
            if (isLastChange && mMinPrice != mMaxPrice && !AppConfigManager.getInstance().isNwpSupported()) {
                setFilters();
            }
        }
    };

    /**
     * Shared handler for the buttons, links and filter rows wired in onCreateView.
     */
    private final View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                // Reset reloads the unfiltered data from the cache, then records the analytics
                // event.
                case R.id.reset_link: {
                    resetFilterValues();
                    UsageTracker.i().resetSortingAndFilterEvent();
                    break;
                }
                case R.id.cancel_link: {
                    cancelFilterLink();
                    break;
                }
                case R.id.category_filter: {
                    showCategoryPicker(mSelectedCategoryIndex);
                    break;
                }
                case R.id.color_filter: {
                    showColorPicker(mSelectedColorIndex);
                    break;
                }
                case R.id.sort_filter: {
                    showSortPicker(mSelectedSortIndex);
                    break;
                }
                case R.id.apply_filter_btn: {
                    showProducts();
                    break;
                }
                case R.id.price_filter: {
                    // In range-list mode the row opens the price picker. In slider mode the tap
                    // does nothing because the slider is used directly.
                    if (mMinPrice == PRICE_BAR_MIN_RANGE) {
                        showPricePicker(mSelectedPriceIndex);
                    }
                    break;
                }
                // The switch row and the background are wired to this listener so that their taps
                // land on these no-op cases rather than the default log.
                case R.id.avalaible_filter: {
                    break;
                }
                case R.id.mainlayfilter: {
                    break;
                }
                default:
                    Timber.e("Not implemented yet");
                    break;
            }
        }
    };

    /**
     * Factory for filtering search results. The search text is also used as the action bar title.
     */
    public static FilterFragment newInstance(boolean fromSearch, String searchText) {
        Bundle args = new Bundle();
        args.putString(SEARCH_TEXT, searchText);
        args.putBoolean(FROM_SEARCH, fromSearch);
        FilterFragment fragment = new FilterFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Factory for filtering a catalog category. The three ids are passed unchanged to
     * getCatalogElementsAsync.
     */
    public static FilterFragment newInstance(String catalogId, String parentCategoryId, String categoryId) {
        Bundle args = new Bundle();
        args.putString(CATALOG_ID, catalogId);
        args.putString(CATEGORY_ID, categoryId);
        args.putString(PARENT_CATEGORY_ID, parentCategoryId);
        FilterFragment fragment = new FilterFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Applies the pending result and closes the screen. With no pending result, applyFilterData
     * returns at once, but the rows are still rebuilt and the host is still asked to close the
     * fragment.
     */
    public void showProducts() {
        applyFilterData(tempProductListing);
        updateFilterValues(true, true);
        if (mFilterCallback != null) {
            mFilterCallback.cancelFilterFragment();
        }
    }

    /**
     * Abandons the screen. Setting cancelRequest makes any response still in flight restore the
     * filters rather than display itself, and updateFilterValues(true, false) only redraws the
     * rows without rebuilding the arrays.
     */
    public void cancelFilterLink() {
        cancelRequest = true;
        tempProductListing = null;
        cancelFilters();
        showProgress(false);
        updateFilterValues(true, false);
        if (mFilterCallback != null) {
            mFilterCallback.cancelFilterFragment();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast requires the host activity to be an AppCompatActivity. The title is changed
        // only for search.
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionBar != null && mFromSearch) {
            actionBar.setTitle(mSearchText);
        }
        View view = inflater.inflate(R.layout.fragment_filter, container, false);
        // Read before any price row is drawn, because the slider and the price label both depend
        // on the direction.
        mIsRTLEnabled = LocaleUtil.isLanguageRTLSupported();
        RelativeLayout mainLayout = (RelativeLayout) view.findViewById(R.id.mainlayfilter);

        mCategoryFilter = view.findViewById(R.id.category_filter);
        mColorFilter = view.findViewById(R.id.color_filter);
        mPriceFilter = view.findViewById(R.id.price_filter);
        View mAvaOnlineFilter = view.findViewById(R.id.avalaible_filter);
        mSortFilter = view.findViewById(R.id.sort_filter);
        mProgressView = view.findViewById(R.id.search_progress);
        // Passing null still makes the overlay clickable, so while progress is visible it absorbs
        // taps meant for the rows beneath it.
        mProgressView.setOnClickListener(null);
        TextView categoryFilterTitle = (TextView) mCategoryFilter.findViewById(R.id.filter_label);
        TextView colorFilterTitle = (TextView) mColorFilter.findViewById(R.id.filter_label);
        TextView priceFilterTitle = (TextView) mPriceFilter.findViewById(R.id.price_label);
        TextView avlOnlineFilterTitle = (TextView) mAvaOnlineFilter.findViewById(R.id.switch_label);
        TextView sortFilterTitle = (TextView) mSortFilter.findViewById(R.id.filter_label);

        mShow = (Button) view.findViewById(R.id.apply_filter_btn);
        mShow.setOnClickListener(mOnClickListener);
        mCategoryValue = (TextView) mCategoryFilter.findViewById(R.id.filter_value);
        mColorValue = (TextView) mColorFilter.findViewById(R.id.filter_value);
        mPriceValue = (TextView) mPriceFilter.findViewById(R.id.price_value);
        mSortValue = (TextView) mSortFilter.findViewById(R.id.filter_value);
        mReset = (TextView) view.findViewById(R.id.reset_link);
        TextView cancelLink = (TextView) view.findViewById(R.id.cancel_link);
        mReset.setOnClickListener(mOnClickListener);
        cancelLink.setOnClickListener(mOnClickListener);
        mCategoryFilter.setOnClickListener(mOnClickListener);
        mColorFilter.setOnClickListener(mOnClickListener);
        mSortFilter.setOnClickListener(mOnClickListener);
        mPriceFilter.setOnClickListener(mOnClickListener);
        mainLayout.setOnClickListener(mOnClickListener);
        mAvalaibleOnlineSwitch = (SeekBar) mAvaOnlineFilter.findViewById(R.id.filter_switch);
        mPriceBarView = (LinearLayout) mPriceFilter.findViewById(R.id.pricebar_layout);

        categoryFilterTitle.setText(getResources().getText(R.string.filter_Category_title));
        colorFilterTitle.setText(getResources().getText(R.string.filter_Colour_title));
        priceFilterTitle.setText(getResources().getText(R.string.filter_price_title));
        avlOnlineFilterTitle.setText(getResources().getText(R.string.filter_buy_online_title));
        sortFilterTitle.setText(getResources().getText(R.string.filter_sort_by_title));


        // mIsEnabled may have been restored false from saved state, in which case the button keeps
        // its no-product label after rotation.
        if (mIsEnabled) {
            mShow.setEnabled(true);
        } else {
            mShow.setEnabled(false);
            mShow.setText(getActivity().getResources().getString(R.string.no_product_found));
        }
        // The switch row is hidden for search and in NWP mode. setFilters and setFiltersNwp still
        // read its progress when the switch exists.
        if (mFromSearch || AppConfigManager.getInstance().isNwpSupported()) {
            mAvaOnlineFilter.setVisibility(View.GONE);
        } else {
            mAvaOnlineFilter.setVisibility(View.VISIBLE);
        }

        mAvalaibleOnlineSwitch.setOnSeekBarChangeListener(mSwitchChangeListener);

        // Draws the rows from the state that onCreate built. Each method hides its row when there
        // is no data for it.
        setColorFilterVisibilty();
        setCategoryFilterVisisbilty();
        setPriceFilterVisibilty();
        setSortFilterVisibility();
        setAvaOnlineFilterVisibility();
        return view;
    }

    /**
     * show colour picker dialog on the appropriate position
     *
     * @param position the position to display primarely
     */
    private void showColorPicker(int position) {
        // Nothing opens when there are no colour names. When names exist there are at least two
        // entries, because entry 0 is the default label.
        if (mColorNameList != null && mColorNameList.length >= 1) {

            mColorPicker = new CustomPicker(getActivity(),
                    CustomPicker.PickerModeEnum.NORMAL,
                    new CustomPicker.SelectionListener() {
                        @Override
                        public void onSelection(int selectionIndex) {
                            // The picker position is stored as is. The filter builders subtract
                            // one to reach the colour list, and index 0 clears the colour.
                            mSelectedColorIndex = selectionIndex;
                            if (!AppConfigManager.getInstance().isNwpSupported()) {
                                setFilters();
                            } else {
                                setFiltersNwp();
                            }

                        }

                        @Override
                        public void onCancel() {
                            // nothing to do here
                        }
                    });

            mColorPicker.setDisplayValue(mColorNameList);
            mColorPicker.setTitle(getResources().getString(R.string.filter_colour_picker_title));
            mColorPicker.showPicker(position);
        }
    }

    /**
     * show category picker dialog on the appropriate position
     *
     * @param position the position to display primarely
     */
    private void showCategoryPicker(int position) {
        if (mCategoryNameList != null && mCategoryNameList.length >= 1) {

            mCategoryPicker = new CustomPicker(getActivity(),
                    CustomPicker.PickerModeEnum.NORMAL,
                    new CustomPicker.SelectionListener() {
                        @Override
                        public void onSelection(int selectionIndex) {
                            // A new category resets colour to all and resets price. In list mode
                            // the price index goes to 0, and in slider mode the thumbs go back to
                            // the full bounds. The flag makes the builder drop price and colour
                            // from the request whenever a category is selected.
                            mSelectedCategoryIndex = selectionIndex;
                            mSelectedColorIndex = 0;
                            if (mMinPrice == PRICE_BAR_MIN_RANGE) {
                                mSelectedPriceIndex = 0;
                            } else {
                                mCurrentMaxPrice = mMaxPrice;
                                mCurrentMinPrice = mMinPrice;
                            }
                            mCategoryFilterApplied = true;
                            if (!AppConfigManager.getInstance().isNwpSupported()) {
                                setFilters();
                            } else {
                                setFiltersNwp();
                            }

                        }

                        @Override
                        public void onCancel() {
                            // nothing to do here
                        }
                    });

            mCategoryPicker.setDisplayValue(mCategoryNameList);
            mCategoryPicker.setTitle(getResources().getString(R.string.filter_category_picker_title));
            mCategoryPicker.showPicker(position);
        }
    }

    /**
     * show price picker dialog on the appropriate position
     *
     * @param position the position to display primarely
     */
    private void showPricePicker(int position) {
        if (mPriceNameList != null && mPriceNameList.length >= 1) {

            mPricePicker = new CustomPicker(getActivity(),
                    CustomPicker.PickerModeEnum.NORMAL,
                    new CustomPicker.SelectionListener() {
                        @Override
                        public void onSelection(int selectionIndex) {
                            // Marking price as applied lets updateFilterIndexs restore the price
                            // index from the applied filters after the response.
                            mSelectedPriceIndex = selectionIndex;
                            mPriceFilterApplied = true;
                            if (!AppConfigManager.getInstance().isNwpSupported()) {
                                setFilters();
                            } else {
                                setFiltersNwp();
                            }
                        }

                        @Override
                        public void onCancel() {
                            // nothing to do here
                        }
                    });

            mPricePicker.setDisplayValue(mPriceNameList);
            mPricePicker.setTitle(getResources().getString(R.string.filter_price_picker_title));
            mPricePicker.showPicker(position);
        }
    }

    /**
     * show sort picker dialog on the appropriate position
     *
     * @param position the position to display primarely
     */
    private void showSortPicker(int position) {
        // The sort array has no default entry, so the picker position is used directly as the sort
        // list index.
        if (mSortNameList != null && mSortNameList.length >= 1) {

            mSortPicker = new CustomPicker(getActivity(),
                    CustomPicker.PickerModeEnum.NORMAL,
                    new CustomPicker.SelectionListener() {
                        @Override
                        public void onSelection(int selectionIndex) {
                            // Unlike a category pick, sorting leaves the colour, category and
                            // price selections untouched.
                            mSelectedSortIndex = selectionIndex;
                            if (!AppConfigManager.getInstance().isNwpSupported()) {
                                setFilters();
                            } else {
                                setFiltersNwp();
                            }
                        }

                        @Override
                        public void onCancel() {
                            // nothing to do here
                        }
                    });

            mSortPicker.setDisplayValue(mSortNameList);
            mSortPicker.setTitle(getResources().getString(R.string.filter_sort_by_title));
            mSortPicker.showPicker(position);
        }
    }

    /**
     * update Availabe online switch state
     */
    private void updateAvaOnlineSwitchState() {
        // Sets the switch opposite to the applied value: on when the applied filters are null or
        // not online-only, off when they are. Because the builders read progress, the switch must
        // be set before the request is built.
        if (mAppliedFilters != null) {
            if (mAppliedFilters.isAvailableOnline()) {
                mAvalaibleOnlineSwitch.setProgress(0);
                mIsAvailableOnlineEnabled = false;
            } else {
                mAvalaibleOnlineSwitch.setProgress(PRICE_BAR_FULL_PROGRESS);
                mIsAvailableOnlineEnabled = true;
            }
        } else {
            mAvalaibleOnlineSwitch.setProgress(PRICE_BAR_FULL_PROGRESS);
            mIsAvailableOnlineEnabled = true;
        }
        if (!AppConfigManager.getInstance().isNwpSupported()) {
            setFilters();
        } else {
            setFiltersNwp();
        }
    }

    /**
     * set Colour filter Value
     */
    private void setColorFilterVisibilty() {
        // The row is hidden when there are no names or when the index is past the end. For
        // example, three names with index 3 hide the row instead of reading out of range.
        if (mColorNameList != null
                && mColorNameList.length > 0
                && mColorNameList.length > mSelectedColorIndex) {
            mColorFilter.setVisibility(View.VISIBLE);
            mColorValue.setText(mColorNameList[mSelectedColorIndex]);
        } else {
            mColorFilter.setVisibility(View.GONE);
        }
    }

    /**
     * set category filter Value
     */
    private void setCategoryFilterVisisbilty() {
        if (mCategoryNameList != null
                && mCategoryNameList.length > 0
                && mCategoryNameList.length > mSelectedCategoryIndex) {
            mCategoryFilter.setVisibility(View.VISIBLE);
            mCategoryValue.setText(mCategoryNameList[mSelectedCategoryIndex]);
        } else {
            mCategoryFilter.setVisibility(View.GONE);
        }
    }

    /**
     * set Price filter Value
     */
    private void setPriceFilterVisibilty() {
        // Three modes: bounds of 0/0 hide the whole price row, the sentinel shows the row with the
        // range label and without the slider, and any other bounds show the slider.
        if (mMinPrice == 0 && mMaxPrice == 0) {
            mPriceBarView.setVisibility(View.GONE);
            mPriceFilter.setVisibility(View.GONE);
        } else if (mMinPrice == PRICE_BAR_MIN_RANGE) {
            mPriceFilter.setClickable(true);
            mPriceBarView.setVisibility(View.GONE);
            mPriceFilter.setVisibility(View.VISIBLE);
            // The label is updated only when the index fits the array, so a stale index leaves the
            // previous text in place.
            if (mPriceNameList != null && mPriceNameList.length > 0 && mPriceNameList.length > mSelectedPriceIndex) {
                mPriceValue.setText(mPriceNameList[mSelectedPriceIndex]);
            }

        } else {
            mPriceFilter.setClickable(true);
            mPriceBarView.setVisibility(View.VISIBLE);
            mPriceFilter.setVisibility(View.VISIBLE);
            // Clears the bar before the slider is added back below, so the slider appears only
            // once.
            mPriceBarView.removeAllViews();
            // Unset thumbs take the full bounds. Set thumbs are clamped into them, so bounds 10 to
            // 200 with thumbs 5 to 250 give 10 to 200.
            if (mCurrentMinPrice == 0 && mCurrentMaxPrice == 0) {
                mCurrentMaxPrice = mMaxPrice;
                mCurrentMinPrice = mMinPrice;
            } else {
                if (mCurrentMinPrice < mMinPrice) {
                    mCurrentMinPrice = mMinPrice;
                }
                if (mCurrentMaxPrice > mMaxPrice) {
                    mCurrentMaxPrice = mMaxPrice;
                }
            }
            // The slider is built once with the first bounds. Later redraws only move the thumbs,
            // swapping them in right-to-left layouts the same way the listener unswaps them.
            if (mSeekBar == null) {
                mSeekBar = new RangeSeekBar(mIsRTLEnabled, mMinPrice, mMaxPrice, mCurrentMinPrice, mCurrentMaxPrice, getActivity());
                mSeekBar.setOnRangeSeekBarChangeListener(mPriceListener);
            } else {
                if (mIsRTLEnabled) {
                    mSeekBar.setCurrentMinValue(mCurrentMaxPrice);
                    mSeekBar.setCurrentMaxValue(mCurrentMinPrice);
                } else {
                    mSeekBar.setCurrentMinValue(mCurrentMinPrice);
                    mSeekBar.setCurrentMaxValue(mCurrentMaxPrice);
                }
            }
            // A view can have only one parent, and addView throws if the slider is still attached
            // to an earlier layout.
            ViewGroup parent = (ViewGroup) mSeekBar.getParent();
            if (parent != null) {
                parent.removeView(mSeekBar);
            }
            mPriceBarView.addView(mSeekBar);
            mSeekBar.setNotifyWhileDragging(true);
            mPriceValue.setText(BasePriceUtil.getFormattedPriceRangeText(
                    PriceUtil.getFormattedPrice(mCurrentMinPrice, false),
                    PriceUtil.getFormattedPrice(mCurrentMaxPrice, false),
                    mIsRTLEnabled));
        }

    }

    /**
     * set Sort filter Value
     */
    private void setSortFilterVisibility() {
        if (mSortNameList != null && mSortNameList.length > 0 && mSortNameList.length > mSelectedSortIndex) {
            mSortFilter.setVisibility(View.VISIBLE);
            mSortValue.setText(mSortNameList[mSelectedSortIndex]);
        } else {
            mSortFilter.setVisibility(View.GONE);
        }
    }

    /**
     * set Availble Online filter Value
     */
    private void setAvaOnlineFilterVisibility() {
        // Only the SeekBar is touched here. The filters themselves are updated by the builders.
        if (mIsAvailableOnlineEnabled) {
            mAvalaibleOnlineSwitch.setProgress(PRICE_BAR_FULL_PROGRESS);
        } else {
            mAvalaibleOnlineSwitch.setProgress(0);
        }
    }

    /**
     * init the filter values (Category Lisat and color list)
     *
     * @param initIndex intiIndexes or not
     */
    private void initFilterVaues(boolean initIndex) {
        // Rebuilds the arrays from mAvailableFilters, borrowing data from the cache where the
        // response lacks it, and resets every index to 0. With initIndex true, the indexes and the
        // switch are then recovered from the applied filters.
        if (mAvailableFilters != null) {
            // Checking if Color Available Filters are empty
            if (mAvailableFilters.getColorFilter() == null || mAvailableFilters.getColorFilter().getColorFilters().isEmpty()) {
                if (mTempFilterCache != null && mTempFilterCache.getPrevFilter() != null) {
                    if (mTempFilterCache.getPrevFilter().getColorFilter() != null) {
                        mAvailableFilters.setColorFilter(mTempFilterCache.getPrevFilter().getColorFilter());
                    }
                }
            }

            if (mAvailableFilters.getColorFilter() != null) {
                mColorFiltersList = mAvailableFilters.getColorFilter().getColorFilters();
                if (!mColorFiltersList.isEmpty()) {
                    // One extra slot holds the default label. For example, two colours give three
                    // names, and a colour at list position 1 is shown at index 2.
                    mColorNameList = new String[mColorFiltersList.size() + 1];
                    mColorNameList[0] = getResources().getString(R.string.filter_colour_default_value);
                    for (int i = 0; i < mColorFiltersList.size(); i++) {
                        mColorNameList[i + 1] =
                                UiUtil2.capitalizeFirstLetter(UiUtil2.getColorNameForLocale(getActivity(),
                                        mColorFiltersList.get(i).getColorName()));
                    }
                    mSelectedColorIndex = 0;
                }
            }

            // From search the category filters come from the previous filter, otherwise from the cached available filter.
            if (mFromSearch) {
                if (mTempFilterCache != null && mTempFilterCache.getPrevFilter() != null) {
                    if (mTempFilterCache.getPrevFilter().getCategoryFilter() != null) {
                        mAvailableFilters.setCategoryFilter(mTempFilterCache.getPrevFilter().getCategoryFilter());
                        mSelectedCategoryIndex = mTempFilterCache.getCategoryIndex();
                    }
                }
            } else {
                // Outside search, a non-empty category list from the cached available filter
                // replaces the category filter of the current filters.
                if (mTempFilterCache.getAvailableCachedFilter() != null
                        && mTempFilterCache.getAvailableCachedFilter().getCategoryFilter() != null
                        && !mTempFilterCache.getAvailableCachedFilter().getCategoryFilter().getCategoryFiltersList().isEmpty()) {
                    mAvailableFilters.setCategoryFilter(mTempFilterCache.getAvailableCachedFilter().getCategoryFilter());
                }
            }

            // Category names are built like the colours, with entry 0 as the default label. The
            // index returns to 0 whenever categories are present.
            if ((mAvailableFilters != null) && (mAvailableFilters.getCategoryFilter()
                    != null) && !mAvailableFilters.getCategoryFilter().getCategoryFiltersList().isEmpty()) {
                mCategoryFilters = mAvailableFilters.getCategoryFilter().getCategoryFiltersList();
                if (!mCategoryFilters.isEmpty()) {
                    mCategoryNameList = new String[mCategoryFilters.size() + 1];
                    mCategoryNameList[0] = getResources().getString(R.string.filter_default_value);
                    for (int i = 0; i < mCategoryFilters.size(); i++) {
                        mCategoryNameList[i + 1] = mCategoryFilters.get(i).getCategoryName();
                    }
                } else {
                    mCategoryNameList = null;
                }
                mSelectedCategoryIndex = 0;
            }

            // Checking if Price Available Filters are empty
            if (mAvailableFilters != null && (mAvailableFilters.getPriceFilter() == null || (mAvailableFilters.getPriceFilter().getPriceRangeList().isEmpty()
                    && TextUtils.isEmpty(mAvailableFilters.getPriceFilter().getMaxPrice())
                    && TextUtils.isEmpty(mAvailableFilters.getPriceFilter().getMinPrice())))) {
                if (mTempFilterCache != null && mTempFilterCache.getPrevFilter() != null) {
                    if (mTempFilterCache.getPrevFilter().getPriceFilter() != null) {
                        mAvailableFilters.setPriceFilter(mTempFilterCache.getPrevFilter().getPriceFilter());
                    }
                }
            }

            if (mAvailableFilters != null && mAvailableFilters.getPriceFilter() != null) {
                PriceFilter priceFilter = mAvailableFilters.getPriceFilter();
                // Range-list mode: the sentinel goes into both bounds and into the current min,
                // which is what setPriceFilterVisibilty and the click handler test.
                if (!priceFilter.getPriceRangeList().isEmpty()) {
                    mPriceRangeList = priceFilter.getPriceRangeList();
                    mMinPrice = PRICE_BAR_MIN_RANGE;
                    mMaxPrice = PRICE_BAR_MIN_RANGE;
                    mCurrentMinPrice = PRICE_BAR_MIN_RANGE;
                    mPriceNameList = new String[mPriceRangeList.size() + 1];
                    mPriceNameList[0] = getResources().getString(R.string.filter_default_value);
                    for (int i = 0; i < mPriceRangeList.size(); i++) {
                        mPriceNameList[i + 1] = mPriceRangeList.get(i).getLabel();
                    }
                    mSelectedPriceIndex = 0;
                } else {
                    // Slider mode needs both bounds. The max is rounded up and the min rounded
                    // down, so "9.99" and "149.5" give 9 and 150. A string that is not a number
                    // makes parseDouble throw NumberFormatException.
                    if (!(TextUtils.isEmpty(priceFilter.getMaxPrice())) && !(TextUtils.isEmpty(priceFilter.getMinPrice()))) {
                        int maxPrice = 0;
                        int minPrice = 0;
                        if (!TextUtils.isEmpty(priceFilter.getMaxPrice())) {
                            double maxVal = Double.parseDouble(priceFilter.getMaxPrice());
                            maxPrice = (int) Math.ceil(maxVal);
                        }
                        if (!TextUtils.isEmpty(priceFilter.getMinPrice())) {
                            double minVal = Double.parseDouble(priceFilter.getMinPrice());
                            minPrice = (int) Math.floor(minVal);
                        }
                        // The bounds are taken only while still 0/0, so the first range loaded
                        // stays the slider range across later responses. The current thumbs follow
                        // each response.
                        if (mMinPrice == 0 && mMaxPrice == 0) {
                            mMinPrice = minPrice;
                            mMaxPrice = maxPrice;
                        }
                        mCurrentMaxPrice = maxPrice;
                        mCurrentMinPrice = minPrice;
                    } else {
                        // Without both bounds the price row is hidden, because 0/0 selects the
                        // hidden mode.
                        mMinPrice = 0;
                        mMaxPrice = 0;
                    }
                }
            } else {
                mPriceNameList = null;
                mMinPrice = 0;
                mMaxPrice = 0;
            }
        }

        // The sort list falls back to the cached previous list when neither the cache nor the last
        // response supplied one.
        if (mSortList == null && mTempFilterCache.getPrevSortList() != null) {
            mSortList = mTempFilterCache.getPrevSortList();
        }

        if (mSortList != null) {
            mSortRelevanceList = mSortList.getSortRelevanceList();
            // No default entry here. Each sort type is mapped to a localized name.
            mSortNameList = new String[mSortRelevanceList.size()];
            for (int i = 0; i < mSortRelevanceList.size(); i++) {
                mSortNameList[i] = UiUtil2.getLocalizeStringFilters(getActivity(), mSortRelevanceList.get(i).getSortType());
            }
            mSelectedSortIndex = 0;
        } else {
            mSortNameList = null;
        }
        // The switch starts off. Only the initIndex path takes its state from the applied filters.
        mIsAvailableOnlineEnabled = false;
        if (mAppliedFilters != null && initIndex) {
            mIsAvailableOnlineEnabled = mAppliedFilters.isAvailableOnline();
        }
        if (initIndex) {
            updateFilterIndexs();
        }
        // Any category pick is consumed here, so later requests keep the price and colour the user
        // sets.
        mCategoryFilterApplied = false;
    }

    /**
     * get the index values from the applied filter (search)
     */
    private void updateFilterIndexs() {
        // Maps the codes in the applied filters back to picker positions. Positions from the
        // colour, category and price lists get +1 for the default entry, and a code that is not
        // found selects 0.
        if (mAppliedFilters == null) {
            return;
        }
        if (!AppConfigManager.getInstance().isNwpSupported()) {
            String color = mAppliedFilters.getColor();
            if (!TextUtils.isEmpty(color)) {
                int position = getColorIndex(color);
                if (position == -1) {
                    mSelectedColorIndex = 0;
                } else {
                    mSelectedColorIndex = position + 1;
                }
            }
            String chapterId = mAppliedFilters.getChapterId();
            if (!TextUtils.isEmpty(chapterId)) {
                int position = getCategoryIndex(chapterId);
                if (position == -1) {
                    mSelectedCategoryIndex = 0;
                } else {
                    mSelectedCategoryIndex = position + 1;
                }
            }
            String price = mAppliedFilters.getPrice();
            // The applied price is honoured only after the user has set a price. A comma marks a
            // slider range "min,max" that restores the thumbs, and any other value is a range code
            // looked up in the list.
            if (!TextUtils.isEmpty(price) && mPriceFilterApplied) {
                if (price.contains(",")) {
                    getPriceRangeValues(price);
                } else {
                    int position = getPriceIndex(price);
                    if (position == -1) {
                        mSelectedPriceIndex = 0;
                    } else {
                        mSelectedPriceIndex = position + 1;
                    }
                }
            }
        } else {
            // In NWP mode codes are not matched. The indexes come from the cache, where the
            // callback or applyFilterData stored them.
            if (mTempFilterCache != null) {
                mSelectedColorIndex = mTempFilterCache.getColorIndex();
                mSelectedCategoryIndex = mTempFilterCache.getCategoryIndex();
                mSelectedPriceIndex = mTempFilterCache.getPriceIndex();

            }
        }
        // getSortIndex already returns 0 for an unknown code and the sort array has no default
        // entry, so no offset is added.
        String sortValue = mAppliedFilters.getSortType();
        if (!TextUtils.isEmpty(sortValue)) {
            int position = getSortIndex(sortValue);
            mSelectedSortIndex = position;
        }
    }

    /**
     * set the filters respective to new opteion for API call.
     */
    private void setFilters() {
        // Builds the request from the current indexes and slider, then sends it. A
        // NullPointerException anywhere in the block, including in applyFilterRequest, is logged
        // instead of thrown, and no request is made if it happens before the call.
        try {
            if (mAppliedFilters == null) {
                mAppliedFilters = new AppliedFilters();
            }
            // Keeps a copy used by cancelFilters to restore the applied filters.
            mTempAppliedFilters = copyAppliedFilters(mAppliedFilters);

            String colour_code;
            // Index 0 clears the colour. Otherwise the code is read from the list position one
            // below the index.
            if (mSelectedColorIndex == 0) {
                mAppliedFilters.setColor(null);
                colour_code = "All Color";
                Timber.d("Colour code - %s", colour_code);
            } else if (mColorFiltersList != null && mColorFiltersList.size() > 0) {
                colour_code = mColorFiltersList.get(mSelectedColorIndex - 1).getCode();
                Timber.d("Colour code - %s", colour_code);
                mAppliedFilters.setColor(colour_code);
            }else{
                mAppliedFilters.setColor(null);
                Timber.d("Colour code - All Color");
            }

            String price_code = null;
            // In list mode the price is the code of the chosen range, or cleared for index 0.
            if (mMinPrice == PRICE_BAR_MIN_RANGE) {
                if (mSelectedPriceIndex != 0) {
                    if (mPriceRangeList != null && !mPriceRangeList.isEmpty()) {
                        price_code = mPriceRangeList.get(mSelectedPriceIndex - 1).getCode();
                        Timber.d("price code %s", price_code);
                        Timber.d("mSelectedPriceIndex code %d", mSelectedPriceIndex);
                        mAppliedFilters.setPrice(price_code);
                    } else {
                        mAppliedFilters.setPrice(null);
                    }
                } else {
                    mAppliedFilters.setPrice(null);
                }
            } else {
                // If the user never touched the slider, the request carries the full bounds.
                if (!mPriceFilterApplied) {
                    mCurrentMinPrice = mMinPrice;
                    mCurrentMaxPrice = mMaxPrice;
                }
                // The range is sent lowest first, so thumbs of 200 and 50 give "50,200". A current
                // max of 0 sends nothing and leaves the earlier price in place.
                if (mCurrentMaxPrice != 0) {
                    if (mCurrentMaxPrice < mCurrentMinPrice) {
                        price_code = mCurrentMaxPrice + "," + mCurrentMinPrice;
                    } else {
                        price_code = mCurrentMinPrice + "," + mCurrentMaxPrice;
                    }
                    Timber.d("price code %s", price_code);
                    mAppliedFilters.setPrice(price_code);
                }
            }
            String sort_type;
            // The sort code is taken directly at the selected index.
            if (mSortRelevanceList != null && !mSortRelevanceList.isEmpty()) {
                sort_type = mSortRelevanceList.get(mSelectedSortIndex).getSortCode();
                mAppliedFilters.setSortType(sort_type);
            }

            if (mSelectedCategoryIndex == 0) {
                mAppliedFilters.setChapterId(null);
            } else if (mCategoryFilters != null && mCategoryFilters.size() > 0) {
                String category_code = mCategoryFilters.get(mSelectedCategoryIndex - 1).getCode();
                Timber.d("category code %s", category_code);
                mAppliedFilters.setChapterId(category_code);
                // This runs after colour and price were set above, so a category pick overrides
                // them and sends the category alone with sort and availability.
                if (mCategoryFilterApplied) {
                    mAppliedFilters.setPrice(null);
                    mAppliedFilters.setColor(null);
                }
            } else {
                mAppliedFilters.setChapterId(null);
            }

            // The switch is read from its progress, not from mIsAvailableOnlineEnabled.
            if (mAvalaibleOnlineSwitch != null) {
                if (mAvalaibleOnlineSwitch.getProgress() > PRICE_BAR_HALF_PROGRESS) {
                    mAppliedFilters.setIsAvailableOnline(true);
                } else {
                    mAppliedFilters.setIsAvailableOnline(false);
                }
            }

            // The sort list and available filters are stored as the previous ones, and
            // initFilterVaues falls back on them when the next response lacks colour, price or
            // sort data.
            mTempFilterCache.setPrevSortList(mSortList);
            if (mAvailableFilters != null) {
                mTempFilterCache.setPrevFilter(mAvailableFilters);
            }

            applyFilterRequest();
        } catch (NullPointerException e) {
            Timber.e(e, "set Filter failed");
        }
    }


    /**
     * NWP variant of setFilters. Colour, category and price codes are found by matching displayed
     * names or labels against the cached available filter. There is no slider price, so outside
     * range-list mode the price is left as it was.
     */
    private void setFiltersNwp() {
        try {
            if (mAppliedFilters == null) {
                mAppliedFilters = new AppliedFilters();
            }
            mTempAppliedFilters = copyAppliedFilters(mAppliedFilters);

            String colour_code = null;
            if (mSelectedColorIndex != 0) {
                if (mColorFiltersList != null && !mColorFiltersList.isEmpty()) {
                    // The display name is localized first, because getOriginalColorCode compares
                    // localized names.
                    String colourName = mColorFiltersList.get(mSelectedColorIndex - 1).getColorName();
                    String localizedColour = UiUtil2.getColorNameForLocale(getActivity(), colourName);
                    if (localizedColour != null) {
                        colour_code = getOriginalColorCode(localizedColour);
                    }
                }
            }
            mAppliedFilters.setColor(colour_code);


            if (mMinPrice == PRICE_BAR_MIN_RANGE) {
                if (mSelectedPriceIndex != 0) {
                    if (mPriceRangeList != null && mPriceRangeList.size() > 0) {
                        // A label that finds no code clears the price rather than sending a
                        // partial value.
                        if (!TextUtils.isEmpty(getOriginalPriceCode(mPriceRangeList.get(mSelectedPriceIndex - 1).getLabel()))) {
                            String price_code = getOriginalPriceCode(mPriceRangeList.get(mSelectedPriceIndex - 1).getLabel());
                            mAppliedFilters.setPrice(price_code);
                        } else {
                            mAppliedFilters.setPrice(null);
                        }
                    } else {
                        mAppliedFilters.setPrice(null);
                    }
                } else {
                    mAppliedFilters.setPrice(null);
                }
            }
            if (mSortRelevanceList != null && !mSortRelevanceList.isEmpty()) {
                String sort_type = mSortRelevanceList.get(mSelectedSortIndex).getSortCode();
                mAppliedFilters.setSortType(sort_type);

            }
            if (mSelectedCategoryIndex == 0) {
                mAppliedFilters.setChapterId(null);
            } else if (mCategoryFilters != null && mCategoryFilters.size() > 0) {
                // A category whose name finds no code leaves the chapter id unchanged.
                if (!TextUtils.isEmpty(getOriginalCategoryCode(mCategoryFilters.get(mSelectedCategoryIndex - 1).getCategoryName()))) {
                    String category_code = getOriginalCategoryCode(mCategoryFilters.get(mSelectedCategoryIndex - 1).getCategoryName());
                    mAppliedFilters.setChapterId(category_code);
                    if (mCategoryFilterApplied) {
                        mAppliedFilters.setPrice(null);
                        mAppliedFilters.setColor(null);
                    }
                }
            } else {
                mAppliedFilters.setChapterId(null);
            }
            if (mAvalaibleOnlineSwitch != null) {
                if (mAvalaibleOnlineSwitch.getProgress() > PRICE_BAR_HALF_PROGRESS) {
                    mAppliedFilters.setIsAvailableOnline(true);
                } else {
                    mAppliedFilters.setIsAvailableOnline(false);
                }
            }
            mTempFilterCache.setPrevSortList(mSortList);
            if (mAvailableFilters != null) {
                mTempFilterCache.setPrevFilter(mAvailableFilters);
            }
            applyFilterRequest();
        } catch (NullPointerException e) {
            Timber.e(e, "set NWP filter failed");
        }
    }

    /**
     * Field-by-field copy into a new object, so later edits to mAppliedFilters do not alter the
     * snapshot that cancelFilters restores.
     */
    private static AppliedFilters copyAppliedFilters(AppliedFilters source) {
        AppliedFilters copy = new AppliedFilters();
        copy.setColor(source.getColor());
        copy.setPrice(source.getPrice());
        copy.setSortType(source.getSortType());
        copy.setChapterId(source.getChapterId());
        copy.setIsAvailableOnline(source.isAvailableOnline());
        return copy;
    }

    /**
     * Scans the cached available colours, localizing each name, and returns the code of the first
     * one whose localized name contains the given text. It returns null when there is no colour
     * list or no match.
     */
    private String getOriginalColorCode(String localizedColor) {
        ColorFilterList colorFilterList = mTempFilterCache.getAvailableCachedFilter().getColorFilter();
        if (colorFilterList == null) {
            return null;
        }
        for (ColorFilter filter : colorFilterList.getColorFilters()) {
            String colour_name = UiUtil2.getColorNameForLocale(getActivity(), filter.getColorName());
            // A containment test, so a shorter name can match a longer one that appears earlier in
            // the list.
            if (colour_name != null && colour_name.contains(localizedColor)) {
                return filter.getCode();

            }
        }
        return null;
    }

    /**
     * Same containment lookup for categories, comparing the names as they are without
     * localization.
     */
    private String getOriginalCategoryCode(String localizedCategory) {
        CategoryFilterList categoryFilterList = mTempFilterCache.getAvailableCachedFilter().getCategoryFilter();
        if (categoryFilterList == null) {
            return null;
        }
        for (CategoryFilter filter : categoryFilterList.getCategoryFiltersList()) {
            if (filter.getCategoryName().contains(localizedCategory)) {
                return filter.getCode();
            }
        }
        return null;
    }

    /**
     * Same lookup for price ranges, comparing labels and returning the range code.
     */
    private String getOriginalPriceCode(String localizedLabel) {
        PriceFilter priceRangeList = mTempFilterCache.getAvailableCachedFilter().getPriceFilter();
        if (priceRangeList == null) {
            return null;
        }
        for (PriceRangeList range : priceRangeList.getPriceRangeList()) {
            if (range.getLabel().contains(localizedLabel)) {
                return range.getCode();
            }
        }
        return null;
    }

    /**
     * match and get the color index for correct data holding.
     *
     * @param color_code code to match
     * @return -1 in case of no result else index
     */
    private int getColorIndex(String color_code) {
        if (mColorFiltersList == null) {
            return -1;
        } else {
            for (int i = 0; i < mColorFiltersList.size(); i++) {
                String code = mColorFiltersList.get(i).getCode();
                if ((code != null) && code.contains(color_code)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * match and get the Category index for correct data holding.
     *
     * @param category_code code to match
     * @return -1 in case of no result else index
     */
    private int getCategoryIndex(String category_code) {
        if (mCategoryFilters == null) {
            return -1;
        } else {
            for (int i = 0; i < mCategoryFilters.size(); i++) {
                // Matches when a list code contains the given code, and the first such entry wins.
                if (mCategoryFilters.get(i).getCode().contains(category_code)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * match and get the Range values for correct data holding.
     *
     * @param price_range code to match
     */
    private void getPriceRangeValues(String price_range) {
        // Splits a slider range "min,max" into the current thumbs after removing every non-digit,
        // so "50,200" gives 50 and 200. Callers pass only strings that contain a comma.
        if (!TextUtils.isEmpty(price_range)) {
            String beforeComma = price_range.substring(0, price_range.indexOf(',') + 1);
            String afterComma = price_range.substring(price_range.indexOf(',') + 1);
            mCurrentMinPrice = Integer.parseInt(beforeComma.replaceAll("\\D+", ""));
            mCurrentMaxPrice = Integer.parseInt(afterComma.replaceAll("\\D+", ""));
        }
    }

    /**
     * match and get the Price index for correct data holding.
     *
     * @param price_code code to match
     * @return -1 in case of no result else index
     */
    private int getPriceIndex(String price_code) {
        if (mPriceRangeList == null) {
            return -1;
        } else {
            for (int i = 0; i < mPriceRangeList.size(); i++) {
                if (mPriceRangeList.get(i).getCode().contains(price_code)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * match and get the Sort index for correct data holding.
     *
     * @param sort_code code to match
     * @return 0 in case of no result else index
     */
    private int getSortIndex(String sort_code) {
        // Returns 0 rather than -1 when nothing matches, so an unknown sort code selects the first
        // sort entry.
        if (mSortRelevanceList == null) {
            return 0;
        } else {
            for (int i = 0; i < mSortRelevanceList.size(); i++) {
                if (mSortRelevanceList.get(i).getSortCode().contains(sort_code)) {
                    return i;
                }
            }
        }
        return 0;
    }

    /**
     * The cache is read before the saved state, because initFilterVaues resets every index and the
     * saved values must then override them. Pickers that were open when state was saved are
     * reopened at their saved positions.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LocaleUtil.applyLocaleString(getActivity());
        mTempFilterCache = TempFilterCache.getInstance();
        mAvailableFilters = mTempFilterCache.getAvailableCurrentCachedFilter();
        mAppliedFilters = mTempFilterCache.getAppliedCurrentCachedFilters();
        mSortList = mTempFilterCache.getCachedSortList();
        initFilterVaues(true);
        if (savedInstanceState == null) {
            return;
        }
        if (savedInstanceState.containsKey(COLOUR_FILTER_INDEX)) {
            mSelectedColorIndex = savedInstanceState.getInt(COLOUR_FILTER_INDEX);
        }

        if (savedInstanceState.containsKey(CATEGORY_FILTER_INDEX)) {
            mSelectedCategoryIndex = savedInstanceState.getInt(CATEGORY_FILTER_INDEX);
        }

        if (savedInstanceState.containsKey(PRICE_FILTER_INDEX)) {
            mSelectedPriceIndex = savedInstanceState.getInt(PRICE_FILTER_INDEX);
        }

        if (savedInstanceState.containsKey(SORT_FILTER_INDEX)) {
            mSelectedSortIndex = savedInstanceState.getInt(SORT_FILTER_INDEX);
        }

        if (savedInstanceState.containsKey(MIN_PRICE_VALUE)) {
            mMinPrice = savedInstanceState.getInt(MIN_PRICE_VALUE);
        }

        if (savedInstanceState.containsKey(MAX_PRICE_VALUE)) {
            mMaxPrice = savedInstanceState.getInt(MAX_PRICE_VALUE);
        }

        if (savedInstanceState.containsKey(CURRENT_MAX_PRICE_VALUE)) {
            mCurrentMaxPrice = savedInstanceState.getInt(CURRENT_MAX_PRICE_VALUE);
        }

        if (savedInstanceState.containsKey(CURRENT_MIN_PRICE_VALUE)) {
            mCurrentMinPrice = savedInstanceState.getInt(CURRENT_MIN_PRICE_VALUE);
        }

        // Missing keys leave Show enabled and the switch off.
        mIsEnabled = savedInstanceState.getBoolean(PRODUCTS_ENABLED, true);
        mIsAvailableOnlineEnabled = savedInstanceState.getBoolean(IS_AVAILABLE_ONLINE, false);
        if (savedInstanceState.containsKey(SHOW_SORT_PICKER)
                && savedInstanceState.getBoolean(SHOW_SORT_PICKER)) {

            if (savedInstanceState.containsKey(SORT_SELECTED_VALUE)) {
                showSortPicker(savedInstanceState.getInt(SORT_SELECTED_VALUE));
            } else {
                showSortPicker(mSelectedSortIndex);
            }
        }

        if (savedInstanceState.containsKey(SHOW_CATEGORY_PICKER)
                && savedInstanceState.getBoolean(SHOW_CATEGORY_PICKER)) {

            if (savedInstanceState.containsKey(CATEGORY_SELECTED_VALUE)) {
                showCategoryPicker(savedInstanceState.getInt(CATEGORY_SELECTED_VALUE));
            } else {
                showCategoryPicker(mSelectedCategoryIndex);
            }
        }

        if (savedInstanceState.containsKey(SHOW_COLOR_PICKER)
                && savedInstanceState.getBoolean(SHOW_COLOR_PICKER)) {

            if (savedInstanceState.containsKey(COLOR_SELECTED_VALUE)) {
                showColorPicker(savedInstanceState.getInt(COLOR_SELECTED_VALUE));
            } else {
                showColorPicker(mSelectedColorIndex);
            }
        }

        if (savedInstanceState.containsKey(SHOW_PRICE_PICKER)
                && savedInstanceState.getBoolean(SHOW_PRICE_PICKER)) {

            if (savedInstanceState.containsKey(PRICE_SELECTED_VALUE)) {
                showPricePicker(savedInstanceState.getInt(PRICE_SELECTED_VALUE));
            } else {
                showPricePicker(mSelectedPriceIndex);
            }
        }
        // Only recorded here. onResume reissues the request.
        if (savedInstanceState.containsKey(IS_IN_PROGRESS)) {
            mWasInProgress = savedInstanceState.getBoolean(IS_IN_PROGRESS);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // A fresh start clears any leftover cancel flag and re-arms the callback, which is paired
        // with markInvalid in onPause.
        cancelRequest = false;
        mProductListServiceCallback.markValid();
        // A request that was running when state was saved is sent again with page -1, unlike the
        // page 1 that applyFilterRequest uses.
        if (mWasInProgress) {
            mWasInProgress = false;
            showProgress(true);
            if (mFromSearch) {
                CatalogService.getInstance().searchItemAsync(mSearchText, mAppliedFilters, -1, mProductListServiceCallback);
            } else {
                CatalogService.getInstance().getCatalogElementsAsync(mCatalogId, mCategoryId, mParentatalogId, mAppliedFilters, -1, mProductListServiceCallback);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mProductListServiceCallback.markInvalid();
    }

    @Override
    public void onAttach(Context context) {
        // Arguments are read here, before onCreate and onCreateView need mFromSearch and the ids.
        // The search text is set only when that key is present.
        super.onAttach(context);

        Bundle bundle = this.getArguments();
        if (bundle != null) {
            mCategoryId = bundle.getString(CATEGORY_ID, "");
            mCatalogId = bundle.getString(CATALOG_ID, "");
            mParentatalogId = bundle.getString(PARENT_CATEGORY_ID, "");
            mFromSearch = bundle.getBoolean(FROM_SEARCH, false);
            if (bundle.containsKey(SEARCH_TEXT)) {
                mSearchText = bundle.getString(SEARCH_TEXT);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Dropping the host callback means a late showProducts or reset does not call into a
        // destroyed host.
        mFilterCallback = null;
        super.onDestroy();
    }

    /**
     * request the first page of products for the applied filters
     */
    private void applyFilterRequest() {
        // Without a connection nothing is sent: a toast appears and cancelFilters restores the
        // filters as they were before the change.
        if (!ConnectivityUtil.isConnectionAvailable(getActivity())) {
            ConnectionUIUtil.showNetworkToast(getActivity(), false);
            cancelFilters();
            return;
        }
        showProgress(true);
        cancelRequest = false;
        // Clears the reset mark that resetFilterValues sets, because a filtered request is now
        // pending.
        mTempFilterCache.setResetFilters(false);
        // A filter event is logged when category, colour or price is set, and a sort event when a
        // sort type is set, so one request can log both.
        if (mAppliedFilters.getChapterId() != null || mAppliedFilters.getColor() != null || mAppliedFilters.getPrice() != null) {
            UsageTracker.i().filterEvent();
        }
        if (mAppliedFilters.getSortType() != null) {
            UsageTracker.i().sortingEvent();
        }

        requestFilteredProducts(mProductListServiceCallback, 1);
    }

    /**
     * apply Filters cache results
     *
     * @param productListing result from API
     */
    private void applyFilterData(ProductListing productListing) {
        // Nothing is cached when there is no pending result, for example after a cancel or reset.
        if (productListing == null) {
            return;
        }
        // Items, filters and indexes go into the cache so the listing screen and the next opening
        // of this fragment start from them. The host then receives the product count.
        mTempFilterCache.cacheCurrentRetailItemComm(productListing.getRetailItemComm());
        mTempFilterCache.setAvailableCurrentCachedFilter(mAvailableFilters);
        mTempFilterCache.setAppliedCurrentCachedFilters(mAppliedFilters);
        mTempFilterCache.setColorIndex(mSelectedColorIndex);
        mTempFilterCache.setPriceIndex(mSelectedPriceIndex);
        mTempFilterCache.setCategoryIndex(mSelectedCategoryIndex);
        if (mFilterCallback != null) {
            mFilterCallback.applyFilter(productListing.getProductCount());
        }
    }

    /**
     * Update Available filters values from Result
     *
     * @param productListing result from the API
     */
    private void updateAvailableFilterFromResult(ProductListing productListing) {
        // For catalog browsing, a response without categories keeps the current category filter by
        // adding it to the response's filters, creating them if needed. The response's filters are
        // then adopted, and the sort list is always replaced, even by null.
        if (productListing != null && mAvailableFilters != null) {
            if(!mFromSearch) {
                if (productListing.getAvailableFilters() == null
                        || productListing.getAvailableFilters().getCategoryFilter() == null
                        || productListing.getAvailableFilters().getCategoryFilter().getCategoryFiltersList().isEmpty()) {
                    AvailableFilters availableFilters;
                    if (productListing.getAvailableFilters() == null) {
                        availableFilters = new AvailableFilters();
                    } else {
                        availableFilters = productListing.getAvailableFilters();
                    }
                    availableFilters.setCategoryFilter(mAvailableFilters.getCategoryFilter());
                    productListing.setAvailableFilters(availableFilters);
                }
            }
            if (productListing.getAvailableFilters() != null) {
                mAvailableFilters = productListing.getAvailableFilters();
            }
            mSortList = productListing.getSortList();
        }
    }

    /**
     * cancel filters if anything goes wrong
     */
    public void cancelFilters() {
        // Restores the snapshot taken before the change. With no snapshot the applied filters
        // become null. Indexes, thumbs and switch state come from the previous-value fields, and
        // Show is enabled again.
        if (mTempAppliedFilters != null) {
            mAppliedFilters = mTempAppliedFilters;
        } else {
            mAppliedFilters = null;
        }
        mSelectedColorIndex = mPrevSelectedColorIndex;
        mSelectedCategoryIndex = mPrevSelectedCategoryIndex;
        mSelectedPriceIndex = mPrevSelectedPriceIndex;
        mSelectedSortIndex = mPrevSelectedSortIndex;
        mCurrentMaxPrice = mPrevCurrentMaxPrice;
        mCurrentMinPrice = mPrevCurrentMinPrice;
        mIsAvailableOnlineEnabled = mPreviousAvailableOnlineState;
        // Only the thumbs and the label are refreshed here. The rows change when
        // updateFilterValues next runs.
        if (mSeekBar != null) {
            mSeekBar.setCurrentMaxValue(mCurrentMaxPrice);
            mSeekBar.setCurrentMinValue(mCurrentMinPrice);
        }
        mPriceValue.setText(BasePriceUtil.getFormattedPriceRangeText(
                PriceUtil.getFormattedPrice(mCurrentMaxPrice, false),
                PriceUtil.getFormattedPrice(mCurrentMinPrice, false),
                mIsRTLEnabled));
        mShow.setText(getActivity().getResources().getString(R.string.filter_update_button));
        mShow.setEnabled(true);
    }

    /**
     * reset the filters once tapped on reset link
     */
    private void resetFilterValues() {

        // Reload the unfiltered filters and sort list from the cache and clear the cached indexes,
        // before the arrays are rebuilt with no applied filters.
        mAvailableFilters = mTempFilterCache.getAvailableCachedFilter();
        mSortList = mTempFilterCache.getCachedSortList();
        mTempFilterCache.setResetFilters(true);
        mTempFilterCache.resetIndex();
        mAppliedFilters = null;
        mPriceFilterApplied = false;
        tempProductListing = null;
        // With position false the indexes stay 0 and the switch off. These become the previous
        // values, so a later cancel returns to the reset state.
        updateFilterValues(false, true);
        savePreviousSelectedIndexes();
        mShow.setText(getActivity().getResources().getString(R.string.filter_update_button));
        mShow.setEnabled(true);
        mIsEnabled = true;
        if (mFilterCallback != null) {
            // No request is sent. The host is told with a count of 0.
            mFilterCallback.applyFilter(0);
        }
    }

    /**
     * Update the new values after Tapping on Update or reset filter
     *
     * @param position    whether to take the indexes from the applied filters
     * @param initIndexes whether to re-init the filter values
     */
    public void updateFilterValues(boolean position, boolean initIndexes) {
        // initIndexes rebuilds the arrays from the current filters. position then decides whether
        // indexes are recovered from the applied filters. Either way all rows are redrawn.
        if (initIndexes) {
            initFilterVaues(position);
        }
        setColorFilterVisibilty();
        setCategoryFilterVisisbilty();
        setPriceFilterVisibilty();
        setSortFilterVisibility();
        setAvaOnlineFilterVisibility();
    }

    /**
     * Update the progress value
     *
     * @param showProgress present progress or not
     */
    public void showProgress(boolean showProgress) {
        // The reset link is disabled while a request runs, so it cannot swap the filters under a
        // response still in flight.
        mProgressView.setVisibility(showProgress ? View.VISIBLE : View.GONE);
        if (showProgress) {
            mReset.setClickable(false);
        } else {
            mReset.setClickable(true);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Picker visibility and positions are saved only for pickers that have been opened.
        super.onSaveInstanceState(outState);
        outState.putBoolean(PRODUCTS_ENABLED, mIsEnabled);
        outState.putInt(COLOUR_FILTER_INDEX, mSelectedColorIndex);
        outState.putInt(CATEGORY_FILTER_INDEX, mSelectedCategoryIndex);
        outState.putInt(PRICE_FILTER_INDEX, mSelectedPriceIndex);
        outState.putInt(SORT_FILTER_INDEX, mSelectedSortIndex);
        outState.putInt(MIN_PRICE_VALUE, mMinPrice);
        outState.putInt(MAX_PRICE_VALUE, mMaxPrice);
        outState.putInt(CURRENT_MIN_PRICE_VALUE, mCurrentMinPrice);
        outState.putInt(CURRENT_MAX_PRICE_VALUE, mCurrentMaxPrice);
        if (mColorPicker != null) {
            outState.putBoolean(SHOW_COLOR_PICKER, mColorPicker.isPickerVisible());
            outState.putInt(COLOR_SELECTED_VALUE, mColorPicker.getCurrentSelectedValue());
        }
        if (mCategoryPicker != null) {
            outState.putBoolean(SHOW_CATEGORY_PICKER, mCategoryPicker.isPickerVisible());
            outState.putInt(CATEGORY_SELECTED_VALUE, mCategoryPicker.getCurrentSelectedValue());
        }

        if (mPricePicker != null) {
            outState.putBoolean(SHOW_PRICE_PICKER, mPricePicker.isPickerVisible());
            outState.putInt(PRICE_SELECTED_VALUE, mPricePicker.getCurrentSelectedValue());
        }

        if (mSortPicker != null) {
            outState.putBoolean(SHOW_SORT_PICKER, mSortPicker.isPickerVisible());
            outState.putInt(SORT_SELECTED_VALUE, mSortPicker.getCurrentSelectedValue());
        }
        if (mProgressView != null) {
            // Saved so that onResume can repeat a request interrupted by a configuration change.
            outState.putBoolean(IS_IN_PROGRESS, isInProgress());
        }
        outState.putBoolean(IS_AVAILABLE_ONLINE, isOnlineSwitchValueAvailable());
    }

    public boolean isInProgress() {
        return mProgressView != null && mProgressView.getVisibility() == View.VISIBLE;
    }

    /**
     * Reads the actual SeekBar position, so a switch that was never created counts as off.
     */
    private boolean isOnlineSwitchValueAvailable() {
        return mAvalaibleOnlineSwitch != null && mAvalaibleOnlineSwitch.getProgress() > PRICE_BAR_HALF_PROGRESS;
    }

    /**
     * The popup cannot be dismissed by tapping outside, only through its OK button.
     */
    private void showErrorPopUp(int messageId) {
        CustomPopUp.CustomPopUpBuilder builder = new CustomPopUp.CustomPopUpBuilder(getActivity(), getString(R.string.ok), getString(messageId));
        builder.setCancelable(false).build().show();
    }

    public void setFilterCallback(FilterCallback filterCallback) {
        mFilterCallback = filterCallback;
    }

    /**
     * save the previous selected value for re-instate once cancelled.
     */
    public void savePreviousSelectedIndexes() {
        // Called by the host before a change, and by reset. cancelFilters restores these values.
        this.mPrevSelectedColorIndex = this.mSelectedColorIndex;
        this.mPrevSelectedCategoryIndex = this.mSelectedCategoryIndex;
        this.mPrevSelectedPriceIndex = this.mSelectedPriceIndex;
        this.mPrevSelectedSortIndex = this.mSelectedSortIndex;
        this.mPrevCurrentMinPrice = mCurrentMinPrice;
        this.mPrevCurrentMaxPrice = mCurrentMaxPrice;
    }

    /**
     * Filter callback interface responsible for passing values between Acitivity and fragment.
     */
    public interface FilterCallback {
        void applyFilter(int productcount);

        void cancelFilterFragment();
    }

    /**
     * request filtered products
     *
     * @param serviceCallback callback of the asnyc task
     * @param currentPageNo   page no to be shown to user
     */
    public void requestFilteredProducts(ServiceCallback<ProductListing> serviceCallback, int currentPageNo) {
        // Uses the same applied filters for search or catalog browsing. It is public, so a caller
        // can fetch another page with its own callback.
        if (mFromSearch) {
            CatalogService.getInstance().searchItemAsync(mSearchText, mAppliedFilters, currentPageNo, serviceCallback);
        } else {

            CatalogService.getInstance().getCatalogElementsAsync(mCatalogId, mCategoryId, mParentatalogId, mAppliedFilters, currentPageNo, serviceCallback);
        }
    }
}
