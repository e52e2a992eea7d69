/*
 * Catalog element kinds, plus a parser for the API's space-separated type strings.
 */
package com.selravik.shared.browse.model;

import android.support.annotation.NonNull;

import java.util.Locale;

public enum CatalogElementType {
	TOP_CATEGORY, SUB_CATEGORY_CONTAINER, SUB_CATEGORY, CHAPTER, CATEGORY_SYSTEM, CATEGORY_SYSTEM_CHAPTER, SERIES, COLLECTION, GENERIC_PRODUCT, SPR, ART;

	/**
	 * Spaces become underscores and the text is upper-cased with the US locale, so "Sub Category"
	 * gives SUB_CATEGORY. A name with no matching constant makes valueOf throw
	 * IllegalArgumentException.
	 */
	public static CatalogElementType getType(@NonNull String type) {
		String temp = type.replace(" ", "_").toUpperCase(Locale.US);
		return valueOf(temp);
	}
}
