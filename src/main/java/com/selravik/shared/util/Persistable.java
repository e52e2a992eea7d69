package com.selravik.shared.util;

/**
 * internal interface implemented by various modules to provide unique ids for saving data to disk
 * using {@link DataPersister}
 */
public interface Persistable {
    /**
     * The id is used as the file name and the lookup key, so it must be unique per type and never
     * null.
     */
    String getId();
}
