/* Stand-in for the Vuforia AR engine (not served by any registry): plain values so the code runs. */
package com.vuforia;

public class ImageTarget extends Trackable {
    private final Vec3F mSize = new Vec3F();

    public Vec3F getSize() {
        return mSize;
    }
}
