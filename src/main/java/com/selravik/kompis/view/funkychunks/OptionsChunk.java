/*
 * Builds the expandable options section of a product page: each selection criterion (for example a
 * size or a colour) becomes a row showing the value that contains the current product, and tapping
 * the row opens a picker over that criterion's values. init must run first, because it stores the
 * communication and fills mTopSelectionCriteriaValue, which holds the current value of each
 * criterion. The picker, the support check and the item lookup all read that array. When the user
 * picks a value, the item that matches the pick and the current values of the other criteria is
 * posted on the bus as an OptionChangedEvent. saveState and loadState carry the current values and
 * an open picker across recreation.
 */
package com.selravik.kompis.view.funkychunks;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selravik.kompis.R;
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
import com.selravik.kompis.base.util.UiUtil2;
import com.selravik.kompis.products.ProductDetailsBaseFragment;
import com.selravik.kompis.products.event.OptionChangedEvent;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

class OptionsChunk extends ExpandableChunk {

    /**
     * Bundle keys for the picker's visibility, its criteria code and its selected index, written
     * by saveState and read by loadState.
     */
    private static final String OPTIONS_PICKER = "OPTIONS_PICKER";

    private static final String OPTIONS_PICKER_MODE = "OPTIONS_PICKER_MODE";

    private static final String OPTIONS_PICKER_INDEX = "OPTIONS_PICKER_INDEX";

    private static final String CUSTOM_PRODUCT = "CUSTOM_PRODUCT";

    private static final String TOP_OPTIONS = "TOP_OPTIONS";

    /**
     * The product data given to init, which the picker and its selection callback read again
     * later.
     */
    @Nullable
    private RetailItemCommunication mCommunication;
    /**
     * One slot per criterion in list order, holding the value whose item refs contain the current
     * product ID, with that criterion's code and sort number. A slot stays null when no value
     * matched.
     */
    @Nullable private GPRUISelectionValue[] mTopSelectionCriteriaValue;
    /**
     * Parallel arrays for the picker that is open or was last opened: display strings, and values
     * with support flags and related item refs. Both are rebuilt by initOptionPickerListData.
     */
    @Nullable private GPRUISelectionCriteriaValue[] mOptionsGPR;

    @Nullable private String mOptionMode;
    @Nullable private String mOptionTitle;
    @Nullable private String[] mOptionsValues;
    @Nullable private CustomPicker mOptionPicker;

    OptionsChunk(@NonNull Context context, @NonNull View flipperView, @NonNull LinearLayout foldOutView) {
        super(context, true, flipperView, foldOutView);
    }

    @Override
    @StringRes
    protected int getTitleRes() {
        return R.string.options;
    }

    @Override
    @NonNull
    protected String getStateKey() {
        return CUSTOM_PRODUCT;
    }

    @Nullable
    public String getOptionCode() {
        return mOptionMode;
    }

