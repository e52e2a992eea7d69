/*
 * Wraps a NumberPicker in an AlertDialog for picking a number (0 to 99 by default), an entry from
 * supplied display strings, or a product size shown with a metric label. The constructor builds
 * the dialog once. Callers then configure it with setDisplayValue, setGPRDisplayValue or
 * setUnitRange, and open it with showPicker in NORMAL mode or showSizePicker in PRODUCT_SIZE mode.
 * Pressing apply passes the picked value to the SelectionListener's onSelection. The close button
 * or a dialog cancel calls onCancel. With GPR criteria set, apply is disabled while an unsupported
 * entry is picked.
 */
package com.selravik.kompis.base.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.selravik.kompis.base.R;
import com.selravik.kompis.base.products.model.GPRUISelectionCriteriaValue;

import java.lang.reflect.Field;
import java.util.Locale;

import timber.log.Timber;

public class CustomPicker {

    /**
     * Upper bound of the default range set in the constructor. setDisplayValue and setUnitRange
     * replace that range.
     */
    private static final int MAX_QUANTITY = 99;
    private final Button mApplyButton;
    private final AlertDialog mAlertDialog;
    private final SelectionListener mListener;
    private final NumberPicker mNumberPicker;
    private final TextView mNumberPickerMetric;

    private final TextView mTitle;
    private final TextView mSubtitle;

    private final PickerModeEnum mMode;
    /**
     * Only stored and returned to callers; nothing in this class reads it for its own behaviour.
     */
    private boolean mAddMode;
    /**
     * Criteria indexed by picker value, in parallel with the displayed strings. updateApplyButton
     * looks up entry [value] to decide whether apply is enabled.
     */
    private GPRUISelectionCriteriaValue[] mOptionGpr;

