/*
 * Keeps the store tile's views in step with one StoreInformationViewModel. setStore registers the
 * model as the only observed field and marks it dirty; later property changes arrive in
 * onFieldChange, which sets one bit of mDirtyFlags per tracked property. A requested rebind runs
 * executeBindings, which takes and clears the bits, re-reads only the properties whose bit is set,
 * and pushes texts, images, visibilities and click listeners to the matching views. The two nested
 * listener classes forward clicks to the model's clickOnBottom and clickOnTop.
 */
package com.selravik.kompis.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.selravik.kompis.R;
import com.selravik.kompis.base.databindings.ImageViewBindings;
import com.selravik.kompis.fragments.StoreInformationViewModel;
import com.selravik.kompis.view.PopularTimesBarView;

import java.util.Map;

/**
 * Bit layout of mDirtyFlags: 0x1 whole store, 0x2 isOtherStoreCloser, 0x4 storeImage, 0x8
 * storeDisplayName, 0x10 welcomeText, 0x20 wifiShowing, 0x40 isPopularTimes, 0x80 visitingHours,
 * 0x100 infoDrawable, 0x200 infoText, 0x400 closerStoreDisplayName, 0x800 full refresh. Each block
 * in executeBindings tests its property bit together with 0x1 and 0x800; for example,
 * storeDisplayName uses the mask 0x809.
 */
