/*
 * Binding adapter for an animationName layout attribute on a Lottie view: it loads the named
 * animation asset, starts playback and makes it repeat indefinitely.
 */
package com.selravik.storeapp.scanandshop.ui;

import android.animation.ValueAnimator;
import android.databinding.BindingAdapter;
import androidx.annotation.NonNull;

import com.airbnb.lottie.LottieAnimationView;

public final class LottieAnimationViewBindings {

    private LottieAnimationViewBindings() {
    }

    @BindingAdapter("animationName")
    public static void setAnimation(@NonNull final LottieAnimationView view, @NonNull final String animationName) {

        view.setAnimation(animationName);
        view.playAnimation();
        view.setRepeatCount(ValueAnimator.INFINITE);
    }
}
