/*
 * Concrete binding for the tile layout. The constructor collects the layout's five views (the card
 * root at index 0, then the background image, icon, header and description), creates one click
 * callback and marks everything dirty. Setting the tiles or the tile type sets a dirty bit and
 * requests a rebind. executeBindings later reads the header, description and two image resources
 * for the tile type from the view model and applies them to the views, and clicks on the card go
 * to the view model's handleClick with the current tile type. Dirty bits are read and written only
 * inside synchronized(this).
 */
package com.selravik.kompis.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.selravik.kompis.generated.callback.OnClickListener;

public class HomeFragmentTileBindingImpl extends HomeFragmentTileBinding implements com.selravik.kompis.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.support.v7.widget.CardView mboundView0;
    // listeners
    @Nullable
    private final View.OnClickListener mCallback4;

    public HomeFragmentTileBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Five views are collected from the layout; there are no included layouts and no extra
        // id-only views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private HomeFragmentTileBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observable slot, slot 0, which setTiles uses for the tiles view model.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[1]
            );
        // Clears the tags that were used to locate the views, so they do not remain on the views
        // after binding.
        this.description.setTag(null);
        this.header.setTag(null);
        this.icon.setTag(null);
        this.iconBackground.setTag(null);
        this.mboundView0 = (android.support.v7.widget.CardView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        mCallback4 = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x4 is the only one that sets the click listener; because it also falls
                // inside the 0x7 mask, a full invalidation refreshes all four views as well.
                mDirtyFlags = 0x4L;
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

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 140 and 139 are the same ids the setters pass to notifyPropertyChanged. Any other id
        // returns false, meaning this layout has no such variable.
        if (140 == variableId) {
            setTiles((com.selravik.kompis.fragments.TilesViewModel) variable);
        }
        else if (139 == variableId) {
            setTileType((com.selravik.kompis.fragments.TilesViewModel.TileType) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setTiles(@Nullable com.selravik.kompis.fragments.TilesViewModel Tiles) {
        // Moves the observer from the previous view model to the new one, so its change
        // notifications arrive through onFieldChange with localFieldId 0.
        updateRegistration(0, Tiles);
        this.mTiles = Tiles;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(140);
        super.requestRebind();
    }

    @Override
    public void setTileType(@Nullable com.selravik.kompis.fragments.TilesViewModel.TileType TileType) {
        // The tile type is not observed; only this setter marks it dirty.
        this.mTileType = TileType;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(139);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeTiles((com.selravik.kompis.fragments.TilesViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeTiles(com.selravik.kompis.fragments.TilesViewModel Tiles, int fieldId) {
        // 0 is the "_all" field id
        if (fieldId == 0) {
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
            // Takes a snapshot and clears the bits under the lock, so a setter that runs during
            // binding sets fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.selravik.kompis.fragments.TilesViewModel tiles = mTiles;
        com.selravik.kompis.fragments.TilesViewModel.TileType tileType = mTileType;
        int headerBandroidResStringHeader = 0;
        int descriptionBandroidResStringDescription = 0;
        int overlayImageType = 0;
        int backgroundImage = 0;

        // Any of the three bits rereads all four resources. For example, a change of tile type
        // alone (0x2) still refreshes the header, description, icon and background.
        if ((dirtyFlags & 0x7L) != 0) {
                // When there is no view model, all four resource ids stay 0 and are applied as 0.
                if (tiles != null) {
                    // read tiles.getHeaderRes(tileType)
                    headerBandroidResStringHeader = tiles.getHeaderRes(tileType);
                    // read tiles.getDescriptionRes(tileType)
                    descriptionBandroidResStringDescription = tiles.getDescriptionRes(tileType);
                    // read tiles.getOverlayImageRes(tileType)
                    overlayImageType = tiles.getOverlayImageRes(tileType);
                    // read tiles.getBackgroundRes(tileType)
                    backgroundImage = tiles.getBackgroundRes(tileType);
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            this.description.setText(descriptionBandroidResStringDescription);
            this.header.setText(headerBandroidResStringHeader);
            com.selravik.kompis.base.databindings.ImageViewBindings.setImageResource(this.icon, overlayImageType);
            com.selravik.kompis.base.databindings.ImageViewBindings.setImageResource(this.iconBackground, backgroundImage);
        }
        // The listener is attached only when 0x4 is set, which happens on construction or on a
        // later invalidateAll, not on ordinary setter changes.
        if ((dirtyFlags & 0x4L) != 0) {

            this.mboundView0.setOnClickListener(mCallback4);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // tiles != null
        boolean tilesJavaLangObjectNull = false;
        // tiles
        com.selravik.kompis.fragments.TilesViewModel tiles = mTiles;
        // tileType
        com.selravik.kompis.fragments.TilesViewModel.TileType tileType = mTileType;



        tilesJavaLangObjectNull = (tiles) != (null);
        // A click with no view model does nothing. The tile type is passed as it is, even when
        // null.
        if (tilesJavaLangObjectNull) {




            tiles.handleClick(callbackArg_0, tileType);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): tiles
        flag 1 (0x2L): tileType
        flag 2 (0x4L): null
    flag mapping end*/
}
