package com.selravik.kompis.util;

import com.bumptech.glide.request.RequestOptions;

/**
 * The request options that {@link GlideRequests} applies, so every request carries the app's own
 * options class.
 */
public final class GlideOptions extends RequestOptions implements Cloneable {
}
