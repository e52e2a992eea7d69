/*
 * Turns a tap into a point on a target's plane. The pixel becomes normalised device coordinates
 * and is unprojected at both clip depths. The inverse model-view moves both points into target
 * space, and the line through them is intersected with the plane. Matrices are float[16] in the
 * column-major layout android.opengl.Matrix uses.
 */
package com.selravik.kompis.ar.utils;

import android.opengl.Matrix;

import com.vuforia.Matrix44F;
import com.vuforia.Vec2F;
import com.vuforia.Vec3F;

/**
 * Matrix and ray helpers for hit-testing taps against a tracked target (GL column-major
 * matrices).
 */
public final class ArMathHelper {

    private ArMathHelper() {
    }

    /** The inverse of m, or a zero matrix when m has no inverse. */
    public static Matrix44F matrix44FInverse(Matrix44F m) {
        Matrix44F result = new Matrix44F();
        float[] inverse = new float[16];
        // invertM returns false for a singular matrix, in which case the result is never filled.
        if (Matrix.invertM(inverse, 0, m.getData(), 0)) {
            result.setData(inverse);
        }
        return result;
    }

    /**
     * Casts the screen point (pixels) through the inverse projection into target space (through
     * the inverse of modelView) and intersects it with the plane through planeCenter with
     * planeNormal. Null when the ray runs parallel to the plane.
     */
    public static Vec3F getPointToPlaneIntersection(Matrix44F inverseProjMatrix, Matrix44F modelViewMatrix,
                                                    float screenWidth, float screenHeight, Vec2F point,
                                                    Vec3F planeCenter, Vec3F planeNormal) {
        // screen point to normalised device coordinates
        float x = 2f * point.getData()[0] / screenWidth - 1f;
        // Y is flipped because pixels grow downward while device coordinates grow upward. On a
        // 1080 by 1920 screen, tap (540, 480) gives x 0 and y 0.5.
        float y = 1f - 2f * point.getData()[1] / screenHeight;

        // Depths -1 and 1 are the near and far clip planes, two points on the same view ray.
        float[] near = unproject(inverseProjMatrix.getData(), x, y, -1f);
        float[] far = unproject(inverseProjMatrix.getData(), x, y, 1f);

        float[] inverseModelView = new float[16];
        if (!Matrix.invertM(inverseModelView, 0, modelViewMatrix.getData(), 0)) {
            // A singular model-view returns null, the same as a ray parallel to the plane.
            return null;
        }
        float[] lineStart = transform(inverseModelView, near);
        float[] lineEnd = transform(inverseModelView, far);

        float[] direction = {lineEnd[0] - lineStart[0], lineEnd[1] - lineStart[1], lineEnd[2] - lineStart[2]};
        float[] normal = planeNormal.getData();
        float[] center = planeCenter.getData();
        float denominator = dot(direction, normal);
        if (denominator == 0f) {
            return null;
        }
        float[] toPlane = {center[0] - lineStart[0], center[1] - lineStart[1], center[2] - lineStart[2]};
        // t runs along direction from lineStart: 0 is the near point and 1 the far point. Values
        // outside that range are still returned.
        float t = dot(toPlane, normal) / denominator;
        return new Vec3F(lineStart[0] + t * direction[0], lineStart[1] + t * direction[1],
                lineStart[2] + t * direction[2]);
    }

    private static float[] unproject(float[] inverseProj, float x, float y, float z) {
        float[] out = new float[4];
        Matrix.multiplyMV(out, 0, inverseProj, 0, new float[]{x, y, z, 1f}, 0);
        // Dividing by w undoes the perspective; a w of 0 is treated as 1 to avoid dividing by
        // zero.
        float w = out[3] == 0f ? 1f : out[3];
        return new float[]{out[0] / w, out[1] / w, out[2] / w};
    }

    private static float[] transform(float[] m, float[] v) {
        float[] out = new float[4];
        // w is 1 because v is a position, so the translation in m applies; the resulting w is
        // dropped.
        Matrix.multiplyMV(out, 0, m, 0, new float[]{v[0], v[1], v[2], 1f}, 0);
        return new float[]{out[0], out[1], out[2]};
    }

    private static float dot(float[] a, float[] b) {
        return a[0] * b[0] + a[1] * b[1] + a[2] * b[2];
    }
}
