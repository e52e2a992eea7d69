/*
 * Builds the options section of a product details page. For each selection criterion in the item
 * data, such as color, it adds a tappable row showing the value whose item references include the
 * current temporary product ID. Tapping a row opens a picker that lists that criterion's values.
 * init must run first, because it stores the item data and fills the per-criterion top selections
 * that showOptionPicker, the support check and the item lookup all read. Choosing a picker row
 * intersects that value's item references with those of the other criteria's top selections and
 * posts an OptionChangedEvent with the result. The picker state and the top selections are saved
 * to and restored from a Bundle.
 */
package com.selravik.product.view.funkychunks;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selravik.kompis.base.bus.BusHelper;
import com.selravik.kompis.base.products.model.GPRCommSelectionCriteria;
import com.selravik.kompis.base.products.model.GPRCommSelectionCriteriaList;
import com.selravik.kompis.base.products.model.GPRCommSelectionCriteriaValue;
import com.selravik.kompis.base.products.model.GPRCommSelectionCriteriaValueList;
import com.selravik.kompis.base.products.model.GPRUISelectionCriteriaValue;
import com.selravik.kompis.base.products.model.GPRUISelectionValue;
import com.selravik.kompis.base.products.model.ItemRef;
import com.selravik.kompis.base.products.model.ItemRefList;
import com.selravik.kompis.base.products.model.RetailItemCommunication;
import com.selravik.kompis.base.util.AppTempStateCache;
import com.selravik.kompis.base.util.CustomPicker;
import com.selravik.kompis.base.util.StringUtil;
import com.selravik.kompis.base.util.UiUtil2;
import com.selravik.product.R;
import com.selravik.product.event.OptionChangedEvent;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * Module for product details page
 */
class OptionsChunk extends ExpandableChunk {
    /**
     * Bundle keys for whether the picker is visible, its criterion code and its selected row.
     */
    private static final String OPTIONS_PICKER = "OPTIONS_PICKER";
    private static final String OPTIONS_PICKER_MODE = "OPTIONS_PICKER_MODE";
    private static final String OPTIONS_PICKER_INDEX = "OPTIONS_PICKER_INDEX";
    /**
     * Bundle key for the top-selection array.
     */
    private static final String TOP_OPTIONS = "TOP_OPTIONS";
    private static final String CUSTOM_PRODUCT = "CUSTOM_PRODUCT";


    /**
     * Base for the IDs given to the value text views; init hands out consecutive IDs from here,
     * one for each criterion that has a value list.
     */
    private static final int OPTIONS_INIT_ID = R.string.options % 256;
    // options picker
    private String mOptionMode;
    private String mOptionTitle;
    /**
     * Parallel arrays filled by initOptionPickerListData: picker row i shows mOptionsValues[i],
     * and mOptionsGPR[i] holds the same value with its item references and its supported flag.
     */
    private String[] mOptionsValues;
    private GPRUISelectionCriteriaValue[] mOptionsGPR;
    private CustomPicker mOptionPicker;
    // cache
    private GPRUISelectionValue[] mTopSelectionCriteriaValue;
    /**
     * Item data from the last init. removeDuplicates edits its item reference lists in place, so
     * every later lookup sees the stripped lists.
     */
    private RetailItemCommunication mCommunication;

    OptionsChunk(Context context, View viewStub, LinearLayout parentLayout) {
        super(context, true, viewStub, parentLayout);
    }

    @Override
    protected int getTitleRes() {
        return R.string.options;
    }

    /**
     * get option picker current type code
     *
     * @return picker type
     */
    public String getOptionCode() {
        // showOptionPicker sets this before its early returns, so it can hold a code for which no
        // picker was shown.
        return mOptionMode;
    }

