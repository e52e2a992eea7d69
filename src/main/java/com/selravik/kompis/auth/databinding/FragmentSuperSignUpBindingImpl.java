/*
 * Keeps the super sign-up screen's views in step with SuperSignUpViewModel using a bit mask of
 * pending changes. Setting a model, invalidating, or a change to the model's isFamilyAccount field
 * sets a bit and requests a rebind. executeBindings then takes and clears the mask, picks the
 * header image and one toolbar color from that flag, and passes the recycler and tab initializers
 * only when the model itself changed or everything was invalidated. The mask is always read and
 * written while holding this object's lock.
 */
package com.selravik.kompis.auth.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.Converters;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.selravik.kompis.auth.BR;
import com.selravik.kompis.auth.R;
import com.selravik.kompis.auth.supersignup.viewmodel.SuperSignUpViewModel;
import com.selravik.kompis.base.databindings.RecyclerViewBindings;
import com.selravik.kompis.base.databindings.RecyclerViewInitializer;
import com.selravik.kompis.base.databindings.TabLayoutBindings;

public class FragmentSuperSignUpBindingImpl extends FragmentSuperSignUpBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // mapBindings fills a 7-slot array, and these two views are found by id at slots 5 and 6.
        // The constructor then casts slots 0 to 6 into the views it keeps.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.app_bar, 5);
        sViewsWithIds.put(R.id.toolbar, 6);
    }

    @NonNull
    private final CoordinatorLayout mboundView0;
    @NonNull
    private final ImageView mboundView2;
    @NonNull
    private final TabLayout mboundView3;

    public FragmentSuperSignUpBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private FragmentSuperSignUpBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observable slot, index 0, is used, and it watches the model's isFamilyAccount field.
        super(bindingComponent, root, 1
            , (AppBarLayout) bindings[5]
            , (RecyclerView) bindings[4]
            , (Toolbar) bindings[6]
            , (CollapsingToolbarLayout) bindings[1]
            );
        this.mboundView0 = (CoordinatorLayout) bindings[0];
        // Clears the tags that mapBindings used to find each bound view, so the tag is free again
        // on those views.
        this.mboundView0.setTag(null);
        this.mboundView2 = (ImageView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (TabLayout) bindings[3];
        this.mboundView3.setTag(null);
        this.recyclerView.setTag(null);
        this.toolbarLayout.setTag(null);
        setRootTag(root);
        // Sets the full-refresh bit so that the first executeBindings pass applies every binding.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The bits mean: 0x1 for an isFamilyAccount change, 0x2 for a new model, 0x4 for a
                // full refresh. Assigning the value instead of OR-ing it also replaces the
                // all-ones start value from the field initializer.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any bit still set means a pass has not yet consumed it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Returns false for any variable id other than signUpModel, so the caller can see the id
        // was not handled.
        if (BR.signUpModel == variableId) {
            setSignUpModel((SuperSignUpViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setSignUpModel(@Nullable SuperSignUpViewModel SignUpModel) {
        // Only the reference is stored and the model itself is not registered. Changes reach this
        // binding only through the isFamilyAccount field that executeBindings registers.
        this.mSignUpModel = SignUpModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.signUpModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeSignUpModelIsFamilyAccount((ObservableField<Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeSignUpModelIsFamilyAccount(ObservableField<Boolean> SignUpModelIsFamilyAccount, int fieldId) {
        // ObservableField reports its changes with BR._all, so only that id sets bit 0x1. Other
        // ids return false, and no rebind is scheduled.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and zeroing the mask under the lock means a change that arrives during the
            // pass sets fresh bits. That change schedules another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ObservableField<Boolean> signUpModelIsFamilyAccount = null;
        SuperSignUpViewModel signUpModel = mSignUpModel;
        boolean androidxDatabindingViewDataBindingSafeUnboxSignUpModelIsFamilyAccountGet = false;
        Drawable signUpModelIsFamilyAccountDrawable = null;
        int toolbarLayoutColor = 0;
        Boolean signUpModelIsFamilyAccountGet = null;
        RecyclerViewInitializer signUpModelInitializer = null;
        TabLayoutBindings.TabLayoutInitializer signUpModelTabLayoutInitializer = null;

        if ((dirtyFlags & 0x7L) != 0) {

                // The initializers are read only for bit 0x2 or 0x4. When only isFamilyAccount
                // changed, they stay null and the later 0x6 check skips them.
                if ((dirtyFlags & 0x6L) != 0 && signUpModel != null) {
                    signUpModelInitializer = signUpModel.getInitializer();
                    signUpModelTabLayoutInitializer = signUpModel.getTabLayoutInitializer();
                }


                if (signUpModel != null) {
                    signUpModelIsFamilyAccount = signUpModel.getIsFamilyAccount();
                }
                // Re-registers slot 0 on the current model's field, or clears the slot when there
                // is no model or field. A replaced model therefore stops notifying through its old
                // field.
                updateRegistration(0, signUpModelIsFamilyAccount);


                if (signUpModelIsFamilyAccount != null) {
                    signUpModelIsFamilyAccountGet = signUpModelIsFamilyAccount.get();
                }
                // safeUnbox turns a null model, field or value into false. For example, with no
                // model yet the regular-account image and colorPrimaryDark are used.
                androidxDatabindingViewDataBindingSafeUnboxSignUpModelIsFamilyAccountGet = ViewDataBinding.safeUnbox(signUpModelIsFamilyAccountGet);
            if((dirtyFlags & 0x7L) != 0) {
                if(androidxDatabindingViewDataBindingSafeUnboxSignUpModelIsFamilyAccountGet) {
                        // These bits are set only on the local copy to record which branch was
                        // chosen, and they are never written back to mDirtyFlags.
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x20L;
                }
            }
                // When true, the pass uses ill_family_account with family_card_bg_color. When
                // false, it uses ill_regular_account with colorPrimaryDark.
                if (androidxDatabindingViewDataBindingSafeUnboxSignUpModelIsFamilyAccountGet) {
                    if (mboundView2!= null) {
                        signUpModelIsFamilyAccountDrawable = AppCompatResources.getDrawable(mboundView2.getContext(), R.drawable.ill_family_account);
                    }
                    if (androidxDatabindingViewDataBindingSafeUnboxSignUpModelIsFamilyAccountGet) {
                        if (toolbarLayout!= null) {
                            toolbarLayoutColor = getColorFromResource(toolbarLayout, R.color.family_card_bg_color);
                        }
                    }
                    else {
                        if (toolbarLayout!= null) {
                            toolbarLayoutColor = getColorFromResource(toolbarLayout, R.color.colorPrimaryDark);
                        }
                    }
                }
                else {
                    if (mboundView2!= null) {
                        signUpModelIsFamilyAccountDrawable = AppCompatResources.getDrawable(mboundView2.getContext(), R.drawable.ill_regular_account);
                    }
                    if (androidxDatabindingViewDataBindingSafeUnboxSignUpModelIsFamilyAccountGet) {
                        if (toolbarLayout!= null) {
                            toolbarLayoutColor = getColorFromResource(toolbarLayout, R.color.family_card_bg_color);
                        }
                    }
                    else {
                        if (toolbarLayout!= null) {
                            toolbarLayoutColor = getColorFromResource(toolbarLayout, R.color.colorPrimaryDark);
                        }
                    }
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // Runs for any of the three bits. The one color is converted three times, so the
            // background, content scrim and status-bar scrim each get their own drawable.
            ImageViewBindingAdapter.setImageDrawable(this.mboundView2, signUpModelIsFamilyAccountDrawable);

            ViewBindingAdapter.setBackground(this.toolbarLayout, Converters.convertColorToDrawable(toolbarLayoutColor));
            this.toolbarLayout.setContentScrim(Converters.convertColorToDrawable(toolbarLayoutColor));
            this.toolbarLayout.setStatusBarScrim(Converters.convertColorToDrawable(toolbarLayoutColor));
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // Runs only when the model was replaced or everything was invalidated. With a null
            // model, both helpers receive null initializers.
            TabLayoutBindings.setInitializer(this.mboundView3, signUpModelTabLayoutInitializer);
            RecyclerViewBindings.setInitializer(this.recyclerView, signUpModelInitializer);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
