/*
 * Declares one method that returns a non-null string identifier for persisting implementers.
 */
package com.selravik.kompis.base.util;

import androidx.annotation.NonNull;

public interface Persistable {
    @NonNull
    String getPersistableId();
}
