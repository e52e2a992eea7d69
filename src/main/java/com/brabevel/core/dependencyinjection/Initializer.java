package com.brabevel.core.dependencyinjection;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Annotation to denote that an injected object can be simply initialized with a public constructor.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface Initializer{
}
