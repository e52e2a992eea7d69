/*
 * Abstract binding type for the join-queue layout: it exposes the layout's seven views as public
 * final fields and holds the QueueMarketViewModel that a concrete subclass binds. The static
 * inflate and bind factories all resolve to DataBindingUtil with the fragment_join_queue layout,
 * using the default DataBindingComponent unless one is passed in.
 */
package com.selravik.kompis.digitalticket.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selravik.kompis.digitalticket.R;
import com.selravik.kompis.digitalticket.viewmodel.QueueMarketViewModel;

public abstract class FragmentJoinQueueBinding extends ViewDataBinding {

    /**
     * Read by the getter as stored; it is only assigned through the subclass's
     * setQueueMarketModel, which also schedules a rebind.
     */
    @Bindable
    protected QueueMarketViewModel mQueueMarketModel;
    @NonNull
    public final AppBarLayout appBarLayout;
    @NonNull
    public final CollapsingToolbarLayout collapsingToolbar;
    @NonNull
    public final TextView openingHours;
    @NonNull
    public final RelativeLayout openingTime;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final ImageView ticketImage;
    @NonNull
    public final Toolbar toolbar;

    /**
     * localFieldCount is handed to the base class as the number of observable slots the subclass
     * will register.
     */
    protected FragmentJoinQueueBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
                                       AppBarLayout appBarLayout, CollapsingToolbarLayout collapsingToolbar, TextView openingHours, RelativeLayout openingTime, RecyclerView recyclerView, ImageView ticketImage, Toolbar toolbar) {
        super(bindingComponent, root, localFieldCount);
        this.appBarLayout = appBarLayout;
        this.collapsingToolbar = collapsingToolbar;
        this.openingHours = openingHours;
        this.openingTime = openingTime;
        this.recyclerView = recyclerView;
        this.ticketImage = ticketImage;
        this.toolbar = toolbar;
    }

    @Nullable
    public QueueMarketViewModel getQueueMarketModel() {
        return mQueueMarketModel;
    }

    /**
     * Implementations store the model, mark it dirty and request a rebind; null is allowed and
     * clears the bound values.
     */
    public abstract void setQueueMarketModel(@Nullable QueueMarketViewModel model);

    @NonNull
    public static FragmentJoinQueueBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, boolean attachToParent) {
        return inflate(inflater, container, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentJoinQueueBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, boolean attachToParent, @Nullable DataBindingComponent bindingComponent) {
        // Inflates fragment_join_queue and returns the binding created for that layout.
        return (FragmentJoinQueueBinding) DataBindingUtil.<FragmentJoinQueueBinding>inflate(inflater, R.layout.fragment_join_queue, container, attachToParent, bindingComponent);
    }

    @Nullable
    public static FragmentJoinQueueBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentJoinQueueBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return (FragmentJoinQueueBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_join_queue, null, false, bindingComponent);
    }

    @NonNull
    public static FragmentJoinQueueBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentJoinQueueBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The layout id is passed so the base class can check that the view belongs to this
        // layout.
        return (FragmentJoinQueueBinding) bind(bindingComponent, view, R.layout.fragment_join_queue);
    }
}
