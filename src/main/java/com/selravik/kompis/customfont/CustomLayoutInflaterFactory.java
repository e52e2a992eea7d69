/*
 * Creates views during layout inflation by asking FontHelper first, falling back to the AppCompat
 * delegate, and then applying the app's text direction to the result.
 */
package com.selravik.kompis.customfont;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.core.view.LayoutInflaterFactory;
import androidx.appcompat.app.AppCompatDelegate;
import android.util.AttributeSet;
import android.view.View;

import com.selravik.kompis.FontHelper;
import com.selravik.kompis.util.UiUtil;

public class CustomLayoutInflaterFactory implements LayoutInflaterFactory {

    private AppCompatDelegate mAppCompatDelegate;

    public CustomLayoutInflaterFactory(@NonNull AppCompatDelegate appCompatDelegate) {
        mAppCompatDelegate = appCompatDelegate;
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        View view = FontHelper.onCreateView(parent, name, context, attrs);
        // When FontHelper returns null, the AppCompat delegate creates the view; setTextDirection
        // then receives that result even if it is still null.
        if (view == null) {
            view = mAppCompatDelegate.createView(parent, name, context, attrs);
        }
        UiUtil.setTextDirection(view);
        return view;
    }
}
