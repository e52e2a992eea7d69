/*
 * Concrete binding for date_header that shows two ObservableField<String> values from
 * DateHeaderViewModel, date and day, in two TextViews. executeBindings listens to each field
 * through updateRegistration. When a field's value changes, onFieldChange sets only that field's
 * dirty bit, and only the matching TextView is rewritten. Replacing the model (0x4L) or
 * invalidating everything (0x8L) rereads both fields and moves the listeners to the current field
 * objects. All of this state lives in mDirtyFlags, which is guarded by the instance lock.
 */
package com.selravik.kompis.mcommerce.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.selravik.kompis.mcommerce.BR;

public class DateHeaderBindingImpl extends DateHeaderBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;

    public DateHeaderBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: the root LinearLayout and two tagged TextViews. No ids or includes are
        // mapped.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private DateHeaderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 2 matches the two updateRegistration slots: 0 for date and 1 for day.
        super(bindingComponent, root, 2
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // Runs last, after all views are set, so both texts are written on the first pass even
        // without a model.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8L is the full-invalidation bit. It is inside both the 0xdL and 0xeL masks, so
                // both TextViews get rebound.
                mDirtyFlags = 0x8L;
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
        // Any other variable id leaves the binding unchanged and returns false.
        if (BR.dateHeader == variableId) {
            setDateHeader((com.selravik.kompis.mcommerce.checkout.viewmodel.DateHeaderViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setDateHeader(@Nullable com.selravik.kompis.mcommerce.checkout.viewmodel.DateHeaderViewModel DateHeader) {
        this.mDateHeader = DateHeader;
        synchronized(this) {
            // 0x4L marks the model itself as replaced. It is ORed in so pending field bits are
            // kept.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.dateHeader);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration: 0 is the date field and 1 is the
        // day field.
        switch (localFieldId) {
            case 0 :
                return onChangeDateHeaderDate((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeDateHeaderDay((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeDateHeaderDate(androidx.databinding.ObservableField<java.lang.String> DateHeaderDate, int fieldId) {
        // ObservableField.set reports its change with BR._all, so this catches value changes. Any
        // other field id is ignored.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDateHeaderDay(androidx.databinding.ObservableField<java.lang.String> DateHeaderDay, int fieldId) {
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
            // Copies and clears under the lock, so a field change during this pass is kept for the
            // next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String dateHeaderDateGet = null;
        androidx.databinding.ObservableField<java.lang.String> dateHeaderDate = null;
        com.selravik.kompis.mcommerce.checkout.viewmodel.DateHeaderViewModel dateHeader = mDateHeader;
        java.lang.String dateHeaderDayGet = null;
        androidx.databinding.ObservableField<java.lang.String> dateHeaderDay = null;

        // 0xfL is the union of all four bits. If nothing is dirty, no field is read and no
        // registration changes.
        if ((dirtyFlags & 0xfL) != 0) {


            // 0xdL = date (0x1) | model (0x4) | all (0x8). For example, a day-only change gives
            // 0x2L & 0xdL = 0, so the date view is left alone.
            if ((dirtyFlags & 0xdL) != 0) {

                if (dateHeader != null) {
                    // read dateHeader.date
                    dateHeaderDate = dateHeader.getDate();
                }
                // Moves listener slot 0 to the current date field and drops the old one. A null
                // value unregisters the slot, so nothing is left listening.
                updateRegistration(0, dateHeaderDate);


                if (dateHeaderDate != null) {
                    // read dateHeader.date.get()
                    dateHeaderDateGet = dateHeaderDate.get();
                }
            }
            // 0xeL = day (0x2) | model (0x4) | all (0x8), the counterpart of the date mask.
            if ((dirtyFlags & 0xeL) != 0) {

                if (dateHeader != null) {
                    // read dateHeader.day
                    dateHeaderDay = dateHeader.getDay();
                }
                updateRegistration(1, dateHeaderDay);


                if (dateHeaderDay != null) {
                    // read dateHeader.day.get()
                    dateHeaderDayGet = dateHeaderDay.get();
                }
            }
        }
        // Uses the same mask as the read above, so the text is written only in passes that read
        // the value.
        if ((dirtyFlags & 0xdL) != 0) {

            // The text is null when there is no model, no field or no field value, which clears
            // the view.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, dateHeaderDateGet);
        }
        if ((dirtyFlags & 0xeL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, dateHeaderDayGet);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): dateHeader.date
        flag 1 (0x2L): dateHeader.day
        flag 2 (0x4L): dateHeader
        flag 3 (0x8L): null
    flag mapping end*/
}
