/*
 * Every binding hook here does nothing or reports nothing. setVariable rejects every id, no
 * observed field ever changes, and hasPendingBindings is always false. Inflating the layout with
 * this class therefore only links the root view to the binding.
 */
package com.selravik.vision.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of product_added_snackbar: the layout declares no variables and no bound views, so there is nothing to
 * rebind.
 */
public class ProductAddedSnackbarBindingImpl extends ViewDataBinding {

    /**
     * 0 observed fields. mapBindings scans the root into a single slot, with no includes or view
     * ids. Clearing the root's tag and then calling setRootTag swaps the layout tag for a
     * reference to this binding.
     */
    public ProductAddedSnackbarBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        mapBindings(bindingComponent, root, 1, null, null);
        root.setTag(null);
        setRootTag(root);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    protected void executeBindings() {
    }
}