    /**
     * Returns "" when the product has no criteria, and null once the rows are built. In a shopping
     * list, a tap only opens the picker while shopping-list sync is working; otherwise it shows a
     * toast.
     */
    @Override
    @Nullable
    public String init(@NonNull RetailItemCommunication communication, boolean usedInShoppingList) {
        mCommunication = communication;

        View.OnClickListener valueClickListener = v -> {
            if (usedInShoppingList) {
                if (UiUtil2.isSyncSLWorking()) {
                    showOptionPicker((String) v.getTag(), -1);
                } else {
                    UiUtil2.showCustomToast(R.string.synchronize_disable_message, mContext);
                }
            } else {
                showOptionPicker((String) v.getTag(), -1);
            }
        };

        // Both views start hidden and empty, so a product with no multi-value criterion shows no
        // options section.
        mFoldOutView.setVisibility(View.GONE);
        mFlipperView.setVisibility(View.GONE);
        mFoldOutView.removeAllViews();

        GPRCommSelectionCriteriaList gprCommSelectionCriteriaList = mCommunication
                .getGPRCommSelectionCriteriaList();

        if (gprCommSelectionCriteriaList == null) {
            return "";
        } else {
            List<GPRCommSelectionCriteria> gprCommSelectionCriteria = gprCommSelectionCriteriaList
                    .getGPRCommSelectionCriteria();

            if (gprCommSelectionCriteria == null || gprCommSelectionCriteria.isEmpty()) {
                return "";
            } else {
                // Runs before matching against the current product, so each value's item refs no
                // longer include items of a smaller sibling list.
                removeDuplicates(gprCommSelectionCriteria);
                mTopSelectionCriteriaValue = new GPRUISelectionValue[gprCommSelectionCriteria.size()];

                int index = 0;
                // Each value view gets its own sequential ID starting at this base, and the view's
                // tag carries the criteria code that the click listener passes to the picker.
                int tmpId = ProductDetailsBaseFragment.OPTIONS_UNIQUE_ID;

                for (GPRCommSelectionCriteria commSelectionCriteria : gprCommSelectionCriteria) {
                    GPRCommSelectionCriteriaValueList selectionCriteriaValueList = commSelectionCriteria
                            .getGPRCommSelectionCriteriaValueList();

                    if (selectionCriteriaValueList != null) {
                        View v = LayoutInflater.from(mContext).inflate(
                                R.layout.product_details_options_item, mFoldOutView, false);
                        TextView title = (TextView) v.findViewById(R.id.option_title);
                        TextView value = (TextView) v.findViewById(R.id.option_value);
                        value.setClickable(true);
                        value.setOnClickListener(valueClickListener);
                        value.setTag(commSelectionCriteria.getSelectionCriteriaCode());
                        // Criteria without a value list are skipped and do not advance index.
                        // Their slots at the end of mTopSelectionCriteriaValue stay null.
                        value.setId(tmpId++);

                        title.setText(commSelectionCriteria.getSelectionCriteriaName());

                        String sortNumber = commSelectionCriteria.getSortNo();
                        List<GPRCommSelectionCriteriaValue> gprCommSelectionCriteriaValueList = selectionCriteriaValueList
                                .getGPRCommSelectionCriteriaValueList();
                        String[] sizeValues = new String[gprCommSelectionCriteriaValueList
                                .size()];

                        boolean breakOuter = false;

                        // Stops at the first value whose item refs contain the current product ID
                        // (compared case-insensitively). That value becomes the row text and the
                        // criterion's top selection. sizeValues entries after the match stay null,
                        // but only its length is used afterwards.
                        for (int i = 0; i < gprCommSelectionCriteriaValueList.size(); i++) {
                            sizeValues[i] = gprCommSelectionCriteriaValueList.get(i)
                                    .getSelectionCriteriaValue();
                            List<ItemRef> tmpItemRef = gprCommSelectionCriteriaValueList
                                    .get(i).getItemRefList().getItemRefList();
                            String productId = AppTempStateCache.i().getTmpProductID();

                            for (ItemRef itemRef : tmpItemRef) {
                                if (mTopSelectionCriteriaValue == null) {
                                    break;
                                }

                                if (productId.equalsIgnoreCase(itemRef.getItemNo()) && index < mTopSelectionCriteriaValue.length) {
                                    value.setText(sizeValues[i]);
                                    mTopSelectionCriteriaValue[index] = new GPRUISelectionValue(
                                            sizeValues[i],
                                            commSelectionCriteria.getSelectionCriteriaCode(), sortNumber);
                                    breakOuter = true;
                                    break;
                                }
                            }

                            if (breakOuter) {
                                break;
                            }
                        }

                        // A criterion with only one value is recorded but gets no row, since there
                        // is nothing to choose.
                        if (sizeValues.length > 1) {
                            mFoldOutView.addView(v);
                            mFlipperView.setVisibility(View.VISIBLE);
                            mFoldOutView.setVisibility(View.VISIBLE);
                        }

                        index++;
                    }
                }
            }
            return null;
        }
    }

