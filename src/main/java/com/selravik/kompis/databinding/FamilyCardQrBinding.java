/*
 * Abstract base that exposes the code image as a public final field and holds the family model for
 * a subclass, which implements setFamily. getFamily returns mFamily, which is null until a model
 * is stored.
 */
package com.selravik.kompis.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.selravik.kompis.user.FamilyCardViewModel;

/**
 * Binding for the family_card_qr layout: the card's code image and the bindable family model.
 */
public abstract class FamilyCardQrBinding extends ViewDataBinding {
    @NonNull
    public final ImageView familyCardCode;
    @Bindable
    protected FamilyCardViewModel mFamily;

    protected FamilyCardQrBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView familyCardCode) {
        super(_bindingComponent, _root, _localFieldCount);
        // The image arrives already mapped from the layout by the subclass constructor, so the
        // field stays fixed for the binding's life.
        this.familyCardCode = familyCardCode;
    }

    public abstract void setFamily(@Nullable FamilyCardViewModel family);

    @Nullable
    public FamilyCardViewModel getFamily() {
        return mFamily;
    }
}
