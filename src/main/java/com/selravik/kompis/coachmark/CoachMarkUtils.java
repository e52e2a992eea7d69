package com.selravik.kompis.coachmark;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selravik.kompis.R;

public class CoachMarkUtils {

    private ViewGroup mRootLayout;
    private Activity mActivity;

    /**
     * The activity is needed to find the content view and inflate the overlay.
     */
    public CoachMarkUtils(Activity activity) {
        mActivity = activity;
    }

    /**
     *  view: View over which tip needs to be displayed
     *  heading: Heading string of the tip
     *  desc: Description string of the tip
     *  key: Key to check to show the tip or not
     *  needToAnimate: True if we want to show animation after showing tip
     */

    public void init(final View view, final String heading, final String desc, final String key, final boolean needToAnimate) {
        // The stored flag tells whether the tip has already been seen.
        boolean seen = CoachMarkSharedPrefs.getInstance(mActivity).getBool(key, false);
        // If seen is true, nothing below runs and no tip is shown.
        if (!seen && view.getVisibility() == View.VISIBLE) {
            if(needToAnimate){
                // Handler binds to the calling thread's looper, so init must run on a thread with
                // one.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        show(view, heading, desc, key, needToAnimate);
                    }
                }, 300);
            }else{
                show(view, heading, desc, key, needToAnimate);
            }
        }
    }

    /**
     *  view: View over which tip needs to be displayed
     *  heading: Heading string of the tip
     *  desc: Description string of the tip
     *  key: Key to check to show the tip or not
     *  needToAnimate: True if we want to show animation after showing tip
     */

    private void show(final View view, final String heading, final String desc, final String key, final boolean needToAnimate) {
    // Checked again because visibility may change during the delay.
    if (view.getVisibility() == View.VISIBLE) {
            int[] location = new int[2];
            view.getLocationInWindow(location);
            FrameLayout contentLayout = (FrameLayout) mActivity.findViewById(android.R.id.content);
            // Overlay is added two levels above the content frame so it also covers the action bar
            // area.
            mRootLayout = (ViewGroup) contentLayout.getParent().getParent();
            // Inflation attaches the overlay to mRootLayout; each call adds another overlay.
            View overlayView = View.inflate(mActivity, R.layout.coachmark_overlay, mRootLayout);
            final View overlayFullView = overlayView.findViewById(R.id.overlay_full);
            final View coachMark = overlayView.findViewById(R.id.coach_mark);
            ImageView coachMarkTip = (ImageView) overlayView.findViewById(R.id.coachmark_tip);
            TextView coachMarkHeading = (TextView) overlayView.findViewById(R.id.coachmark_heading);
            TextView coachMarkDesc = (TextView) overlayView.findViewById(R.id.coachmark_description);
            coachMarkHeading.setText(heading);
            coachMarkDesc.setText(desc);
            // Cast holds only while coach_mark sits in a LinearLayout in the overlay layout.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) coachMark.getLayoutParams();
            // Places the tip just below the view, e.g. view at y=200 with height 48 gives a 248 px
            // top margin.
            int topMargin = location[1] + view.getHeight();
            params.setMargins(0, topMargin, 0, 0);
            coachMark.setLayoutParams(params);
            if (needToAnimate) {
                Animation zoomInAnimation = AnimationUtils.loadAnimation(mActivity, R.anim.coachmark_in);
                coachMark.startAnimation(zoomInAnimation);
                Animation alphaAnimation = AnimationUtils.loadAnimation(mActivity, R.anim.coachmark_text_alpha);
                coachMarkHeading.startAnimation(alphaAnimation);
                // One animation instance drives both text views so they fade in together.
                coachMarkDesc.startAnimation(alphaAnimation);
            }
            overlayFullView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Looked up at click time; only the first view with this id is found if
                    // several overlays exist.
                    final View overlay = mActivity.findViewById(R.id.overlay);
                    if (overlay != null) {
                        Animation zoomOutAnimation = AnimationUtils.loadAnimation(mActivity, R.anim.coachmark_out);
                        coachMark.startAnimation(zoomOutAnimation);
                        // Listener set after startAnimation still fires, as the animation starts
                        // on the next frame.
                        zoomOutAnimation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }
                            @Override
                            public void onAnimationEnd(Animation animation) {
                                mRootLayout.removeView(overlay);
                                // Marked seen only after the tip is dismissed by tapping, not when
                                // shown.
                                CoachMarkSharedPrefs.getInstance(mActivity).setBool(key, true);
                            }
                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Dismiss coach mark view
     */
        public void dismiss() {
        // Null until show has run, so dismiss before any tip does nothing.
        if (mRootLayout != null) {
            final View overlay = mActivity.findViewById(R.id.overlay);
            if(overlay!=null) mRootLayout.removeView(overlay);
        }
    }

}
