/* Stand-in for the Vuforia AR engine (not served by any registry): plain values so the code runs. */
package com.vuforia;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/** An empty mesh: no positions, coordinates or triangles. */
public class Mesh {
    private static ByteBuffer empty() {
        return ByteBuffer.allocateDirect(0).order(ByteOrder.nativeOrder());
    }

    public ByteBuffer getPositions() {
        return empty();
    }

    public ByteBuffer getUVs() {
        return empty();
    }

    public ByteBuffer getTriangles() {
        return empty();
    }

    public int getNumTriangles() {
        return 0;
    }
}
