/*
 * Builds, but does not show, an AlertDialog holding a NumberPicker bounded from 0 or 1 up to 99;
 * OK passes the picked value to the supplied listener, while Cancel, back or an outside touch
 * close it without calling the listener.
 */
package com.selravik.kompis.base.util;

import android.app.Activity;
import android.view.View;
import android.widget.NumberPicker;

import androidx.appcompat.app.AlertDialog;

import com.selravik.kompis.base.R;

import timber.log.Timber;

/**
 * Build a numberpicker dialog
 */

public class IkeaQuantityPickerDialogHelper {

    private IkeaQuantityPickerDialogHelper() {}

    // The listener which tracks when the quantity picker has found the user has selected a number
    public interface OnNumberPickedListener {
        void onNumberPicked(int number);
    }


    public static AlertDialog createNumberPickerDialog(Activity activity, int initialNumber, boolean allowZero, OnNumberPickedListener listener) {
        AlertDialog.Builder cBuilder = new AlertDialog.Builder(activity);
        View customView = activity.getLayoutInflater().inflate(R.layout.number_picker_dialog, null);
        cBuilder.setTitle(R.string.quantity_picker_title);
        cBuilder.setView(customView);
        final NumberPicker quantityPicker = (NumberPicker) customView.findViewById(R.id.dialog_number_picker);

        int maxValue = 99;
        // allowZero decides whether 0 may be picked; without it the lowest choice is 1.
        int minValue = allowZero ? 0 : 1;

        quantityPicker.setMaxValue(maxValue);
        quantityPicker.setMinValue(minValue);
        quantityPicker.setValue(initialNumber);
        // Wrapping is turned off so scrolling stops at the minimum and at 99 instead of jumping
        // between them.
        quantityPicker.setWrapSelectorWheel(false);


        cBuilder.setPositiveButton(android.R.string.ok, (dialogInterface, i) -> {
            // User clicked OK so check value
            // Call interface method
            int newNumber = quantityPicker.getValue();
            Timber.d("New value: %d", newNumber);
            listener.onNumberPicked(newNumber);
        });

        cBuilder.setNegativeButton(android.R.string.cancel, (dialogInterface, i) -> {
            // User cancelled the dialog
        });

        AlertDialog dialog = cBuilder.create();
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        return dialog;
    }
}
