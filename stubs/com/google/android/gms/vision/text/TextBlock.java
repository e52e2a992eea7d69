/*
 * Stand-in for Play services vision's TextBlock (library not served): one block of read text.
 */
package com.google.android.gms.vision.text;

public class TextBlock {

    private final String mValue;

    public TextBlock(String value) {
        mValue = value;
    }

    public String getValue() {
        return mValue;
    }
}
