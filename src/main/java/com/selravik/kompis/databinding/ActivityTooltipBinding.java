/*
 * Binds a TooltipViewModel to a four-view layout: a title text, a message text and a wrapper whose
 * position and width come from the model. setTooltip or a change in the observed model sets bits
 * in mDirtyFlags and asks for a rebind. executeBindings then takes and clears those bits under the
 * lock and pushes the model's values into the views. The static inflate and bind methods are the
 * entry points, and bind rejects views whose tag does not match this layout.
 */
package com.selravik.kompis.databinding;

import android.databinding.DataBindingUtil;
import android.graphics.Point;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selravik.kompis.R;
import com.selravik.kompis.tooltip.TooltipViewModel;

public class ActivityTooltipBinding extends android.databinding.ViewDataBinding {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    public final android.widget.TextView toolTipText;
    @NonNull
    public final android.widget.LinearLayout toolTipWrapper;
    // variables
    @Nullable
    private TooltipViewModel mTooltip;

    /**
     * The 1 passed to super reserves the one observed-object slot that setTooltip registers as
     * slot 0. mapBindings fills four slots: 0 is the root FrameLayout, 1 the wrapper, 2 the title
     * text and 3 the message text. invalidateAll at the end schedules the first pass.
     */
    public ActivityTooltipBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.toolTipText = (android.widget.TextView) bindings[3];
        this.toolTipText.setTag(null);
        this.toolTipWrapper = (android.widget.LinearLayout) bindings[1];
        this.toolTipWrapper.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Replaces all flags with bit 0x2 only; executeBindings tests the mask 0x3, so this forces a
     * full refresh the same way a tooltip change does.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    /**
     * Stays true from construction until executeBindings clears the flags.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only id 54 is routed to setTooltip; any other id returns false and leaves the binding
     * untouched, and a value of the wrong type throws ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (54 == variableId) {
            setTooltip((TooltipViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Registering the model in slot 0 routes its later property changes through onFieldChange; bit
     * 0x1 marks the tooltip dirty before the rebind is requested.
     */
    public void setTooltip(@Nullable TooltipViewModel Tooltip) {
        updateRegistration(0, Tooltip);
        this.mTooltip = Tooltip;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(54);
        super.requestRebind();
    }
    @Nullable
    public TooltipViewModel getTooltip() {
        return mTooltip;
    }

    /**
     * Slot 0 is the only registered slot, so any other local id returns false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeTooltip((TooltipViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Only field id 0 marks bit 0x1 and returns true; any other field id is ignored.
     */
    private boolean onChangeTooltip(TooltipViewModel Tooltip, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Copying and zeroing the flags under the lock lets a change that arrives during this pass set
     * fresh bits for the next rebind instead of being lost.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        java.lang.String tooltipTitle = null;
        Point tooltipCalculateHorizontalPosition = null;
        int tooltipMaxWidth = 0;
        java.lang.String tooltipMessage = null;
        com.selravik.kompis.tooltip.TooltipViewModel tooltip = mTooltip;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null tooltip the texts stay null, the position stays null and the width
                // stays 0, and these defaults are still written to the views below.
                if (tooltip != null) {
                    // read tooltip.title
                    tooltipTitle = tooltip.getTitle();
                    // read tooltip.calculateHorizontalPosition()
                    tooltipCalculateHorizontalPosition = tooltip.calculateHorizontalPosition();
                    // read tooltip.maxWidth
                    tooltipMaxWidth = tooltip.getMaxWidth();
                    // read tooltip.message
                    tooltipMessage = tooltip.getMessage();
                }
        }
        // Title goes to slot 2, message to slot 3, and both position and width go to the wrapper
        // in slot 1 through the model's static setters.
        if ((dirtyFlags & 0x3L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, tooltipTitle);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.toolTipText, tooltipMessage);
            com.selravik.kompis.tooltip.TooltipViewModel.setPosition(this.toolTipWrapper, tooltipCalculateHorizontalPosition);
            com.selravik.kompis.tooltip.TooltipViewModel.setLayoutWidth(this.toolTipWrapper, tooltipMaxWidth);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * Uses the default binding component; the overload below inflates the layout and, when
     * attachToRoot is true, attaches it to root.
     */
    @NonNull
    public static ActivityTooltipBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityTooltipBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return (ActivityTooltipBinding)DataBindingUtil.<ActivityTooltipBinding>inflate(inflater, R.layout.activity_tooltip, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityTooltipBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates without a parent, so the view is never attached, then validates it through bind.
     */
    @NonNull
    public static ActivityTooltipBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.activity_tooltip, null, false), bindingComponent);
    }
    @NonNull
    public static ActivityTooltipBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    /**
     * The tag check throws RuntimeException for any view not inflated from this layout, before any
     * cast in the constructor can fail.
     */
    @NonNull
    public static ActivityTooltipBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/activity_tooltip_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityTooltipBinding(bindingComponent, view);
    }

}