    /**
     * init options
     *
     * @param communication api data
     * @param syncSL        true will show picker sync sl
     * @return null normal
     */
    @Override
    public String init(RetailItemCommunication communication, final boolean syncSL) {
        mCommunication = communication;
        // One listener serves every value row; the row's tag holds its criterion code. With syncSL
        // the picker opens only while UiUtil2.isSyncSLWorking() is true, otherwise a toast is
        // shown. Passing -1 asks showOptionPicker to preselect the top selection.
        final View.OnClickListener listener = view -> {
            if (syncSL) {
                if (UiUtil2.isSyncSLWorking()) {
                    showOptionPicker((String) view.getTag(), -1);
                } else {
                    UiUtil2.showCustomToast(R.string.synchronize_disable_message, mContext);
                }
            } else {
                showOptionPicker((String) view.getTag(), -1);
            }
        };
        // The section is hidden and emptied before the data checks, so a repeat init never keeps
        // old rows. It stays hidden unless some criterion has more than one value.
        mFoldOutView.setVisibility(View.GONE);
        mFlipperView.setVisibility(View.GONE);
        mFoldOutView.removeAllViews();
        GPRCommSelectionCriteriaList criteriaList = communication.getGPRCommSelectionCriteriaList();
        if (criteriaList == null) {
            // An empty string, not null, is returned when there is no criteria list or it is
            // empty; null is returned once rows were processed.
            return "";
        }
        List<GPRCommSelectionCriteria> criterias = criteriaList.getGPRCommSelectionCriteria();
        if (criterias.isEmpty()) {
            return "";
        }
        // Must run before top selections are worked out, because it changes which item references
        // each value holds.
        removeDuplicates(criterias);
        // One slot per criterion. Slots are filled in the order of criteria that have a value
        // list, so trailing slots stay null when some criteria are skipped. A slot also stays null
        // when no value of its criterion references the temporary product ID.
        mTopSelectionCriteriaValue = new GPRUISelectionValue[criterias.size()];
        int index = 0;
        int id = OPTIONS_INIT_ID;
        for (GPRCommSelectionCriteria criteria : criterias) {
            GPRCommSelectionCriteriaValueList valueList = criteria.getGPRCommSelectionCriteriaValueList();
            // A skipped criterion does not advance index, so top-selection slots can be out of
            // step with criteria positions.
            if (valueList == null) {
                continue;
            }

            // if item has more than one option, show options fold out, eg. color
            View optionLayout = LayoutInflater.from(mContext).inflate(R.layout.product_details_options_item, mFoldOutView, false);
            TextView option = optionLayout.findViewById(R.id.option_title);
            TextView optionValue = optionLayout.findViewById(R.id.option_value);
            optionValue.setClickable(true);
            optionValue.setOnClickListener(listener);
            optionValue.setTag(criteria.getSelectionCriteriaCode());
            // Consecutive IDs starting at OPTIONS_INIT_ID keep the value views of different rows
            // distinct.
            optionValue.setId(id++);
            option.setText(criteria.getSelectionCriteriaName());
            String sortNo = criteria.getSortNo();

            List<GPRCommSelectionCriteriaValue> value = valueList.getGPRCommSelectionCriteriaValueList();
            String[] valueMode = new String[value.size()];

            boolean isFinished = false;
            for (int i = 0; i < value.size(); i++) {
                valueMode[i] = value.get(i).getSelectionCriteriaValue();
                List<ItemRef> references = value.get(i).getItemRefList().getItemRefList();
                // Only the first value with an item reference whose number equals this ID,
                // ignoring case, becomes this criterion's top selection and the row's displayed
                // text.
                String articleNumber = AppTempStateCache.i().getTmpProductID();
                for (ItemRef aReference : references) {
                    // set top options until tmp_productid matched, to default selected
                    if (mTopSelectionCriteriaValue == null) {
                        break;
                    }
                    if (articleNumber.equalsIgnoreCase(aReference.getItemNo())) {
                        if (index < mTopSelectionCriteriaValue.length) {
                            optionValue.setText(valueMode[i]);
                            // Stores value, criterion code and sort number. showOptionPicker
                            // matches top selections on the code, and getTmpIndex matches them on
                            // the sort number.
                            mTopSelectionCriteriaValue[index] = new GPRUISelectionValue(valueMode[i], criteria.getSelectionCriteriaCode(), sortNo);
                            isFinished = true;
                            break;
                        }
                    }
                }

                if (isFinished) {
                    break;
                }
            }
            // only expand when more than one option
            if (valueMode.length > 1) {
                mFoldOutView.addView(optionLayout);
                mFlipperView.setVisibility(View.VISIBLE);
                mFoldOutView.setVisibility(View.VISIBLE);
            }
            // Counts only criteria that have a value list, matching the slot order used above.
            index++;
        }
        return null;
    }

