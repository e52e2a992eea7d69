package com.selravik.kompis.base.activities;

import android.os.Bundle;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import com.selravik.kompis.base.util.LocaleUtil;

import timber.log.Timber;

/**
 * Base activity, ensures that locale is applied on resume time.
 */
public abstract class BaseLocaleActivity extends AppCompatActivity {

    /**
     * Applies the locale before inflation, so strings resolved while the view is built pick up the
     * current locale. Any failure in locale setup or inflation is logged and swallowed, leaving
     * the activity without content instead of crashing.
     */
    @Override
    public void setContentView(int layoutResId) {
        try {
            // Apply the locale before the content view is set.
            LocaleUtil.applyLocaleString(this);
            super.setContentView(layoutResId);
        } catch (Exception e) {
            Timber.e(e, "Set content view failed");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The decor view is forced into existence before super.onCreate, and vector drawable
        // support is enabled before any layout inflates resources.
        Window window = getWindow();
        // Initialize the decor view
        window.getDecorView();
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        super.onCreate(savedInstanceState);
    }

    /**
     * Called with the auto login result.
     * @param autoLoginEnabled {@code true} if the auto login is enabled, {@code false} otherwise.
     */
    protected void onAutoLogin(final boolean autoLoginEnabled) {
        // Does nothing by default.
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The locale is reapplied on every resume, so a locale change made while this activity was
        // in the background takes effect when it returns.
        LocaleUtil.applyLocaleString(this);
    }
}
