/*
 * Robolectric shadow that turns the tag id setter into a plain write to the static field, so a
 * repeated call in a later test just overwrites the value.
 */
package com.selravik.kompis;

import com.bumptech.glide.request.target.ViewTarget;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

/**
 * Android creates the application once per process, Robolectric once per test in one JVM: Glide's
 * view tag id, set in IkeaApplication.onCreate, may then be set again by the next test's start.
 */
@Implements(ViewTarget.class)
public class ShadowViewTarget {

    @Implementation
    protected static void setTagId(final int tagId) {
        // The static field is set by its name, tagId.
        ReflectionHelpers.setStaticField(ViewTarget.class, "tagId", tagId);
    }
}
