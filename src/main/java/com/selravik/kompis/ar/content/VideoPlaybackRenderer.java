/*
 * Draws a video on a quad laid over a tracked image target in an OpenGL ES 2.0 camera view, and
 * drives playback from tracking. The GLSurfaceView callbacks build the shaders and quad buffers
 * and pass surface changes to Vuforia and the ArRenderer. Each frame they refresh the video
 * texture and its UV transform. renderFrame, the ArRendererControl callback, reads the first
 * trackable result, stores its pose in the VideoContent and draws the quad. onDrawFrame then
 * resumes playback while the target is tracked, pauses it after 500 ms without tracking, and
 * reports each change of playing state to the activity through PlayBackEvents. Taps are tested
 * against the target's half extents to switch to full-screen playback.
 */
package com.selravik.kompis.ar.content;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.selravik.kompis.ar.utils.ArMathHelper;
import com.selravik.kompis.ar.utils.ArUtils;
import com.vuforia.ImageTarget;
import com.vuforia.Matrix44F;
import com.vuforia.Renderer;
import com.vuforia.State;
import com.vuforia.Tool;
import com.vuforia.TrackableResult;
import com.vuforia.Vec2F;
import com.vuforia.Vec3F;
import com.vuforia.Vuforia;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.concurrent.TimeUnit;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import timber.log.Timber;

/**
 * At most one VideoContent is held at a time, and nothing is drawn until setActive(true) is
 * called, since mIsActive starts false.
 */
public class VideoPlaybackRenderer implements GLSurfaceView.Renderer, ArRendererControl {

	/**
	 * Sent to PlayBackEvents only when the playing state differs from the one seen on the previous
	 * frame.
	 */
	public enum PlayBackStatus {
		PLAYING, NOT_PLAYING
	}

	/**
	 * Copy of the first projection matrix passed to renderFrame; it is set once and then kept, and
	 * it is still null before the first renderFrame call.
	 */
	private Matrix44F mTappingProjectionMatrix = null;

	/**
	 * The same value is used as the external texture name in setupSurfaceTexture, initRendering
	 * and renderFrame.
	 */
	private static final int TEXTURE_ID = -1;

	/**
	 * Set on each renderFrame call and read in onDrawFrame to choose between resuming playback and
	 * running the lost-tracking timer.
	 */
	private boolean mIsTracking;
	/**
	 * Playing state seen at the end of the previous onDrawFrame; it starts false, so the first
	 * frame with a playing video raises PLAYING.
	 */
	private boolean mWasPlaying;

	public interface PlayBackEvents {
		void playbackEvent(@NonNull PlayBackStatus state);
	}

	/**
	 * Stays null when the activity does not implement PlayBackEvents, and playback events are then
	 * dropped.
	 */
	private PlayBackEvents mPlayBackEvents;

	@Nullable
	private VideoContent mVideoContent;

	/**
	 * Video height divided by width, recomputed every frame in setVideoDimensions; it is 0 until
	 * the first such call.
	 */
	private float mVideoQuadAspectRatio;

	// keep in sync with default mesh
	private Buffer mQuadVertices;
	/**
	 * Six little-endian shorts forming the triangles 0-1-2 and 2-3-0 over the four quad corners.
	 */
	private Buffer mQuadIndices;

	/**
	 * Matches the length of mQuadIndicesArray and is passed as the index count to glDrawElements.
	 */
	private static final int NUM_QUAD_INDEX = 6;

	// Untransformed UV coordinates of the video quad corners
	private final float[] mVideoQuadTextureCoords = { 0.0f, 0.0f, 1.0f, 0.0f, 1.0f, 1.0f, 0.0f, 1.0f };

	/**
	 * Holds a 4x4 matrix that uvMultMat4f reads in column-major order.
	 */
	final private int mCellsInTextureCoordinatesTransformation = 16;
	private final float[] mTextureCoordinatesTransformation = new float[mCellsInTextureCoordinatesTransformation];

