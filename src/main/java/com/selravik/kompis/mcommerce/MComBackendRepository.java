/*
 * Provides one shared MComBackendRepository, created on the first getInstance call through a
 * holder class; the private constructor blocks any other instantiation.
 */
package com.selravik.kompis.mcommerce;

import android.support.annotation.NonNull;

/**
 * Singleton repository for the MCom backend.
 */
public class MComBackendRepository {

    private MComBackendRepository() {
    }

    @NonNull
    public static MComBackendRepository getInstance() {
        return MComBackendRepository.LazyHolder.INSTANCE;
    }

    private static class LazyHolder {
        private static final MComBackendRepository INSTANCE = new MComBackendRepository();
    }
}
