/*
 * Connects the instagram_tile layout to an InstagramViewModel: the constructor collects the tile's
 * views, setInstagram stores the model and subscribes to its changes, and executeBindings copies
 * model values into the views. Each observed property change sets its own bit in mDirtyFlags
 * through onChangeInstagram. executeBindings then takes and clears those bits under a lock, and
 * reads and applies only the values whose bits are set. Bit 0x1 marks a new model and 0x100 a full
 * invalidation, and every view update is gated on both. The static inflate and bind methods create
 * the binding, and bind rejects a root view whose tag doesn't match this layout.
 */
package com.selravik.kompis.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selravik.kompis.R;
import com.selravik.kompis.instagram.InstagramViewModel;

public class InstagramTileBinding extends android.databinding.ViewDataBinding  {

    /**
     * No included sub-layouts are passed to mapBindings, so every view is looked up directly in
     * this layout.
     */
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views that have ids but no bound expression; each value is that view's slot in the
        // bindings array, placed after the bound views in slots 0 to 8.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.instagram_error_header, 9);
        sViewsWithIds.put(R.id.instagram_sorry_text, 10);
        sViewsWithIds.put(R.id.instagram_frames, 11);
        sViewsWithIds.put(R.id.instagram_logo_circle, 12);
    }
    // views
    @NonNull
    public final android.widget.TextView instagramBio;
    @NonNull
    public final android.widget.TextView instagramErrorHeader;
    @NonNull
    public final android.widget.RelativeLayout instagramErrorScreen;
    @NonNull
    public final android.widget.ImageView instagramFrames;
    @NonNull
    public final android.widget.TextView instagramFullName;
    @NonNull
    public final android.widget.ImageView instagramLogo;
    @NonNull
    public final android.widget.ImageView instagramLogoCircle;
    @NonNull
    public final android.widget.FrameLayout instagramLogoFrame;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView instagramRecyclerView;
    @NonNull
    public final android.widget.RelativeLayout instagramScreen;
    @NonNull
    public final android.widget.TextView instagramSorryText;
    @NonNull
    public final android.widget.TextView instagramStatusText;
    // listeners
    private OnClickListenerImpl mInstagramOnUserInfoClickAndroidViewViewOnClickListener;

    /**
     * Null until setInstagram is called; executeBindings then falls back to defaults for every
     * value.
     */
    @Nullable
    private InstagramViewModel mInstagram;
    @NonNull
    private final android.support.v7.widget.CardView mboundView0;

    /**
     * The 1 passed to super is the number of observable slots, used here only by the model at
     * local field id 0.
     */
    public InstagramTileBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 1);
        // Builds a 13-slot array: the root CardView at 0, the bound views at 1 to 8 and the
        // id-only views from sViewsWithIds at 9 to 12.
        Object[] bindings = mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds);
        this.instagramBio = (TextView) bindings[7];
        // Bound views have their lookup tags cleared, while id-only views such as the error header
        // and sorry text keep theirs.
        this.instagramBio.setTag(null);
        this.instagramErrorHeader = (TextView) bindings[9];
        this.instagramErrorScreen = (RelativeLayout) bindings[1];
        this.instagramErrorScreen.setTag(null);
        this.instagramFrames = (ImageView) bindings[11];
        this.instagramFullName = (TextView) bindings[5];
        this.instagramFullName.setTag(null);
        this.instagramLogo = (ImageView) bindings[4];
        this.instagramLogo.setTag(null);
        this.instagramLogoCircle = (ImageView) bindings[12];
        this.instagramLogoFrame = (FrameLayout) bindings[3];
        this.instagramLogoFrame.setTag(null);
        this.instagramRecyclerView = (RecyclerView) bindings[8];
        this.instagramRecyclerView.setTag(null);
        this.instagramScreen = (RelativeLayout) bindings[2];
        this.instagramScreen.setTag(null);
        this.instagramSorryText = (TextView) bindings[10];
        this.instagramStatusText = (TextView) bindings[6];
        this.instagramStatusText.setTag(null);
        this.mboundView0 = (CardView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Schedules the first full bind, so the views get default visibility and empty text even
        // before a model is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x100 is the full-refresh bit, and every mask in executeBindings includes it.
            // Assigning it rather than OR-ing drops other pending bits, which the full refresh
            // already covers.
            mDirtyFlags = 0x100L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Pending means at least one dirty bit has not yet been consumed by executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Nullable
    public InstagramViewModel getInstagram() {
        return this.mInstagram;
    }

    public void setInstagram(@Nullable InstagramViewModel Instagram) {
        // Registers the new model at local field id 0, so its later property notifications reach
        // onFieldChange and then onChangeInstagram.
        updateRegistration(0, Instagram);
        this.mInstagram = Instagram;
        synchronized(this) {
            // 0x1 means the model object itself changed; every read and apply mask in
            // executeBindings includes it.
            mDirtyFlags |= 0x1L;
        }
        // Uses id 22, the same id that setVariable accepts for this model.
        notifyPropertyChanged(22);
        super.requestRebind();
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 22 is accepted and any other id returns false with no change; a value of the
        // wrong type throws ClassCastException from the cast.
        if (22 == variableId) {
            setInstagram((InstagramViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the only registered slot, so any other id reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeInstagram((InstagramViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Maps a model property id to one dirty bit and returns true so a rebind is requested; unknown
     * ids return false and redraw nothing. Example: fieldId 44 sets 0x20, and in the next pass
     * only the 0x121 checks match, so only the status text is re-read and set.
     */
    private boolean onChangeInstagram(InstagramViewModel Instagram, int fieldId) {
        // whole view model changed
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        // error
        else if (fieldId == 11) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        // logoUrlAvailable
        else if (fieldId == 26) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        // logoUrl
        else if (fieldId == 25) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        // fullName
        else if (fieldId == 16) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        // statusText
        else if (fieldId == 44) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        // statusTextReady
        else if (fieldId == 45) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        // biography
        else if (fieldId == 3) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    /**
     * Reads phase first, then apply phase, and both are gated by the same masks: a value that was
     * not read keeps its null or false default, so the apply gate must never be wider than the
     * read gate.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the bits under the lock means a notification that arrives during
        // this pass sets bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int instagramLogoUrlAvailableViewVISIBLEViewGONE = 0;
        boolean instagramLogoUrlAvailable = false;
        java.lang.String instagramFullName = null;
        int instagramErrorViewVISIBLEViewGONE = 0;
        int instagramStatusTextReadyViewVISIBLEViewGONE = 0;
        java.lang.String instagramLogoUrl = null;
        android.text.Spanned instagramStatusText = null;
        com.selravik.kompis.base.databindings.RecyclerViewInitializer instagramInitializer = null;
        // Read once, so a setInstagram call on another thread cannot swap the model halfway
        // through this pass.
        com.selravik.kompis.instagram.InstagramViewModel instagram = mInstagram;
        android.view.View.OnClickListener instagramOnUserInfoClickAndroidViewViewOnClickListener = null;
        boolean instagramError = false;
        int instagramErrorViewGONEViewVISIBLE = 0;
        java.lang.String instagramBiography = null;
        boolean instagramStatusTextReady = false;

        // 0x1ff covers all eight property and model bits plus the full-refresh bit.
        if ((dirtyFlags & 0x1ffL) != 0) {
            // Each mask is the property's own bit plus 0x1 and 0x100. For example, 0x105 = 0x100 |
            // 0x4 | 0x1, so logo visibility is recomputed on its own change, a new model or a full
            // refresh.
            if ((dirtyFlags & 0x105L) != 0) {
                    if (instagram != null) {
                        // read instagram.logoUrlAvailable
                        instagramLogoUrlAvailable = instagram.isLogoUrlAvailable();
                    }
                if((dirtyFlags & 0x105L) != 0) {
                    if(instagramLogoUrlAvailable) {
                            dirtyFlags |= 0x4000L;
                    }
                    else {
                            dirtyFlags |= 0x2000L;
                    }
                }
                    // read instagram.logoUrlAvailable ? View.VISIBLE : View.GONE
                    instagramLogoUrlAvailableViewVISIBLEViewGONE = ((instagramLogoUrlAvailable) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            if ((dirtyFlags & 0x111L) != 0) {
                    if (instagram != null) {
                        // read instagram.fullName
                        instagramFullName = instagram.getFullName();
                    }
            }
            if ((dirtyFlags & 0x109L) != 0) {
                    if (instagram != null) {
                        // read instagram.logoUrl
                        instagramLogoUrl = instagram.getLogoUrl();
                    }
            }
            if ((dirtyFlags & 0x121L) != 0) {
                    if (instagram != null) {
                        // read instagram.statusText
                        instagramStatusText = instagram.getStatusText();
                    }
            }
            // The initializer and click listener are gated only by the model and full-refresh
            // bits, so property notifications alone never re-read them.
            if ((dirtyFlags & 0x101L) != 0) {
                    if (instagram != null) {
                        // read instagram.initializer
                        instagramInitializer = instagram.getInitializer();
                    }

                // Reuses one listener object across passes and points it at the current model.
                // With a null model the listener stays null, and the apply step then clears the
                // click handler.
                if (instagram != null) {
                    // read instagram::onUserInfoClick
                    instagramOnUserInfoClickAndroidViewViewOnClickListener = ((mInstagramOnUserInfoClickAndroidViewViewOnClickListener == null) ? (mInstagramOnUserInfoClickAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mInstagramOnUserInfoClickAndroidViewViewOnClickListener).setValue(instagram);
                }
            }
            // The error flag drives two views in opposite ways: true shows the error screen and
            // hides the main screen, and false, including a null model, does the reverse.
            if ((dirtyFlags & 0x103L) != 0) {
                    if (instagram != null) {
                        // read instagram.error
                        instagramError = instagram.isError();
                    }
                if((dirtyFlags & 0x103L) != 0) {
                    if(instagramError) {
                            dirtyFlags |= 0x400L;
                            dirtyFlags |= 0x10000L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                            dirtyFlags |= 0x8000L;
                    }
                }
                    // read instagram.error ? View.VISIBLE : View.GONE
                    instagramErrorViewVISIBLEViewGONE = ((instagramError) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                    // read instagram.error ? View.GONE : View.VISIBLE
                    instagramErrorViewGONEViewVISIBLE = ((instagramError) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }
            if ((dirtyFlags & 0x181L) != 0) {
                    if (instagram != null) {
                        // read instagram.biography
                        instagramBiography = instagram.getBiography();
                    }
            }
            // With a null model statusTextReady stays false, so the status text is GONE.
            if ((dirtyFlags & 0x141L) != 0) {
                    if (instagram != null) {
                        // read instagram.statusTextReady
                        instagramStatusTextReady = instagram.isStatusTextReady();
                    }
                if((dirtyFlags & 0x141L) != 0) {
                    if(instagramStatusTextReady) {
                            dirtyFlags |= 0x1000L;
                    }
                    else {
                            dirtyFlags |= 0x800L;
                    }
                }
                    // read instagram.statusTextReady ? View.VISIBLE : View.GONE
                    instagramStatusTextReadyViewVISIBLEViewGONE = ((instagramStatusTextReady) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
        }
        // Apply phase: each view is touched only when its inputs were read above in this same
        // pass.
        if ((dirtyFlags & 0x181L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.instagramBio, instagramBiography);
        }
        if ((dirtyFlags & 0x103L) != 0) {

            // Both screens change together, so exactly one of them is VISIBLE after any pass that
            // reads the error flag.
            this.instagramErrorScreen.setVisibility(instagramErrorViewVISIBLEViewGONE);
            this.instagramScreen.setVisibility(instagramErrorViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0x111L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.instagramFullName, instagramFullName);
        }
        if ((dirtyFlags & 0x109L) != 0) {

            com.selravik.kompis.base.databindings.ImageViewBindings.setImageUrl(this.instagramLogo, instagramLogoUrl);
        }
        if ((dirtyFlags & 0x105L) != 0) {

            this.instagramLogoFrame.setVisibility(instagramLogoUrlAvailableViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x101L) != 0) {

            com.selravik.kompis.base.databindings.RecyclerViewBindings.setInitializer(this.instagramRecyclerView, instagramInitializer);
            // A null listener here removes any click handler left on the main screen by a previous
            // model.
            this.instagramScreen.setOnClickListener(instagramOnUserInfoClickAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x121L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.instagramStatusText, instagramStatusText);
        }
        if ((dirtyFlags & 0x141L) != 0) {

            this.instagramStatusText.setVisibility(instagramStatusTextReadyViewVISIBLEViewGONE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    @NonNull
    public static InstagramTileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static InstagramTileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout, can attach it to root and creates the binding for
        // it.
        return DataBindingUtil.<InstagramTileBinding>inflate(inflater, R.layout.instagram_tile, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static InstagramTileBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static InstagramTileBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, so layout params from the parent are not applied, and then
        // checks the tag in bind.
        return bind(inflater.inflate(R.layout.instagram_tile, null, false), bindingComponent);
    }
    @NonNull
    public static InstagramTileBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static InstagramTileBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root tag identifies the layout the view came from; any other view fails here instead
        // of failing later on a view cast.
        if (!"layout/instagram_tile_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new InstagramTileBinding(bindingComponent, view);
    }

    /**
     * Click listener that forwards to whichever model setValue last stored.
     */
    public static class OnClickListenerImpl implements View.OnClickListener {
        private InstagramViewModel value;

        public OnClickListenerImpl setValue(InstagramViewModel value) {
            this.value = value;
            // Returns null for a null model, so executeBindings passes null to setOnClickListener
            // instead of a listener that would call into a null model.
            return value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            // Passes the clicked view on to the model's onUserInfoClick.
            this.value.onUserInfoClick(arg0);
        }
    }
}
