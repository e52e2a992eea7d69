/*
 * Renders Vuforia AR frames on a GL surface. render clears the buffers and pulls the latest
 * tracking State. For each rendering view it sets the viewport and scissor, builds a GL projection
 * matrix and hands both to the ArRendererControl callback, except for the post-process view.
 * renderVideoBackground draws the camera image through a small shader compiled by
 * onSurfaceCreated, for the view that render last stored in mCurrentView, so it draws the right
 * view when called during renderFrame. onConfigurationChanged has to run before the first render,
 * because it loads the rendering primitives that render reads; before that it refreshes
 * orientation, screen size and, when AR is active, the video background size.
 */
package com.selravik.kompis.ar.content;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Point;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.selravik.kompis.ar.utils.ArUtils;
import com.vuforia.CameraCalibration;
import com.vuforia.CameraDevice;
import com.vuforia.Device;
import com.vuforia.GLTextureUnit;
import com.vuforia.Matrix44F;
import com.vuforia.Mesh;
import com.vuforia.Renderer;
import com.vuforia.RenderingPrimitives;
import com.vuforia.State;
import com.vuforia.Tool;
import com.vuforia.TrackerManager;
import com.vuforia.VIEW;
import com.vuforia.Vec2I;
import com.vuforia.Vec4I;
import com.vuforia.VideoBackgroundConfig;
import com.vuforia.VideoMode;
import com.vuforia.ViewList;

import timber.log.Timber;

class ArRenderer {

    /**
     * Pi in double precision, used to turn the virtual field of view from degrees to radians.
     */
    private static final double M_PI = 3.14159265358979323846;

    /**
     * Vertical field of view, in degrees, that getSceneScaleFactor compares with the camera's own
     * vertical field of view.
     */
    private static final float VIRTUAL_FOB_Y_DEGREES = 85.0f;

    /**
     * Viewports, projections and background meshes per view; null until onConfigurationChanged
     * runs, so render must not run before it.
     */
    private RenderingPrimitives mRenderingPrimitives = null;

    private ArRendererControl mRenderingInterface = null;

    private Activity mActivity = null;

    private Renderer mRenderer = null;

    /**
     * View id of the current loop step in render, read by renderVideoBackground to pick the
     * background matrix and mesh.
     */
    private int mCurrentView = 0;

    /**
     * Clip planes passed to every perspective conversion; -1 only until the constructor sets them.
     */
    private float mNearPlane = -1.0f;
    private float mFarPlane = -1.0f;

    /**
     * Texture unit the camera image is written into; created once and kept across surface
     * recreations.
     */
    private GLTextureUnit mVideoBackgroundTexture = null;

    /**
     * Zero while no program exists; renderVideoBackground binds whatever value is here.
     */
    private int mVbShaderProgramId = 0;

    private int mVbTexSampler2DHandle = 0;

    private int mVbVertexHandle = 0;
    private int mVbTexCoordHandle = 0;
    private int mVbProjectionMatrixHandle = 0;

    private int mScreenWidth = 0;
    private int mScreenHeight = 0;
    /**
     * Keeps the last known orientation when the system reports it as undefined.
     */
    private boolean mIsPortrait = false;

    ArRenderer(ArRendererControl renderingInterface, Activity activity, float nearPlane,
               float farPlane) {
        // Equal planes pass this check; only a far plane nearer than the near plane is rejected.
        if (farPlane < nearPlane) {
            Timber.d("Far plane should be greater than near plane");
            throw new IllegalArgumentException();
        }
        mActivity = activity;
        mRenderingInterface = renderingInterface;
        mRenderer = Renderer.getInstance();
        setNearFarPlanes(nearPlane, farPlane);
        Device device = Device.getInstance();
        // The device starts in plain AR mode with no viewer, so isViewerActive in
        // renderVideoBackground returns false until the viewer is activated.
        device.setViewerActive(false);
        device.setMode(Device.MODE.MODE_AR);
    }

    /**
     * Must be called with the GL context current, since initRendering compiles shaders and queries
     * their locations.
     */
    void onSurfaceCreated() {
        initRendering();
    }