	/**
	 * Corners of a 2x2 square on z=0 centred at the origin. renderFrame scales it by the target's
	 * half width, so the quad spans the target's full width.
	 */
	private final double mQuadVerticesArray[] = { -1.0f, -1.0f, 0.0f, 1.0f, -1.0f, 0.0f, 1.0f, 1.0f, 0.0f, -1.0f, 1.0f,
			0.0f };
	private final double mQuadTexCoordsArray[] = { 0.0f, 0.0f, 1.0f, 0.0f, 1.0f, 1.0f, 0.0f, 1.0f };
	private final double mQuadNormalsArray[] = { 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f,
			1.0f };
	private final short mQuadIndicesArray[] = { 0, 1, 2, 2, 3, 0 };

	/**
	 * Program and attribute/uniform locations, filled in by initRendering for each new GL context
	 * and used by renderFrame.
	 */
	private int mVideoPlaybackShaderId = 0;
	private int mVideoPlaybackVertexHandle = 0;
	private int mVideoPlaybackTexCoordHandle = 0;
	private int mVideoPlaybackMvpMatrixHandle = 0;
	private int mVideoPlaybackTexSamplerOesHandle = 0;

	/**
	 * Half of the target's width and height in x and y, rewritten on each tracked frame; used for
	 * the quad's scale and the tap bounds test.
	 */
	private Vec3F mTargetPositiveDimension;

	/**
	 * 500 ms; a loss of tracking shorter than this does not pause the video.
	 */
	private final static long LOST_TRIGGER_THRESHOLD = TimeUnit.MILLISECONDS.toMillis(500);
	private boolean mIsActive = false;
	private final ArRenderer mArRenderer;
	private final DisplayMetrics mMetrics;

	/**
	 * Display pixel sizes are read once here for the tap test, and the ArRenderer is created with
	 * this object as its ArRendererControl.
	 */
	public VideoPlaybackRenderer(Activity activity) {

		if (activity instanceof PlayBackEvents) {
			mPlayBackEvents = (PlayBackEvents) activity;
		} else {
			Timber.e("Activity must implement PlayBackEvents");
		}

		mMetrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(mMetrics);

		mArRenderer = new ArRenderer(this, activity, 0.01f, 5f);
		mTargetPositiveDimension = new Vec3F();
		mTargetPositiveDimension.setData(new float[] { 0.0f, 0.0f, 0.0f });
	}

	/**
	 * Only flags a reload, and the actual loadVideo runs in the next onSurfaceChanged. The current
	 * playing state is recorded through setShouldPlayImmediately.
	 */
	public void loadMovie() {
		if( mVideoContent != null ) {
			mVideoContent.setShouldPlayImmediately( mVideoContent.isPlaying() );
			mVideoContent.setLoadRequested(true);
		}
	}

	public void unloadMovie() {
		Timber.d("unloadMovie");
		if (mVideoContent != null && mVideoContent.getVideoPlayerHelper() != null) {
			mVideoContent.getVideoPlayerHelper().unload();
		}
	}

	public void pauseMovie() {
		if (mVideoContent != null && mVideoContent.getVideoPlayerHelper() != null
				&& mVideoContent.getVideoPlayerHelper().isPlayableOnTexture()) {
			mVideoContent.getVideoPlayerHelper().pause();
		}
	}

	/**
	 * The content is dropped only when it has a player helper; content whose helper is null stays
	 * set.
	 */
	public void destroyVideoContent() {
		if (mVideoContent != null && mVideoContent.getVideoPlayerHelper() != null) {
			mVideoContent.getVideoPlayerHelper().deInit();
			mVideoContent = null;
		}
	}

