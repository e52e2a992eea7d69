/*
 * Immutable holder for one technical information row: text, its unit and a background colour value
 * given by the caller.
 */
package com.selravik.kompis.base.model;

public class TechnicalInformationViewModel
{

    private final String mText;
    private final String mTextUnit;
    /**
     * Stored as the int passed in; it is not resolved or checked here.
     */
    private final int mBackgroundColor;

    public TechnicalInformationViewModel(String text, String textUnit, int backgroundColor)
    {
        mText = text;
        mTextUnit = textUnit;
        mBackgroundColor = backgroundColor;
    }

    public String getText()
    {
        return mText;
    }

    public String getTextUnit()
    {
        return mTextUnit;
    }

    public int getBackgroundColor()
    {
        return mBackgroundColor;
    }

}
