/*
 * Caches typefaces read from the asset fonts folder in a static map keyed by font name. It also
 * wraps one substring of a message in a span that swaps the paint's typeface.
 * getStringSpannedWithFont gets its font through getTypeFace, so highlighting text also fills the
 * cache.
 */
package com.selravik.kompis;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

import java.util.HashMap;
import java.util.Map;

import timber.log.Timber;

/**
 * Loads the app's fonts from assets/fonts/&lt;name&gt;.ttf, once each, and builds text with a part
 * set in another font.
 */
public final class TypeFaceProvider {

    private static final String FONT_DIR = "fonts/";
    private static final String FONT_EXT = ".ttf";
    /**
     * Shared by every caller for the life of the process; every access holds this map's monitor.
     */
    private static final Map<String, Typeface> sTypeFaces = new HashMap<>();

    private TypeFaceProvider() {
    }

    /**
     * The typeface of the named font, or the default typeface when the font file can't be read.
     */
    public static Typeface getTypeFace(Context context, String fontName) {
        // The lock covers both the lookup and the insert, so two callers never create the same
        // font twice.
        synchronized (sTypeFaces) {
            Typeface typeface = sTypeFaces.get(fontName);
            if (typeface == null) {
                try {
                    typeface = Typeface.createFromAsset(context.getAssets(), FONT_DIR + fontName + FONT_EXT);
                } catch (RuntimeException e) {
                    Timber.e(e, "Font %s not found", fontName);
                    // A failed load is not cached, so the next call for that font tries the asset
                    // again.
                    return Typeface.DEFAULT;
                }
                sTypeFaces.put(fontName, typeface);
            }
            return typeface;
        }
    }

    /**
     * The message with the first occurrence of highlightText set in the named font; the message
     * unchanged when highlightText is not in it.
     */
    public static SpannableString getStringSpannedWithFont(Context context, String message,
                                                           String highlightText, String fontName) {
        SpannableString spannable = new SpannableString(message);
        // Only the first match gets the span. For message "Hello Bob, Bob" and highlight "Bob",
        // start is 6 and the span covers indices 6 up to 9.
        int start = message.indexOf(highlightText);
        if (start >= 0) {
            spannable.setSpan(new FontSpan(getTypeFace(context, fontName)), start,
                    start + highlightText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    /**
     * Sets the typeface for both measuring and drawing, so the measured width matches the drawn
     * text.
     */
    private static class FontSpan extends MetricAffectingSpan {
        private final Typeface mTypeface;

        FontSpan(Typeface typeface) {
            mTypeface = typeface;
        }

        @Override
        public void updateMeasureState(TextPaint p) {
            p.setTypeface(mTypeface);
        }

        @Override
        public void updateDrawState(TextPaint tp) {
            tp.setTypeface(mTypeface);
        }
    }
}