    void onConfigurationChanged(boolean isARActive) {
        // Orientation and screen size are refreshed first because configureVideoBackground reads
        // both; the primitives are fetched last, after any background change.
        updateActivityOrientation();
        storeScreenDimensions();
        if (isARActive)
            configureVideoBackground();
        mRenderingPrimitives = Device.getInstance().getRenderingPrimitives();
    }

    private void initRendering() {
        String vertexShader =
            "attribute vec4 vertexPosition;\n"
                + "attribute vec2 vertexTexCoord;\n"
                + "uniform mat4 projectionMatrix;\n"
                + "varying vec2 texCoord;\n"
                + "void main()\n" + "{\n"
                + "    gl_Position = projectionMatrix * vertexPosition;\n"
                + "    texCoord = vertexTexCoord;\n"
                + "}\n";

        String fragmentShader =
            "precision mediump float;\n"
                + "varying vec2 texCoord;\n"
                + "uniform sampler2D texSampler2D;\n"
                + "void main ()\n"
                + "{\n"
                + "    gl_FragColor = texture2D(texSampler2D, texCoord);\n"
                + "}\n";

        mVbShaderProgramId = ArUtils.createProgramFromShaderSrc(vertexShader, fragmentShader);

        // Locations are looked up only for a positive program id; otherwise the handles keep their
        // previous values, zero on first creation.
        if (mVbShaderProgramId > 0) {
            GLES20.glUseProgram(mVbShaderProgramId);

            mVbTexSampler2DHandle = GLES20.glGetUniformLocation(mVbShaderProgramId,
                "texSampler2D");
            mVbProjectionMatrixHandle = GLES20.glGetUniformLocation(mVbShaderProgramId,
                "projectionMatrix");
            mVbVertexHandle = GLES20.glGetAttribLocation(mVbShaderProgramId, "vertexPosition");
            mVbTexCoordHandle = GLES20.glGetAttribLocation(mVbShaderProgramId, "vertexTexCoord");
            mVbProjectionMatrixHandle = GLES20.glGetUniformLocation(mVbShaderProgramId,
                "projectionMatrix");
            mVbTexSampler2DHandle = GLES20.glGetUniformLocation(mVbShaderProgramId, "texSampler2D");

            // The program is bound only for the lookups; renderVideoBackground binds it again when
            // drawing.
            GLES20.glUseProgram(0);
        }

        // Reused if the surface is recreated, so the texture unit object is made only once per
        // renderer.
        if (mVideoBackgroundTexture == null) {
            mVideoBackgroundTexture = new GLTextureUnit();
        }

    }

    void render() {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

        // The tracker state advances once per frame. The same State goes to begin, to the
        // projection for each view and to every renderFrame call, and begin is paired with end
        // after the loop.
        State state = TrackerManager.getInstance().getStateUpdater().updateState();
        mRenderer.begin(state);

        // A mirrored background reverses triangle winding, so the front face flips to clockwise.
        if (isBackgroundReflectiveOn()) {
            GLES20.glFrontFace(GLES20.GL_CW);
        } else {
            GLES20.glFrontFace(GLES20.GL_CCW);
        }

        ViewList viewList = mRenderingPrimitives.getRenderingViews();

        // One buffer is reused for every view, so its contents are overwritten on the next view;
        // renderFrame has to copy it if it keeps it.
        float[] projectionMatrix = new float[16];

        for (int i = 0; i < viewList.getNumViews(); i++) {
            int vw = viewList.getView(i);

            Vec4I viewport;
            viewport = mRenderingPrimitives.getViewport(vw);

            // Vec4I data is x, y, width, height in that order, used for both the viewport and the
            // scissor box.
            GLES20.glViewport(viewport.getData()[0], viewport.getData()[1],
                viewport.getData()[2], viewport.getData()[3]);

            GLES20.glScissor(viewport.getData()[0], viewport.getData()[1],
                viewport.getData()[2], viewport.getData()[3]);

            Matrix44F pm = mRenderingPrimitives.getProjectionMatrix(vw,
                state.getCameraCalibration(), false);
            // The calibrated projection is converted with this renderer's near and far planes,
            // then multiplied as projection times eye adjustment, so the adjustment applies to
            // vertices first.
            Matrix44F projectionMatrix_ = Tool.convertPerspectiveProjection2GLMatrix(pm, mNearPlane, mFarPlane);
            Matrix44F eyeAdjustmentMatrix_ = Tool.convert2GLMatrix(mRenderingPrimitives
                .getEyeDisplayAdjustmentMatrix(vw));
            Matrix.multiplyMM(projectionMatrix, 0, projectionMatrix_.getData(), 0,
                eyeAdjustmentMatrix_.getData(), 0);

            mCurrentView = vw;

            // The post-process view gets no content; renderVideoBackground also returns early for
            // it.
            if (mCurrentView != VIEW.VIEW_POSTPROCESS) {
                mRenderingInterface.renderFrame(state, projectionMatrix);
            }
        }
        mRenderer.end();
    }

