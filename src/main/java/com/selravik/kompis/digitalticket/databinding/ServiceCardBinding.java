/*
 * Abstract base for the service_card layout. It exposes ten of the layout's views as public final
 * fields and holds two bindable variables: a ServiceEntity and an ObservableBoolean that tells
 * whether a ticket can be taken. Their abstract setters are supplied by ServiceCardBindingImpl.
 * Every static inflate and bind overload ends in DataBindingUtil or ViewDataBinding.bind with the
 * service_card layout id. The overloads without a DataBindingComponent use
 * DataBindingUtil.getDefaultComponent().
 */
package com.selravik.kompis.digitalticket.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableBoolean;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selravik.kompis.digitalticket.db.entity.ServiceEntity;

public abstract class ServiceCardBinding extends ViewDataBinding {
    @NonNull
    public final androidx.cardview.widget.CardView cardView;
    @NonNull
    public final android.widget.Button joinQueue;
    @NonNull
    public final android.widget.FrameLayout line;
    @NonNull
    public final android.widget.TextView pplText;
    @NonNull
    public final android.widget.TextView queue;
    @NonNull
    public final android.widget.ImageView queueIcon;
    @NonNull
    public final android.widget.TextView serviceName;
    @NonNull
    public final android.widget.TextView time;
    @NonNull
    public final android.widget.ImageView timeIcon;
    @NonNull
    public final android.widget.TextView timeUnitText;
    @Bindable
    protected ServiceEntity mService;
    @Bindable
    protected ObservableBoolean mPossibleToTakeTicket;

    /**
     * localFieldCount is the number of observable slots; ServiceCardBindingImpl passes 1, for the
     * ObservableBoolean.
     */
    protected ServiceCardBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
        , androidx.cardview.widget.CardView cardView
        , android.widget.Button joinQueue
        , android.widget.FrameLayout line
        , android.widget.TextView pplText
        , android.widget.TextView queue
        , android.widget.ImageView queueIcon
        , android.widget.TextView serviceName
        , android.widget.TextView time
        , android.widget.ImageView timeIcon
        , android.widget.TextView timeUnitText
    ) {
        super(bindingComponent, root, localFieldCount);
        this.cardView = cardView;
        this.joinQueue = joinQueue;
        this.line = line;
        this.pplText = pplText;
        this.queue = queue;
        this.queueIcon = queueIcon;
        this.serviceName = serviceName;
        this.time = time;
        this.timeIcon = timeIcon;
        this.timeUnitText = timeUnitText;
    }
    /**
     * In ServiceCardBindingImpl this marks the service dirty without any observable registration.
     */
    public abstract void setService(@Nullable ServiceEntity service);
    @Nullable
    public ServiceEntity getService() {
        return mService;
    }
    /**
     * In ServiceCardBindingImpl this also registers the ObservableBoolean on slot 0 before storing
     * it.
     */
    public abstract void setPossibleToTakeTicket(@Nullable ObservableBoolean possibleToTakeTicket);
    @Nullable
    public ObservableBoolean getPossibleToTakeTicket() {
        return mPossibleToTakeTicket;
    }

    @NonNull
    public static ServiceCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ServiceCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ServiceCardBinding)DataBindingUtil.<ServiceCardBinding>inflate(inflater, com.selravik.kompis.digitalticket.R.layout.service_card, root, attachToRoot, bindingComponent);
    }
    @Nullable
    public static ServiceCardBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ServiceCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return (ServiceCardBinding)DataBindingUtil.<ServiceCardBinding>inflate(inflater, com.selravik.kompis.digitalticket.R.layout.service_card, null, false, bindingComponent);
    }
    @NonNull
    public static ServiceCardBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ServiceCardBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        return (ServiceCardBinding)bind(bindingComponent, view, com.selravik.kompis.digitalticket.R.layout.service_card);
    }
}
