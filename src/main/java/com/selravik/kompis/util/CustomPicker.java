/*
 * Shows a NumberPicker inside an AlertDialog for picking a value in one of two modes fixed at
 * construction. NORMAL mode picks a quantity from 0 to 99, or picks from supplied display strings;
 * an optional parallel GPR array can disable Apply for unsupported options. PRODUCT_SIZE mode uses
 * a caller-set unit range and a metric label. Calls meant for the other mode are ignored, or only
 * logged. The listener gets onSelection from Apply and onCancel from the close icon or from
 * cancelling the dialog.
 */
package com.selravik.kompis.util;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.selravik.kompis.R;
import com.selravik.shared.products.model.GPRUISelectionCriteriaValue;

import java.lang.reflect.Field;
import java.util.Locale;

import timber.log.Timber;

public class CustomPicker {

    /**
     * Upper bound of the default 0 to 99 quantity range.
     */
    private static final int MAX_QUANTITY = 99;
    private final NumberPicker mNumberPicker;
    private final TextView mNumberPickerMetric;
    private final TextView mTitle, mSubtitle;
    private SelectionListener mListener;
    private final View mCloseIcon;
    private final AlertDialog mAlertDialog;
    private final Button mApplyButton;
    private final PickerModeEnum mMode;
    private boolean mAddMode;
    private GPRUISelectionCriteriaValue[] mOptionGpr;

    /**
     * Picker whose listener is given with {@link #showPicker(int, SelectionListener)}.
     */
    public CustomPicker(Context context, @NonNull PickerModeEnum mode, boolean addMode) {
        // mListener stays null until showPicker(int, SelectionListener) supplies one, so this
        // constructor must be paired with that overload.
        this(context, mode, (SelectionListener) null);
        mAddMode = addMode;
    }

