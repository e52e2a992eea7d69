/* Stand-in for the Vuforia AR engine (not served by any registry): plain values so the code runs. */
package com.vuforia;

public class GLTextureUnit extends TextureUnit {
}
