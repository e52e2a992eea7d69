/*
 * Stand-in for the offers SDK's ImageFormat (the SDK maker's class, not in the tree): written from its
 * callers in co/braviria and com/selravik/kompis/lbm, called members only.
 */
package co.braviria.sdk.common.model;

/** The image formats the image server can deliver. */
public enum ImageFormat {
    PNG, JPG
}
