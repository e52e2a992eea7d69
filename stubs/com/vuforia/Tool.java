/* Stand-in for the Vuforia AR engine (not served by any registry): plain values so the code runs. */
package com.vuforia;

/** Matrix conversions between the engine's row-major 3x4 matrices and GL's column-major 4x4. */
public class Tool {
    public static Matrix44F convertPose2GLMatrix(Matrix34F pose) {
        return convert2GLMatrix(pose);
    }

    public static Matrix44F convert2GLMatrix(Matrix34F m) {
        float[] in = m.getData();
        float[] out = new float[16];
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 4; col++) {
                out[col * 4 + row] = in[row * 4 + col];
            }
        }
        out[15] = 1f;
        Matrix44F result = new Matrix44F();
        result.setData(out);
        return result;
    }

    /** The calibrated projection (GL column-major) with its depth terms set for the near and far planes. */
    public static Matrix44F convertPerspectiveProjection2GLMatrix(Matrix44F projection, float near, float far) {
        float[] out = projection.getData().clone();
        out[10] = (far + near) / (far - near);
        out[11] = 1f;
        out[14] = -2f * far * near / (far - near);
        out[15] = 0f;
        Matrix44F result = new Matrix44F();
        result.setData(out);
        return result;
    }
}
