/*
 * Holds shared intent keys, URL prefixes, a URL-matching pattern, a request code and enums for the
 * extended-content screens; the private constructor keeps it from being instantiated.
 */
package com.selravik.kompis.extendedcontent;

public class ExtentedContentCostant {
	private ExtentedContentCostant() {
	}

	/**
	 * Tag links start with this prefix; ECWelcomeActivity strips it to get the tag id it passes to
	 * callVmobApi.
	 */
	public static final String VMOB_SUB_URL = "https://in-store-experience.vmobapps.com/redirect/tag/";
	public static final String FOR_EC_CONTENT = "eccontent";
	public static final String loadECContent = "load_eccontent";
	public static final String VIDEO = "video";
	public static final String ECQR = "ECQR";

	// API's end point
	public static final String Informational_EXTENDED_CONTENT_API_END_POINT = "https://ec-api.example/api/tags/";

	public static final String INFORMATIONAL_EXTENDED_CONTENT = "Informational";
	public static final String INSPIRATIONAL_EXTENDED_CONTENT = "Inspirational";

	/**
	 * Each constant's toString returns its lowercase text; ECWelcomeActivity stores NFC's text as
	 * the scan type.
	 */
	public enum EC_ScanType {
		NFC("nfc"), QRCODE("qrcode"), BARCODE("barcode");

		private final String text;

		EC_ScanType(final String text) {
			this.text = text;
		}

		@Override
		public String toString() {
			return text;
		}
	}

	public enum EC_ScanInformation {
		PRODUUCTSCAN("product scan"), INSPIRATIONALSCAN("inspirational scan"), NONCONTENTSCAN(
				"non content scan");

		private final String text;

		EC_ScanInformation(final String text) {
			this.text = text;
		}

		@Override
		public String toString() {
			return text;
		}
	}

	public enum EC_ScanSource {
		STOREAPP("store app"), EXTERNALAPP("external app");

		private final String text;

		EC_ScanSource(final String text) {
			this.text = text;
		}

		@Override
		public String toString() {
			return text;
		}
	}

	public enum EC_ContentType {
		INSPIRATIONAL, INFORMATIONAL
	}

	/**
	 * Matches an http, https, ftp or file URL ending in a character other than common trailing
	 * punctuation such as "." or ",".
	 */
	public static final String regex = "\\b(https?|ftp|file)://[-a-zA-Z0-9+&@#/%?=~_|!:,.;]*[-a-zA-Z0-9+&@#/%=~_|]";

	// Keys

	public static final String INTENT_LAUNCHER = "intentlauncher";
	/**
	 * ECWelcomeActivity.onNewIntent ignores notification handling for intents that carry this key.
	 */
	public static final String ACTION = "action";
	
	public static final int LOGIN_REQUEST_CODE = 1111;

}
