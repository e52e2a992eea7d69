/*
 * Builds the request for gallery content by filling the URL template with the URL-encoded scope,
 * classification and trimmed unique id. The returned request keeps the default GET method and has
 * no headers.
 */
package com.selravik.publishingplatform.service;

import android.content.Context;
import android.content.SharedPreferences;

import com.selravik.publishingplatform.util.IOUtils;

public class PublishingPlatformResponseRequestUtil {
	
	/**
	 * The digits in %1s, %2s and %3s are minimum field widths, not argument positions. Values are
	 * filled in argument order: scope, then classification, then unique id.
	 */
	public static String Live_Server = "http://mediaserver.example/brand/v1/api/gallery/?_scope=%1s&select=title,type,url&where=classification+is+%2s&where=uniqueid+is+%3s&api_key=YOUR_API_KEY";
	
	public PublishingPlatformResponseRequestUtil(){
	
	}
	

	
	public static PublishingPlatformRequest getInspirationContentRequest(String uniqueId,String scope,String classification) {
		PublishingPlatformRequest ppRequest = new PublishingPlatformRequest();
		ppRequest.setURI(getInspirationECEndPoint(uniqueId, scope, classification));
		return ppRequest;
	}
	
	private static String getInspirationECEndPoint(String uniqueId, String scope, String classification) {
		// trim throws NullPointerException for a null id. The service checks for an empty or null
		// id before calling this.
		String s = uniqueId.trim();
		return String.format(Live_Server, encodeQueryValue(scope), encodeQueryValue(classification), encodeQueryValue(s));
	}

	/**
	 * A null value stays null, and String.format then writes the text "null" into the URL.
	 */
	private static String encodeQueryValue(String value) {
		return value == null ? null : IOUtils.urlEncode(value);
	}
	
	private SharedPreferences getSharedPreferences(Context ctx) {
		SharedPreferences sharedPref = ctx.getSharedPreferences(
				"preference_ikea_pp", Context.MODE_PRIVATE);
		return sharedPref;
	}
}