    /**
     * show option picker
     *
     * @param optionMode picker type
     * @param index      picker row to select, -1 to select the current top selection
     */
    void showOptionPicker(String optionMode, int index) {
        // Stored before the checks below, so saveState records the code even when no picker opens.
        mOptionMode = optionMode;
        // There is nothing to show until init has built the top selections.
        if (mTopSelectionCriteriaValue == null) {
            return;
        }
        if (optionMode == null) {
            return;
        }
        // make sure that data is ready
        initOptionPickerListData(optionMode);
        String topSelection = "";
        String topSortNumber = "";
        // get top selection value of this option, eg. color: black-brown
        for (GPRUISelectionValue aMTopSelectionCriteriaValue : mTopSelectionCriteriaValue) {
            if (aMTopSelectionCriteriaValue == null) {
                continue;
            }
            if (optionMode.equalsIgnoreCase(aMTopSelectionCriteriaValue.getSelectionCode())) {
                topSelection = aMTopSelectionCriteriaValue.getSelectionValue();
                topSortNumber = aMTopSelectionCriteriaValue.getSortNumber();
                break;
            }
        }
        // if no index is given, select the row of the top selection
        if (index == -1) {
            if (mOptionsGPR != null) {
                for (int i = 0; i < mOptionsGPR.length; i++) {
                    // get the position of top selection from list, as init value
                    if (!StringUtil.isEmpty(topSelection) && topSelection.equalsIgnoreCase(mOptionsGPR[i].getSelectionCriteriaValue())) {
                        index = i;
                        break;
                    }
                }
                // fall back to the first row
                if (index == -1) {
                    index = 0;
                }
            }
        }
        // Copied into a final local so the anonymous listener can use it. An empty value makes
        // Integer.parseInt throw in getCurrentSettingItemRef, which then returns the option's
        // first reference.
        final String finalSortNumber = topSortNumber;
        mOptionPicker = new CustomPicker(mContext, CustomPicker.PickerModeEnum.NORMAL, new CustomPicker.SelectionListener() {
            @Override
            public void onSelection(int selection) {
                if (mCommunication == null) {
                    return;
                }
                GPRCommSelectionCriteriaList optionsList =
                        mCommunication.getGPRCommSelectionCriteriaList();
                if (optionsList == null || mOptionsGPR == null) {
                    return;
                }
                // The selection is a picker row and indexes mOptionsGPR directly. No event is
                // posted when the lookup yields no item reference.
                ItemRef ref = getCurrentSettingItemRef(mOptionsGPR[selection], optionsList.getGPRCommSelectionCriteria(),
                        mTopSelectionCriteriaValue, finalSortNumber);
                if(ref != null) {
                    // notify that the selected option changed
                    BusHelper.post(new OptionChangedEvent(ref));
                }
            }

            @Override
            public void onCancel() {
            }
        });
        // set data
        mOptionPicker.setGPRDisplayValue(mOptionsValues, mOptionsGPR);
        mOptionPicker.setTitle(mOptionTitle);
        mOptionPicker.showPicker(index);
    }