    private boolean isBackgroundReflectiveOn() {
        VideoBackgroundConfig config;
        config = Renderer.getInstance().getVideoBackgroundConfig();

        // Reflection value 1 counts as on; configureVideoBackground sets 0, so this is false under
        // that configuration.
        return (config.getReflection() == 1);
    }

    private void setNearFarPlanes(float near, float far) {
        mNearPlane = near;
        mFarPlane = far;
    }

    void renderVideoBackground() {

        if (mCurrentView == VIEW.VIEW_POSTPROCESS)
            return;

        // Unit 0 matches the sampler value set below, so the shader reads the texture updated
        // here.
        mVideoBackgroundTexture.setTextureUnit(0);
        // If the camera frame cannot be bound, nothing is drawn and GL state is left unchanged.
        if (!mRenderer.updateVideoBackgroundTexture(mVideoBackgroundTexture)) {
            Timber.d("%s", mVideoBackgroundTexture);
            Timber.d("Unable to update video background texture");
            return;
        }

        Matrix44F vbProjectionMatrix = Tool.convert2GLMatrix(mRenderingPrimitives
            .getVideoBackgroundProjectionMatrix(mCurrentView, false));

        // The scaling below changes this array in place before it is uploaded as the shader's
        // projection.
        float[] modelProjection = vbProjectionMatrix.getData();

        // With a viewer active the background is scaled in x and y by the ratio from
        // getSceneScaleFactor, while z stays 1.
        if (Device.getInstance().isViewerActive()) {
            float sceneScaleFactor = (float) getSceneScaleFactor();

            Matrix.scaleM(modelProjection, 0, sceneScaleFactor, sceneScaleFactor, 1.0f);
        }

        // These three stay disabled after the method returns; whatever the callback draws next has
        // to enable them again if it needs them.
        GLES20.glDisable(GLES20.GL_DEPTH_TEST);
        GLES20.glDisable(GLES20.GL_CULL_FACE);
        GLES20.glDisable(GLES20.GL_SCISSOR_TEST);

        Mesh vbMesh = mRenderingPrimitives.getVideoBackgroundMesh(mCurrentView);

        GLES20.glUseProgram(mVbShaderProgramId);
        GLES20.glVertexAttribPointer(mVbVertexHandle, 3, GLES20.GL_FLOAT, false, 0,
            vbMesh.getPositions().asFloatBuffer());
        GLES20.glVertexAttribPointer(mVbTexCoordHandle, 2, GLES20.GL_FLOAT, false, 0,
            vbMesh.getUVs().asFloatBuffer());

        GLES20.glUniform1i(mVbTexSampler2DHandle, 0);

        GLES20.glEnableVertexAttribArray(mVbVertexHandle);
        GLES20.glEnableVertexAttribArray(mVbTexCoordHandle);

        GLES20.glUniformMatrix4fv(mVbProjectionMatrixHandle, 1, false, modelProjection, 0);
        // Each triangle has three unsigned-short indices, so numTriangles times 3 elements are
        // drawn.
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, vbMesh.getNumTriangles() * 3,
            GLES20.GL_UNSIGNED_SHORT, vbMesh.getTriangles().asShortBuffer());

