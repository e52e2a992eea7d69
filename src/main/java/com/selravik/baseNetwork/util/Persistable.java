package com.selravik.baseNetwork.util;

/**
 * Interface to be implemented by all Data classes we use to
 * store the local preference backup for example.
 */
public interface Persistable {

    /**
     * The internal value, must be used for every behaviour
     * that takes place HERE in Offline Data handling.
     *
     * @return the unique item id for offline DB
     */
    String getId();
}
