package com.brabevel.core.dependencyinjection;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Annotation to set a dependency that needs to be injected
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface Dependency {
}
