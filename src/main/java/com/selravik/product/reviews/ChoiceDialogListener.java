/*
 * Callbacks the host of a ChoiceDialog must implement to receive either the edited choice list on
 * Apply or a Cancel.
 */
package com.selravik.product.reviews;

import android.util.Pair;

import java.util.List;

public interface ChoiceDialogListener {
    void onDialogPositiveClick(ChoiceDialog dialog, List<Pair<String, Boolean>> list);
    void onDialogNegativeClick(ChoiceDialog dialog);
}
