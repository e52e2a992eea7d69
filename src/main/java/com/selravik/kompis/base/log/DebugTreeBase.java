/*
 * Builds Timber tags as "[thread] tag::method:line " from the caller's stack element, shortening
 * them before Android N, and provides an email check that subclasses use to drop messages before
 * logging.
 */
package com.selravik.kompis.base.log;

import android.os.Build;
import android.text.TextUtils;
import android.util.Patterns;

import java.util.Locale;

import timber.log.Timber;

/**
 * Base tree which builds tags containing thread name, class, method and line number.
 */
abstract class DebugTreeBase extends Timber.DebugTree {

    private static final int MAXIMUM_MESSAGE_LENGTH_PRE_NOUGAT = 22;

    @Override
    protected String createStackElementTag(StackTraceElement element) {
        String returnedTag = super.createStackElementTag(element);
        returnedTag = TextUtils.isEmpty(returnedTag) ? "UnknownFileName" : returnedTag;
        returnedTag = returnedTag.replace("$override", "");


        returnedTag = String.format(Locale.ENGLISH, "[%s] %s::%s:%d ", Thread.currentThread().getName(), returnedTag, element.getMethodName(), element.getLineNumber());
        // Before Android N the whole tag is cut to 22 characters; "[main] Foo::bar:12 " has 19 and
        // stays whole.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N && returnedTag.length() > MAXIMUM_MESSAGE_LENGTH_PRE_NOUGAT) {
            returnedTag = returnedTag.substring(0, MAXIMUM_MESSAGE_LENGTH_PRE_NOUGAT);
        }
        return returnedTag;
    }

    /* Do not accept any email address to be logged */
    boolean validateMessage(String message) {
        // find() flags an address anywhere in the message, not only when the whole message
        // matches.
        return !Patterns.EMAIL_ADDRESS.matcher(message).find();
    }
}
