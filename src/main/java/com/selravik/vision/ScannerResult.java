/*
 * Wraps the winning ScannedObject with a flag for whether it came from OCR, and presents its
 * article number as a type constant and as text. getType turns the article number's code type into
 * URL, PRODUCT_ID or P_TAG. getResult uses that type to decide whether dots are removed.
 */
package com.selravik.vision;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import timber.log.Timber;

public class ScannerResult {

    private static final String DELIMITER = ".";

    @IntDef({URL, PRODUCT_ID, P_TAG})
    @Retention(RetentionPolicy.SOURCE)
    @interface ScannerResultType {
    }

    public static final int URL = 0;
    public static final int PRODUCT_ID = 1;
    public static final int P_TAG = 2;

    private final ScannedObject mResult;
    private final boolean mWasOcr;

    ScannerResult(@NonNull ScannedObject result,
                         boolean wasOcr){
        mResult = result;
        mWasOcr = wasOcr;
    }

    public @ScannerResultType int getType(){
        ArticleNumber.CodeType codeType = mResult.getValue().getCodeType();
        // REGULAR and LARGE share PRODUCT_ID. INVALID and any other code type are logged and also
        // reported as PRODUCT_ID, so callers always get one of the three values.
        switch(codeType){
            case REGULAR:
            case LARGE:
                return PRODUCT_ID;
            case URL:
                return URL;
            case P_TAG:
                return P_TAG;
            case INVALID:
                Timber.d(new IllegalArgumentException("The result is invalid"));
                return PRODUCT_ID;
            default:
                Timber.e(new IllegalStateException("Not implemented yet"));
                return PRODUCT_ID;
        }
    }

    public String getResult(boolean stripDelimiters){
        String result = mResult.getValue().getArticleNumber();
        if(!stripDelimiters){
            return result;
        }

        // Only PRODUCT_ID results that contain a dot are changed; P_TAG and URL text is returned
        // as is. Example: a product id of 123.456.78 becomes 12345678.
        return getType() == P_TAG ? result : result.lastIndexOf(DELIMITER) == -1 ? result :
                getType() == PRODUCT_ID ? stripSubstring(result) : result;
    }

    public String getRawValue() {
        return mResult.getValue().getArticleNumber();
    }

    public int getBarcodeType() {
        return mResult.getBarcodeType();
    }

    public boolean wasOcr(){
        return mWasOcr;
    }

    private String stripSubstring(String result){
        // The dot is escaped because replaceAll takes a regular expression, where a bare dot would
        // match every character.
        return result.replaceAll("\\" + DELIMITER, "");
    }
}
