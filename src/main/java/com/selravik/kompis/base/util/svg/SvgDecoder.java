/*
 * Glide decoder that parses an input stream into an AndroidSVG document and wraps it for Glide,
 * filling in the document size from the requested width and height when the SVG leaves it unset.
 * Parse errors are rethrown as IOException so Glide treats them as a failed load.
 */
package com.selravik.kompis.base.util.svg;

import android.graphics.Typeface;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.SimpleResource;
import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGExternalFileResolver;
import com.caverock.androidsvg.SVGParseException;

import java.io.IOException;
import java.io.InputStream;

import timber.log.Timber;

public class SvgDecoder implements ResourceDecoder<InputStream, SVG> {

    @Override
    public Resource<SVG> decode(InputStream source, int width, int height, Options options) throws IOException {
        try {
            SVG svg = SVG.getFromInputStream(source);
            // The resolver is registered through a static call on the SVG class, so font lookups
            // made while rendering later get the sans-serif typeface.
            SVG.registerExternalFileResolver(new SansSerifFileResolver());
            // A width or height of -1 means the document sets none; Glide's requested size is used
            // instead.
            if (svg.getDocumentWidth() == -1f || svg.getDocumentHeight() == -1f) {
                Timber.d("Svg is missing document width or height. Will override");
                svg.setDocumentWidth(width);
                svg.setDocumentHeight(height);
            }
            return new SimpleResource<>(svg);
        } catch (SVGParseException ex) {
            throw new IOException("Cannot load SVG from stream", ex);
        }
    }

    @Override
    public boolean handles(InputStream source, Options options) {
        return true;
    }

    private class SansSerifFileResolver extends SVGExternalFileResolver {
        @Override
        public Typeface resolveFont(String fontFamily, int fontWeight, String fontStyle) {
            return Typeface.SANS_SERIF;
        }
    }
}
