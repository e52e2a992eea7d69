/*
 * Builds a tagged log line from the shared AppConfigManager's retail code, language code and
 * back-end URL, then sends it to Splunk Mint as an event or as a wrapped exception. Both public
 * methods go through getEventMessage, which reads the config on every call, so the tags always
 * match the config at the time of logging.
 */
package com.selravik.shared.analytics;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.selravik.shared.AppConfigManager;
import com.splunk.mint.Mint;

import java.util.Locale;

public class DeveloperAnalyticsUtil {

	private static final String FORMAT_MESSAGE = "[%s:%s:%s@%s-%s] %s";
	private static final String FORMAT_MESSAGE_JOB_ID = "[%s:%s@%s-%s] %s";
	private static final String AWS = "AWS";
	private static final String MOBILE_FIRST = "MF";
	private static final String NA = "NA";

	private DeveloperAnalyticsUtil() {
	}

	public static void logEvent(@NonNull String eventMessage) {

		final String message = getEventMessage(eventMessage, false);
		Mint.logEvent(message);
	}

	/**
	 * The throwable becomes the cause of a new Exception whose message is the tagged text, so Mint
	 * still reports the original stack trace.
	 */
	public static void logException(@NonNull String message, Throwable throwable, boolean isJobId) {

		String eventMessage = getEventMessage(message, isJobId);
		Exception e = new Exception(eventMessage, throwable);
		Mint.logException(e);
	}

	@NonNull
	private static String getEventMessage(@NonNull String message, boolean isJobId) {

		String retailCode;
		String languageCode;
		String messageFormat;
		String serverType;
		AppConfigManager appConfigManager = AppConfigManager.getInstance();

		// A null code is logged as "NA", so the message shows a fixed label rather than a missing
		// value.
		if (appConfigManager.getRetailCode() != null) {
			retailCode = appConfigManager.getRetailCode();
		} else {
			retailCode = NA;
		}

		if (appConfigManager.getLanguageCode() != null) {
			languageCode = appConfigManager.getLanguageCode();
		} else {
			languageCode = NA;
		}

		// A null or empty back-end URL gives the "MF" tag; any other URL gives "AWS".
		if (TextUtils.isEmpty(appConfigManager.getBackEndUrl())) {
			serverType = MOBILE_FIRST;
		} else {
			serverType = AWS;
		}

		// If isJobId is true, the five-field format adds the fixed "#5" tag. With retail "US",
		// language "en", an empty URL and message "x", the result is "[US:en:#5@prod-MF] x"; with
		// false it is "[US:en@prod-MF] x".
		if (isJobId) {
			messageFormat = String.format(Locale.ENGLISH, FORMAT_MESSAGE, retailCode, languageCode,
					"#5", "prod", serverType, message );
		} else {
			messageFormat = String.format(Locale.ENGLISH, FORMAT_MESSAGE_JOB_ID, retailCode, languageCode,
					"prod", serverType, message );
		}
		return messageFormat;
	}
}
