package com.selravik.kompis.products.reviews;

import android.support.annotation.NonNull;
import android.util.Pair;

import java.util.List;

/**
 * Interface that should be implemented by the activity using {@link ChoiceDialog}
 *
 */
public interface ChoiceDialogListener {
    /**
     * Each pair holds a label and whether it is selected; the list keeps the order it was given
     * in.
     */
    void onDialogPositiveClick(@NonNull ChoiceDialog dialog, @NonNull List<Pair<String, Boolean>> choiceList);
    void onDialogNegativeClick(@NonNull ChoiceDialog dialog);
}
