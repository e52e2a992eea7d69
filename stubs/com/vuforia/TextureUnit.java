/* Stand-in for the Vuforia AR engine (not served by any registry): plain values so the code runs. */
package com.vuforia;

public class TextureUnit {
    private int mUnit;

    public void setTextureUnit(int unit) {
        mUnit = unit;
    }

    public int getTextureUnit() {
        return mUnit;
    }
}
