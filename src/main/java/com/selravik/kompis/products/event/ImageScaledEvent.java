/*
 * Carries a scale factor for the image at a given position in a list or pager.
 */
package com.selravik.kompis.products.event;

public class ImageScaledEvent {
    public final int position;
    public final float scale;

    public ImageScaledEvent(final int position, final float scale) {
        this.position = position;
        this.scale = scale;
    }
}