    // remove potential duplicated data
    private void removeDuplicates(final List<GPRCommSelectionCriteria> criterias) {
        if (criterias == null) {
            return;
        }
        for (GPRCommSelectionCriteria criteria : criterias) {
            if (criteria.getGPRCommSelectionCriteriaValueList() == null) {
                continue;
            }

            // Holds the very list objects that are edited below, so the size comparisons read the
            // lists as they shrink.
            List<ItemRefList> listValues = new ArrayList<>();
            List<GPRCommSelectionCriteriaValue> values = criteria.getGPRCommSelectionCriteriaValueList().getGPRCommSelectionCriteriaValueList();
            if (values.isEmpty()) {
                continue;
            }

            // each option has a related items list to see if support
            for (GPRCommSelectionCriteriaValue value : values) {
                listValues.add(value.getItemRefList());
            }

            // strip items of smaller lists from larger ones
            for (GPRCommSelectionCriteriaValue value : values) {
                ItemRefList starter = value.getItemRefList();
                for (ItemRefList listValue : listValues) {
                    // Skips the value's own list and any list equal to it by equals.
                    if (starter.equals(listValue)) {
                        continue;
                    }
                    if (starter.getItemRefList().size() > listValue.getItemRefList().size()) {
                        starter.getItemRefList().removeAll(listValue.getItemRefList());
                    }
                }
            }
        }
    }


    /**
     * only care about one of the options
     */
    private void initOptionPickerListData(final String optionMode) {
        if (mCommunication == null) {
            return;
        }
        GPRCommSelectionCriteriaList criteriaList =
                mCommunication.getGPRCommSelectionCriteriaList();
        if (criteriaList == null) {
            return;
        }
        List<GPRCommSelectionCriteria> criterias = criteriaList.getGPRCommSelectionCriteria();
        if (criterias.isEmpty()) {
            return;
        }

        // Every criterion whose code matches, ignoring case, and that has a value list is
        // processed. If several match, the last one's values remain.
        for (GPRCommSelectionCriteria criteria : criterias) {
            if (!optionMode.equalsIgnoreCase(criteria.getSelectionCriteriaCode())) {
                continue;
            }
            GPRCommSelectionCriteriaValueList value = criteria.getGPRCommSelectionCriteriaValueList();
            if (value == null) {
                continue;
            }
            // option name
            mOptionTitle = criteria.getSelectionCriteriaName();
            List<GPRCommSelectionCriteriaValue> values =
                    value.getGPRCommSelectionCriteriaValueList();
            // option values
            mOptionsValues = new String[values.size()];
            mOptionsGPR = new GPRUISelectionCriteriaValue[values.size()];
            for (int k = 0; k < values.size(); k++) {
                List<ItemRef> references = values.get(k).getItemRefList().getItemRefList();
                String optionValue = values.get(k).getSelectionCriteriaValue();

                // Without top selections every value is marked supported. Otherwise
                // hasSupportedItemNumber decides whether this value shares an item with the other
                // criteria's top selections.
                boolean isSupported = mTopSelectionCriteriaValue == null || hasSupportedItemNumber
                        (criterias, criteria, mTopSelectionCriteriaValue, references);
                GPRUISelectionCriteriaValue iseValue =
                        new GPRUISelectionCriteriaValue(
                                optionValue, isSupported, references);
                mOptionsGPR[k] = iseValue;
                mOptionsValues[k] = optionValue;
            }
        }

    }

