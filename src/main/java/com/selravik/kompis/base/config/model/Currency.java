/*
 * Holds a currency's display formatting rules as read by Gson: code, symbols, separators, fraction
 * digit count, and positive and negative patterns. Apart from getLtrPositiveFormat, which rewrites
 * the positive pattern, the getters return the stored values unchanged.
 */
package com.selravik.kompis.base.config.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Currency implements Serializable {

	private static final long serialVersionUID = -6971207358804331617L;

	@SerializedName (value = "code")
	private String mCode;

	@SerializedName (value = "decimalSymbol")
	private String mDecimalSymbol;

	@SerializedName (value = "digitGroupSymbol")
	private String mDigitGroupSymbol;

	@SerializedName (value = "integerSymbol")
	private String mIntegerSymbol;

	/**
	 * Boxed, so it reads as null rather than 0 when the key is absent; a caller that unboxes it
	 * must check for null first.
	 */
	@SerializedName (value = "nbrFractionDigits")
	private Integer mNbrFractionDigits;

	@SerializedName (value = "negativeFormat")
	private String mNegativeFormat;

	@SerializedName (value = "positiveFormat")
	private String mPositiveFormat;

	/**
	 * Boxed like mNbrFractionDigits, so absence reads as null, not false.
	 */
	@SerializedName (value = "showFractionDigitsOnInteger")
	private Boolean mShowFractionDigitsOnInteger;

	@SerializedName (value = "symbol")
	private String mSymbol;

	/**
	 * @return the mCode
	 */
	public String getCode() {
		return mCode;
	}

	/**
	 * @return the mDecimalSymbol
	 */
	public String getDecimalSymbol() {
		return mDecimalSymbol;
	}

	/**
	 * @return the mDigitGroupSymbol
	 */
	public String getDigitGroupSymbol() {
		return mDigitGroupSymbol;
	}

	/**
	 * @return the mIntegerSymbol
	 */
	public String getIntegerSymbol() {
		return mIntegerSymbol;
	}

	/**
	 * @return the mNbrFractionDigits
	 */
	public Integer getNbrFractionDigits() {
		return mNbrFractionDigits;
	}

	/**
	 * @return the mNegativeFormat
	 */
	public String getNegativeFormat() {
		return mNegativeFormat;
	}

	/**
	 * @return the mPositiveFormat with the number placeholder wrapped in
	 * left-to-right embedding marks, or null if none is set
	 */
	public String getLtrPositiveFormat() {
		// replaceAll takes a regex, but %n has no special characters, so each literal occurrence
		// is wrapped between U+202A and U+202C. For example, "%n kr" becomes U+202A, "%n", U+202C,
		// " kr". A pattern with no %n comes back unchanged.
		return mPositiveFormat != null?
				mPositiveFormat.replaceAll("%n",
						"\u202a%n\u202c") : null;
	}

	/**
	 * @return the mShowFractionDigitsOnInteger
	 */
	public Boolean getShowFractionDigitsOnInteger() {
		return mShowFractionDigitsOnInteger;
	}

	/**
	 * @return the mSymbol
	 */
	public String getSymbol() {
		return mSymbol;
	}

	@Override
	public String toString() {
		// Prints the raw mPositiveFormat, not the wrapped form returned by getLtrPositiveFormat.
		return "Currency [mCode=" + mCode + ", mDecimalSymbol="
				+ mDecimalSymbol + ", mDigitGroupSymbol=" + mDigitGroupSymbol
				+ ", mIntegerSymbol=" + mIntegerSymbol + ", mNbrFractionDigits="
				+ mNbrFractionDigits + ", mNegativeFormat=" + mNegativeFormat
				+ ", mPositiveFormat=" + mPositiveFormat
				+ ", mShowFractionDigitsOnInteger="
				+ mShowFractionDigitsOnInteger + ", mSymbol=" + mSymbol + "]";
	}

}