    /**
     * mOptionMode is stored before the null checks, so getOptionCode and saveState report the
     * requested mode even when no picker opens. A selectedIndex of -1 means the index is derived
     * from the criterion's current value.
     */
    void showOptionPicker(@Nullable String optionMode, int selectedIndex) {
        mOptionMode = optionMode;
        if (mTopSelectionCriteriaValue == null || optionMode == null) {
            return;
        }

        initOptionPickerListData(mOptionMode);

        String selectedValue = "";
        String sortNumber = "";
        // Looks up the current value and sort number of this criterion. Both stay "" when the
        // criterion has no top selection.
        for (GPRUISelectionValue topSelection : mTopSelectionCriteriaValue) {
            if (topSelection != null && optionMode.equalsIgnoreCase(topSelection.getSelectionCode())) {
                selectedValue = topSelection.getSelectionValue();
                sortNumber = topSelection.getSortNumber();
                break;
            }
        }

        int currentIndex = selectedIndex;

        // Defaults to index 0 when the current value is not among the picker values. For example,
        // with values S, M, L and current value "m", the index is 1.
        if (currentIndex == -1 && mOptionsGPR != null) {
            currentIndex = 0;
            for (int i = 0; i < mOptionsGPR.length; i++) {
                if (selectedValue.equalsIgnoreCase(mOptionsGPR[i].getSelectionCriteriaValue())) {
                    currentIndex = i;
                    break;
                }
            }
        }

        // The sort number is captured so the callback can leave this criterion out when it matches
        // the other criteria's values.
        String finalSortNumber = sortNumber;
        mOptionPicker = new CustomPicker(mContext, CustomPicker.PickerModeEnum.NORMAL,
                new CustomPicker.SelectionListener() {
                    @Override
                    public void onSelection(int selected) {
                        if (mCommunication != null) {
                            GPRCommSelectionCriteriaList commSelectionCriteriaList = mCommunication
                                    .getGPRCommSelectionCriteriaList();
                            if (commSelectionCriteriaList != null && mOptionsGPR != null) {
                                // The picker index is applied to mOptionsGPR as it was built for
                                // this picker.
                                ItemRef itemRef = getCurrentSettingItemRef(mOptionsGPR[selected],
                                        commSelectionCriteriaList.getGPRCommSelectionCriteria(),
                                        mTopSelectionCriteriaValue, finalSortNumber);
                                if (itemRef != null) {
                                    BusHelper.post(new OptionChangedEvent(itemRef));
                                }
                            }
                        }
                    }

                    @Override
                    public void onCancel() { // Intentional No Op
                    }
                });
        mOptionPicker.setGPRDisplayValue(mOptionsValues, mOptionsGPR);
        mOptionPicker.setTitle(mOptionTitle);
        mOptionPicker.showPicker(currentIndex);
    }