    /**
     * This returns true as soon as some other criterion with a non-negative numeric sort number has
     * a top-selected value with an item that is also in selectedItemRefs, or when no other
     * criterion has a top-selected value. It returns false for null or empty criteria, or for
     * empty refs.
     */
    private boolean hasSupportedItemNumber(List<GPRCommSelectionCriteria> selectionCriteria, GPRCommSelectionCriteria
            optionCriteria, GPRUISelectionValue[] mSelectionCriteriaValue, List<ItemRef> selectedItemRefs) {
        if (selectionCriteria == null || selectionCriteria.isEmpty() || selectedItemRefs.isEmpty()) {
            return false;
        }
        boolean compared = false;
        for (GPRCommSelectionCriteria criteria : selectionCriteria) {
            String sortNo = criteria.getSortNo();
            // Only the other criteria take part, and only those with a sort number; a non-numeric
            // or negative sort number also excludes a criterion.
            if (criteria == optionCriteria || TextUtils.isEmpty(sortNo)) {
                continue;
            }
            boolean needChangedSelection = true;
            try {
                if (Integer.parseInt(sortNo) < 0) {
                    needChangedSelection = false;
                }
            } catch (NumberFormatException e) {
                needChangedSelection = false;
            }
            if (!needChangedSelection) {
                continue;
            }

            GPRCommSelectionCriteriaValueList valueList = criteria.getGPRCommSelectionCriteriaValueList();
            if (valueList == null) {
                continue;
            }

            // option:value
            List<GPRCommSelectionCriteriaValue> values = valueList.getGPRCommSelectionCriteriaValueList();
            for (GPRCommSelectionCriteriaValue value : values) {
                // selected value
                int index = getTmpIndex(sortNo);
                if (index < 0) {
                    continue;
                }
                if (mSelectionCriteriaValue[index] == null || mSelectionCriteriaValue[index].getSelectionValue() == null) {
                    continue;
                }
                if (!mSelectionCriteriaValue[index].getSelectionValue().equalsIgnoreCase(value.getSelectionCriteriaValue())) {
                    continue;
                }
                List<ItemRef> itemRefList = value.getItemRefList().getItemRefList();
                // Set once some other criterion's top-selected value has been checked, even if it
                // shares no item.
                compared = true;
                for (ItemRef itemRef : itemRefList) {
                    // Matching uses contains, so it relies on ItemRef equality. Example: option M
                    // with refs {10,11} against top-selected black {11,12} matches on 11 and
                    // returns true. With black {12}, the loop ends with compared set, and the
                    // method returns false.
                    if (selectedItemRefs.contains(itemRef)) {
                        return true;
                    }
                }
            }
        }
        // True only when no other criterion's top selection was compared at all.
        return !compared;
    }

    /**
     * Returns the first top-selection slot whose sort number equals sortNo, ignoring case. Returns
     * -1 when no slot matches or init has not run.
     */
    private int getTmpIndex(String sortNo) {
        if (mTopSelectionCriteriaValue == null) {
            return -1;
        }
        int index = -1;
        for (int j = 0; j < mTopSelectionCriteriaValue.length; j++) {
            if (mTopSelectionCriteriaValue[j] == null) {
                continue;
            }
            if (sortNo.equalsIgnoreCase(mTopSelectionCriteriaValue[j].getSortNumber())) {
                index = j;
                break;
            }
        }
        return index;
    }

