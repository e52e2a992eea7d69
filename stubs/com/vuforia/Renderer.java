/* Stand-in for the Vuforia AR engine (not served by any registry): plain values so the code runs. */
package com.vuforia;

public class Renderer {
    private static final Renderer INSTANCE = new Renderer();
    private VideoBackgroundConfig mConfig = new VideoBackgroundConfig();

    public static Renderer getInstance() {
        return INSTANCE;
    }

    public State begin(State state) {
        return state;
    }

    public void end() {
    }

    /** No camera frame reaches this stand-in, so there is never a texture to update. */
    public boolean updateVideoBackgroundTexture(TextureUnit unit) {
        return false;
    }

    public void setVideoBackgroundConfig(VideoBackgroundConfig config) {
        mConfig = config;
    }

    public VideoBackgroundConfig getVideoBackgroundConfig() {
        return mConfig;
    }
}
