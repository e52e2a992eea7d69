/*
 * Applies the bold Verdana font from app resources to one substring of a message, through a custom
 * span that sets the typeface both for measuring and for drawing.
 */
package com.selravik.kompis.base.util;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

import androidx.core.content.res.ResourcesCompat;

import com.selravik.kompis.base.R;

public class TypeFaceProvider {

    private TypeFaceProvider() {
    }

    public static SpannableString createStringWithBoldHighlight(Context context, String message, String highlightText) {
        SpannableString ss1 = new SpannableString(message);
        // Only the first occurrence is styled. highlightText must occur in message, since indexOf
        // gives -1 otherwise and setSpan rejects that range.
        ss1.setSpan(new TypefaceSpan(context), message.indexOf(highlightText), message.indexOf(highlightText) + highlightText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );

        return ss1;
    }

    private static class TypefaceSpan extends MetricAffectingSpan {
        private final Typeface mTypeface;

        TypefaceSpan(final Context context){
            mTypeface = ResourcesCompat.getFont(context, R.font.verdana_bold);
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
