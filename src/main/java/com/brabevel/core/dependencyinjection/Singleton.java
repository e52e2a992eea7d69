package com.brabevel.core.dependencyinjection;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Annotation to denote that an injected object is intended to be a singleton
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface Singleton{
}
