/*
 * Keeps the tile in step with its TaskRabbitViewModel. Setters and field changes only set dirty
 * bits and ask for a rebind. executeBindings later reads and clears the bits under the lock and
 * updates only the view properties those bits affect.
 */
package com.selravik.kompis.taskrabbit.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ObservableField;

import com.selravik.kompis.BR;
import com.selravik.kompis.R;
import com.selravik.kompis.taskrabbit.viewmodel.TaskRabbitViewModel;

/**
 * Binds the model's image url to the tile's image (TaskRabbitViewModel.loadImage) and the tile's
 * click to openTaskRabbitLink. Dirty bits: 0x1 the image url field, 0x2 the model, 0x4 all.
 */
public class TaskRabbitTileBindingImpl extends TaskRabbitTileBinding {

    @NonNull
    private final View mboundView0;
    /**
     * Starts with all bits set; the constructor's invalidateAll narrows this to 0x4, which still
     * matches both masks in executeBindings.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public TaskRabbitTileBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings looks up two views: index 0 is the root and index 1 is the image.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, null));
    }

    private TaskRabbitTileBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed local fields; slot 0 holds the model's image url.
        super(bindingComponent, root, 1, (android.widget.ImageView) bindings[1]);
        this.mboundView0 = (View) bindings[0];
        this.mboundView0.setTag(null);
        this.taskRabbitImage.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.taskRabbit == variableId) {
            setTaskRabbit((TaskRabbitViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setTaskRabbit(@Nullable TaskRabbitViewModel taskRabbit) {
        this.mTaskRabbit = taskRabbit;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.taskRabbit);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the image url registered in executeBindings; ObservableField.set notifies with
        // BR._all, so a new url sets bit 0x1.
        if (localFieldId == 0 && fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        final TaskRabbitViewModel taskRabbit = mTaskRabbit;
        ObservableField<String> imageUrl = null;
        String imageUrlGet = null;
        // Mask 0x7 covers the field, the model and invalidateAll, so any of them reloads the
        // image; a null model or a null field loads a null url.
        if ((dirtyFlags & 0x7L) != 0) {
            if (taskRabbit != null) {
                imageUrl = taskRabbit.getImageUrl();
            }
            // Re-registering moves the observer to the current model's field and drops the old
            // one, or clears it when imageUrl is null.
            updateRegistration(0, imageUrl);
            if (imageUrl != null) {
                imageUrlGet = imageUrl.get();
            }
            TaskRabbitViewModel.loadImage(this.taskRabbitImage, imageUrlGet);
        }
        // Mask 0x6 leaves out the field bit, so a new image url alone does not reset the click
        // listener.
        if ((dirtyFlags & 0x6L) != 0) {
            this.mboundView0.setOnClickListener(taskRabbit == null ? null : taskRabbit::openTaskRabbitLink);
        }
    }
}