        // The attribute arrays are disabled again so later draws with other programs do not read
        // these pointers.
        GLES20.glDisableVertexAttribArray(mVbVertexHandle);
        GLES20.glDisableVertexAttribArray(mVbTexCoordHandle);

        ArUtils.checkGLError("Rendering of the video background failed");
    }

    private double getSceneScaleFactor() {
        CameraCalibration calibration = CameraDevice.getInstance()
            .getCameraCalibration();

        // Index 1 is the vertical field of view in radians.
        float fovRadians = calibration.getFieldOfViewRads().getData()[1];

        float virtualFovRadians = (float) (VIRTUAL_FOB_Y_DEGREES * M_PI / 180);

        // Ratio of half-angle tangents. A camera vertical field of 60 degrees gives tan 30 / tan
        // 42.5, about 0.577 / 0.916, so the background is scaled to about 0.63.
        return Math.tan(fovRadians / 2.0f) / Math.tan(virtualFovRadians / 2.0f);
    }

    /**
     * Scales the camera frame to cover the whole screen while keeping its aspect ratio, so one
     * axis may extend past the screen edge; reflection is off and the position has no offset.
     */
    void configureVideoBackground() {
        VideoMode vm = CameraDevice.getInstance().getVideoMode(
            CameraDevice.MODE.MODE_DEFAULT);

        VideoBackgroundConfig config = new VideoBackgroundConfig();
        config.setReflection(0);
        config.setPosition(new Vec2I(0, 0));

        int xSize = 0, ySize = 0;
        // In portrait the camera's width runs along the screen height. Example: a 1280x720 mode on
        // a 1080x2340 screen gives xSize 720 * 2340 / 1280 = 1316 and ySize 2340; since 1316 is
        // not below 1080, the width is kept.
        if (mIsPortrait) {
            xSize = (int) (vm.getHeight() * (mScreenHeight / (float) vm.getWidth()));
            ySize = mScreenHeight;

            // If fitting the height leaves the width short, the width is fitted instead and the
            // height grows past the screen.
            if (xSize < mScreenWidth) {
                xSize = mScreenWidth;
                ySize = (int) (mScreenWidth * (vm.getWidth() / (float) vm.getHeight()));
            }
        } else {
            // Landscape example: 1280x720 on 2340x1080 gives ySize 720 * 2340 / 1280 = 1316, which
            // is not below 1080, so the size is 2340x1316.
            xSize = mScreenWidth;
            ySize = (int) (vm.getHeight() * (mScreenWidth / (float) vm.getWidth()));

            // The height is too short, so the height is fitted and the width is left to exceed the
            // screen.
            if (ySize < mScreenHeight) {
                xSize = (int) (mScreenHeight * (vm.getWidth() / (float) vm.getHeight()));
                ySize = mScreenHeight;
            }
        }
        // The int casts truncate, so a size can fall up to one pixel short of the exact scaled
        // value.
        config.setSize(new Vec2I(xSize, ySize));
        Renderer.getInstance().setVideoBackgroundConfig(config);
    }

    private void storeScreenDimensions() {
        Point size = new Point();
        // getRealSize gives the full display size, without subtracting system decoration areas.
        mActivity.getWindowManager().getDefaultDisplay().getRealSize(size);
        mScreenWidth = size.x;
        mScreenHeight = size.y;
    }

    private void updateActivityOrientation() {
        Configuration configuration = mActivity.getApplicationContext().getResources()
            .getConfiguration();

        switch (configuration.orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                mIsPortrait = true;
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                mIsPortrait = false;
                break;
            // Undefined leaves mIsPortrait untouched, so the log line reports the previous value,
            // or landscape if none was ever set.
            case Configuration.ORIENTATION_UNDEFINED:
            default:
                break;
        }

        Timber.d("Activity is in %s", mIsPortrait ? "PORTRAIT" : "LANDSCAPE");
    }

}
