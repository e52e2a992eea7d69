/*
 * Holds the shared expand/collapse animation time in milliseconds.
 */
package com.selravik.product.view.funkychunks;

public interface Anim {
	int SL_ANIM_TIME = 500;
}
