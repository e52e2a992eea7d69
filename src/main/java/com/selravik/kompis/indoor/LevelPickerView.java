/*
 * Wraps a NumberPicker whose entries are the given level numbers, with each picker index matching
 * mLevels by position. When the user scrolls, the level at the new index is reported to the
 * listener.
 */
package com.selravik.kompis.indoor;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the level of the indoor map to show; tells its listener which level the user picked and
 * follows the level the map shows.
 */
public class LevelPickerView extends FrameLayout {

    public interface LevelPickerListener {
        void onLevelChanged(int levelToShow);
    }

    private final NumberPicker mPicker;
    private final List<Integer> mLevels = new ArrayList<>();
    private LevelPickerListener mListener;

    public LevelPickerView(Context context) {
        this(context, null);
    }

    public LevelPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPicker = new NumberPicker(context);
        mPicker.setWrapSelectorWheel(false);
        mPicker.setOnValueChangedListener((picker, oldIndex, newIndex) -> {
            // With no levels the picker still holds one blank entry at index 0, which maps to no
            // level, so nothing is reported.
            if (mListener != null && newIndex < mLevels.size()) {
                mListener.onLevelChanged(mLevels.get(newIndex));
            }
        });
        addView(mPicker);
    }

    public void setLevelPickerListener(LevelPickerListener listener) {
        mListener = listener;
    }

    public void setLevels(List<Integer> levels) {
        mLevels.clear();
        if (levels != null) {
            mLevels.addAll(levels);
        }
        // At least one name, so the range is never empty. For example, levels [0, 1, 2] give "0",
        // "1", "2" and a max of 2, while no levels give one "" and a max of 0.
        String[] names = new String[Math.max(1, mLevels.size())];
        for (int i = 0; i < mLevels.size(); i++) {
            names[i] = String.valueOf(mLevels.get(i));
        }
        if (mLevels.isEmpty()) {
            names[0] = "";
        }
        // The old names are cleared before the range changes so they never pair with a larger new
        // range.
        mPicker.setDisplayedValues(null);
        mPicker.setMinValue(0);
        mPicker.setMaxValue(names.length - 1);
        mPicker.setDisplayedValues(names);
    }

    /** The map now shows this level; the picker follows without telling the listener. */
    public void visibleLevelChanged(int level) {
        // The int is boxed, so indexOf compares by value; a level that is not in the list leaves
        // the picker where it is.
        int index = mLevels.indexOf(level);
        if (index >= 0) {
            mPicker.setValue(index);
        }
    }
}