    /**
     * Within each criterion, removes from every value's item refs the items found in any sibling
     * value's list that is strictly smaller and not equal to it. The lists are changed in place.
     * For example, value A with items {1,2,3} and value B with {2} leave A as {1,3} and B as {2}.
     * itemRefs holds the same list objects, so changes made earlier in the loop affect later
     * comparisons.
     */
    private void removeDuplicates(@Nullable List<GPRCommSelectionCriteria> gprCommSelectionCriteriaList) {
        if (gprCommSelectionCriteriaList != null) {
            for (GPRCommSelectionCriteria gprCommSelectionCriteria : gprCommSelectionCriteriaList) {
                if (gprCommSelectionCriteria.getGPRCommSelectionCriteriaValueList() != null) {
                    List<ItemRefList> itemRefs = new ArrayList<>();
                    List<GPRCommSelectionCriteriaValue> selectionList = gprCommSelectionCriteria
                            .getGPRCommSelectionCriteriaValueList()
                            .getGPRCommSelectionCriteriaValueList();

                    if (!selectionList.isEmpty()) {
                        for (GPRCommSelectionCriteriaValue gprCommSelectionCriteriaValue : selectionList) {
                            itemRefs.add(gprCommSelectionCriteriaValue.getItemRefList());
                        }

                        for (GPRCommSelectionCriteriaValue gprCommSelectionCriteriaValue : selectionList) {
                            ItemRefList tmpItemRefs = gprCommSelectionCriteriaValue
                                    .getItemRefList();
                            for (ItemRefList otherItemRefs : itemRefs) {
                                if (!tmpItemRefs.equals(otherItemRefs)
                                        && tmpItemRefs.getItemRefList().size() > otherItemRefs
                                        .getItemRefList().size()) {
                                    tmpItemRefs
                                            .getItemRefList()
                                            .removeAll(otherItemRefs.getItemRefList());
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Fills the title and the parallel picker arrays from the criterion whose code equals
     * optionMode, ignoring case. If several criteria match, the last one wins. If none matches, or
     * its value list is null, the previous arrays and title stay in place.
     */
    private void initOptionPickerListData(@NonNull String optionMode) {
        if (mCommunication == null) {
            return;
        }
        GPRCommSelectionCriteriaList commSelectionCriteriaList = mCommunication.getGPRCommSelectionCriteriaList();

        if (commSelectionCriteriaList == null) {
            return;
        }
        List<GPRCommSelectionCriteria> gprCommSelectionCriteria = commSelectionCriteriaList.getGPRCommSelectionCriteria();

        if (gprCommSelectionCriteria == null || gprCommSelectionCriteria.isEmpty()) {
            return;
        }
        for (GPRCommSelectionCriteria gprSelectionCriteria : gprCommSelectionCriteria) {
            if (optionMode.equalsIgnoreCase(gprSelectionCriteria.getSelectionCriteriaCode())) {
                GPRCommSelectionCriteriaValueList valueList = gprSelectionCriteria
                        .getGPRCommSelectionCriteriaValueList();
                if (valueList != null) {
                    mOptionTitle = gprSelectionCriteria.getSelectionCriteriaName();
                    List<GPRCommSelectionCriteriaValue> selectionCriteriaValueList = valueList
                            .getGPRCommSelectionCriteriaValueList();
                    mOptionsValues = new String[selectionCriteriaValueList.size()];
                    mOptionsGPR = new GPRUISelectionCriteriaValue[selectionCriteriaValueList
                            .size()];
                    for (int i = 0; i < selectionCriteriaValueList.size(); i++) {
                        List<ItemRef> itemRefList = selectionCriteriaValueList.get(i)
                                .getItemRefList().getItemRefList();
                        String selectionCriteriaValue = selectionCriteriaValueList.get(i)
                                .getSelectionCriteriaValue();
                        // Without any recorded top selections, every value is offered as
                        // supported.
                        boolean isSupported = mTopSelectionCriteriaValue == null || hasSupportedItemNumber(gprCommSelectionCriteria,
                                gprSelectionCriteria, mTopSelectionCriteriaValue, itemRefList);
                        mOptionsGPR[i] = new GPRUISelectionCriteriaValue(
                                selectionCriteriaValue, isSupported, itemRefList);
                        mOptionsValues[i] = selectionCriteriaValue;
                    }
                }
            }
        }
    }

    /**
     * A value counts as supported when the currently selected value of any other criteria lists an
     * item also contained in the given list, or when no other criteria has a selected value.
     * Criteria with an empty, non-numeric or negative sort number are ignored.
     */
    private boolean hasSupportedItemNumber(@Nullable List<GPRCommSelectionCriteria> gprCommSelectionCriteria,
                                           @NonNull GPRCommSelectionCriteria optionCriteria,
                                           @NonNull GPRUISelectionValue[] topSelectionCriteriaValue,
                                           @NonNull List<ItemRef> list) {

        // An empty item list is never supported, whatever the other criteria hold.
        if (gprCommSelectionCriteria == null || gprCommSelectionCriteria.isEmpty() || list.isEmpty()) {
            return false;
        }

        boolean compared = false;
        for (GPRCommSelectionCriteria criteria : gprCommSelectionCriteria) {
            String tempNumber = criteria.getSortNo();
            if (criteria == optionCriteria || TextUtils.isEmpty(tempNumber)) {
                continue;
            }
            try {
                // A sort number that does not parse as a non-negative int puts the criterion
                // outside the check.
                int tempInt = Integer.parseInt(tempNumber);
                if (tempInt < 0) {
                    continue;
                }
            } catch (NumberFormatException e) {
                continue;
            }
            GPRCommSelectionCriteriaValueList selectionCriteriaValueList = criteria
                    .getGPRCommSelectionCriteriaValueList();
            if (selectionCriteriaValueList == null) {
                continue;
            }

            List<GPRCommSelectionCriteriaValue> gprCommSelectionCriteriaValues = selectionCriteriaValueList
                    .getGPRCommSelectionCriteriaValueList();
            for (GPRCommSelectionCriteriaValue selectionCriteriaValue : gprCommSelectionCriteriaValues) {
                // Maps the criterion's sort number to its slot in the top selections. Only the
                // value equal to that slot's current value, ignoring case, is compared.
                int indexTmp = getTmpIndex(tempNumber);
                if (indexTmp < 0
                        || topSelectionCriteriaValue[indexTmp] == null
                        || topSelectionCriteriaValue[indexTmp].getSelectionValue() == null
                        || !topSelectionCriteriaValue[indexTmp].getSelectionValue()
                        .equalsIgnoreCase(selectionCriteriaValue.getSelectionCriteriaValue())) {
                    continue;
                }
                // Supported when the selected value refers to an item inside the given list
                compared = true;
                for (ItemRef itemRef : selectionCriteriaValue.getItemRefList().getItemRefList()) {
                    if (list.contains(itemRef)) {
                        return true;
                    }
                }
            }
        }
        // Reaching this point means either that no current value was compared, which counts as
        // supported, or that some were and none shared an item with the list.
        return !compared;
    }

    /**
     * Returns the first slot of mTopSelectionCriteriaValue whose sort number equals the given
     * string ignoring case, or -1. It reads the field, not a caller's array argument.
     */
    private int getTmpIndex(@NonNull String tempIndex) {
        if (mTopSelectionCriteriaValue != null) {
            for (int i = 0; i < mTopSelectionCriteriaValue.length; i++) {
                if (mTopSelectionCriteriaValue[i] != null
                        && tempIndex.equalsIgnoreCase(mTopSelectionCriteriaValue[i]
                        .getSortNumber())) {
                    return i;
                }
            }

            return -1;
        }

        return -1;
    }

    /**
     * Starts from the picked value's related items and narrows them by each other criterion's
     * current value. It returns the first item left, and otherwise the first related item. For
     * example, picked size M relating {A,B} and current colour Red relating {B,C} give {B}, so B
     * is returned.
     */
    @Nullable
    private ItemRef getCurrentSettingItemRef(@NonNull GPRUISelectionCriteriaValue optionsGPR,
                                             @NonNull List<GPRCommSelectionCriteria> gprCommSelectionCriteria,
                                             @NonNull GPRUISelectionValue[] topSelectionCriteriaValue,
                                             @NonNull String sortNumber) {

        List<ItemRef> currentItemList = optionsGPR.getRelatedArticleNumbers();
        ItemRef newItemRef = currentItemList.isEmpty() ? null : currentItemList.get(0);

        if (!gprCommSelectionCriteria.isEmpty()) {
            List<ItemRef> filteredList = new ArrayList<>();
            for (GPRCommSelectionCriteria criteria : gprCommSelectionCriteria) {
                // Criteria with an empty sort number take no part. A non-numeric sort number,
                // including the "" passed when the picked criterion had no top selection, ends the
                // narrowing early with the first related item.
                String tempNumber = criteria.getSortNo();
                if (TextUtils.isEmpty(tempNumber)) {
                    continue;
                }
                int tempInt;
                int sortInt;
                try {
                    tempInt = Integer.parseInt(tempNumber);
                    sortInt = Integer.parseInt(sortNumber);
                } catch (NumberFormatException e) {
                    Timber.e(e);
                    return newItemRef;
                }
                // Only criteria other than the picked one narrow the list. Matching sort numbers
                // identify the picked criterion.
                if (sortInt != tempInt) {
                    GPRCommSelectionCriteriaValueList commSelectionCriteriaValueList = criteria
                            .getGPRCommSelectionCriteriaValueList();
                    if (commSelectionCriteriaValueList != null) {
                        List<GPRCommSelectionCriteriaValue> selectionCriteriaValueList = commSelectionCriteriaValueList
                                .getGPRCommSelectionCriteriaValueList();

                        for (GPRCommSelectionCriteriaValue selectionCriteriaValue : selectionCriteriaValueList) {
                            int index = getTmpIndex(tempNumber);

                            if (index < 0 || topSelectionCriteriaValue[index] == null
                                    || !topSelectionCriteriaValue[index].getSelectionValue()
                                    .equalsIgnoreCase(selectionCriteriaValue.getSelectionCriteriaValue())) {
                                continue;
                            }

                            List<ItemRef> itemRefList = selectionCriteriaValue.getItemRefList()
                                    .getItemRefList();
                            // The kept items follow the order of the other criterion's list. The
                            // loop then stops at its first matching value.
                            for (ItemRef itemRef : itemRefList) {
                                if (currentItemList.contains(itemRef)) {
                                    filteredList.add(itemRef);
                                }
                            }
                            break;
                        }
                        // If this criterion has a value list but no value equal to its current
                        // value, the filtered list is empty. That leaves no candidates for later
                        // criteria and falls back to the first related item.
                        currentItemList = new ArrayList<>(filteredList);
                        filteredList.clear();
                    }
                }
            }

            if (!currentItemList.isEmpty()) {
                newItemRef = currentItemList.get(0);
            }
        }

        return newItemRef;
    }

    @NonNull
    @Override
    protected Bundle saveState(@NonNull Bundle bundle) {
        // The picker fields are saved only once a picker has been created, so a picker that was
        // never opened is not reopened by loadState.
        if (mOptionPicker != null) {
            bundle.putBoolean(OPTIONS_PICKER, mOptionPicker.isPickerVisible());
            bundle.putString(OPTIONS_PICKER_MODE, getOptionCode());
            bundle.putInt(OPTIONS_PICKER_INDEX, mOptionPicker.getCurrentSelectedValue());
        }

        if (mCommunication != null) {
            bundle.putString("RETAIL_ITEM", "RETAIL_ITEM");
            // The communication goes to the shared temporary cache instead of the bundle, and only
            // a marker string is stored in the bundle.
            AppTempStateCache.i().storeRetailItemCommInCache(mCommunication);
        }

        bundle.putSerializable(TOP_OPTIONS, mTopSelectionCriteriaValue);
        return super.saveState(bundle);
    }

    @Override
    protected void loadState(@NonNull Bundle savedInstanceState) {
        // The saved array is read back as Object[] and copied element by element into a typed
        // array. A null or empty array keeps the current selections.
        Object[] options = (Object[]) savedInstanceState
                .getSerializable(TOP_OPTIONS);
        if (options != null && options.length > 0) {
            mTopSelectionCriteriaValue = new GPRUISelectionValue[options.length];
            for (int i = 0; i < options.length; i++) {
                mTopSelectionCriteriaValue[i] = (GPRUISelectionValue) options[i];
            }
        }

        boolean isOptionVisible = savedInstanceState.getBoolean(OPTIONS_PICKER, false);
        if (isOptionVisible) {
            // The picker is reopened at the saved index rather than at -1, so the user's place in
            // it is kept. It only fills when mCommunication is already set, because
            // initOptionPickerListData needs it.
            showOptionPicker(savedInstanceState.getString(OPTIONS_PICKER_MODE),
                    savedInstanceState.getInt(OPTIONS_PICKER_INDEX));
        }
        super.loadState(savedInstanceState);
    }
}
