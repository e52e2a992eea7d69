/*
 * Lets the user narrow a product list, from a catalog category or from a search, by color,
 * category, price, sort order and an available-online switch, and sends a fresh request after
 * every change so the result count is visible before applying. onCreate loads the available and
 * applied filters from the TempFilterCache instance. initFilterVaues turns them into picker
 * arrays, price bounds and indices, and onCreateView draws the rows from those fields. Each picker
 * choice goes through setFilters or setFiltersNwp, depending on AppConfigManager.isNwpSupported,
 * to build AppliedFilters and call CatalogService. The callback keeps the response for the Apply
 * button and rebuilds the rows. Apply writes the result and indices back to the cache; cancel
 * restores a deep copy taken before the last edit.
 */
package com.selravik.kompis.products;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import androidx.fragment.app.Fragment;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.selravik.baseNetwork.util.ConnectivityUtil;
import com.selravik.kompis.base.util.ServiceCallback;
import com.selravik.kompis.R;
import com.selravik.kompis.base.AppConfigManager;
import com.selravik.shared.analytics.UsageTracker;
import com.selravik.kompis.base.browse.model.ProductListing;
import com.selravik.kompis.base.browse.service.CatalogService;
import com.selravik.kompis.IkeaApplication;
import com.selravik.kompis.base.filter.model.AppliedFilters;
import com.selravik.kompis.base.util.ObjectCloner;
import com.selravik.kompis.base.filter.model.AvailableFilters;
import com.selravik.kompis.base.filter.model.CategoryFilter;
import com.selravik.kompis.base.filter.model.CategoryFilterList;
import com.selravik.kompis.base.filter.model.ColorFilter;
import com.selravik.kompis.base.filter.model.ColorFilterList;
import com.selravik.kompis.base.filter.model.PriceFilter;
import com.selravik.kompis.base.filter.model.PriceRangeList;
import com.selravik.kompis.base.sort.model.SortList;
import com.selravik.kompis.base.sort.model.SortRelevance;
import com.selravik.kompis.base.util.BasePriceUtil;
import com.selravik.kompis.base.util.ConnectionUIUtil;
import com.selravik.kompis.base.util.CustomPicker;
import com.selravik.kompis.base.util.CustomPopUp;
import com.selravik.kompis.base.util.LocaleUtil;
import com.selravik.kompis.base.util.LocationUtil;
import com.selravik.kompis.base.util.PriceUtil;
import com.selravik.kompis.base.util.UiUtil2;
import com.selravik.kompis.products.event.CancelFilterFragmentEvent;
import com.selravik.kompis.products.event.FilterAppliedEvent;
import com.selravik.kompis.util.RangeSeekBar;
import com.selravik.kompis.util.TempFilterCache;

import java.util.List;

import timber.log.Timber;

/**
 * The state in this fragment lives in two layers. The m-prefixed selection fields describe what
 * the screen shows. mAppliedFilters is what the next request sends. The TempFilterCache instance
 * holds what survives after the fragment closes. Most methods read the first layer and write the
 * second, and only applyFilterData and the NWP branch of the callback write indices to the cache.
 */
public class FilterFragment extends Fragment {

    /**
     * Keys for the creation arguments that the newInstance factories write and onAttach reads
     * back.
     */
    private static final String CATALOG_ID = "CATALOG_ID";
    private static final String CATEGORY_ID = "CATEGORY_ID";
    private static final String PARENT_CATEGORY_ID = "PARENT_CATEGORY_ID";
    private static final String SEARCH_TEXT = "SEARCH_TEXT";
    /**
     * Keys for values written in onSaveInstanceState and read back in onCreate after the fragment
     * is recreated, so unapplied choices and price bounds survive a rotation.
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
    private static final String FROM_SEARCH = "FROM_SEARCH";
    /**
     * Each picker saves a pair of values: whether it was showing and the index it highlighted.
     * onCreate reopens it at that index.
     */
    private static final String SHOW_SORT_PICKER = "SHOW_SORT_PICKER";
    private static final String SORT_SELECTED_VALUE = "SORT_SELECTED_VALUE";
    private static final String SHOW_COLOR_PICKER = "SHOW_COLOR_PICKER";
    private static final String COLOR_SELECTED_VALUE = "COLOR_SELECTED_VALUE";
    private static final String SHOW_PRICE_PICKER = "SHOW_PRICE_PICKER";
    private static final String PRICE_SELECTED_VALUE = "PRICE_SELECTED_VALUE";
    private static final String SHOW_CATEGORY_PICKER = "SHOW_CATEGORY_PICKER";
    private static final String CATEGORY_SELECTED_VALUE = "CATEGORY_SELECTED_VALUE";
    private static final String IS_AVAILABLE_ONLINE = "IS_AVAILABLE_ONLINE";

    /**
     * Saved as true when the progress overlay was visible. The pending response cannot reach this
     * instance, so onResume sends the request again.
     */
    private static final String IS_IN_PROGRESS = "IS_IN_PROGRESS";

    /**
     * The available-online control is a SeekBar used as a two-state switch. Full progress means on
     * and 0 means off.
     */
    private static final int PRICE_BAR_FULL_PROGRESS = 100;

    /**
     * Threshold for reading the switch: progress 51 to 100 counts as on, and 0 to 50 counts as
     * off.
     */
    private static final int PRICE_BAR_HALF_PROGRESS = 50;

    /**
     * Marker stored in mMinPrice and mMaxPrice when the price filter arrives as a list of labelled
     * ranges. Any other non-zero bounds select the range slider instead. Bounds of 0 and 0 mean
     * there is no price filter, and the price row is hidden.
     */
    private static final int PRICE_BAR_MIN_RANGE = -250;

    private View mColorFilter;

    private View mCategoryFilter;

    private View mPriceFilter;

    private View mSortFilter;

    private LinearLayout mPriceBarView;

    private SeekBar mAvalaibleOnlineSwitch;

    private Button mShow;

    private TextView mColorValue;

    private TextView mCategoryValue;

    private TextView mPriceValue;

    private TextView mSortValue;

    private String mCatalogId;

    private String mCategoryId;

    private String mSearchText;

    /**
     * Options offered for the current result set. After each successful response,
     * updateAvailableFilterFromResult replaces it with the filters that came back.
     */
    @Nullable
    private AvailableFilters mAvailableFilters;

    /**
     * Filters sent with each request. It is null until the first edit or after a reset, and then
     * setFilters or setFiltersNwp creates a new one.
     */
    private AppliedFilters mAppliedFilters;

    private SortList mSortList;

    /**
     * Picker indices. For color, category and price, index 0 is the default entry and index i maps
     * to list element i-1. Sort indices map straight into mSortRelevanceList.
     */
    private int mSelectedSortIndex;

    private int mSelectedColorIndex;

    private int mSelectedPriceIndex;

    private int mSelectedCategoryIndex;

    /**
     * Display arrays handed to the pickers. When an array is null or empty, its row is hidden and
     * its picker does not open.
     */
    private String[] mSortNameList;

    private String[] mColorNameList;

    private String[] mPriceNameList;

    private String[] mCategoryNameList;

    private CustomPicker mSortPicker;

    private CustomPicker mColorPicker;

    private CustomPicker mCategoryPicker;

    private CustomPicker mPricePicker;

    /**
     * Set from the arguments in onAttach. It chooses search or catalog requests, sets the action
     * bar title, hides the available-online row and changes where categories come from.
     */
    private boolean mFromSearch = false;

    /**
     * Set by a category pick and cleared at the end of initFilterVaues. While it is set, the
     * request builders drop the color and price, so options from the old category are not sent
     * with the new one.
     */
    private boolean mCategoryFilterApplied = false;

    /**
     * Becomes true once the user moves the slider or picks a price range. While it is false,
     * setFilters sends the full slider bounds, and updateFilterIndexs ignores an applied slider
     * price.
     */
    private boolean mPriceFilterApplied = false;

    private List<ColorFilter> mColorFiltersList;

    private List<CategoryFilter> mCategoryFilters;

    private List<PriceRangeList> mPriceRangeList;

    private List<SortRelevance> mSortRelevanceList;

    /**
     * Shared cache obtained in onCreate. It holds the base and current filters, the previous
     * filters and sort list to fall back on, and the picker indices that outlive this fragment.
     */
    private TempFilterCache mTempFilterCache;

    /**
     * Latest accepted response. showProducts passes it to applyFilterData, and it is cleared on
     * cancel and on reset.
     */
    public ProductListing tempProductListing;

    /**
     * Slider bounds, taken from the available filter's min and max rounded outward.
     * mCurrentMinPrice and mCurrentMaxPrice hold the selected sub-range inside them.
     */
    private  int mMinPrice;

