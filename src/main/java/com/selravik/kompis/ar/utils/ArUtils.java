/*
 * Compiles vertex and fragment shader sources into a linked OpenGL ES 2.0 program, logs pending GL
 * errors, and maps negative AR initialization codes to localized message strings.
 * createProgramFromShaderSrc calls initShader once per stage and creates a program only when both
 * stages compiled. Every failure path returns 0 instead of throwing, so callers must check for 0.
 */
package com.selravik.kompis.ar.utils;

import android.content.Context;
import android.opengl.GLES20;
import android.support.annotation.NonNull;

import com.selravik.kompis.ar.R;

import timber.log.Timber;

/**
 * Utility methods connected with AR
 */

public final class ArUtils {

    /**
     * The private constructor keeps this holder of static methods from being instantiated.
     */
    private ArUtils() {

    }

    /**
     * Returns a compiled shader handle of the given type, or 0 when creation or compilation fails.
     * A shader that fails to compile is deleted before 0 is returned, so its handle does not leak.
     */
    private static int initShader(int shaderType, String source) {
        int shader = GLES20.glCreateShader(shaderType);
        if (shader != 0) {
            GLES20.glShaderSource(shader, source);
            GLES20.glCompileShader(shader);
            int[] compiled = new int[]{0};
            // The compile result is written into compiled[0], which starts at 0, so a value that
            // is never set counts as a failure.
            GLES20.glGetShaderiv(shader, 35713, compiled, 0);
            if (compiled[0] == 0) {
                Timber.d("Could NOT compile shader %d : %s", shaderType, GLES20.glGetShaderInfoLog(shader));
                GLES20.glDeleteShader(shader);
                shader = 0;
            }
        }

        return shader;
    }

    public static int createProgramFromShaderSrc(String vertexShaderSrc, String fragmentShaderSrc) {
        int vertShader = initShader(35633, vertexShaderSrc);
        int fragShader = initShader(35632, fragmentShaderSrc);
        // Both handles must be nonzero. For example, a vertex shader that compiled paired with a
        // fragment shader that returned 0 makes the method return 0 without creating a program.
        if (vertShader != 0 && fragShader != 0) {
            int program = GLES20.glCreateProgram();
            if (program != 0) {
                GLES20.glAttachShader(program, vertShader);
                checkGLError("glAttchShader(vert)");
                GLES20.glAttachShader(program, fragShader);
                checkGLError("glAttchShader(frag)");
                GLES20.glLinkProgram(program);
                int[] linkStatus = new int[]{0};
                // The link result goes into linkStatus[0]. Zero means the link failed, so the
                // program is deleted and 0 is returned.
                GLES20.glGetProgramiv(program, 35714, linkStatus, 0);
                if (linkStatus[0] == 0) {
                    Timber.d("Could NOT link program : %s", GLES20.glGetProgramInfoLog(program));
                    GLES20.glDeleteProgram(program);
                    program = 0;
                }
            }

            return program;
        } else {
            return 0;
        }
    }

    public static void checkGLError(@NonNull String op) {
        int error;
        // Each glGetError call returns one pending flag, so the loop drains them until it gets 0.
        // This leaves no stale error to be reported by a later check.
        while ((error = GLES20.glGetError()) != 0) {
            Timber.d("After operation %s got glError 0x - %s", Integer.toHexString(error), op);
        }
    }

    /**
     * Maps an initialization result code to a message. The code -1 and any value not listed,
     * including every positive one, share the unknown-error string.
     */
    public static String getInitializationErrorString(Context context, int errorCode) {
        switch (errorCode) {
            case -9:
                return context.getString(R.string.INIT_LICENSE_ERROR_PRODUCT_TYPE_MISMATCH);
            case -8:
                return context.getString(R.string.INIT_LICENSE_ERROR_CANCELED_KEY);
            case -7:
                return context.getString(R.string.INIT_LICENSE_ERROR_NO_NETWORK_TRANSIENT);
            case -6:
                return context.getString(R.string.INIT_LICENSE_ERROR_NO_NETWORK_PERMANENT);
            case -5:
                return context.getString(R.string.INIT_LICENSE_ERROR_INVALID_KEY);
            case -4:
                return context.getString(R.string.INIT_LICENSE_ERROR_MISSING_KEY);
            case -3:
                return context.getString(R.string.INIT_ERROR_NO_CAMERA_ACCESS);
            case -2:
                return context.getString(R.string.INIT_ERROR_DEVICE_NOT_SUPPORTED);
            case -1:
            default:
                return context.getString(R.string.INIT_LICENSE_ERROR_UNKNOWN_ERROR);
        }
    }
}
