package com.selravik.kompis.shopping;

import android.app.Activity;

/**
 * Adapter class to access minimum implementations of the interface
 * {@link IkeaDialogFragment.IkeaClickListener}.
 * <br>
 * Use relevant methods only and override it to implement them.
 */
public class IkeaDialogListenerAdapter implements IkeaDialogFragment.IkeaClickListener {
    /**
     * {@inheritDoc}
     */
    @Override
    public void onPrimaryBtnClick(Activity activity) {
        // no-op
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onSecondaryBtnClick(Activity activity) {
        // no-op
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onCancel() {
        // no-op
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean onBackKeyPressed() {
        // Returning false means the back key is not consumed by default, so normal back handling
        // continues.
        return false;
    }
}
