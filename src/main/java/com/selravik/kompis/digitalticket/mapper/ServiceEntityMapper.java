package com.selravik.kompis.digitalticket.mapper;

import androidx.annotation.NonNull;

import com.selravik.kompis.digitalticket.db.entity.ServiceEntity;
import com.selravik.kompis.digitalticket.network.model.ServiceModel;

/**
 * Static class to map from {@link ServiceModel} returned models to {@link ServiceEntity} local db entities.
 */

public final class ServiceEntityMapper {

    private ServiceEntityMapper() {
        // no-op
    }

    /**
     * The position is not part of the server model; the caller supplies it, so entities keep the
     * order in which they were listed.
     */
    public static ServiceEntity mapToLocal(int position, @NonNull ServiceModel serviceModel) {
        // A null service name arrives here as an empty string, since getServiceName never returns
        // null.
        return new ServiceEntity(serviceModel.getId(), serviceModel.getServiceName(), serviceModel.getCustomersInQueue(), serviceModel.getWaitingTime(), position);
    }
}