    /**
     * Starts from the chosen value's item references. For each criterion in turn, it keeps only
     * the references that the criterion's top-selected value also lists, then returns the first
     * one left. If none are left, it returns the chosen value's first reference. Criteria with the
     * same numeric sort number as selectedSortNo are skipped.
     */
    private ItemRef getCurrentSettingItemRef(final GPRUISelectionCriteriaValue selectedOption,
                                  List<GPRCommSelectionCriteria> criterias,
                                  GPRUISelectionValue[] selectionCriteriaValue,
                                  String selectedSortNo) {
        List<ItemRef> selectedItemRefList = selectedOption.getRelatedArticleNumbers();
        ItemRef selectedItemRef = null;
        if (!selectedItemRefList.isEmpty()) {
            // Fallback result; it stays null when the chosen value has no references.
            selectedItemRef = selectedItemRefList.get(0);
        }
        if(criterias.isEmpty()){
            return selectedItemRef;
        }
        List<ItemRef> temp = new ArrayList<>();
        for (GPRCommSelectionCriteria criteria : criterias) {
            String sortNo = criteria.getSortNo();
            if (TextUtils.isEmpty(sortNo)) {
                continue;
            }

            // A non-numeric selectedSortNo, including an empty one, or a non-numeric criterion
            // sort number is logged, and the fallback is returned at once.
            try {
                int selectedSortNoInt = Integer.parseInt(selectedSortNo);
                int listSortNoInt = Integer.parseInt(sortNo);
                if (selectedSortNoInt == listSortNoInt) {
                    continue;
                }
            } catch (NumberFormatException e) {
                Timber.e(e);
                return selectedItemRef;
            }

            GPRCommSelectionCriteriaValueList valueList = criteria.getGPRCommSelectionCriteriaValueList();
            if (valueList == null) {
                continue;
            }

            List<GPRCommSelectionCriteriaValue> values = valueList.getGPRCommSelectionCriteriaValueList();
            for (GPRCommSelectionCriteriaValue value : values) {
                int index = getTmpIndex(sortNo);
                if (index < 0) {
                    continue;
                }
                // Only the value equal to this criterion's top selection contributes, and the
                // break stops the scan after it.
                if (selectionCriteriaValue[index]!= null && selectionCriteriaValue[index].getSelectionValue()
                        .equalsIgnoreCase(value.getSelectionCriteriaValue())) {
                    List<ItemRef> itemRefListSecond = value.getItemRefList().getItemRefList();
                    for (ItemRef itemRef : itemRefListSecond) {
                        if (selectedItemRefList.contains
                                (itemRef)) {
                            temp.add(itemRef);
                        }
                    }
                    break;
                }

            }
            // Replaced even when nothing matched, so a criterion whose top selection is not found
            // empties the list and the fallback is returned. Criteria without a value list leave
            // the list unchanged. Example: M {10,11} with color black {11,12} leaves {11}, so 11
            // is returned.
            selectedItemRefList = new ArrayList<>(temp);
            temp.clear();
        }

        return selectedItemRefList.isEmpty() ? selectedItemRef : selectedItemRefList.get(0);
    }

    @Override
    protected Bundle saveState(Bundle savedState) {
        // Picker fields are saved only once a picker has been created; the saved index is its
        // current row.
        if (mOptionPicker != null) {
            savedState.putBoolean(OPTIONS_PICKER, mOptionPicker.isPickerVisible());
            savedState.putString(OPTIONS_PICKER_MODE, getOptionCode());
            savedState.putInt(OPTIONS_PICKER_INDEX, mOptionPicker.getCurrentSelectedValue());
        }
        if (mCommunication != null) {
            // The item data is stored under a literal key beside the other entries.
            savedState.putSerializable("RETAIL_ITEM_KEY", mCommunication);
        }
        // Stored even when it is null.
        savedState.putSerializable(TOP_OPTIONS, mTopSelectionCriteriaValue);
        return super.saveState(savedState);
    }

    @Override
    protected void loadState(Bundle savedState) {
        // Read back as Object[] and copied element by element, with a cast, into a typed array. A
        // null or empty saved array leaves the current top selections unchanged.
        Object[] options = (Object[]) savedState.getSerializable(TOP_OPTIONS);
        if (options != null && options.length > 0) {
            mTopSelectionCriteriaValue = new GPRUISelectionValue[options.length];
            for (int i = 0; i < options.length; i++) {
                mTopSelectionCriteriaValue[i] = (GPRUISelectionValue) options[i];
            }
        }
        // reload picker
        if (!savedState.getBoolean(OPTIONS_PICKER, false)) {
            super.loadState(savedState);
            return;
        }
        showOptionPicker(savedState.getString(OPTIONS_PICKER_MODE), savedState.getInt(OPTIONS_PICKER_INDEX));
        super.loadState(savedState);
    }

    @Override
    protected String getStateKey() {
        return CUSTOM_PRODUCT;
    }
}
