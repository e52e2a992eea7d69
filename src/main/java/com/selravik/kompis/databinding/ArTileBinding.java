/*
 * Binds a TilesViewModel to a layout whose only mapped view is a root CardView. setVariable and
 * setTiles store the model, onChangeTiles sets dirty bit 0x1 when slot 0 reports a whole-object
 * change, and executeBindings clears the dirty flags without writing to any view. The static
 * inflate and bind methods create instances and check that the view carries this layout's tag.
 */
package com.selravik.kompis.databinding;

import android.databinding.DataBindingUtil;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.selravik.kompis.R;
import com.selravik.kompis.fragments.TilesViewModel;

public class ArTileBinding extends android.databinding.ViewDataBinding {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.support.v7.widget.CardView mboundView0;
    // variables
    @Nullable
    private TilesViewModel mTiles;

    /**
     * mapBindings is asked for one slot, the root CardView at index 0; invalidateAll then
     * schedules the first pass.
     */
    public ArTileBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.support.v7.widget.CardView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Replaces all flags with bit 0x2, so hasPendingBindings reports true until the next
     * executeBindings.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2l;
        }
        requestRebind();
    }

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
     * Only id 52 is routed to setTiles; any other id returns false, and a value of the wrong type
     * throws ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (52 == variableId) {
            setTiles((TilesViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Only stores the reference; no dirty bit is set and no rebind is requested here.
     */
    public void setTiles(@Nullable TilesViewModel Tiles) {
        this.mTiles = Tiles;
    }
    @Nullable
    public TilesViewModel getTiles() {
        return mTiles;
    }

    /**
     * Slot 0 is the only handled slot; any other local id returns false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeTiles((TilesViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Only field id 0 sets bit 0x1 and returns true; other field ids leave the flags unchanged.
     */
    private boolean onChangeTiles(TilesViewModel Tiles, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1l;
            }
            return true;
        }
        return false;
    }

    /**
     * The lock makes the reset atomic with other flag updates; after it, hasPendingBindings
     * returns false and no view has been changed.
     */
    @Override
    protected void executeBindings() {

        synchronized(this) {
            long mDirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }



    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffl;

    @NonNull
    public static ArTileBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ArTileBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return (ArTileBinding)DataBindingUtil.<ArTileBinding>inflate(inflater, R.layout.ar_tile, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ArTileBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates without a parent and validates the result through bind.
     */
    @NonNull
    public static ArTileBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.ar_tile, null, false), bindingComponent);
    }
    @NonNull
    public static ArTileBinding bind(@NonNull android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Throws RuntimeException unless the view's tag marks it as inflated from this layout.
     */
    @NonNull
    public static ArTileBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/ar_tile_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ArTileBinding(bindingComponent, view);
    }

}