    private int mMaxPrice;

    private  int mCurrentMinPrice;

    private int mCurrentMaxPrice;

    /**
     * Whether the Apply button is enabled. It becomes false when the last response had no items.
     * onCreateView applies it and onSaveInstanceState saves it.
     */
    private boolean mIsEnabled = true;

    /**
     * Desired state of the available-online switch. setAvaOnlineFilterVisibility copies it onto
     * the SeekBar.
     */
    private boolean mIsAvailableOnlineEnabled = false;

    private TextView mReset;

    private RangeSeekBar mSeekBar;

    /**
     * Set by cancelFilterLink so that a response arriving afterwards is dropped and the selection
     * rolled back. applyFilterRequest and onResume clear it again.
     */
    public boolean cancelRequest = false;

    /**
     * Switch state captured when the user starts dragging the switch. cancelFilters restores it.
     */
    private boolean mPreviousAvailableOnlineState = false;

    private View mProgressView;

    /**
     * Deep copy of mAppliedFilters taken before each builder call changes anything. cancelFilters
     * swaps it back in when a request fails, is cancelled or cannot be sent.
     */
    private AppliedFilters mTempAppliedFilters;

    /**
     * Taken from saved state in onCreate. onResume sends the request once and then clears it.
     */
    private boolean mWasInProgress = false;

    /**
     * Snapshot taken by savePreviousSelectedIndexes. cancelFilters copies it back to undo picker
     * and slider changes.
     */
    private int mPrevSelectedSortIndex, mPrevSelectedColorIndex, mPrevSelectedPriceIndex;

    private int mPrevCurrentMinPrice, mPrevCurrentMaxPrice, mPrevSelectedCategoryIndex;

