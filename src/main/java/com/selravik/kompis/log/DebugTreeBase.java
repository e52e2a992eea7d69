/*
 * Builds debug log tags of the form "[thread] Class::method:line " from the calling stack frame,
 * removing any "$override" text from the class name.
 */
package com.selravik.kompis.log;

import java.util.Locale;

import timber.log.Timber;

abstract class DebugTreeBase extends Timber.DebugTree {

    @Override
    protected String createStackElementTag(final StackTraceElement element) {
        final String className = super.createStackElementTag(element).replace("$override", "");
        return String.format(Locale.ENGLISH, "[%s] %s::%s:%d ", Thread.currentThread().getName(), className, element.getMethodName(), element.getLineNumber());
    }
}
