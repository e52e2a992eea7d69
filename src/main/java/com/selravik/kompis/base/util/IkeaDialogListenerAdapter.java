/*
 * Implements every IkeaClickListener callback as an empty method, so a caller can subclass it and
 * override only the buttons or cancel it needs.
 */
package com.selravik.kompis.base.util;

import android.app.Activity;

/**
 * A convenient implementation for {@link IkeaDialogFragment.IkeaClickListener}
 */
public class IkeaDialogListenerAdapter implements IkeaDialogFragment.IkeaClickListener {
    @Override
    public void onPrimaryBtnClick(Activity cActivity) {
    }

    @Override
    public void onSecondaryBtnClick(Activity cActivity) {
    }

    @Override
    public void onCancel() {

    }
}
