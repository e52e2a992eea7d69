package com.selravik.kompis.base.log;

import android.text.TextUtils;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

/**
 * Release build should used this tree, add logs to Firebase crashlytics.
 * Limit the length of the message to MESSAGE_MAX_LENGTH.
 *
 */
class CrashlyticsTree extends DebugTreeBase {
    private static final int MESSAGE_MAX_LENGTH = 400;

    @Override
    protected void log(int priority, String tag, String message, Throwable throwable) {
        if (TextUtils.isEmpty(tag)) {
            // Untagged messages skip trimming and the email check entirely.
            FirebaseCrashlytics.getInstance().log(message);
            return;
        }
        // Example: a 1000-character message is cut to its first 400 characters.
        String trimmedMessage = message.length() > MESSAGE_MAX_LENGTH ? message.substring(0, MESSAGE_MAX_LENGTH) : message;
        // The email check runs on the full message, so an address past the trimmed length still
        // blocks the log.
        if(!validateMessage(message)){
            return;
        }
        FirebaseCrashlytics.getInstance().log(String.format("%s %s", tag, trimmedMessage));
    }

    /* Log message at level 3 (DEBUG) and above */
    @Override
    protected boolean isLoggable(String tag, int priority) {
        // Verbose is dropped; tags rejected by validateTag never reach log.
        return priority >= Log.DEBUG && validateTag(tag);
    }

    /**
     * Empty tags and tags containing "AnalyticsThread" are not allowed.
     *
     * @param tag Tag which uniquely identifies the logging message.
     * @return Whether or not it is allowed to log using the tag
     */
    private boolean validateTag(String tag) {
        return !TextUtils.isEmpty(tag)
                && !tag.contains("AnalyticsThread");
    }


}