    /**
     * Read from LocaleUtil in onCreateView. The slider, the price text and the thumb setters take
     * their ends in swapped order when it is set.
     */
    private boolean mIsRTLEnabled = false;
    /**
     * Treats the SeekBar as a toggle. onProgressChanged does nothing, and only touch start and
     * release matter, so the thumb's final position is never read.
     */
    private final SeekBar.OnSeekBarChangeListener mSwitchChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // Records the state before the drag, so cancelFilters can return the switch to it.
            mPreviousAvailableOnlineState = (mAvalaibleOnlineSwitch.getProgress() > PRICE_BAR_HALF_PROGRESS);
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Flips the switch relative to the last sent filters rather than where the thumb
            // stopped, then sends a new request.
            updateAvaOnlineSwitchState();
        }
    };

    /**
     * Routes every click on the screen by view id. Clicks on the root layout and the
     * available-online row fall into an empty case, so they are consumed and do not reach the
     * default log.
     */
    private final View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.sort_filter:
                    showSortPicker(mSelectedSortIndex);
                    break;
                case R.id.category_filter:
                    showCategoryPicker(mSelectedCategoryIndex);
                    break;
                case R.id.color_filter:
                    showColorPicker(mSelectedColorIndex);
                    break;
                case R.id.price_filter:
                    // The price row opens a picker only in range-list mode. In slider mode the
                    // slider handles input, and a tap on the row does nothing.
                    if(mMinPrice == PRICE_BAR_MIN_RANGE) {
                        showPricePicker(mSelectedPriceIndex);
                    }
                    break;
                case R.id.mainlayfilter:
                case R.id.avalaible_filter:

                    break;

                case R.id.reset_link:
                    // Reset rebuilds from the cached base filters without sending a request. The
                    // analytics event follows the reset.
                    resetFilterValues();
                    UsageTracker.i().resetSortingAndFilterEvent(getActivity());
                    break;
                case R.id.cancel_link:
                    cancelFilterLink();
                    break;
                case R.id.apply_filter_btn:
                    showProducts();
                    break;
                default:
                    Timber.e("Not implemented yet");
                    break;
            }
        }
    };

    /**
     * Commits the last response. applyFilterData writes the result, filters and indices to the
     * cache and posts the count. The rows are rebuilt from the applied filters, and the close
     * event goes out. With no response yet, tempProductListing is null, so only the rebuild and
     * close happen.
     */
    public void showProducts() {
        applyFilterData(tempProductListing);
        updateFilterValues(true, true);
        IkeaApplication.mBus.post(new CancelFilterFragmentEvent());
    }

    /**
     * Drops pending work. cancelRequest makes a late response roll back instead of being kept.
     * cancelFilters restores the previous filters, and the rows are redrawn from restored fields
     * without rebuilding the arrays. The close event is posted last.
     */
    public void cancelFilterLink() {
        cancelRequest = true;
        tempProductListing = null;
        cancelFilters();
        showProgress(false);
        updateFilterValues(true, false);
        IkeaApplication.mBus.post(new CancelFilterFragmentEvent());
    }

    /**
     * Called while dragging, because notify-while-dragging is on, and again on release. The price
     * text updates on every call, but a request is sent only on release, when the slider has a
     * non-zero span and isNwpSupported is false.
     */
    private final RangeSeekBar.OnPriceSeekBarChangeListener mPriceListener = new RangeSeekBar.OnPriceSeekBarChangeListener() {
        @Override
        public void onPriceSeekBarValuesChanged(RangeSeekBar bar, double minValue, double maxValue, boolean isMinThumb, boolean actionUp) {

            // Floor and ceil round the range outward to whole prices, e.g. thumbs at 12.3 and 48.1
            // give 12 and 49.
            mCurrentMinPrice = (int) Math.floor(minValue);
            mCurrentMaxPrice = (int) Math.ceil(maxValue);
            mPriceFilterApplied = true;
            mPriceValue.setText(BasePriceUtil.getFormattedPriceRangeText(PriceUtil.getFormattedPrice(mCurrentMinPrice, false), PriceUtil
                    .getFormattedPrice(mCurrentMaxPrice, false), mIsRTLEnabled));
            if(actionUp && mMinPrice != mMaxPrice) {
                if(!AppConfigManager.getInstance().isNwpSupported()) {
                        setFilters();
                }
            }
        }
    };

    /**
     * Binds views and wires listeners, then fills every row from fields that onCreate prepared,
     * either through initFilterVaues or from saved state. It must run after onCreate, because the
     * row setters read those arrays, indices and bounds.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppCompatActivity appCompatActivity = (AppCompatActivity) getActivity();
        ActionBar actionBar = appCompatActivity.getSupportActionBar();

        if (actionBar != null) {
            // In search mode the action bar shows the query text.
            if (mFromSearch)
                actionBar.setTitle(mSearchText);
        }

        View rootView = inflater.inflate(R.layout.fragment_filter, container, false);
        mIsRTLEnabled = LocaleUtil.isLanguageRTLSupported();
        RelativeLayout filterView = (RelativeLayout) rootView.findViewById(R.id.mainlayfilter);

        mCategoryFilter = rootView.findViewById(R.id.category_filter);
        mColorFilter = rootView.findViewById(R.id.color_filter);
        mPriceFilter = rootView.findViewById(R.id.price_filter);
        View avalaibleOnlineFilterView = rootView.findViewById(R.id.avalaible_filter);
        mSortFilter = rootView.findViewById(R.id.sort_filter);
        mProgressView = rootView.findViewById(R.id.search_progress);
        // setOnClickListener marks the view clickable even with a null listener, so the visible
        // progress overlay swallows taps meant for the controls underneath.
        mProgressView.setOnClickListener(null);

        TextView categoryHead = (TextView) mCategoryFilter.findViewById(R.id.filter_label);
        TextView colorHead = (TextView) mColorFilter.findViewById(R.id.filter_label);
        TextView priceHead = (TextView) mPriceFilter.findViewById(R.id.price_label);
        TextView avalabileHead = (TextView) avalaibleOnlineFilterView.findViewById(R.id.switch_label);
        TextView sortHead = (TextView) mSortFilter.findViewById(R.id.filter_label);

        mShow = (Button) rootView.findViewById(R.id.apply_filter_btn);
        mShow.setOnClickListener(mOnClickListener);

        mCategoryValue = (TextView) mCategoryFilter.findViewById(R.id.filter_value);
        mColorValue = (TextView) mColorFilter.findViewById(R.id.filter_value);
        mPriceValue = (TextView) mPriceFilter.findViewById(R.id.price_value);
        mSortValue = (TextView) mSortFilter.findViewById(R.id.filter_value);

        mReset = (TextView) rootView.findViewById(R.id.reset_link);
        TextView cancel = (TextView) rootView.findViewById(R.id.cancel_link);

        mReset.setOnClickListener(mOnClickListener);
        cancel.setOnClickListener(mOnClickListener);

        mCategoryFilter.setOnClickListener(mOnClickListener);
        mColorFilter.setOnClickListener(mOnClickListener);
        mSortFilter.setOnClickListener(mOnClickListener);
        mPriceFilter.setOnClickListener(mOnClickListener);
        filterView.setOnClickListener(mOnClickListener);

        // The switch row is looked up whether or not it is shown. Later code reads its progress in
        // every builder call.
        mAvalaibleOnlineSwitch = (SeekBar) avalaibleOnlineFilterView.findViewById(R.id.filter_switch);
        mPriceBarView = (LinearLayout) mPriceFilter.findViewById(R.id.pricebar_layout);

        categoryHead.setText(getResources().getText(R.string.filter_Category_title));
        colorHead.setText(getResources().getText(R.string.filter_Colour_title));
        priceHead.setText(getResources().getText(R.string.filter_price_title));
        avalabileHead.setText(getResources().getText(R.string.filter_buy_online_title));
        sortHead.setText(getResources().getText(R.string.filter_sort_by_title));

        // Enabling/Disabling Products Button Based on the Filter
        // for 0 Filters
        if (mIsEnabled) {
            mShow.setEnabled(true);
        } else {
            mShow.setEnabled(false);
            mShow.setText(getActivity().getResources().getString(R.string.no_product_found));
        }


        // Hiding the Available Online Filter when coming from search or when NWP is supported.
        if (mFromSearch || AppConfigManager.getInstance().isNwpSupported()) {
            avalaibleOnlineFilterView.setVisibility(View.GONE);
        } else {
            avalaibleOnlineFilterView.setVisibility(View.VISIBLE);
        }

        // The listener is attached before setAvaOnlineFilterVisibility sets the progress. Only
        // touch callbacks act, so setting the progress in code sends no request.
        mAvalaibleOnlineSwitch.setOnSeekBarChangeListener(mSwitchChangeListener);

        // The row setters run last, so each row shows the prepared arrays and indices. Rows with
        // no options are hidden.
        setColorFilterVisibilty();
        setCategoryFilterVisisbilty();
        setPriceFilterVisibilty();
        setSortFilterVisibility();
        setAvaOnlineFilterVisibility();

        return rootView;
    }

    /**
     * Opens a fresh picker over mColorNameList at currentIndex. A selection stores the index and
     * sends a request through the builder that isNwpSupported selects, and cancel changes nothing.
     * The picker stays in a field so onSaveInstanceState can record whether it is open.
     */
    private void showColorPicker(@IntRange(from = 0) final int currentIndex) {
        // Show picker only when there is at least one element.
        if (mColorNameList != null && mColorNameList.length >= 1) {

            mColorPicker = new CustomPicker(getActivity(), CustomPicker.PickerModeEnum.NORMAL, new CustomPicker.SelectionListener() {
                @Override
                public void onSelection(int selectedIndex) {
                    mSelectedColorIndex = selectedIndex;
                    if(!AppConfigManager.getInstance().isNwpSupported()) {
                        setFilters();
                    } else {
                        setFiltersNwp();
                    }
                }

                @Override
                public void onCancel() {

                }
            });
            mColorPicker.setDisplayValue(mColorNameList);
            mColorPicker.setTitle(getResources().getString(R.string.filter_colour_picker_title));
            mColorPicker.showPicker(currentIndex);
        }
    }

    /**
     * Choosing a category resets color to the default entry. Price goes back to the default range
     * entry in range-list mode, or to the full slider span otherwise. mCategoryFilterApplied then
     * makes the builder clear color and price in the request as well.
     */
    private void showCategoryPicker(@IntRange(from = 0) final int mCurrentIndex) {
        // Show picker only when there is at least one element.
        if (mCategoryNameList != null && mCategoryNameList.length >= 1) {

            mCategoryPicker = new CustomPicker(getActivity(), CustomPicker.PickerModeEnum.NORMAL, new CustomPicker.SelectionListener() {
                @Override
                public void onSelection(int selectedIndex) {
                    mSelectedCategoryIndex = selectedIndex;
                    mSelectedColorIndex = 0;
                    if(mMinPrice == PRICE_BAR_MIN_RANGE) {
                        mSelectedPriceIndex = 0;
                    } else {
                        mCurrentMaxPrice = mMaxPrice;
                        mCurrentMinPrice = mMinPrice;

                    }
                    mCategoryFilterApplied = true;
                    if(!AppConfigManager.getInstance().isNwpSupported()) {
                        setFilters();
                    } else {
                        setFiltersNwp();
                    }
                }

                @Override
                public void onCancel() {

                }
            });
            mCategoryPicker.setDisplayValue(mCategoryNameList);
            mCategoryPicker.setTitle(getResources().getString(R.string.filter_category_picker_title));
            mCategoryPicker.showPicker(mCurrentIndex);
        }
    }

    /**
     * Reached only in range-list mode, because the price row's click handler checks the marker
     * first.
     */
    private void showPricePicker(@IntRange(from = 0) final int currentIndex) {
        // Show picker only when there is at least one element.
        if (mPriceNameList != null && mPriceNameList.length >= 1) {
            mPricePicker = new CustomPicker(getActivity(), CustomPicker.PickerModeEnum.NORMAL, new CustomPicker.SelectionListener() {
                @Override
                public void onSelection(int selectedIndex) {
                    mSelectedPriceIndex = selectedIndex;
                    mPriceFilterApplied = true;
                    if(!AppConfigManager.getInstance().isNwpSupported()) {
                        setFilters();
                    } else {
                        setFiltersNwp();
                    }
                }

                @Override
                public void onCancel() {

                }

            });
            mPricePicker.setDisplayValue(mPriceNameList);
            mPricePicker.setTitle(getResources().getString(R.string.filter_price_picker_title));
            mPricePicker.showPicker(currentIndex);
        }
    }

    /**
     * Sort names have no default entry, so the index the picker returns is used directly against
     * mSortRelevanceList.
     */
    private void showSortPicker(@IntRange(from = 0) final int currentIndex) {
        // Show picker only when there is at least one element.
        if (mSortNameList != null && mSortNameList.length >= 1) {

            mSortPicker = new CustomPicker(getActivity(), CustomPicker.PickerModeEnum.NORMAL, new CustomPicker.SelectionListener() {
                @Override
                public void onSelection(int selectedIndex) {
                    mSelectedSortIndex = selectedIndex;
                    if(!AppConfigManager.getInstance().isNwpSupported()) {
                        setFilters();
                    } else {
                        setFiltersNwp();
                    }
                }

                @Override
                public void onCancel() {
                }

            });

            mSortPicker.setDisplayValue(mSortNameList);
            mSortPicker.setTitle(getResources().getString(R.string.filter_sort_by_title));
            mSortPicker.showPicker(currentIndex);
        }
    }

    /**
     * Toggles relative to mAppliedFilters. If the last filters were online-only, the bar goes to 0
     * (off). Otherwise, including when no filters exist yet, it goes to full progress (on). The
     * builder then reads the new progress into the request.
     */
    private void updateAvaOnlineSwitchState() {
        if (null != mAppliedFilters) {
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
        if(!AppConfigManager.getInstance().isNwpSupported()) {
            setFilters();
        } else {
            setFiltersNwp();
        }
    }

    /**
     * Shows the row only when the array is non-empty and the index is in range. For example, 4
     * names with index 4 hide the row instead of throwing ArrayIndexOutOfBoundsException.
     */
    private void setColorFilterVisibilty() {
        if (null != mColorNameList && mColorNameList.length > 0 && mColorNameList.length > mSelectedColorIndex) {
            mColorFilter.setVisibility(View.VISIBLE);
            mColorValue.setText(mColorNameList[mSelectedColorIndex]);
        } else {
            mColorFilter.setVisibility(View.GONE);
        }
    }

    /**
     * Same range check as the color row, applied to the category names and index.
     */
    private void setCategoryFilterVisisbilty() {
        if (null != mCategoryNameList && mCategoryNameList.length > 0 && mCategoryNameList.length > mSelectedCategoryIndex) {
            mCategoryFilter.setVisibility(View.VISIBLE);
            mCategoryValue.setText(mCategoryNameList[mSelectedCategoryIndex]);
        } else {
            mCategoryFilter.setVisibility(View.GONE);
        }
    }

    /**
     * Chooses one of three layouts from the bounds. Bounds of 0 and 0 hide the row. The range
     * marker shows a label that opens a picker. Anything else shows a range slider with the
     * formatted current range.
     */
    private void setPriceFilterVisibilty() {
        if (mMinPrice == 0 && mMaxPrice == 0) {
            mPriceBarView.setVisibility(View.GONE);
            mPriceFilter.setVisibility(View.GONE);
        } else {
            if(mMinPrice == PRICE_BAR_MIN_RANGE) {
                mPriceFilter.setClickable(true);
                mPriceBarView.setVisibility(View.GONE);
                mPriceFilter.setVisibility(View.VISIBLE);
                // The label is updated only when the index is inside the array. Otherwise the text
                // keeps its previous value.
                if (null != mPriceNameList && mPriceNameList.length > 0 && mPriceNameList.length > mSelectedPriceIndex) {
                    mPriceValue.setText(mPriceNameList[mSelectedPriceIndex]);
                }
            } else {
                mPriceFilter.setClickable(true);
                mPriceBarView.setVisibility(View.VISIBLE);
                mPriceFilter.setVisibility(View.VISIBLE);
                mPriceBarView.removeAllViews();
                // A current range of 0 and 0 means none is chosen yet, so the full span is
                // selected. Otherwise the current range is clamped into the bounds, e.g. bounds
                // 20..300 and current 10..500 become 20..300.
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
                // The slider is created once with the listener attached and then reused. Later
                // calls only move its thumbs to the current range.
                if (null == mSeekBar) {
                    mSeekBar = new RangeSeekBar(mIsRTLEnabled, mMinPrice, mMaxPrice, mCurrentMinPrice, mCurrentMaxPrice, getActivity());
                    mSeekBar.setOnRangeSeekBarChangeListener(mPriceListener);
                } else {
                    // With RTL enabled, the current max is passed to the min setter and the
                    // current min to the max setter.
                    if (mIsRTLEnabled) {
                        mSeekBar.setCurrentMinValue(mCurrentMaxPrice);
                        mSeekBar.setCurrentMaxValue(mCurrentMinPrice);
                    } else {
                        mSeekBar.setCurrentMinValue(mCurrentMinPrice);
                        mSeekBar.setCurrentMaxValue(mCurrentMaxPrice);
                    }
                }
                // A View that already has a parent cannot be added to another, so the reused
                // slider is detached first. This is needed when the row is rebuilt after a refresh
                // or a new view hierarchy.
                ViewGroup parent = (ViewGroup) mSeekBar.getParent();
                if (parent != null) {
                    parent.removeView(mSeekBar);
                }
                mPriceBarView.addView(mSeekBar);
                mSeekBar.setNotifyWhileDragging(true);

                mPriceValue.setText(BasePriceUtil.getFormattedPriceRangeText(PriceUtil.getFormattedPrice(mCurrentMinPrice, false), PriceUtil
                        .getFormattedPrice(mCurrentMaxPrice, false), mIsRTLEnabled));
            }
        }
    }

    /**
     * Same range check for the sort row. Index 0 is a real sort option here, not a default entry.
     */
    private void setSortFilterVisibility() {
        if (null != mSortNameList && mSortNameList.length > 0 && mSortNameList.length > mSelectedSortIndex) {
            mSortFilter.setVisibility(View.VISIBLE);
            mSortValue.setText(mSortNameList[mSelectedSortIndex]);
        } else {
            mSortFilter.setVisibility(View.GONE);
        }
    }

    /**
     * Copies mIsAvailableOnlineEnabled onto the bar: full progress for on, 0 for off.
     */
    private void setAvaOnlineFilterVisibility() {
        if (mIsAvailableOnlineEnabled) {
            mAvalaibleOnlineSwitch.setProgress(PRICE_BAR_FULL_PROGRESS);
        } else {
            mAvalaibleOnlineSwitch.setProgress(0);
        }
    }

    /**
     * Factory for search mode. The catalog and category ids stay unset, and
     * requestFilteredProducts uses the search call with searchText.
     */
    public static FilterFragment newInstance(boolean fromSearch, String searchText) {
        Bundle paremeter = new Bundle();
        paremeter.putString(SEARCH_TEXT, searchText);
        paremeter.putBoolean(FROM_SEARCH, fromSearch);
        FilterFragment frag = new FilterFragment();
        frag.setArguments(paremeter);
        return frag;
    }

    /**
     * Factory for catalog mode. The first argument is stored as the catalog id, which
     * getCatalogElementsAsync later receives together with the category id.
     */
    public static FilterFragment newInstance(String mFunctionName, String mParentCategoryId, String mCategoryId) {
        Bundle paremeter = new Bundle();
        paremeter.putString(CATALOG_ID, mFunctionName);
        paremeter.putString(CATEGORY_ID, mCategoryId);
        paremeter.putString(PARENT_CATEGORY_ID, mParentCategoryId);
        FilterFragment frag = new FilterFragment();
        frag.setArguments(paremeter);
        return frag;
    }

    /**
     * Rebuilds the picker arrays, price bounds and default indices from mAvailableFilters,
     * mSortList and the cache. When isApplyFilter is true, it then moves the indices onto the
     * values in mAppliedFilters. Option groups that arrive empty fall back to the previous ones in
     * the cache, so narrowing a result does not remove a row.
     */
    private void initFilterVaues(final boolean isApplyFilter) {

        if (mAvailableFilters != null) {
            // If the response brought no colors, the colors from the previous request are reused.
            if ((mAvailableFilters.getColorFilter() == null
                    || mAvailableFilters.getColorFilter().getColorFilters().isEmpty())
                    && mTempFilterCache != null
                    && mTempFilterCache.getPrevFilter() != null
                    && mTempFilterCache.getPrevFilter().getColorFilter() != null) {
                mAvailableFilters.setColorFilter(mTempFilterCache.getPrevFilter()
                        .getColorFilter());
            }

            if (mAvailableFilters.getColorFilter() != null) {
                ColorFilterList colorFilter = mAvailableFilters.getColorFilter();
                mColorFiltersList = colorFilter.getColorFilters();
                if (!mColorFiltersList.isEmpty()) {
                    // Names are offset by one, with slot 0 holding the default entry. For example,
                    // 3 colors give a 4-element array.
                    mColorNameList = new String[mColorFiltersList.size() + 1];
                    mColorNameList[0] = getResources().getString(R.string.filter_colour_default_value);

                    for (int index = 0; index < mColorFiltersList.size(); index++) {
                        mColorNameList[index + 1] =
                                UiUtil2.capitalizeFirstLetter(UiUtil2.getColorNameForLocale(getActivity(),
                                        mColorFiltersList.get(index).getColorName()));
                    }
                    mSelectedColorIndex = 0;
                }
            }

            // Search mode takes categories and the category index from the previous request.
            // Catalog mode takes categories from the cached available filter when it has any.
            if (mFromSearch) {
                // Getting Category From Temp Filter Cache
                if (mTempFilterCache != null && mTempFilterCache.getPrevFilter() != null
                        && mTempFilterCache.getPrevFilter().getCategoryFilter() != null) {
                    mAvailableFilters.setCategoryFilter(mTempFilterCache.getPrevFilter().getCategoryFilter());
                    mSelectedCategoryIndex = mTempFilterCache.getCategoryIndex();
                }
            } else {
                // Getting Category From Current Cache Filter
                if (mTempFilterCache.getAvailableCachedFilter() != null
                        && mTempFilterCache.getAvailableCachedFilter().getCategoryFilter() != null
                        && !mTempFilterCache.getAvailableCachedFilter().getCategoryFilter().getCategoryFiltersList().isEmpty()) {
                    mAvailableFilters.setCategoryFilter(mTempFilterCache.getAvailableCachedFilter().getCategoryFilter());
                }
            }

            //init Category Filter
            if (mAvailableFilters != null && mAvailableFilters.getCategoryFilter() != null
                    && !mAvailableFilters.getCategoryFilter().getCategoryFiltersList().isEmpty()) {
                CategoryFilterList categoryFilter = mAvailableFilters.getCategoryFilter();
                mCategoryFilters = categoryFilter.getCategoryFiltersList();
                if (!mCategoryFilters.isEmpty()) {
                    mCategoryNameList = new String[mCategoryFilters.size() + 1];
                    mCategoryNameList[0] = getResources().getString(R.string.filter_default_value);

                    for (int index = 0; index < mCategoryFilters.size(); index++) {
                        mCategoryNameList[index + 1] = mCategoryFilters.get(index).getCategoryName();
                    }
                } else {
                    mCategoryNameList = null;
                }
                // This overrides any index taken from the cache above. When isApplyFilter is true,
                // updateFilterIndexs then sets the index of the applied category.
                mSelectedCategoryIndex = 0;
            }


            // Falls back to the previous price filter when the new one is missing or has neither
            // ranges nor min and max text.
            if (mAvailableFilters != null && (mAvailableFilters.getPriceFilter() == null
                    || (mAvailableFilters.getPriceFilter().getPriceRangeList().isEmpty()
                    && (TextUtils.isEmpty(mAvailableFilters.getPriceFilter().getMaxPrice())
                    && TextUtils.isEmpty(mAvailableFilters.getPriceFilter().getMinPrice()))))
                    && mTempFilterCache != null
                    && mTempFilterCache.getPrevFilter() != null
                    && mTempFilterCache.getPrevFilter().getPriceFilter() != null) {

                mAvailableFilters.setPriceFilter(mTempFilterCache.getPrevFilter().getPriceFilter());
            }
            if (mAvailableFilters != null && mAvailableFilters.getPriceFilter() != null) {
                PriceFilter priceFilter = mAvailableFilters.getPriceFilter();
                // Range-list mode: the marker goes into both bounds and the current min, and the
                // labels follow a default entry.
                if (!priceFilter.getPriceRangeList().isEmpty()) {
                    mPriceRangeList = priceFilter.getPriceRangeList();
                    mMinPrice = PRICE_BAR_MIN_RANGE;
                    mMaxPrice = PRICE_BAR_MIN_RANGE;
                    mCurrentMinPrice = PRICE_BAR_MIN_RANGE;
                    mPriceNameList = new String[mPriceRangeList.size() + 1];
                    mPriceNameList[0] = getResources().getString(R.string.filter_default_value);

                    for (int index = 0; index < mPriceRangeList.size(); index++) {
                        mPriceNameList[index + 1] = mPriceRangeList.get(index).getLabel();
                    }
                    mSelectedPriceIndex = 0;
                } else if (!TextUtils.isEmpty(priceFilter.getMaxPrice())
                        && !TextUtils.isEmpty(priceFilter.getMinPrice())) {
                    int maxPrice = 0;
                    int minPrice = 0;
                    if (!TextUtils.isEmpty(priceFilter.getMaxPrice())) {
                        double maxPriceDouble = Double.parseDouble(priceFilter.getMaxPrice());
                        maxPrice = (int) Math.ceil(maxPriceDouble);
                    }
                    if (!TextUtils.isEmpty(priceFilter.getMinPrice())) {
                        double minPriceDouble = Double.parseDouble(priceFilter.getMinPrice());
                        minPrice = (int) Math.floor(minPriceDouble);
                    }
                    if (mMinPrice == 0 && mMaxPrice == 0) {
                        mMinPrice = minPrice;
                        mMaxPrice = maxPrice;
                    }
                    //init price Filter
                    mCurrentMaxPrice = maxPrice;
                    mCurrentMinPrice = minPrice;
                } else {
                    mMinPrice = 0;
                    mMaxPrice = 0;
                }
            } else {
                mPriceNameList = null;
                mMinPrice = 0;
                mMaxPrice = 0;
            }
        }

        // Without a sort list, the one saved with the previous request is used.
        if (mSortList == null) {
            if (null != mTempFilterCache.getPrevSortList()) {
                mSortList = mTempFilterCache.getPrevSortList();
            }
        }

        // Init Sort Filter
        if (mSortList != null) {
            mSortRelevanceList = mSortList.getSortRelevanceList();
            mSortNameList = new String[mSortRelevanceList.size()];
            for (int index = 0; index < mSortRelevanceList.size(); index++) {
                mSortNameList[index] = UiUtil2.getLocalizeStringFilters(getActivity(), mSortRelevanceList.get(index).getSortType());
            }
            mSelectedSortIndex = 0;
        } else {
            mSortNameList = null;
        }

        //init Available Online Filter
        mIsAvailableOnlineEnabled = false;
        if (mAppliedFilters != null) {
            if (isApplyFilter) {
                mIsAvailableOnlineEnabled = mAppliedFilters.isAvailableOnline();
            }
        }
        if(isApplyFilter) {
            updateFilterIndexs();
        }
        // Cleared so the next builder call keeps the color and price picked under the new
        // category.
        mCategoryFilterApplied = false;
    }

    /**
     * Maps values in mAppliedFilters back to picker indices. When isNwpSupported is false, each
     * code is searched in its list, position i becomes index i+1, and no match gives 0. Otherwise
     * color, category and price indices come straight from the cache. Sort is mapped in both
     * cases.
     */
    private void updateFilterIndexs() {
        if (null != mAppliedFilters) {
            if (!AppConfigManager.getInstance().isNwpSupported()) {
                String colorCode = mAppliedFilters.getColor();
                // calculate color Filter
                if (!TextUtils.isEmpty(colorCode)) {
                    int index = getColorIndex(colorCode);
                    if (index == -1) {
                        mSelectedColorIndex = 0;
                    } else {
                        mSelectedColorIndex = index + 1;
                    }
                }

                String categoryCode = mAppliedFilters.getChapterId();
                if (!TextUtils.isEmpty(categoryCode)) {
                    int index = getCategoryIndex(categoryCode);
                    if (index == -1) {
                        mSelectedCategoryIndex = 0;
                    } else {
                        mSelectedCategoryIndex = index + 1;
                    }
                }

                String priceFilter = mAppliedFilters.getPrice();
                // A slider price counts only once the user has touched the price, or in range-list
                // mode. Text containing a comma is parsed into the current slider range, and any
                // other text is looked up as a range code.
                if (!TextUtils.isEmpty(priceFilter) && (mPriceFilterApplied || mMinPrice == PRICE_BAR_MIN_RANGE)) {
                    if (priceFilter.contains(",")) {
                        getPriceRangeValues(priceFilter);
                    } else {
                        int index = getPriceIndex(priceFilter);
                        if (index == -1) {
                            mSelectedPriceIndex = 0;
                        } else {
                            mSelectedPriceIndex = index + 1;
                        }
                    }
                }
            } else {
                if(null != mTempFilterCache) {
                    mSelectedColorIndex = mTempFilterCache.getColorIndex();
                    mSelectedCategoryIndex = mTempFilterCache.getCategoryIndex();
                    mSelectedPriceIndex = mTempFilterCache.getPriceIndex();
                }
            }
            // calculate Default Sort Filter
            String sortCode = mAppliedFilters.getSortType();
            if (!TextUtils.isEmpty(sortCode)) {
                int index = getSortIndex(sortCode);
                // getSortIndex gives 0 when nothing matches, so an unknown sort code selects the
                // first option.
                mSelectedSortIndex = index;
            }

        }
    }

    /**
     * Builds mAppliedFilters from the current selections and sends the request.
     * mTempAppliedFilters keeps a copy of the filters as they were before these edits, which
     * cancelFilters restores. A NullPointerException anywhere skips the request and is only
     * logged.
     */
    private void setFilters() {
        try {
            if (mAppliedFilters == null) {
                mAppliedFilters = new AppliedFilters();
            }

            // The copy must be taken before any setter below runs, or cancelFilters would restore
            // the edited state.
            mTempAppliedFilters = (AppliedFilters) ObjectCloner.deepCopy(mAppliedFilters);
            // calculate Color Filter
            if (mSelectedColorIndex != 0 && mColorFiltersList != null && mColorFiltersList.size() > 0) {
                // Index 1 selects list element 0, matching the default entry at slot 0 of the
                // names.
                String colorCode = mColorFiltersList.get(mSelectedColorIndex - 1).getCode();
                Timber.d("Colour code - %s", colorCode);
                mAppliedFilters.setColor(colorCode);
            } else {
                mAppliedFilters.setColor(null);
                Timber.d("Colour code - All Color");
            }

            // calculate price Filter
            if (mMinPrice == PRICE_BAR_MIN_RANGE) {
                if (mSelectedPriceIndex != 0 && mPriceRangeList != null && !mPriceRangeList.isEmpty()) {
                    String priceCode = mPriceRangeList.get(mSelectedPriceIndex - 1).getCode();
                    Timber.d("price code %s", priceCode);
                    Timber.d("mSelectedPriceIndex code %d", mSelectedPriceIndex);
                    mAppliedFilters.setPrice(priceCode);
                } else {
                    mAppliedFilters.setPrice(null);
                }
            } else {
                // Without a user change, the full slider bounds are sent.
                if(!mPriceFilterApplied) {
                    mCurrentMinPrice = mMinPrice;
                    mCurrentMaxPrice = mMaxPrice;
                }
                // A current max of 0 means no slider range, and the price already in
                // mAppliedFilters is left unchanged.
                if (mCurrentMaxPrice != 0) {
                    String priceCode;

                    // The lower value always comes first, e.g. a max of 20 and a min of 300 give
                    // "20,300".
                    if (mCurrentMaxPrice < mCurrentMinPrice) {
                        priceCode = mCurrentMaxPrice + "," + mCurrentMinPrice;
                    } else {
                        priceCode = mCurrentMinPrice + "," + mCurrentMaxPrice;
                    }
                    Timber.d("price code %s", priceCode);
                    mAppliedFilters.setPrice(priceCode);
                }
            }

            // calculate Default Sort Filter
            if (mSortRelevanceList != null && !mSortRelevanceList.isEmpty()) {
                // Sort has no default slot, so the index selects the list element directly.
                String sortCode = mSortRelevanceList.get(mSelectedSortIndex).getSortCode();
                mAppliedFilters.setSortType(sortCode);
            }

            if (mSelectedCategoryIndex != 0 && mCategoryFilters != null && mCategoryFilters.size() > 0) {
                String categoryCode = mCategoryFilters.get(mSelectedCategoryIndex - 1).getCode();
                Timber.d("category code %s", categoryCode);
                mAppliedFilters.setChapterId(categoryCode);
                // After a category change, the color and price chosen for the old category are
                // dropped.
                if (mCategoryFilterApplied) {
                    mAppliedFilters.setPrice(null);
                    mAppliedFilters.setColor(null);
                }
            } else {
                mAppliedFilters.setChapterId(null);
            }


            // The switch is read from its progress, so the state set by updateAvaOnlineSwitchState
            // or setAvaOnlineFilterVisibility is what goes out.
            if (mAvalaibleOnlineSwitch != null) {
                if (mAvalaibleOnlineSwitch.getProgress() > PRICE_BAR_HALF_PROGRESS) {
                    mAppliedFilters.setIsAvailableOnline(true);
                } else {
                    mAppliedFilters.setIsAvailableOnline(false);
                }
            }
            // The sort list and available filters are stored as the previous ones, which
            // initFilterVaues falls back on when the response lacks them.
            mTempFilterCache.setPrevSortList(mSortList);
            if (null != mAvailableFilters) {
                mTempFilterCache.setPrevFilter(mAvailableFilters);
            }
            applyFilterRequest();
        } catch (NullPointerException exception) {
            Timber.e(exception, "set Filter failed");
        }
    }

    /**
     * Follows the same steps as setFilters, but color, price range and category are sent as codes
     * found by matching display text against the cached available filter, not codes from the
     * current lists. The price is changed only in range-list mode, so in slider mode the earlier
     * price stays in the filters.
     */
    private void setFiltersNwp() {
        try {
            if (mAppliedFilters == null) {
                mAppliedFilters = new AppliedFilters();
            }
            mTempAppliedFilters = (AppliedFilters) ObjectCloner.deepCopy(mAppliedFilters);
            // calculate Color Filter
            String colorCode = null;
            // The selected color's name is localized and then matched against the localized names
            // of the cached colors.
            if (mSelectedColorIndex != 0 && mColorFiltersList != null && !mColorFiltersList.isEmpty()) {
                String colorName = mColorFiltersList.get(mSelectedColorIndex - 1).getColorName();
                String translatedColorName = UiUtil2.getColorNameForLocale(getActivity(), colorName);
                // A color with no localized name sends no color.
                if (null == translatedColorName) {
                    colorCode = null;
                } else {
                    colorCode = getOriginalColorCode(translatedColorName);
                }
            }
            mAppliedFilters.setColor(colorCode);

            if (mMinPrice == PRICE_BAR_MIN_RANGE) {
            // calculate price Filter
                if (mSelectedPriceIndex != 0 && mPriceRangeList != null
                        && mPriceRangeList.size() > 0) {
                    // If the label has no match among the cached ranges, the price is cleared.
                    if (!TextUtils.isEmpty(getOriginalPriceCode(mPriceRangeList.get(mSelectedPriceIndex - 1).getLabel()))) {
                        String code = getOriginalPriceCode(mPriceRangeList.get(mSelectedPriceIndex - 1).getLabel());
                        mAppliedFilters.setPrice(code);
                    } else {
                        mAppliedFilters.setPrice(null);
                    }

                } else {
                    mAppliedFilters.setPrice(null);
                }
            }




            // calculate Default Sort Filter
            if (mSortRelevanceList != null && !mSortRelevanceList.isEmpty()) {
                String sortCode = mSortRelevanceList.get(mSelectedSortIndex).getSortCode();
                mAppliedFilters.setSortType(sortCode);
            }

            // Calculate Category
            if (mSelectedCategoryIndex != 0 && mCategoryFilters != null && mCategoryFilters.size() > 0) {
                // A chapter id is set only when the category name matches a cached category.
                if (!TextUtils.isEmpty(getOriginalCategoryCode(mCategoryFilters.get(mSelectedCategoryIndex - 1).getCategoryName()))) {
                    String code = getOriginalCategoryCode(mCategoryFilters.get(mSelectedCategoryIndex - 1).getCategoryName());
                    mAppliedFilters.setChapterId(code);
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
            if (null != mAvailableFilters) {
                mTempFilterCache.setPrevFilter(mAvailableFilters);
            }
            applyFilterRequest();
        } catch (NullPointerException exception) {
            Timber.e(exception, "set NWP filter failed");
        }
    }

    /**
     * Walks the cached available colors, localizes each name, and returns the code of the first
     * one whose localized name contains value, or null. It uses containment, not equality, so
     * "Blue" would also match "Dark Blue" if that entry came first.
     */
    private String getOriginalColorCode(@NonNull String value) {
        String result = null;
        ColorFilterList colorFilter = mTempFilterCache.getAvailableCachedFilter().getColorFilter();

        // calculate Color Filter
        if(null != colorFilter) {
            List<ColorFilter> originalColorFilter = colorFilter.getColorFilters();
            for (ColorFilter filter : originalColorFilter) {
                String colorName = UiUtil2.getColorNameForLocale(getActivity(), filter.getColorName());
                if (null != colorName) {
                    if (colorName.contains(value)) {
                        result = filter.getCode();
                        break;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Returns the code of the first cached category whose name contains value, or null when the
     * cache has no category filter or nothing matches.
     */
    private String getOriginalCategoryCode(String value) {
        String result = null;
        CategoryFilterList categoryFilterList = mTempFilterCache.getAvailableCachedFilter().getCategoryFilter();
        // calculate category filter
        if(null != categoryFilterList) {
            List<CategoryFilter> originalCategoryFilter = categoryFilterList.getCategoryFiltersList();
            for (CategoryFilter filter : originalCategoryFilter) {
                if (filter.getCategoryName().contains(value)) {
                    result = filter.getCode();
                    break;
                }

            }
        }

        return result;
    }

    /**
     * Returns the code of the first cached price range whose label contains value, or null when
     * there is no price filter or no match.
     */
    private String getOriginalPriceCode(String value) {
        String result = null;

        PriceFilter priceFilter = mTempFilterCache.getAvailableCachedFilter().getPriceFilter();

        if(null != priceFilter) {
            List<PriceRangeList> originalPriceFilter = priceFilter.getPriceRangeList();

            for (PriceRangeList priceRangeList : originalPriceFilter) {
                if (priceRangeList.getLabel().contains(value)) {
                    result = priceRangeList.getCode();
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Returns the position in mColorFiltersList of the first code containing code, skipping null
     * codes, or -1 when none matches. Callers add 1 for the default slot.
     */
    private int getColorIndex(String code) {
        if (null != mColorFiltersList) {
            for (int i = 0; i < mColorFiltersList.size(); i++) {
                String colorCode = mColorFiltersList.get(i).getCode();
                if (null != colorCode) {
                    if (colorCode.contains(code)) {
                        return i;
                    }
                }
            }
        }
        return -1;
    }

    /**
     * Same containment search over the category codes. It returns the list position or -1, and
     * callers add 1.
     */
    private int getCategoryIndex(String code) {
        if (null != mCategoryFilters) {
            for (int i = 0; i < mCategoryFilters.size(); i++) {
                if (mCategoryFilters.get(i).getCode().contains(code)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Parses "min,max" by keeping only the digits on each side of the first comma, e.g. "20,300"
     * gives 20 and 300. The comma included in the min part is removed by the digit filter. A side
     * with no digits leaves an empty string, and Integer.parseInt throws NumberFormatException.
     */
    private void getPriceRangeValues(String price) {
        if (!TextUtils.isEmpty(price)) {
            String minValue = price.substring(0, price.indexOf(',') + 1);
            String maxValue = price.substring(price.indexOf(',') + 1);
            minValue = minValue.replaceAll("\\D+", "");
            maxValue = maxValue.replaceAll("\\D+", "");
            mCurrentMinPrice = Integer.parseInt(minValue);
            mCurrentMaxPrice = Integer.parseInt(maxValue);
        }
    }

    /**
     * Same containment search over the price range codes. It returns the list position or -1, and
     * callers add 1.
     */
    private int getPriceIndex(String code) {
        if (null != mPriceRangeList) {
            for (int i = 0; i < mPriceRangeList.size(); i++) {
                if (mPriceRangeList.get(i).getCode().contains(code)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Returns the index of the first sort whose code contains code. With no match, or no list, it
     * returns 0, the first option, rather than -1.
     */
    private int getSortIndex(String code) {
        if (null != mSortRelevanceList) {
            for (int i = 0; i < mSortRelevanceList.size(); i++) {
                if (mSortRelevanceList.get(i).getSortCode().contains(code)) {
                    return i;
                }
            }
            return 0;
        }
        return 0;
    }


    /**
     * Loads the cached filters and builds all picker state before any view exists. Saved values
     * then overwrite the computed ones, so a rotation keeps unsent choices. Open pickers are
     * reopened here, while a running request is only recorded and resent in onResume.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LocaleUtil.applyLocaleString(getActivity());
        mTempFilterCache = TempFilterCache.getInstance();
        // Uses the current cached filters. resetFilterValues uses the base cached filters instead.
        mAvailableFilters = mTempFilterCache.getAvailableCurrentCachedFilter();
        mAppliedFilters = mTempFilterCache.getAppliedCurrentCachedFilters();
        mSortList = mTempFilterCache.getCachedSortList();
        initFilterVaues(true);

        if (null != savedInstanceState) {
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

            // The Apply button state is restored with a default of enabled, and the switch state
            // with a default of off.
            mIsEnabled = savedInstanceState.getBoolean(PRODUCTS_ENABLED, true);
            mIsAvailableOnlineEnabled = savedInstanceState.getBoolean(IS_AVAILABLE_ONLINE, false);

            // SortFilter Picker
            if (savedInstanceState.containsKey(SHOW_SORT_PICKER)) {
                boolean isShowSortPicker = savedInstanceState.getBoolean(SHOW_SORT_PICKER);
                if (isShowSortPicker) {
                    if (savedInstanceState.containsKey(SORT_SELECTED_VALUE)) {
                        int sortIndex = savedInstanceState.getInt(SORT_SELECTED_VALUE);
                        showSortPicker(sortIndex);
                    } else {
                        showSortPicker(mSelectedSortIndex);
                    }
                }
            }

            // Category Picker
            if (savedInstanceState.containsKey(SHOW_CATEGORY_PICKER)) {
                boolean isShowCategoryPicker = savedInstanceState.getBoolean(SHOW_CATEGORY_PICKER);
                if (isShowCategoryPicker) {
                    if (savedInstanceState.containsKey(CATEGORY_SELECTED_VALUE)) {
                        int categoryIndex = savedInstanceState.getInt(CATEGORY_SELECTED_VALUE);
                        showCategoryPicker(categoryIndex);
                    } else {
                        showCategoryPicker(mSelectedCategoryIndex);
                    }
                }
            }

            // Color Picker
            if (savedInstanceState.containsKey(SHOW_COLOR_PICKER)) {
                boolean isShowColorPicker = savedInstanceState.getBoolean(SHOW_COLOR_PICKER);
                if (isShowColorPicker) {
                    if (savedInstanceState.containsKey(COLOR_SELECTED_VALUE)) {
                        int colorIndex = savedInstanceState.getInt(COLOR_SELECTED_VALUE);
                        showColorPicker(colorIndex);
                    } else {
                        showColorPicker(mSelectedColorIndex);
                    }
                }
            }

            // Price Picker
            if (savedInstanceState.containsKey(SHOW_PRICE_PICKER)) {
                boolean isShowPricePicker = savedInstanceState.getBoolean(SHOW_PRICE_PICKER);
                if (isShowPricePicker) {
                    if (savedInstanceState.containsKey(PRICE_SELECTED_VALUE)) {
                        int priceIndex = savedInstanceState.getInt(PRICE_SELECTED_VALUE);
                        showPricePicker(priceIndex);
                    } else {
                        showPricePicker(mSelectedPriceIndex);
                    }
                }
            }

            if (savedInstanceState.containsKey(IS_IN_PROGRESS)) {
                mWasInProgress = savedInstanceState.getBoolean(IS_IN_PROGRESS);
            }
        }
    }

    /**
     * Re-enables the shared callback. If a request was running when state was saved, it sends the
     * request again with the restored filters and shows progress. The page argument is -1 here,
     * not the 1 that applyFilterRequest passes.
     */
    @Override
    public void onResume() {
        super.onResume();
        cancelRequest = false;
        mProductListServiceCallback.markValid();
        if(mWasInProgress) {
            mWasInProgress = false;
            showProgress(true);
            if (mFromSearch) {
                CatalogService.getInstance().searchItemAsync(mSearchText, mAppliedFilters, -1, mProductListServiceCallback);
            } else {
                CatalogService.getInstance().getCatalogElementsAsync(mCatalogId, mCategoryId, null, mAppliedFilters, -1, mProductListServiceCallback);
            }
        }

    }

    /**
     * Pairs with markValid in onResume, so the callback is marked invalid for as long as the
     * fragment is paused.
     */
    @Override
    public void onPause() {
        super.onPause();
        mProductListServiceCallback.markInvalid();
    }

    /**
     * Reads the creation arguments. onAttach runs before onCreate, so mFromSearch and the ids are
     * set when initFilterVaues first runs.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Category ID
            if (bundle.containsKey(CATEGORY_ID)) {
                mCategoryId = bundle.getString(CATEGORY_ID);
            }

            // Catalog ID
            if (bundle.containsKey(CATALOG_ID)) {
                mCatalogId = bundle.getString(CATALOG_ID);
            }

            mFromSearch = bundle.getBoolean(FROM_SEARCH, false);

            // Search text
            if (bundle.containsKey(SEARCH_TEXT)) {
                mSearchText = bundle.getString(SEARCH_TEXT);
            }

        }
    }

    /**
     * Without a connection it shows a toast and rolls back the edit at once. With one, it shows
     * progress, clears cancelRequest so the response is accepted, logs filter and sort analytics
     * when those values are set, and requests page 1.
     */
    private void applyFilterRequest() {
        if (!ConnectivityUtil.isConnectionAvailable(getActivity())) {
            ConnectionUIUtil.showNetworkToast(getActivity(), false);
            cancelFilters();
        } else {
            // make request with this filter.
            showProgress(true);
            cancelRequest = false;
            mTempFilterCache.setResetFilters(false);

            if (mAppliedFilters.getChapterId() != null || mAppliedFilters.getColor() != null || mAppliedFilters.getPrice() != null) {
                UsageTracker.i().filterEvent(getActivity());
            }

            if (mAppliedFilters.getSortType() != null) {
                UsageTracker.i().sortingEvent(getActivity());
            }

            requestFilteredProducts(mProductListServiceCallback, 1);
        }
    }

    /**
     * Does nothing for a null result. Otherwise it makes the current filters, indices and items
     * the cached current state, then posts the product count so listeners can update.
     */
    private void applyFilterData(@Nullable ProductListing result) {
        if (null != result) {
            mTempFilterCache.cacheCurrentRetailItemComm(result.getRetailItemComm());
            mTempFilterCache.setAvailableCurrentCachedFilter(mAvailableFilters);
            mTempFilterCache.setAppliedCurrentCachedFilters(mAppliedFilters);
            mTempFilterCache.setFromFilter(true);

            mTempFilterCache.setColorIndex(mSelectedColorIndex);
            mTempFilterCache.setPriceIndex(mSelectedPriceIndex);
            mTempFilterCache.setCategoryIndex(mSelectedCategoryIndex);
            IkeaApplication.mBus.post(new FilterAppliedEvent(result.getProductCount()));
        }
    }

    /**
     * Acts only while the fragment has an activity. A success updates the Apply button from the
     * item count, keeps the result for Apply, adopts the returned filters and rebuilds the rows. A
     * response after cancel, or a null result, rolls back through cancelFilters, and a null result
     * also shows an error. Progress is hidden in every attached case.
     */
    private final ServiceCallback<ProductListing> mProductListServiceCallback = new ServiceCallback<ProductListing>() {
        @Override
        public void done(ProductListing result, Exception exception) {

            if (getActivity() != null) {
                if (result != null) {
                    if (!cancelRequest) {
                        // An empty item list disables Apply and shows the no-product text. A
                        // non-empty one enables it again.
                        if (result.getRetailItemComm().isEmpty()) {
                            mShow.setText(R.string.filter_no_product);
                            mShow.setEnabled(false);
                            mIsEnabled = false;
                        } else {
                            mShow.setText(R.string.filter_update_button);
                            mShow.setEnabled(true);
                            mIsEnabled = true;
                        }
                        tempProductListing = result;

                        // When isNwpSupported is true, indices go to the cache now, because
                        // updateFilterIndexs reads them back from there during the rebuild.
                        if (AppConfigManager.getInstance().isNwpSupported()) {
                            mTempFilterCache.setColorIndex(mSelectedColorIndex);
                            mTempFilterCache.setPriceIndex(mSelectedPriceIndex);
                            mTempFilterCache.setCategoryIndex(mSelectedCategoryIndex);
                        }
                        updateAvailableFilterFromResult(result);
                        updateFilterValues(true, true);
                    } else {
                        // The flag is consumed by this one late response, and the selection is
                        // rolled back.
                        cancelRequest = false;
                        cancelFilters();
                    }
                } else {
                    cancelFilters();
                    if (ConnectivityUtil.isConnectionAvailable(getActivity())) {
                        showErrorPopUp(R.string.network_error);
                    } else {

                        // Offline message depends on whether the device is in a store and Wi-Fi is
                        // enabled in the app configuration.
                        int errorMessageRes = LocationUtil.isInStore(getActivity()) && AppConfigManager.getInstance().isWifiEnabled() ? R.string.offline_instore_full_page_error_msg : R.string.offline_outstore_full_page_error_msg;
                        showErrorPopUp(errorMessageRes);
                    }
                }

                showProgress(false);
            }
        }
    };

    /**
     * In catalog mode, a response without categories gets the current category filter copied into
     * its filters first, so the category row survives narrowing. The sort list is always replaced,
     * even with null.
     */
    private void updateAvailableFilterFromResult(@Nullable ProductListing result) {
        if (null != result && mAvailableFilters != null) {
            if (!mFromSearch && (result.getAvailableFilters() == null ||
                    result.getAvailableFilters().getCategoryFilter() == null ||
                    result.getAvailableFilters().getCategoryFilter().getCategoryFiltersList().isEmpty())) {
                AvailableFilters filters;
                if(result.getAvailableFilters() == null) {
                    filters = new AvailableFilters();
                } else {
                    filters = result.getAvailableFilters();
                }
                filters.setCategoryFilter(mAvailableFilters.getCategoryFilter());
                result.setAvailableFilters(filters);
            }
            if(null != result.getAvailableFilters()) {
                mAvailableFilters = result.getAvailableFilters();
            }
            mSortList = result.getSortList();
        }
    }

    /**
     * Restores the state from before the last edit. Filters come from the deep copy, or become
     * null if there is none. Indices and the slider range come from the snapshot, and the switch
     * from its drag-start state. It writes to mPriceValue and mShow, so the views must already
     * exist.
     */
    public void cancelFilters() {
        if(mTempAppliedFilters != null) {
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
        if(null != mSeekBar) {
            // Thumbs are set in plain order here, without the RTL swap used in
            // setPriceFilterVisibilty.
            mSeekBar.setCurrentMaxValue(mCurrentMaxPrice);
            mSeekBar.setCurrentMinValue(mCurrentMinPrice);
        }

        mPriceValue.setText(BasePriceUtil.getFormattedPriceRangeText(PriceUtil.getFormattedPrice(mCurrentMinPrice, false), PriceUtil
                .getFormattedPrice(mCurrentMaxPrice, false), mIsRTLEnabled));


        mShow.setText(getActivity().getResources().getString(R.string.filter_update_button));
        mShow.setEnabled(true);
    }


    /**
     * Returns to the cached base state without a request. It reloads the options, clears the
     * applied filters and cache indices, rebuilds the rows at default indices, and takes a new
     * rollback snapshot. A count of 0 is posted to the bus.
     */
    private void resetFilterValues() {
        mAvailableFilters = mTempFilterCache.getAvailableCachedFilter();
        mSortList = mTempFilterCache.getCachedSortList();
        mTempFilterCache.setResetFilters(true);
        mTempFilterCache.resetIndex();
        mAppliedFilters = null;
        mPriceFilterApplied = false;
        tempProductListing = null;
        // Rebuilds with isApplyFilter false, so indices stay at their defaults instead of
        // following the cleared filters.
        updateFilterValues(false, true);
        // The snapshot is taken after the rebuild, so a later cancel returns to the reset state
        // and not to the one before it.
        savePreviousSelectedIndexes();
        mShow.setText(getActivity().getResources().getString(R.string.filter_update_button));
        mShow.setEnabled(true);
        mIsEnabled = true;
        IkeaApplication.mBus.post(new FilterAppliedEvent(0));
    }

    /**
     * initFilter chooses whether the arrays and indices are rebuilt before the rows are redrawn.
     * cancelFilterLink passes false to redraw the restored fields as they are.
     */
    public void updateFilterValues(boolean isApplyFilter, boolean initFilter) {
        if(initFilter) {
            initFilterVaues(isApplyFilter);
        }
        setColorFilterVisibilty();
        setCategoryFilterVisisbilty();
        setPriceFilterVisibilty();
        setSortFilterVisibility();
        setAvaOnlineFilterVisibility();

    }

    /**
     * The reset link is disabled while a request runs, so a reset cannot happen in the middle of a
     * request.
     */
    public void showProgress(boolean show) {
        mProgressView.setVisibility(show ? View.VISIBLE : View.GONE);
        if(show) {
            mReset.setClickable(false);
        } else {
            mReset.setClickable(true);
        }
    }

    /**
     * Picker keys are written only for pickers created during this instance's life. onCreate
     * checks each key before reading it.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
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

        if (null != mColorPicker) {
            outState.putBoolean(SHOW_COLOR_PICKER, mColorPicker.isPickerVisible());
            outState.putInt(COLOR_SELECTED_VALUE, mColorPicker.getCurrentSelectedValue());
        }
        if (null != mCategoryPicker) {
            outState.putBoolean(SHOW_CATEGORY_PICKER, mCategoryPicker.isPickerVisible());
            outState.putInt(CATEGORY_SELECTED_VALUE, mCategoryPicker.getCurrentSelectedValue());
        }
        if (null != mPricePicker) {
            outState.putBoolean(SHOW_PRICE_PICKER, mPricePicker.isPickerVisible());
            outState.putInt(PRICE_SELECTED_VALUE, mPricePicker.getCurrentSelectedValue());
        }
        if (null != mSortPicker) {
            outState.putBoolean(SHOW_SORT_PICKER, mSortPicker.isPickerVisible());
            outState.putInt(SORT_SELECTED_VALUE, mSortPicker.getCurrentSelectedValue());
        }

        if (null != mProgressView) {
            outState.putBoolean(IS_IN_PROGRESS, isInProgress());
        }
        // The switch is saved as read from the bar, not from mIsAvailableOnlineEnabled.
        outState.putBoolean(IS_AVAILABLE_ONLINE, isOnlineSwitchValueAvailable());
    }

    /**
     * Reads the overlay's visibility, which showProgress sets.
     */
    public boolean isInProgress() {
        return (null != mProgressView) && mProgressView.getVisibility() == View.VISIBLE;
    }

    private boolean isOnlineSwitchValueAvailable() {
        return null != mAvalaibleOnlineSwitch && mAvalaibleOnlineSwitch.getProgress() > PRICE_BAR_HALF_PROGRESS;
    }

    /**
     * Non-cancellable dialog with an OK button, used for request errors.
     */
    private void showErrorPopUp(@StringRes int stringRes) {
            CustomPopUp.CustomPopUpBuilder builder = new CustomPopUp.CustomPopUpBuilder(getActivity(),
                    getString(R.string.ok), getString(stringRes));
            builder.setCancelable(false).build().show();
    }

    /**
     * Records the current indices and slider range as the rollback point for cancelFilters. Inside
     * this class only resetFilterValues calls it.
     */
    public void savePreviousSelectedIndexes() {
        mPrevSelectedColorIndex = mSelectedColorIndex;
        mPrevSelectedCategoryIndex = mSelectedCategoryIndex;
        mPrevSelectedPriceIndex = mSelectedPriceIndex;
        mPrevSelectedSortIndex = mSelectedSortIndex;
        mPrevCurrentMinPrice = mCurrentMinPrice;
        mPrevCurrentMaxPrice = mCurrentMaxPrice;
    }

    /**
     * Sends search requests when mFromSearch is set and catalog requests otherwise, using the
     * current mAppliedFilters, the given page and callback.
     */
    public void requestFilteredProducts(ServiceCallback<ProductListing> callback, int pageNo) {
        if (mFromSearch) {
            CatalogService.getInstance().searchItemAsync(mSearchText, mAppliedFilters, pageNo, callback);
        } else {
            CatalogService.getInstance().getCatalogElementsAsync(mCatalogId, mCategoryId, null, mAppliedFilters, pageNo, callback);
        }
    }
}
