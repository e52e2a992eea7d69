/*
 * Pairs an article number string with the kind of code it was read from, and compares instances by
 * the value of both fields. isValid requires a type other than INVALID and a non-empty number.
 */
package com.selravik.vision;

import com.selravik.kompis.base.util.StringUtil;

import java.util.Objects;

public class ArticleNumber {

    private final String mArticleNumber;
    private final CodeType mCodeType;

    /**
     * Package-private and unchecked, so only classes in this package create instances, and the
     * caller decides the type.
     */
    ArticleNumber(String text, CodeType codeType) {
        mArticleNumber = text;
        mCodeType = codeType;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ArticleNumber)) {
            return false;
        }
        ArticleNumber that = (ArticleNumber) o;
        return Objects.equals(mArticleNumber, that.mArticleNumber)
            && mCodeType == that.mCodeType;
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields equals compares, so equal instances land together in hashed
        // collections.
        return Objects.hash(mArticleNumber, mCodeType);
    }

    public String getArticleNumber() {
        return mArticleNumber;
    }

    public CodeType getCodeType() {
        return mCodeType;
    }

    public boolean isValid() {
        return mCodeType != CodeType.INVALID && !StringUtil.isEmpty(mArticleNumber);
    }

    public enum CodeType {
        P_TAG, REGULAR, LARGE, INVALID, URL
    }

}