public class StoreInformationTileBindingImpl extends StoreInformationTileBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Both are null, so there are no included sub-layouts and no id-only views; mapBindings
        // locates all 18 views through their binding tags alone.
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final RelativeLayout mboundView15;
    @NonNull
    private final androidx.cardview.widget.CardView mboundView0;
    @NonNull
    private final LinearLayout mboundView1;
    @NonNull
    private final androidx.appcompat.widget.AppCompatImageView mboundView10;
    @NonNull
    private final LinearLayout mboundView14;
    @NonNull
    private final TextView mboundView16;
    @NonNull
    private final TextView mboundView17;
    @NonNull
    private final LinearLayout mboundView2;
    @NonNull
    private final androidx.appcompat.widget.AppCompatImageView mboundView3;
    @NonNull
    private final TextView mboundView4;
    @NonNull
    private final TextView mboundView5;
    @NonNull
    private final LinearLayout mboundView6;
    @NonNull
    private final View mboundView7;
    @NonNull
    private final PopularTimesBarView mboundView8;
    @NonNull
    private final LinearLayout mboundView9;
    // variables
    private StoreInformationTileBindingImpl.OnClickListenerImpl mStoreClickOnBottomAndroidViewViewOnClickListener;
    /**
     * Each listener object is created on the first bind and then reused; only the model it points
     * at is swapped through setValue.
     */
    private StoreInformationTileBindingImpl.OnClickListenerImpl1 mStoreClickOnTopAndroidViewViewOnClickListener;

    public StoreInformationTileBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Eighteen view slots, indexes 0 to 17. Slots 11, 12 and 13 become the base class's
        // textView, closerStoreNotification and closestStoreClose; the other slots fill the
        // private mboundView fields with the same numbers.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private StoreInformationTileBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the count of observable fields: only the store, at local field id 0, is
        // registered.
        super(bindingComponent, root, 1
            , (android.widget.RelativeLayout) bindings[12]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.TextView) bindings[11]
            );
        // Each view's tag is reset to null once mapBindings has used it to locate the view.
        this.closerStoreNotification.setTag(null);
        this.closestStoreClose.setTag(null);
        this.mboundView0 = (androidx.cardview.widget.CardView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView10 = (androidx.appcompat.widget.AppCompatImageView) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView14 = (android.widget.LinearLayout) bindings[14];
        this.mboundView14.setTag(null);
        this.mboundView15 = (android.widget.RelativeLayout) bindings[15];
        this.mboundView15.setTag(null);
        this.mboundView16 = (android.widget.TextView) bindings[16];
        this.mboundView16.setTag(null);
        this.mboundView17 = (android.widget.TextView) bindings[17];
        this.mboundView17.setTag(null);
        this.mboundView2 = (android.widget.LinearLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (androidx.appcompat.widget.AppCompatImageView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.widget.LinearLayout) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (android.view.View) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (com.selravik.kompis.view.PopularTimesBarView) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (android.widget.LinearLayout) bindings[9];
        this.mboundView9.setTag(null);
        this.textView.setTag(null);
        // Records this binding on the root view, then invalidateAll schedules the first full
        // binding pass.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, replacing the all-ones start value and any pending
                // bits with the single full-refresh bit 0x800. Every mask in executeBindings
                // contains 0x800, so everything is rebound, including the background that only
                // this bit triggers.
                mDirtyFlags = 0x800L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, whether it came from setStore, a property change or
            // invalidateAll, until executeBindings clears it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns false for every id except the store's, so the caller can see the variable was
        // not accepted; a non-model object passed with the store's id fails the cast with
        // ClassCastException.
        boolean variableSet = true;
        // variable id of "store"
        if (108 == variableId) {
            setStore((StoreInformationViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setStore(@Nullable StoreInformationViewModel Store) {
        // Moves the observer from any previous model to this one at local field 0, so only the
        // current model's property changes reach onFieldChange; a null store simply leaves nothing
        // observed.
        updateRegistration(0, Store);
        this.mStore = Store;
        synchronized(this) {
            // Bit 0x1 is part of every mask, so the next pass re-reads every property of the new
            // model.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(108);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the only registered observable, the store; any other id is ignored and
        // causes no rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeStore((StoreInformationViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Maps a property id from the model to its dirty bit, as labelled on each branch; returning
     * true asks for a rebind. Id 0 means the whole object changed and sets 0x1. Ids that are not
     * tracked return false and trigger nothing.
     */
    private boolean onChangeStore(StoreInformationViewModel Store, int fieldId) {
        // whole object
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
                return true;
            }
        }
        // store.isOtherStoreCloser
        else if (fieldId == 51) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
                return true;
            }
        }
        // store.storeImage
        else if (fieldId == 110) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
                return true;
            }
        }
        // store.storeDisplayName
        else if (fieldId == 109) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
                return true;
            }
        }
        // store.welcomeText
        else if (fieldId == 132) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
                return true;
            }
        }
        // store.wifiShowing
        else if (fieldId == 135) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
                return true;
            }
        }
        // store.isPopularTimes
        else if (fieldId == 54) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
                return true;
            }
        }
        // store.visitingHours
        else if (fieldId == 129) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
                return true;
            }
        }
        // store.infoDrawable
        else if (fieldId == 37) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
                return true;
            }
        }
        // store.infoText
        else if (fieldId == 39) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
                return true;
            }
        }
        // store.closerStoreDisplayName
        else if (fieldId == 10) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copies and clears the flags under the lock, so a change that arrives while views are
            // being updated sets fresh bits and triggers another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Locals start at false, null or 0 and keep those values when the store is null. For
        // example, a null display name is not counted as empty, so mboundView4 stays VISIBLE with
        // no text.
        int isOtherStoreCloserViewVISIBLEViewINVISIBLE = 0;
        int isOtherStoreCloserViewINVISIBLEViewVISIBLE = 0;
        java.lang.String storeDisplayName = null;
        int isStoreDisplayNameEmptyViewGONEViewVISIBLE = 0;
        boolean isStoreDisplayNameEmpty = false;
        java.lang.String welcomeText = null;
        int isWelcomeTextEmptyViewGONEViewVISIBLE = 0;
        boolean isWelcomeTextEmpty = false;
        StoreInformationTileBindingImpl.OnClickListenerImpl storeClickOnBottomAndroidViewView = null;
        boolean isOtherStoreCloser = false;
        StoreInformationTileBindingImpl.OnClickListenerImpl1 storeClickOnTopAndroidViewView = null;
        boolean isPopularTimes = false;
        int isPopularTimesViewVISIBLEViewGONE = 0;
        int isPopularTimesViewGONEViewVISIBLE = 0;
        Map<String, Float> visitingHours = null;
        int storeImage = 0;
        int infoDrawable = 0;
        int infoText = 0;
        int isWifiShowingViewVISIBLEViewINVISIBLE = 0;
        boolean isWifiShowing = false;
        java.lang.String closerStoreDisplayName = null;
        StoreInformationViewModel Store = mStore;

        if ((dirtyFlags & 0xfffL) != 0) {

            // For example, isOtherStoreCloser true gives VISIBLE for closerStoreNotification and
            // mboundView15 and INVISIBLE for mboundView1; false gives the reverse. INVISIBLE,
            // unlike GONE, keeps the hidden view's space in the layout.
            if ((dirtyFlags & 0x803L) != 0) {
                if (Store != null) {
                    // read store.isOtherStoreCloser
                    isOtherStoreCloser = Store.isOtherStoreCloser();
                }
                if (isOtherStoreCloser) {
                        dirtyFlags |= 0x800000L | 0x2000000L;
                }
                else {
                        dirtyFlags |= 0x400000L | 0x1000000L;
                }

                // read isOtherStoreCloser ? View.VISIBLE : View.INVISIBLE
                isOtherStoreCloserViewVISIBLEViewINVISIBLE = isOtherStoreCloser ? android.view.View.VISIBLE : android.view.View.INVISIBLE;
                // read isOtherStoreCloser ? View.INVISIBLE : View.VISIBLE
                isOtherStoreCloserViewINVISIBLEViewVISIBLE = isOtherStoreCloser ? android.view.View.INVISIBLE : android.view.View.VISIBLE;
            }
            // Only an empty, non-null name gives GONE: "" hides mboundView4, while null or any
            // text keeps it VISIBLE.
            if ((dirtyFlags & 0x809L) != 0) {
                if (Store != null) {
                    // read store.storeDisplayName
                    storeDisplayName = Store.getStoreDisplayName();
                }


                // read store.storeDisplayName.empty ? true : false
                isStoreDisplayNameEmpty = ((storeDisplayName) != null) ? storeDisplayName.isEmpty() : false;
                dirtyFlags |= isStoreDisplayNameEmpty ? 0x200000L : 0x100000L;
                // read store.storeDisplayName.empty ? View.GONE : View.VISIBLE
                isStoreDisplayNameEmptyViewGONEViewVISIBLE = isStoreDisplayNameEmpty ? android.view.View.GONE : android.view.View.VISIBLE;
            }
            // Same rule as the name: only an empty, non-null welcome text gives GONE for
            // mboundView5.
            if ((dirtyFlags & 0x811L) != 0) {
                if (Store != null) {
                    // read store.welcomeText
                    welcomeText = Store.getWelcomeText();
                }


                // read store.welcomeText.empty ? true : false
                isWelcomeTextEmpty = ((welcomeText) != null) ? welcomeText.isEmpty() : false;
                dirtyFlags |= isWelcomeTextEmpty ? 0x20000L : 0x10000L;
                // read store.welcomeText.empty ? View.GONE : View.VISIBLE
                isWelcomeTextEmptyViewGONEViewVISIBLE = isWelcomeTextEmpty ? android.view.View.GONE : android.view.View.VISIBLE;
            }
            if ((dirtyFlags & 0x881L) != 0) {
                if (Store != null) {
                    // read store.visitingHours
                    visitingHours = Store.getVisitingHours();
                }
            }
            // Listeners depend on the model reference, not on a property, so only the whole-object
            // and full-refresh bits rebuild them. With a null store both locals stay null, and the
            // views' listeners are cleared below.
            if ((dirtyFlags & 0x801L) != 0) {
                if (Store != null) {
                    // read (store)::clickOnTop
                    storeClickOnTopAndroidViewView = (((mStoreClickOnTopAndroidViewViewOnClickListener == null) ? (mStoreClickOnTopAndroidViewViewOnClickListener = new StoreInformationTileBindingImpl.OnClickListenerImpl1()) : mStoreClickOnTopAndroidViewViewOnClickListener).setValue(Store));
                    // read (store)::clickOnBottom
                    storeClickOnBottomAndroidViewView = (((mStoreClickOnBottomAndroidViewViewOnClickListener == null) ? (mStoreClickOnBottomAndroidViewViewOnClickListener = new StoreInformationTileBindingImpl.OnClickListenerImpl()) : mStoreClickOnBottomAndroidViewViewOnClickListener).setValue(Store));
                }
            }
            // isPopularTimes true shows the bar view mboundView8 and hides mboundView9 with GONE;
            // false does the opposite, so exactly one of the two is shown.
            if ((dirtyFlags & 0x841L) != 0) {
                if (Store != null) {
                    // read store.isPopularTimes
                    isPopularTimes = Store.isPopularTimes();
                }
                if(isPopularTimes) {
                        dirtyFlags |= 0x8000L | 0x80000L;
                }
                else {
                        dirtyFlags |= 0x4000L | 0x40000L;
                }

                // read isPopularTimes ? View.GONE : View.VISIBLE
                isPopularTimesViewGONEViewVISIBLE = isPopularTimes ? android.view.View.GONE : android.view.View.VISIBLE;
                // read isPopularTimes ? View.VISIBLE : View.GONE
                isPopularTimesViewVISIBLEViewGONE = isPopularTimes ? android.view.View.VISIBLE : android.view.View.GONE;
            }
            if ((dirtyFlags & 0x805L) != 0) {
                if (Store != null) {
                    // read store.storeImage
                    storeImage = Store.getStoreImage();
                }
            }
            // wifiShowing false yields INVISIBLE for mboundView7, so the view keeps its space in
            // the layout.
            if ((dirtyFlags & 0x821L) != 0) {
                if (Store != null) {
                    // read store.wifiShowing
                    isWifiShowing = Store.isWifiShowing();
                }
                dirtyFlags |= isWifiShowing ? 0x2000L : 0x1000L;

                // read wifiShowing ? View.VISIBLE : View.INVISIBLE
                isWifiShowingViewVISIBLEViewINVISIBLE = isWifiShowing ? android.view.View.VISIBLE : android.view.View.INVISIBLE;
            }
            // The closer store's name has its own bit, 0x400, separate from the store's own
            // display name at 0x8.
            if ((dirtyFlags & 0xc01L) != 0) {
                if (Store != null) {
                    // read store.closerStoreDisplayName
                    closerStoreDisplayName = Store.getCloserStoreDisplayName();
                }
            }
            if ((dirtyFlags & 0xa01L) != 0) {
                if (Store != null) {
                    // read store.infoText
                    infoText = Store.getInfoText();
                }
            }
            if ((dirtyFlags & 0x901L) != 0) {
                if (Store != null) {
                    // read store.infoDrawable
                    infoDrawable = Store.getInfoDrawable();
                }
            }
        }
        // Apply phase: each block reuses the mask of its read block, so a view is touched only
        // when its source value was re-read in this pass.
        if ((dirtyFlags & 0x803L) != 0) {
            StoreInformationViewModel.setVisibility(this.closerStoreNotification, isOtherStoreCloserViewVISIBLEViewINVISIBLE);
            this.mboundView1.setVisibility(isOtherStoreCloserViewINVISIBLEViewVISIBLE);
            this.mboundView15.setVisibility(isOtherStoreCloserViewVISIBLEViewINVISIBLE);
        }
        // The background is set only on a full refresh, never on store or property changes,
        // because the drawable does not come from the model.
        if ((dirtyFlags & 0x800L) != 0) {
            ImageViewBindings.setBackground(this.closerStoreNotification, AppCompatResources.getDrawable(this.closerStoreNotification.getContext(), R.drawable.il_store_notification_bg_tile));
        }
        // Top clicks are wired to closestStoreClose and mboundView2, bottom clicks to mboundView14
        // and mboundView6.
        if ((dirtyFlags & 0x801L) != 0) {
            this.closestStoreClose.setOnClickListener(storeClickOnTopAndroidViewView);
            this.mboundView14.setOnClickListener(storeClickOnBottomAndroidViewView);
            this.mboundView2.setOnClickListener(storeClickOnTopAndroidViewView);
            this.mboundView6.setOnClickListener(storeClickOnBottomAndroidViewView);
        }
        if ((dirtyFlags & 0x901L) != 0) {
            ImageViewBindings.setImageResource(this.mboundView10, infoDrawable);
        }
        // The display name fills two views, but only mboundView4 follows the empty check.
        if ((dirtyFlags & 0x809L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView16, storeDisplayName);
            TextViewBindingAdapter.setText(this.mboundView4, storeDisplayName);
            this.mboundView4.setVisibility(isStoreDisplayNameEmptyViewGONEViewVISIBLE);
        }
        // The model's static setText receives the closer_store_message string from resources and
        // the closer store's name; with a null store, the name passed is null.
        if ((dirtyFlags & 0xc01L) != 0) {
            StoreInformationViewModel.setText(this.mboundView17, this.mboundView17.getResources().getString(R.string.closer_store_message), closerStoreDisplayName);
        }
        if ((dirtyFlags & 0x805L) != 0) {
            ImageViewBindings.setImageResource(this.mboundView3, storeImage);
        }
        if ((dirtyFlags & 0x811L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView5, welcomeText);
            this.mboundView5.setVisibility(isWelcomeTextEmptyViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0x821L) != 0) {
            this.mboundView7.setVisibility(isWifiShowingViewVISIBLEViewINVISIBLE);
        }
        if ((dirtyFlags & 0x841L) != 0) {
            this.mboundView8.setVisibility(isPopularTimesViewVISIBLEViewGONE);
            this.mboundView9.setVisibility(isPopularTimesViewGONEViewVISIBLE);
        }
        // The hours map goes to the same PopularTimesBarView whose visibility the isPopularTimes
        // block sets; with a null store, the map passed is null.
        if ((dirtyFlags & 0x881L) != 0) {
            StoreInformationViewModel.setVisitingHours(this.mboundView8, visitingHours);
        }
        if ((dirtyFlags & 0xa01L) != 0) {
            // infoText is a string resource id, so the int overload of setText looks up the text
            // in resources.
            this.textView.setText(infoText);
        }
    }

    /**
     * Forwards a click to the model's clickOnBottom. setValue returns null for a null model so the
     * caller attaches no listener; onClick relies on this because it calls the model without a
     * null check.
     */
    public static class OnClickListenerImpl implements android.view.View.OnClickListener {
        private StoreInformationViewModel value;
        public OnClickListenerImpl setValue(StoreInformationViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.clickOnBottom(arg0);
        }
    }
    /**
     * Works like OnClickListenerImpl but forwards to clickOnTop; it is attached to the close icon
     * and mboundView2.
     */
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener {
        private StoreInformationViewModel value;
        public OnClickListenerImpl1 setValue(StoreInformationViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.clickOnTop(arg0);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
