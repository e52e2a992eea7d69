/*
 * Holds one currency's formatting settings as parsed by Gson: code, symbols, fraction-digit count
 * and positive and negative price patterns. The positive pattern is exposed only through
 * getLtrPositiveFormat, which wraps its price placeholder for right-to-left layouts. Code and
 * symbol can be replaced after parsing through their setters.
 */
package com.selravik.shared.config.model;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Currency implements Serializable {

    private static final long serialVersionUID = -6971207358804331617L;

    @SerializedName("code")
    private String mCode;

    @SerializedName("decimalSymbol")
    private String mDecimalSymbol;

    @SerializedName("digitGroupSymbol")
    private String mDdigitGroupSymbol;

    @SerializedName("integerSymbol")
    private String mIntegerSymbol;

    /**
     * Boxed, so it is null when nbrFractionDigits is missing. Unboxing the result of
     * getNbrFractionDigits into an int then throws NullPointerException.
     */
    @SerializedName("nbrFractionDigits")
    private Integer mNbrFractionDigits;

    @SerializedName("negativeFormat")
    private String mNegativeFormat;

    @SerializedName("positiveFormat")
    private String mPositiveFormat;

    /**
     * Also boxed and null when absent, with the same unboxing caveat for callers.
     */
    @SerializedName("showFractionDigitsOnInteger")
    private Boolean mShowFractionDigitsOnInteger;

    @SerializedName("symbol")
    private String mSymbol;

    public String getCode() {
        return mCode;
    }

    public void setCode(String code) {
        mCode = code;
    }

    public String getDecimalSymbol() {
        return mDecimalSymbol;
    }

    public String getDdigitGroupSymbol() {
        return mDdigitGroupSymbol;
    }

    public String getIntegerSymbol() {
        return mIntegerSymbol;
    }

    public Integer getNbrFractionDigits() {
        return mNbrFractionDigits;
    }

    public String getNegativeFormat() {
        return mNegativeFormat;
    }

    /**
     * Pattern used: U+202A starts the ltr embedding, %n is the placeholder for
     * the price, U+202C ends the embedding
     * @return positive format with ltr price format for RTL languages.
     */
    @Nullable
    public String getLtrPositiveFormat() {
        // replaceAll treats %n as a regex that matches that literal text, so every occurrence gets
        // wrapped. For example, "%n kr" becomes U+202A, %n, U+202C followed by " kr". A pattern
        // without %n comes back unchanged, and null stays null.
        return mPositiveFormat != null ? mPositiveFormat.replaceAll("%n", "\u202a%n\u202c") : mPositiveFormat;
    }

    public Boolean getShowFractionDigitsOnInteger() {
        return mShowFractionDigitsOnInteger;
    }

    public String getSymbol() {
        return mSymbol;
    }

    public void setSymbol(String symbol) {
        mSymbol = symbol;
    }

    @Override
    public String toString() {
        return "Currency [mCode=" + mCode + ", mDecimalSymbol=" + mDecimalSymbol + ", mDdigitGroupSymbol="
                + mDdigitGroupSymbol + ", mIntegerSymbol=" + mIntegerSymbol + ", mNbrFractionDigits="
                + mNbrFractionDigits + ", mNegativeFormat=" + mNegativeFormat + ", mPositiveFormat=" + mPositiveFormat
                + ", mShowFractionDigitsOnInteger=" + mShowFractionDigitsOnInteger + ", mSymbol=" + mSymbol + "]";
    }

}
