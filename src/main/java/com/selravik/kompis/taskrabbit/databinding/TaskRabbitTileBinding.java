/*
 * Declares the binding of the task_rabbit_tile layout, holding the tile's image view and the
 * bindable model; TaskRabbitTileBindingImpl does the actual view updates.
 */
package com.selravik.kompis.taskrabbit.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.selravik.kompis.R;
import com.selravik.kompis.taskrabbit.viewmodel.TaskRabbitViewModel;

/**
 * Binding for the task_rabbit_tile layout, included in the home screen: the tile's image and its
 * click, from the task rabbit model.
 */
public abstract class TaskRabbitTileBinding extends ViewDataBinding {
    @NonNull
    public final ImageView taskRabbitImage;
    /**
     * Written only through setTaskRabbit in the subclass, which also schedules the rebind;
     * getTaskRabbit reads it back.
     */
    @Bindable
    protected TaskRabbitViewModel mTaskRabbit;

    protected TaskRabbitTileBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView taskRabbitImage) {
        super(_bindingComponent, _root, _localFieldCount);
        this.taskRabbitImage = taskRabbitImage;
    }

    public abstract void setTaskRabbit(@Nullable TaskRabbitViewModel taskRabbit);

    @Nullable
    public TaskRabbitViewModel getTaskRabbit() {
        return mTaskRabbit;
    }

    /**
     * The view must be the root of task_rabbit_tile and carry that layout's tag, otherwise
     * DataBinderMapperImpl throws IllegalArgumentException.
     */
    public static TaskRabbitTileBinding bind(@NonNull View view) {
        return (TaskRabbitTileBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.task_rabbit_tile);
    }
}
