/*
 * Binds the join-queue layout to a QueueMarketViewModel: the market name goes to an unnamed text
 * view, the opening hours to openingHours, and the model's initializer to the RecyclerView. The
 * model setter and the two observable-field callbacks only set bits in mDirtyFlags under the lock
 * and request a rebind. executeBindings takes a snapshot of those bits, clears them, reads only
 * the values whose bits are set, and applies them to the views. A null model, field or entity
 * yields null values rather than an exception.
 */
package com.selravik.kompis.digitalticket.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.view.View;

import com.selravik.kompis.digitalticket.BR;
import com.selravik.kompis.digitalticket.R;

public class FragmentJoinQueueBindingImpl extends FragmentJoinQueueBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The layout has no included layouts.
        sIncludes = null;
        // Views found by id fill slots 4–8; tagged views take slots 0–3 (root, name text, opening
        // hours, list).
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.app_bar_layout, 4);
        sViewsWithIds.put(R.id.collapsing_toolbar, 5);
        sViewsWithIds.put(R.id.toolbar, 6);
        sViewsWithIds.put(R.id.openingTime, 7);
        sViewsWithIds.put(R.id.ticketImage, 8);
    }
    // views
    @NonNull
    private final CoordinatorLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;

    public FragmentJoinQueueBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine slots: the four tagged views plus the five id-mapped ones.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private FragmentJoinQueueBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two local observable slots: 0 for openingHours and 1 for queueMarketEntity.
        super(bindingComponent, root, 2
            , (AppBarLayout) bindings[4]
            , (CollapsingToolbarLayout) bindings[5]
            , (android.widget.TextView) bindings[2]
            , (android.widget.RelativeLayout) bindings[7]
            , (RecyclerView) bindings[3]
            , (android.widget.ImageView) bindings[8]
            , (Toolbar) bindings[6]
            );
        this.mboundView0 = (CoordinatorLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        // Clears the layout tag once the view is mapped, the same as the other tagged views.
        this.openingHours.setTag(null);
        this.recyclerView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is flag 3, and it appears in every mask used (0xf, 0xc, 0xd, 0xe), so a full
                // refresh runs all three view updates.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // No included bindings here, so pending state is just this binding's own flags.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Any id other than queueMarketModel is rejected with false and changes nothing.
        boolean variableSet = true;
        if (BR.queueMarketModel == variableId) {
            setQueueMarketModel((com.selravik.kompis.digitalticket.viewmodel.QueueMarketViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setQueueMarketModel(@Nullable com.selravik.kompis.digitalticket.viewmodel.QueueMarketViewModel QueueMarketModel) {
        this.mQueueMarketModel = QueueMarketModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.queueMarketModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeQueueMarketModelOpeningHours((android.databinding.ObservableField<android.text.SpannableStringBuilder>) object, fieldId);
            case 1 :
                return onChangeQueueMarketModelQueueMarketEntity((android.databinding.ObservableField<com.selravik.kompis.digitalticket.db.entity.QueueMarketEntity>) object, fieldId);
        }
        return false;
    }
    /**
     * Sets 0x1; since 0x1 & 0xd is nonzero but 0x1 & 0xc and 0x1 & 0xe are 0, only the
     * opening-hours text is refreshed.
     */
    private boolean onChangeQueueMarketModelOpeningHours(android.databinding.ObservableField<android.text.SpannableStringBuilder> QueueMarketModelOpeningHours, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Sets 0x2, which matches only 0xe, so just the market name is re-read and set.
     */
    private boolean onChangeQueueMarketModelQueueMarketEntity(android.databinding.ObservableField<com.selravik.kompis.digitalticket.db.entity.QueueMarketEntity> QueueMarketModelQueueMarketEntity, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String queueMarketModelQueueMarketEntityGetName = null;
        com.selravik.kompis.digitalticket.db.entity.QueueMarketEntity queueMarketModelQueueMarketEntityGet = null;
        android.databinding.ObservableField<android.text.SpannableStringBuilder> queueMarketModelOpeningHours = null;
        android.databinding.ObservableField<com.selravik.kompis.digitalticket.db.entity.QueueMarketEntity> queueMarketModelQueueMarketEntity = null;
        com.selravik.kompis.base.databindings.RecyclerViewInitializer queueMarketModelInitializer = null;
        com.selravik.kompis.digitalticket.viewmodel.QueueMarketViewModel queueMarketModel = mQueueMarketModel;
        android.text.SpannableStringBuilder queueMarketModelOpeningHoursGet = null;

        // 0xf covers every flag, so any dirty bit enters the read phase.
        if ((dirtyFlags & 0xfL) != 0) {


            // The initializer is not observed; it is re-read only when the model is replaced or on
            // a full refresh.
            if ((dirtyFlags & 0xcL) != 0) {

                if (queueMarketModel != null) {
                    // read queueMarketModel.initializer
                    queueMarketModelInitializer = queueMarketModel.getInitializer();
                }
            }
            if ((dirtyFlags & 0xdL) != 0) {

                    if (queueMarketModel != null) {
                        // read queueMarketModel.openingHours
                        queueMarketModelOpeningHours = queueMarketModel.getOpeningHours();
                    }
                // Points slot 0 at the current openingHours field; null unregisters it when the
                // model is absent.
                updateRegistration(0, queueMarketModelOpeningHours);


                    if (queueMarketModelOpeningHours != null) {
                        // read queueMarketModel.openingHours.get()
                        queueMarketModelOpeningHoursGet = queueMarketModelOpeningHours.get();
                    }
            }
            if ((dirtyFlags & 0xeL) != 0) {

                    if (queueMarketModel != null) {
                        // read queueMarketModel.queueMarketEntity
                        queueMarketModelQueueMarketEntity = queueMarketModel.getQueueMarketEntity();
                    }
                // Slot 1 follows the current entity field, so setting a new entity triggers
                // onChangeQueueMarketModelQueueMarketEntity.
                updateRegistration(1, queueMarketModelQueueMarketEntity);


                    if (queueMarketModelQueueMarketEntity != null) {
                        // read queueMarketModel.queueMarketEntity.get()
                        queueMarketModelQueueMarketEntityGet = queueMarketModelQueueMarketEntity.get();
                    }


                    // A missing model, field or entity leaves the name null, so the text view is
                    // given null.
                    if (queueMarketModelQueueMarketEntityGet != null) {
                        // read queueMarketModel.queueMarketEntity.get().name
                        queueMarketModelQueueMarketEntityGetName = queueMarketModelQueueMarketEntityGet.getName();
                    }
            }
        }
        // batch finished
        if ((dirtyFlags & 0xeL) != 0) {

            TextViewBindingAdapter.setText(this.mboundView1, queueMarketModelQueueMarketEntityGetName);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            TextViewBindingAdapter.setText(this.openingHours, queueMarketModelOpeningHoursGet);
        }
        if ((dirtyFlags & 0xcL) != 0) {

            // Passed null when the model is null, since the initializer read above is skipped.
            com.selravik.kompis.base.databindings.RecyclerViewBindings.setInitializer(this.recyclerView, queueMarketModelInitializer);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): queueMarketModel.openingHours
        flag 1 (0x2L): queueMarketModel.queueMarketEntity
        flag 2 (0x4L): queueMarketModel
        flag 3 (0x8L): null
    flag mapping end*/
}
