/* Stand-in for the Vuforia AR engine (not served by any registry): plain values so the code runs. */
package com.vuforia;

public class VideoBackgroundConfig {
    private int mReflection;
    private Vec2I mPosition = new Vec2I();
    private Vec2I mSize = new Vec2I();

    public int getReflection() {
        return mReflection;
    }

    public void setReflection(int reflection) {
        mReflection = reflection;
    }

    public void setPosition(Vec2I position) {
        mPosition = position;
    }

    public void setSize(Vec2I size) {
        mSize = size;
    }
}