	/**
	 * Ignored for null or empty URLs and for any URL other than the current content's, so a seek
	 * meant for another movie is not applied.
	 */
	public void updateSeekTimeForContent( @Nullable String movieUrl, int seek ) {
		if( TextUtils.isEmpty( movieUrl ) ) {
			return;
		}

		if ( mVideoContent != null && movieUrl.equals( mVideoContent.getMovieUrl() )) {
			mVideoContent.setSeekPosition(seek);
		}
	}

	// -------------------------------- RENDERING ----------------------------------------

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		// Runs for each new GL context, so the shaders and quad buffers are rebuilt each time.
		Timber.d( "onSurfaceCreated" );
		initRendering();

		// Call Vuforia function to (re)initialize rendering after first use
		// or after OpenGL ES context was lost (e.g. after onPause/onResume):
		Vuforia.onSurfaceCreated();

		mArRenderer.onSurfaceCreated();
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		Timber.d( "Surface changed" );

		// Call Vuforia function to handle render surface size changes:
		Vuforia.onSurfaceChanged(width, height);

		// A load requested by loadMovie runs here, once the surface size is known, and the flag is
		// then cleared so it runs only once.
		mArRenderer.onConfigurationChanged(mIsActive);

		if( mVideoContent != null ) {
			if( mVideoContent.isLoadRequested() ) {
				mVideoContent.loadVideo();
				mVideoContent.setLoadRequested(false);
			}
		}
	}

	@Override
	public void onDrawFrame(GL10 gl) {

		// Nothing is drawn or updated while inactive, which includes after handleTouch or
		// playInFullScreen turn the renderer off for full-screen play.
		if (!mIsActive) {
			return;
		}

		// mIsTracking, read below, is changed only in renderFrame.
		mArRenderer.render();

		// set status if we have any
		VideoPlayerHelper.MEDIA_STATE status;
		if (mVideoContent == null) {
			return;
		}

		VideoPlayerHelper videoPlayerHelper = mVideoContent.getVideoPlayerHelper();

		if (videoPlayerHelper != null) {
			if (videoPlayerHelper.isPlayableOnTexture()) {
				if (videoPlayerHelper.getStatus() == VideoPlayerHelper.MEDIA_STATE.PLAYING) {
					// in playing state updates the gl texture data
					videoPlayerHelper.updateVideoData();
				}

				// The texture transform and video size are refreshed every frame while the video
				// is playable. setVideoDimensions uses them to recompute the quad's aspect ratio
				// and corner UVs.
				videoPlayerHelper.getSurfaceTextureTransformMatrix(mTextureCoordinatesTransformation);
				// passes width and height in even if not changed
				setVideoDimensions(videoPlayerHelper.getVideoWidth(), videoPlayerHelper.getVideoHeight(),
						mTextureCoordinatesTransformation);
			}
			status = videoPlayerHelper.getStatus();
		} else {
			// A missing helper counts as ERROR, which handleTracking leaves alone.
			status = VideoPlayerHelper.MEDIA_STATE.ERROR;
		}

		if (isTracking()) {
			handleTracking(status);
		} else {
			if( mVideoContent == null ) {
				return;
			}
			// Lost tracking for more than half a second? -> Pause
			if( mVideoContent.getLostTrackingSince() < 0) {
				mVideoContent.setLostTrackingSince(SystemClock.uptimeMillis());
			} else {
				if (SystemClock.uptimeMillis() - mVideoContent.getLostTrackingSince() > LOST_TRIGGER_THRESHOLD) {
					if (videoPlayerHelper != null && mVideoContent.isPlaying()) {
						// .. pause
						Timber.d("Trigger lost: %s", mVideoContent.getTriggerName());
						videoPlayerHelper.pause();
						mVideoContent.saveSeekPosition();
					}
				}
			}
		}

		// Compared with the previous frame's state so the listener gets one event per change,
		// whichever path caused it.
		boolean isNowPlaying = mVideoContent.isPlaying();
		if( isNowPlaying != mWasPlaying ) {
			PlayBackStatus state = isNowPlaying ? PlayBackStatus.PLAYING : PlayBackStatus.NOT_PLAYING;
			if( mPlayBackEvents != null ) {
				mPlayBackEvents.playbackEvent( state );
			}
			mWasPlaying = isNowPlaying ;
		}
	}



	/**
	 * Called on each tracked frame. It resumes playback from READY or PAUSED, and from REACHED_END
	 * after rewinding to 0 by falling through; any other state is left alone. In every case the
	 * lost-tracking time is reset to -1, so the 500 ms countdown starts again the next time
	 * tracking drops.
	 */
	private void handleTracking( @NonNull VideoPlayerHelper.MEDIA_STATE currentStatus) {
		if( mVideoContent == null ) {
			return;
		}

		switch (currentStatus) {
			case REACHED_END:
				mVideoContent.setSeekPosition(0);
				// Continue to start again
			case READY:

			case PAUSED:
				// Resume playback
				Timber.d("Trigger found: %s", mVideoContent.getTriggerName());
				mVideoContent.play(false);
				break;

			default:
				break;

		}
		mVideoContent.setLostTrackingSince( -1 );
	}


	/**
	 * Activating also reconfigures the camera background through ArRenderer; deactivating only
	 * stops onDrawFrame.
	 */
	public void setActive(boolean active) {
		mIsActive = active;

		if (mIsActive) {
			mArRenderer.configureVideoBackground();
		}
	}

	@SuppressLint("InlinedApi")
	private void initRendering() {
		Timber.d("ArPlaybackActivity VideoPlaybackRenderer initRendering");

		// Define clear color
		GLES20.glClearColor(0.0f, 0.0f, 0.0f, Vuforia.requiresAlpha() ? 0.0f : 1.0f);

		if( mVideoContent != null ) {
			// Now generate the OpenGL texture objects and add settings
			int[] textures = new int[1];
			int nTextures = 1;
			int textureIndex = 0;
			GLES20.glGenTextures(nTextures, textures, textureIndex);
			GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, TEXTURE_ID);

			// Linear minification and magnification filtering are set on the external OES texture
			// target.
			GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
			GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
			GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 0);
		}

		// build the playback shader program
		String videoPlaybackVertexShader = " \n" + "attribute vec4 vertexPosition; \n" + "attribute vec2 vertexTexCoord; \n"
				+ "varying vec2 texCoord; \n" + "uniform mat4 modelViewProjectionMatrix; \n" + "\n"
				+ "void main() \n" + "{ \n" + "   gl_Position = modelViewProjectionMatrix * vertexPosition; \n"
				+ "   texCoord = vertexTexCoord; \n" + "} \n";

		String videoPlaybackFragmentShader = " \n" + "#extension GL_OES_EGL_image_external : require \n"
				+ "precision mediump float; \n" + "varying vec2 texCoord; \n" + "uniform samplerExternalOES texSamplerOES; \n"
				+ " \n" + "void main() \n" + "{ \n" + "   gl_FragColor = texture2D(texSamplerOES, texCoord); \n"
				+ "} \n";

		mVideoPlaybackShaderId = ArUtils.createProgramFromShaderSrc(videoPlaybackVertexShader, videoPlaybackFragmentShader);
		// Locations are looked up by the names declared in the shader sources above, so renaming
		// on one side needs the same change on the other.
		mVideoPlaybackVertexHandle = GLES20.glGetAttribLocation(mVideoPlaybackShaderId, "vertexPosition");
		mVideoPlaybackTexCoordHandle = GLES20.glGetAttribLocation(mVideoPlaybackShaderId, "vertexTexCoord");
		mVideoPlaybackMvpMatrixHandle = GLES20.glGetUniformLocation(mVideoPlaybackShaderId, "modelViewProjectionMatrix");
		mVideoPlaybackTexSamplerOesHandle = GLES20.glGetUniformLocation(mVideoPlaybackShaderId, "texSamplerOES");

		// build the video quad shader program (proj. matrix tex sampler)

		String videoQuadVertexShader = " \n" + "attribute vec4 vertexPosition; \n"
				+ "attribute vec2 vertexTexCoord; \n" + "varying vec2 texCoord; \n"
				+ "uniform mat4 modelViewProjectionMatrix; \n" + "\n" + "void main() \n" + "{ \n"
				+ "   gl_Position = modelViewProjectionMatrix * vertexPosition; \n" + "   texCoord = vertexTexCoord; \n"
				+ "} \n";

		String videoQuadFragmentShader = " \n" + "\n" + "precision mediump float; \n" + "varying vec2 texCoord; \n"
				+ "uniform sampler2D texSampler2D; \n" + " \n" + "void main() \n" + "{ \n"
				+ "   gl_FragColor = texture2D(texSampler2D, texCoord); \n" + "} \n";

		int shaderProgramID = ArUtils.createProgramFromShaderSrc(videoQuadVertexShader, videoQuadFragmentShader);
		GLES20.glGetAttribLocation(shaderProgramID, "vertexPosition");
		GLES20.glGetAttribLocation(shaderProgramID, "vertexTexCoord");
		GLES20.glGetUniformLocation(shaderProgramID, "modelViewProjectionMatrix");
		GLES20.glGetUniformLocation(shaderProgramID, "texSampler2D");

		// now set up the data we need for drawing the video quad
		mQuadVertices = fillBuffer(mQuadVerticesArray);
		fillBuffer(mQuadTexCoordsArray);
		mQuadIndices = fillBuffer(mQuadIndicesArray);
		fillBuffer(mQuadNormalsArray);
	}



	// Function for filling a buffer with an array of doubles.
	private Buffer fillBuffer(double[] array) {
		// Each float takes 4 bytes
		ByteBuffer bb = ByteBuffer.allocateDirect(4 * array.length);
		// Direct little-endian buffers are handed to GLES20 pointer calls. rewind resets the
		// position to 0 so GL reads from the start. Example: 12 vertex values give a 48-byte
		// buffer.
		bb.order(ByteOrder.LITTLE_ENDIAN);
		for (double d : array)
			bb.putFloat((float) d);
		bb.rewind();

		return bb;
	}

	/**
	 * Two bytes per short, for GL_UNSIGNED_SHORT indices.
	 */
	private Buffer fillBuffer(short[] array) {
		ByteBuffer bb = ByteBuffer.allocateDirect(2 * array.length);
		bb.order(ByteOrder.LITTLE_ENDIAN);
		for (short s : array)
			bb.putShort(s);
		bb.rewind();

		return bb;
	}

	/**
	 * Used on every frame for the 8 transformed UV values, giving a 32-byte buffer.
	 */
	private Buffer fillBuffer(float[] array) {
		// Each float takes 4 bytes
		ByteBuffer bb = ByteBuffer.allocateDirect(4 * array.length);
		bb.order(ByteOrder.LITTLE_ENDIAN);
		for (float d : array)
			bb.putFloat(d);
		bb.rewind();

		return bb;
	}

	/**
	 * Replaces the current content, gives the new one a fresh Matrix44F until a target is tracked,
	 * hooks its player to texture TEXTURE_ID and loads it at once. The load flag is cleared so
	 * onSurfaceChanged does not load it again. The content's player helper must be non-null here.
	 */
	public void setVideoContent( @NonNull VideoContent content ) {
		mVideoContent = content;
		mVideoContent.setModelViewMatrix( new Matrix44F() );
		mVideoContent.getVideoPlayerHelper().setupSurfaceTexture( TEXTURE_ID );
		mVideoContent.loadVideo();
		mVideoContent.setLoadRequested(false);
	}

	@Nullable
	public VideoContent getCurrentVideoContent() {
		return mVideoContent;
	}

	/**
	 * Uses only the first trackable result of the frame. It stores the target pose in the content
	 * for tap tests and updates the half extents. The quad is drawn only in PAUSED, STOPPED or
	 * PLAYING, so in any other state only the camera image shows. Depth testing is turned off and
	 * the Vuforia frame is ended on every path.
	 */
	@SuppressLint("InlinedApi")
	@Override
	public void renderFrame(State state, float[] projectionMatrix) {
		// Draw the camera background
		mArRenderer.renderVideoBackground();

		GLES20.glEnable(GLES20.GL_DEPTH_TEST);
		// handle face culling
		GLES20.glEnable(GLES20.GL_CULL_FACE);
		GLES20.glCullFace(GLES20.GL_BACK);

		if( mTappingProjectionMatrix == null ) {
			mTappingProjectionMatrix = new Matrix44F();
			mTappingProjectionMatrix.setData( projectionMatrix );
		}

		// Did we find any trackables this frame?
		mIsTracking = false;
		if ( state.getNumTrackableResults() > 0 && mVideoContent != null ) {
			// We will ever use one trackable so pick first one
			TrackableResult trackableResult = state.getTrackableResult(0);

			ImageTarget imageTarget = (ImageTarget) trackableResult.getTrackable();
			Matrix44F modelViewMatrix_Vuforia = Tool.convertPose2GLMatrix( trackableResult.getPose() );
			mVideoContent.setModelViewMatrix( modelViewMatrix_Vuforia );

			mIsTracking = true;

			// getSize gives the full width and height, and halving them gives the half extents.
			// Example: a 0.2 x 0.1 target gives 0.1 and 0.05, with z left at 0.
			float[] data = {0.0f, 0.0f, 0.0f};
			mTargetPositiveDimension.setData(data);
			mTargetPositiveDimension = imageTarget.getSize();
			data[0] = mTargetPositiveDimension.getData()[0] / 2.0f;
			data[1] = mTargetPositiveDimension.getData()[1] / 2.0f;
			mTargetPositiveDimension.setData(data);

			// Renders video if it's playing, paused or stopped
			VideoPlayerHelper.MEDIA_STATE currentState;
			VideoPlayerHelper videoPlayerHelper = mVideoContent.getVideoPlayerHelper();

			if (videoPlayerHelper != null) {
				currentState = videoPlayerHelper.getStatus();
			} else {
				currentState = VideoPlayerHelper.MEDIA_STATE.ERROR;
			}

			if ((currentState == VideoPlayerHelper.MEDIA_STATE.PAUSED)
					|| (currentState == VideoPlayerHelper.MEDIA_STATE.STOPPED)
					|| (currentState == VideoPlayerHelper.MEDIA_STATE.PLAYING)) {
				// Render the video texture on the target sized quad

				float[] modelViewMatrixVideoQuad = Tool.convertPose2GLMatrix(trackableResult.getPose()).getData();
				float[] modelViewProjectionMatrix = new float[16];

				// OpenGL 2
				Matrix.scaleM(modelViewMatrixVideoQuad, 0, mTargetPositiveDimension.getData()[0], mTargetPositiveDimension
						.getData()[0] * mVideoQuadAspectRatio, mTargetPositiveDimension.getData()[0]);

				// MVP is projection times model-view, the order the vertex shader needs for column
				// vectors.
				Matrix.multiplyMM(modelViewProjectionMatrix, 0, projectionMatrix, 0, modelViewMatrixVideoQuad, 0);

				GLES20.glUseProgram(mVideoPlaybackShaderId);

				// Prepare for rendering the video quad
				GLES20.glVertexAttribPointer(mVideoPlaybackVertexHandle, 3, GLES20.GL_FLOAT, false, 0, mQuadVertices);
				// UVs are uploaded from a new buffer each frame because setVideoDimensions
				// rewrites them every frame.
				GLES20.glVertexAttribPointer(mVideoPlaybackTexCoordHandle, 2, GLES20.GL_FLOAT, false, 0,
						fillBuffer(mVideoContent.getVideoQuadTextureCoordsTransformed()));

				GLES20.glEnableVertexAttribArray(mVideoPlaybackVertexHandle);
				GLES20.glEnableVertexAttribArray(mVideoPlaybackTexCoordHandle);

				// Bind the external video texture
				GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
				GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, TEXTURE_ID);

				GLES20.glUniformMatrix4fv(mVideoPlaybackMvpMatrixHandle, 1, false, modelViewProjectionMatrix, 0);
				// The sampler reads texture unit 0, where the external texture was just bound.
				GLES20.glUniform1i(mVideoPlaybackTexSamplerOesHandle, 0);

				// Render
				GLES20.glDrawElements(GLES20.GL_TRIANGLES, NUM_QUAD_INDEX, GLES20.GL_UNSIGNED_SHORT, mQuadIndices);

				GLES20.glDisableVertexAttribArray(mVideoPlaybackVertexHandle);
				GLES20.glDisableVertexAttribArray(mVideoPlaybackTexCoordHandle);

				GLES20.glUseProgram(0);
			}

			ArUtils.checkGLError("ArPlaybackActivity renderFrame");
		}

		GLES20.glDisable(GLES20.GL_DEPTH_TEST);
		Renderer.getInstance().end();
	}


	/**
	 * Returns true only when the video is playing, the tap hits the target and full-screen play
	 * has started. The renderer is deactivated before full screen is tried, even if
	 * handlePlayFullscreen then returns false.
	 */
	public boolean handleTouch( float screenX, float screenY ) {
		if( mVideoContent != null) {
			if( mVideoContent.isPlaying() ) {
				if (! isTapOnScreenInsideTarget( screenX, screenY ) ) {
					return false;
				}
				setActive(false);
				if (handlePlayFullscreen()) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Unlike handleTouch, this skips the tap test and ignores whether full-screen play actually
	 * started.
	 */
	public void playInFullScreen() {
		if( mVideoContent == null ) {
			return;
		}

		// only switch to full screen while playing
		if (mVideoContent.isPlaying()) {
			setActive(false);
			handlePlayFullscreen();
		}
	}

	/**
	 * Requires both isPlayableFullScreen and isPlayable. A video at its end starts full screen
	 * from position 0; otherwise the current position is stored through saveSeekPosition first.
	 */
	private boolean handlePlayFullscreen() {
		if( mVideoContent == null ) {
			return false;
		}

		if (mVideoContent.isPlayableFullScreen()) {
			if( mVideoContent.isPlayable() ) {

				// need to pause here, otherwise both the Activity playing
				// fullscreen
				// and the native code will access the video player at the same
				// time - this would not work on all devices.
				pauseMovie();

				// if movie has reached the end, then play from beginning
				VideoPlayerHelper videoPlayerHelper = mVideoContent.getVideoPlayerHelper();
				if ((videoPlayerHelper != null)
						&& (videoPlayerHelper.getStatus() == VideoPlayerHelper.MEDIA_STATE.REACHED_END)) {
					mVideoContent.setSeekPosition(0);
				} else {
					mVideoContent.saveSeekPosition();
				}

				mVideoContent.play(true);

				return true;
			}
		}

		return false;
	}


	/**
	 * Casts the touch through the inverted stored projection and the content's last model-view
	 * onto the plane through the origin with normal (0,0,1). The point's x and y are then compared
	 * with the half extents. Example: with half extents 0.1 x 0.05, a hit at (0.08, -0.06) fails
	 * on y.
	 */
	private boolean isTapOnScreenInsideTarget( float screenX, float screenY ) {
		// Here we calculate that the touch event is inside the target
		if( mVideoContent == null ) {
			return false;
		}

		// Compute Screen to World Matrix
		Matrix44F inverseProjMatrix =  ArMathHelper.matrix44FInverse(mTappingProjectionMatrix);
		Vec3F vecIntersection = ArMathHelper.getPointToPlaneIntersection(inverseProjMatrix, mVideoContent.getModelViewMatrix(),
				mMetrics.widthPixels, mMetrics.heightPixels, new Vec2F(screenX, screenY),
				new Vec3F(0, 0, 0), new Vec3F(0, 0, 1));

		if (  vecIntersection == null ) {
			// if no intersection was found consider no collision
			Timber.e("Intersection was null");
			return false;
		}
		else {
			// For the videoplayback quad, we test the intersection against the
			// half extents of the target centered at the origin

			return 
					(vecIntersection.getData()[0] >= -mTargetPositiveDimension.getData()[0] && 
					vecIntersection.getData()[0] <= mTargetPositiveDimension.getData()[0] && 
					vecIntersection.getData()[1] >= -mTargetPositiveDimension.getData()[1] && 
					vecIntersection.getData()[1] <= mTargetPositiveDimension.getData()[1]);
		}
	}
	

	/**
	 * Example: a 1920x1080 video gives a ratio of 0.5625. Each of the four corner UVs goes through
	 * the texture transform and is written into the content's own array, which renderFrame
	 * uploads.
	 */
	private void setVideoDimensions( float virtualVideoWidth, float virtualVideoHeight, float[] textureCoordMatrix ) {
		// The quad originaly comes as a perfect square, however, the video
		// often has a different aspect ration such as 4:3 or 16:9.
		// The height of the quad is scaled by this ratio
		// (see the render call in renderFrame)
		mVideoQuadAspectRatio = virtualVideoHeight / virtualVideoWidth;

		float[] textureCoords = mVideoContent.getVideoQuadTextureCoordsTransformed();

		float temp[] = uvMultMat4f(mVideoQuadTextureCoords[0], mVideoQuadTextureCoords[1], textureCoordMatrix);
		textureCoords[0] = temp[0];
		textureCoords[1] = temp[1];

		temp = uvMultMat4f(mVideoQuadTextureCoords[2], mVideoQuadTextureCoords[3], textureCoordMatrix);
		textureCoords[2] = temp[0];
		textureCoords[3] = temp[1];

		temp = uvMultMat4f(mVideoQuadTextureCoords[4], mVideoQuadTextureCoords[5], textureCoordMatrix);
		textureCoords[4] = temp[0];
		textureCoords[5] = temp[1];

		temp = uvMultMat4f(mVideoQuadTextureCoords[6], mVideoQuadTextureCoords[7], textureCoordMatrix);
		textureCoords[6] = temp[0];
		textureCoords[7] = temp[1];
	}


	/**
	 * Multiplies (x, y, 0, 1) by the column-major matrix and keeps only x and y. Because the z
	 * term is 0, only columns 0, 1 and 3 count. Example: with column 1 = (0,-1,0,0) and column 3 =
	 * (0,1,0,1), the corner (0,0) maps to (0,1).
	 */
	private float[] uvMultMat4f(float x, float y, float[] pMat) {
		float result_vec[] = { 0.0f, 0.0f };

		float[] pVec = new float[4];

		pVec[0] = x;
		pVec[1] = y;
		pVec[2] = 0.0f;
		pVec[3] = 1.0f;

		result_vec[0] = pMat[0 * 4 + 0] * pVec[0] + pMat[1 * 4 + 0] * pVec[1] + pMat[2 * 4 + 0] * pVec[2] + pMat[3 * 4 + 0]
				* pVec[3];
		result_vec[1] = pMat[0 * 4 + 1] * pVec[0] + pMat[1 * 4 + 1] * pVec[1] + pMat[2 * 4 + 1] * pVec[2] + pMat[3 * 4 + 1]
				* pVec[3];

		return result_vec;
	}



	/**
	 * Reflects only the most recent renderFrame call.
	 */
	private boolean isTracking() {
		return mIsTracking;
	}
}