    @SuppressLint("InflateParams")
    public CustomPicker(Context context, @NonNull PickerModeEnum mode, @NonNull SelectionListener listener) {
        mListener = listener;
        mMode = mode;
        View rootView = LayoutInflater.from(context).inflate(R.layout.product_quantity_layout, null, false);

        mNumberPicker = ((NumberPicker) rootView.findViewById(R.id.number_picker));
        mNumberPickerMetric = (TextView) rootView.findViewById(R.id.number_picker_metric);

        // Uses reflection on NumberPicker's private divider field to recolor it. If the field is
        // missing, the error is logged and the default divider stays.
        try {
            Field pickerField = NumberPicker.class.getDeclaredField("mSelectionDivider");
            pickerField.setAccessible(true);
            pickerField.set(mNumberPicker, new ColorDrawable(ContextCompat.getColor(context, R.color.divisor_blue)));
        } catch (NoSuchFieldException e) {
            Timber.e(e, "mSelectionDivider field not found");
        } catch (IllegalAccessException e) {
            Timber.e(e);
        }


        // Re-checks Apply against the GPR options each time the wheel moves.
        final NumberPicker.OnValueChangeListener onValueChangeListener = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldValue, int newValue) {
                // Disabling the apply button in case the GPR options are not supported
                updateApplyButton(newValue);
            }
        };

        mNumberPicker.setOnValueChangedListener(onValueChangeListener);
        mNumberPicker.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int i) {
                return formatNumberWithLocale(i);
            }
        });

        mTitle = (TextView) rootView.findViewById(R.id.picker_title);
        mSubtitle = (TextView) rootView.findViewById(R.id.picker_sub_title);

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close icon dismisses first and then reports onCancel. Apply reports the
                // current value and then dismisses. A plain dismiss does not fire the cancel
                // listener, so each path reports once.
                switch (v.getId()) {
                    case R.id.picker_close:
                        dismissDialog();
                        mListener.onCancel();
                        break;

                    case R.id.apply_btn:
                        mListener.onSelection(mNumberPicker.getValue());
                        dismissDialog();
                        break;

                    default:
                        break;
                }
            }
        };

        mCloseIcon = rootView.findViewById(R.id.picker_close);
        mCloseIcon.setOnClickListener(onClickListener);

        mApplyButton = ((Button) rootView.findViewById(R.id.apply_btn));
        mApplyButton.setOnClickListener(onClickListener);

        // Default quantity range with no wrap-around. Size mode replaces this range through
        // setUnitRange.
        mNumberPicker.setMaxValue(MAX_QUANTITY);
        mNumberPicker.setMinValue(0);
        mNumberPicker.setWrapSelectorWheel(false);
        if (mMode == PickerModeEnum.PRODUCT_SIZE) {
            mTitle.setText(context.getString(R.string.select_size));
        }

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setView(rootView);
        alertDialogBuilder.setCancelable(true);
        mAlertDialog = alertDialogBuilder.create();

        mAlertDialog.setCancelable(true);
        mAlertDialog.setCanceledOnTouchOutside(true);
        // Back press or an outside touch cancels the dialog, which also reports onCancel.
        mAlertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                mListener.onCancel();
            }
        });

    }

    /**
     * Locale.US forces Western digits whatever the device locale.
     */
    private String formatNumberWithLocale(int value) {
        return String.format(Locale.US, "%d", value);
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setSubtitle(@NonNull String subtitle) {
        mSubtitle.setText(subtitle);
        // An empty subtitle hides the view entirely.
        mSubtitle.setVisibility(subtitle.length() > 0 ? View.VISIBLE : View.GONE);
    }

    public int getCurrentSelectedValue() {
        return mNumberPicker.getValue();
    }

    public PickerModeEnum getMode() {
        return mMode;
    }

    /**
     * Clears the old strings before changing the range, so the previous array is never used with
     * the new bounds. Value i then shows displayValue[i]; for example, 4 strings give the range 0
     * to 3.
     */
    public void setDisplayValue(String[] displayValue) {
        if (mMode == PickerModeEnum.NORMAL) {
            mNumberPicker.setDisplayedValues(null);
            mNumberPicker.setMaxValue(displayValue.length - 1);
            mNumberPicker.setMinValue(0);
            mNumberPicker.setDisplayedValues(displayValue);
            mNumberPicker.setWrapSelectorWheel(false);
        }
    }

    /**
     * The GPR array is indexed by picker value, the same index as displayValue. It is stored only
     * in NORMAL mode.
     */
    public void setGPRDisplayValue(String[] displayValue, GPRUISelectionCriteriaValue[] OptionsGPR) {
        if (mMode == PickerModeEnum.NORMAL) {
            setDisplayValue(displayValue);
            mOptionGpr = OptionsGPR;
        }
    }

    public boolean isAddMode() {
        return mAddMode;
    }

    public boolean isPickerVisible() {
        return mAlertDialog.isShowing();
    }

    public void setAddMode(boolean addMode) {
        this.mAddMode = addMode;
    }

    /**
     * Only applies in PRODUCT_SIZE mode. Both bounds are written straight to the picker.
     */
    public void setUnitRange(int unitMin, int unitMax) {
        if (mMode == PickerModeEnum.PRODUCT_SIZE) {
            mNumberPicker.setMaxValue(unitMax);
            mNumberPicker.setMinValue(unitMin);
        }
    }

    /**
     * Refreshes Apply for the starting value, so a preselected unsupported option opens with Apply
     * disabled.
     */
    public void showPicker(int currentQuantity) {
        if (mMode == PickerModeEnum.NORMAL) {
            mNumberPicker.setValue(currentQuantity);
            mNumberPicker.setWrapSelectorWheel(false);
            updateApplyButton(mNumberPicker.getValue());
            mAlertDialog.show();

        } else {
            Timber.e("Calling show picker with wrong mode selected, mode: %s", mMode);
        }
    }

    private void updateApplyButton(int value) {
        if (mApplyButton != null) {
            // The picker value indexes mOptionGpr directly. For example, value 2 with entry 2 not
            // supported disables Apply, while a null array or a null entry leaves it enabled.
            boolean isInSupported = mOptionGpr != null && mOptionGpr[value] != null && !mOptionGpr[value].isSupported();
            mApplyButton.setEnabled(!isInSupported);
        }
    }

    /**
     * Replaces any earlier listener before showing, which is how the listener-less constructor
     * gets one.
     */
    public void showPicker(int currentQuantity, @NonNull SelectionListener listener) {
        mListener = listener;
        showPicker(currentQuantity);
    }

    public void toggleCrossIcon(boolean show) {
        mCloseIcon.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Unlike showPicker, this does not re-check Apply against GPR options.
     */
    public void showSizePicker(int currentUnit, String currentUnitMetric) {
        if (mMode == PickerModeEnum.PRODUCT_SIZE) {
            mNumberPicker.setValue(currentUnit);
            mNumberPickerMetric.setText(currentUnitMetric);
            mNumberPickerMetric.setVisibility(View.VISIBLE);
            mAlertDialog.show();
        }
    }

    /**
     * Guards against dismissing a dialog that is not showing.
     */
    private void dismissDialog() {
        if (mAlertDialog != null && mAlertDialog.isShowing()) {
            mAlertDialog.dismiss();
        }
    }

    public enum PickerModeEnum {NORMAL, PRODUCT_SIZE}

    /**
     * onSelection receives the raw picker value, which is an index when display strings are set.
     * onCancel covers both the close icon and dialog cancellation.
     */
    public interface SelectionListener {
        void onSelection(int selectedValue);

        void onCancel();
    }

}
