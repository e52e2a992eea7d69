/*
 * Declares the landscape card's single variable. A subclass implements setFamily, and getFamily
 * reads mFamily, which stays null until a model is stored there.
 */
package com.selravik.kompis.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.selravik.kompis.user.FamilyCardViewModel;

/**
 * Binding for the family_card_landscape layout that the landscape family card includes; the
 * family model is its one variable.
 */
public abstract class FamilyCardLandscapeBinding extends ViewDataBinding {
    @Bindable
    protected FamilyCardViewModel mFamily;

    /**
     * The implementing binding passes its local field count, which sizes the observable slots it
     * can watch.
     */
    protected FamilyCardLandscapeBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setFamily(@Nullable FamilyCardViewModel family);

    @Nullable
    public FamilyCardViewModel getFamily() {
        return mFamily;
    }
}
