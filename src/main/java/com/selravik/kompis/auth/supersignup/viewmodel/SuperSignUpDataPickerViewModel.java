/*
 * Backs a picker whose choices come from the entity's data string, which is parsed as a JSON array
 * of strings at construction. A selection is stored as an index, and the chosen string is copied
 * into the inherited display value, which validation and output read. Out-of-range indices are
 * ignored and leave the previous selection in place.
 */
package com.selravik.kompis.auth.supersignup.viewmodel;

import androidx.annotation.NonNull;

import com.selravik.kompis.auth.BR;
import com.selravik.kompis.auth.supersignup.entity.SuperSignUpEntity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public final class SuperSignUpDataPickerViewModel extends SuperSignUpPickerViewModelBase {

    /**
     * Sentinel meaning nothing is picked; getSelection returns it until a valid index is set.
     */
    final static int NO_SELECTION = -1;


    private int mCurrentSelection = NO_SELECTION;

    private final ArrayList<String> mData = new ArrayList<>();


    SuperSignUpDataPickerViewModel(@NonNull SuperSignUpEntity superSignUpEntity, PickerHandler handler) {
        super(superSignUpEntity, handler);
        parseData(superSignUpEntity.getData());
    }

    private void parseData(String data) {
        // Items are collected into a temporary list first, so mData is only replaced after the
        // whole array has parsed.
        ArrayList<String> newData = new ArrayList<>();
        try {
            final JSONArray array = new JSONArray(data);
            for (int i = 0; i < array.length(); i++) {
                newData.add(array.getString(i));
            }
            this.mData.clear();
            this.mData.addAll(newData);

        } catch (JSONException e) {
            // Malformed or non-array data leaves an empty choice list.
            this.mData.clear();
        }
    }

    public String[] getData() {
        // Returns a new array, so callers cannot change mData through it.
        return this.mData.toArray(new String[]{});
    }

    public void setSelection(int newSelection) {
        int dataSize = mData.size();
        // Example: with three items, indices 0 to 2 are accepted, while 3 or -1 is ignored with no
        // notify; an empty list accepts no index.
        if ((dataSize > 0) && (newSelection >= 0) && (newSelection < dataSize)) {
            this.mCurrentSelection = newSelection;
            this.mDisplayValue = mData.get(newSelection);
            notifyPropertyChanged(BR.displayValue);
        }
    }

    public int getSelection() {
        return this.mCurrentSelection;
    }

}