    public CustomPicker(final Context context, final PickerModeEnum mode, final SelectionListener listener) {

        this.mListener = listener;
        this.mMode = mode;

        final View declarationFile = LayoutInflater.from(context).inflate(R.layout.product_quantity_layout, null, false);
        mNumberPicker = declarationFile.findViewById(R.id.number_picker);
        // Keeps the apply button's enabled state in step with every scroll of the wheel.
        mNumberPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(final NumberPicker picker, final int oldVal, final int newVal) {
                updateApplyButton(newVal);
            }
        });

        // Formats with Locale.US so numbers always use ASCII digits, whatever the device locale.
        mNumberPicker.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(final int value) {
                return formatNumberWithLocale(value);
            }
        });

        mNumberPickerMetric = declarationFile.findViewById(R.id.number_picker_metric);

        this.mTitle = declarationFile.findViewById(R.id.picker_title);
        this.mSubtitle = declarationFile.findViewById(R.id.picker_sub_title);
        final View.OnClickListener internalListener = new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                final int id = v.getId();
                // dismiss does not fire the dialog's cancel listener, so close calls onCancel
                // itself, exactly once. Apply reads the value before dismissing.
                if (id == R.id.picker_close) {
                    dismissDialog();
                    mListener.onCancel();
                } else if (id == R.id.apply_btn) {
                    mListener.onSelection(mNumberPicker.getValue());
                    dismissDialog();
                }
            }
        };
        final View mClose = declarationFile.findViewById(R.id.picker_close);
        mClose.setOnClickListener(internalListener);
        this.mApplyButton = declarationFile.findViewById(R.id.apply_btn);
        this.mApplyButton.setOnClickListener(internalListener);

        mNumberPicker.setMaxValue(MAX_QUANTITY);
        mNumberPicker.setMinValue(0);
        // With wrap off, the wheel stops at 0 and 99 instead of cycling.
        mNumberPicker.setWrapSelectorWheel(false);

        // Only PRODUCT_SIZE sets a title here. NORMAL keeps the layout's title until setTitle is
        // called.
        if (this.mMode == PickerModeEnum.PRODUCT_SIZE) {
            this.mTitle.setText(context.getString(R.string.select_size));
        }
        try {
            // Reaches into NumberPicker's private divider field to tint it. If the field is
            // absent, the error is logged and the default divider stays.
            final Field selectionDivider = NumberPicker.class.getDeclaredField("mSelectionDivider");
            selectionDivider.setAccessible(true);// NOSONAR - We want to be able to change the color of the number picker.
            selectionDivider.set(mNumberPicker, new ColorDrawable(ContextCompat.getColor(context, R.color.colorPrimaryDark)));// NOSONAR - We want to be able to change the color of the number picker.
        } catch (NoSuchFieldException e) {
            Timber.e(e, "mSelectionDivider field not found");
        } catch (IllegalAccessException e) { // NOSONAR
            Timber.e(e);  // NOSONAR
        }

        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(declarationFile);
        builder.setCancelable(true);
        mAlertDialog = builder.create();
        // Back and outside touches cancel the dialog, which reaches the listener's onCancel
        // through the listener set below.
        mAlertDialog.setCancelable(true);
        mAlertDialog.setCanceledOnTouchOutside(true);

        mAlertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(final DialogInterface dialog) {
                mListener.onCancel();
            }
        });
    }

    private String formatNumberWithLocale(final int value) {
        return String.format(Locale.US, "%d", value);
    }

    public void setTitle(final String title) {
        mTitle.setText(title);
    }

    public void setSubtitle(final String title) {
        mSubtitle.setText(title);
        // An empty string hides the subtitle. The argument must be non-null, because length() is
        // called on it.
        mSubtitle.setVisibility(title.length() > 0 ? View.VISIBLE : View.GONE);
    }

    public int getCurrentSelectedValue() {
        return mNumberPicker.getValue();
    }

    public PickerModeEnum getMode() {
        return this.mMode;
    }

    /**
     * Ignored outside NORMAL mode. The old array is cleared before the range changes, then the new
     * one is set for range 0..length-1. For example, three strings give values 0 to 2, and value i
     * shows data[i].
     */
    public void setDisplayValue(final String[] data) {
        if (mMode == PickerModeEnum.NORMAL) {
            mNumberPicker.setDisplayedValues(null);
            mNumberPicker.setMaxValue(data.length - 1);
            mNumberPicker.setMinValue(0);
            mNumberPicker.setDisplayedValues(data);
            mNumberPicker.setWrapSelectorWheel(false);
        }
    }

    public void setGPRDisplayValue(final String[] data, final GPRUISelectionCriteriaValue[] criteriaValues) {
        if (mMode == PickerModeEnum.NORMAL) {
            setDisplayValue(data);
            // Keeps a copy of the array, not of its elements, so later reassignment in the
            // caller's array does not change the lookups.
            this.mOptionGpr = criteriaValues.clone();
        }
    }

    public boolean isAddMode() {
        return this.mAddMode;
    }

    public boolean isPickerVisible() {
        return mAlertDialog.isShowing();
    }

    public void setAddMode(final boolean addMode) {
        this.mAddMode = addMode;
    }

    public void setUnitRange(final int start, final int end) {
        mNumberPicker.setMaxValue(end);
        mNumberPicker.setMinValue(start);
    }

    public void showPicker(final int selected) {
        // Only NORMAL mode opens the dialog. The apply button is refreshed by hand for the initial
        // value, because setValue does not notify the value-change listener.
        if (mMode == PickerModeEnum.NORMAL) {
            mNumberPicker.setValue(selected);
            mNumberPicker.setWrapSelectorWheel(false);
            updateApplyButton(mNumberPicker.getValue());
            mAlertDialog.show();
        } else {
            Timber.e("Calling show picker with wrong mode selected, mode: %s", this.mMode);
        }
    }

    private void updateApplyButton(final int value) {
        // The value listener can call this before mApplyButton is assigned further down in the
        // constructor.
        if (mApplyButton == null) return;
        boolean isBtnDisable = false;
        // No criteria, or a null entry, leaves apply enabled. For example, with criteria
        // [supported, unsupported], value 1 disables apply and value 0 enables it.
        if (mOptionGpr != null && mOptionGpr[value] != null) {
            isBtnDisable = !mOptionGpr[value].isSupported();
        }
        mApplyButton.setEnabled(!isBtnDisable);
    }

    /**
     * Only PRODUCT_SIZE mode opens the dialog. Unlike showPicker, it does not refresh the apply
     * button's state.
     */
    public void showSizePicker(final int selected, final String metric) {
        if (mMode == PickerModeEnum.PRODUCT_SIZE) { // NOSONAR
            mNumberPicker.setValue(selected);
            mNumberPickerMetric.setText(metric);
            mNumberPickerMetric.setVisibility(View.VISIBLE);
            mAlertDialog.show();
        }
    }

    public void dismissDialog() {
        // Does nothing when the dialog is not showing, so calling this repeatedly is harmless.
        if (mAlertDialog != null && mAlertDialog.isShowing()) {
            mAlertDialog.dismiss();
        }
    }

    public enum PickerModeEnum {
        NORMAL,
        PRODUCT_SIZE
    }

    public interface SelectionListener {

        void onSelection(int selected);

        void onCancel();
    }
}
