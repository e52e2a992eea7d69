/*
 * Holds one service card binding and, on bind, points the binding's service variable at the given
 * entity.
 */
package com.selravik.kompis.digitalticket.viewmodel;

import com.selravik.kompis.base.databindings.DataBindingViewHolder;
import com.selravik.kompis.digitalticket.BR;
import com.selravik.kompis.digitalticket.databinding.ServiceCardBinding;
import com.selravik.kompis.digitalticket.db.entity.ServiceEntity;

class ServiceViewHolder extends DataBindingViewHolder<ServiceEntity> {

    private final ServiceCardBinding mServiceCardBinding;

    ServiceViewHolder(ServiceCardBinding serviceCardBinding) {
        super(serviceCardBinding.getRoot());
        mServiceCardBinding = serviceCardBinding;
    }

    @Override
    public void bind(ServiceEntity serviceModel) {
        mServiceCardBinding.setVariable(BR.service, serviceModel);
        // Applies the binding immediately, so a recycled card shows the new service before layout
        // rather than on a later frame.
        mServiceCardBinding.executePendingBindings();
    }
}
