/* Stand-in for the Vuforia AR engine (not served by any registry): plain values so the code runs. */
package com.vuforia;

public class VideoMode {
    public int getWidth() {
        return 640;
    }

    public int getHeight() {
        return 480;
    }
}
