/*
 * Speech-bubble popup for a map marker, built entirely in code. A rounded dark body holds a
 * vertical header with a title and a subtitle, followed by an empty icon container. Below the
 * body, a small triangular Nub of the same color is centered, so the two read as one shape that
 * points down. setTitle and setSubtitle fill the text, and transitionIn plays a grow-and-fade
 * entrance that starts from the bottom center, where the nub's tip sits.
 */
package com.brabevel.core.map.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class MarkerPopupView extends RelativeLayout {

    private TextView title;
    private TextView subtitle;

    public MarkerPopupView(Context context) {
        super(context);

        LinearLayout body = new LinearLayout(context);

        GradientDrawable drawable = new GradientDrawable();
        // Same fill color as the Nub's paint, so body and pointer join without a visible edge.
        drawable.setColor(0xFF313231);
        drawable.setCornerRadius(getDIP(context, 4));
        body.setBackground(drawable);

        // The body needs an id so the nub's BELOW rule can refer to it.
        body.setId(View.generateViewId());
        int padding = getDIP(context, 17);
        body.setPadding(padding, padding, padding, padding);

        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(body, params);

        Nub nub = new Nub(context);
        params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Nub sits directly under the body and is centered across the popup, giving the tip a
        // fixed spot at the bottom center.
        params.addRule(RelativeLayout.BELOW, body.getId());
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        addView(nub, params);

        LinearLayout header = new LinearLayout(context);
        header.setOrientation(LinearLayout.VERTICAL);
        params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        body.addView(header, params);

        // Both text lines are capped at 230dp, so long titles wrap instead of widening the bubble.
        int popupWidth = getDIP(context, 230);
        title = new TextView(context);
        title.setTextColor(0xFFFFFFFF);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 21);
        title.setMaxWidth(popupWidth);

        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        header.addView(title, linearParams);

        subtitle = new TextView(context);
        subtitle.setTextColor(0xFF88AFCA);
        subtitle.setTypeface(Typeface.SANS_SERIF);
        subtitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        subtitle.setMaxWidth(popupWidth);

        linearParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        header.addView(subtitle, linearParams);

        RelativeLayout icon = new RelativeLayout(context);
        // Empty container stretched to the body's height, placed after the header in the body row.
        params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        body.addView(icon, params);
    }

    /**
     * Converts a dp count to whole pixels for the current screen density, dropping any fraction;
     * for example, 17dp at density 2.0 gives 34px, and at 1.5 gives 25px.
     */
    private static int getDIP(Context context, int pixels) {
        Resources r = context.getResources();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, pixels, r.getDisplayMetrics());
    }

    public void setTitle(CharSequence text) {
        title.setText(text);
    }

    public void setSubtitle(CharSequence text) {
        subtitle.setText(text);
    }

    public void transitionIn() {
        // Scale pivots at half the width and the full height of the view, so the popup grows out
        // of the nub's tip; OvershootInterpolator with tension 1.2 briefly goes past full size
        // before settling.
        ScaleAnimation scale = new ScaleAnimation(0, 1, 0, 1, ScaleAnimation.RELATIVE_TO_SELF, 0.5F, ScaleAnimation.RELATIVE_TO_SELF, 1F);
        scale.setInterpolator(new OvershootInterpolator(1.2F));
        scale.setDuration(250);
        AlphaAnimation alpha = new AlphaAnimation(0, 1);
        alpha.setDuration(200);
        // Passing false lets each animation keep its own interpolator, so the fade stays linear
        // while the scale overshoots; the fade finishes 50ms before the scale.
        AnimationSet set = new AnimationSet(false);
        set.addAnimation(scale);
        set.addAnimation(alpha);
        startAnimation(set);
    }

    /**
     * Downward-pointing triangle drawn below the popup body.
     */
    static class Nub extends View {

        private Paint paint = new Paint();
        private Path path = new Path();

        public Nub(Context context) {
            super(context);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0xFF313231);
            paint.setAntiAlias(true);
            // Path runs from the origin to (20dp, 0) and then to (10dp, 15dp) before closing,
            // giving a triangle whose flat top meets the body and whose tip points down at the
            // center.
            path.lineTo(getDIP(context, 20), 0);
            path.lineTo(getDIP(context, 10), getDIP(context, 15));
            path.close();
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Fixed 20x15dp size that matches the path's extent; the parent's measure specs are
            // ignored.
            int w = getDIP(getContext(), 20);
            int h = getDIP(getContext(), 15);
            setMeasuredDimension(w, h);
        }

        @Override
        public void onDraw(Canvas c) {
            c.drawPath(path, paint);
            super.onDraw(c);
        }
    }
}
