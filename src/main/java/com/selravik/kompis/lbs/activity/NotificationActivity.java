/*
 * Shows the details of a push notification. newIntent packs the title, body, optional image URL,
 * button text and action into extras. onCreate reads them back to fill the toolbar title, body
 * text, optional image and optional action button. The button opens the app's own scheme in a
 * matching activity for a result and otherwise falls back to a custom tab. A result code of 2
 * sends the user to the welcome screen's navigation tab. The open and clicks are reported to the
 * usage trackers.
 */
package com.selravik.kompis.lbs.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.selravik.kompis.BaseActivity;
import com.selravik.kompis.R;
import com.selravik.kompis.base.analytics.UsageTracker;
import com.selravik.kompis.base.util.ChromeCustomTabsHelper;
import com.selravik.kompis.base.util.ImageLoader;
import com.selravik.kompis.products.ProductScheme;
import com.selravik.kompis.welcomescreen.WelcomeActivity;

import timber.log.Timber;

/**
 * This class represents a view that will be used to view the details of a push notification.
 */
public class NotificationActivity extends BaseActivity {

    /**
     * Extra keys shared by newIntent and onCreate. Renaming one side alone makes that extra read
     * back as null.
     */
    private static final String KEY_TITLE = "KEY_TITLE";
    private static final String KEY_BODY_TEXT = "KEY_BODY_TEXT";
    private static final String KEY_IMAGE_URL = "KEY_IMAGE_URL";
    private static final String KEY_BUTTON_TEXT = "KEY_BUTTON_TEXT";
    private static final String KEY_BUTTON_ACTION = "KEY_BUTTON_ACTION";

    private String mImageUrl;
    private ImageView mImageView;

    public static Intent newIntent(@NonNull final Context context,
                                   @NonNull final String title,
                                   @NonNull final String bodyText,
                                   @Nullable final String imageUrl,
                                   @Nullable final String buttonTitle,
                                   @Nullable final String buttonAction) {
        final Intent intent = new Intent(context, NotificationActivity.class);
        intent.putExtra(KEY_TITLE, title);
        intent.putExtra(KEY_BODY_TEXT, bodyText);
        // A null image URL, button text or action is stored as a null extra and read back as null.
        // The TextUtils.isEmpty checks in onCreate then treat it as absent.
        intent.putExtra(KEY_IMAGE_URL, imageUrl);
        intent.putExtra(KEY_BUTTON_TEXT, buttonTitle);
        intent.putExtra(KEY_BUTTON_ACTION, buttonAction);
        return intent;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lbs_notification_layout);

        final Intent intent = getIntent();

        final String title = intent.getStringExtra(KEY_TITLE);
        final String bodyText = intent.getStringExtra(KEY_BODY_TEXT);
        final String imageUrl = intent.getStringExtra(KEY_IMAGE_URL);
        final String buttonTitle = intent.getStringExtra(KEY_BUTTON_TEXT);
        final String buttonAction = intent.getStringExtra(KEY_BUTTON_ACTION);

        Timber.d("Opened with intent, title: %s, body: %s", title, bodyText);

        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            supportActionBar.setTitle(title);
        }
        final TextView textView = (TextView) findViewById(R.id.body_text);
        textView.setText(bodyText);

        // The button stays hidden unless both the text and the action are non-empty. Text without
        // an action, or an action without text, shows no button.
        if(!TextUtils.isEmpty(buttonTitle) && !TextUtils.isEmpty(buttonAction)){
            final Button button = (Button) findViewById(R.id.action_button);
            button.setText(buttonTitle);
            button.setVisibility(View.VISIBLE);
            button.setOnClickListener(v -> {
                final Uri uri = Uri.parse(buttonAction);
                Timber.d("Action button clicked, scheme: %s", uri.getScheme());

                // Only the one scheme checked here, compared ignoring case, is tried as an in-app
                // link. Any other URI, or one no activity resolves, falls through to the custom
                // tab below.
                if("ikeastoreapp".equalsIgnoreCase(uri.getScheme())) {
                    final PackageManager packageManager = getPackageManager();
                    final Intent openActionIntent = new Intent(Intent.ACTION_VIEW, uri);
                    // resolveActivity guards startActivityForResult, which would throw
                    // ActivityNotFoundException if no activity handled the URI.
                    if (openActionIntent.resolveActivity(packageManager) != null) {
                        trackUri(uri, title);
                        // onActivityResult checks only the result code, never this request code.
                        startActivityForResult(openActionIntent, 3048);
                        // Returning here skips the promotion tracking and the custom tab below, so
                        // a resolved link is reported only through trackUri.
                        return;
                    } else {
                        Timber.e("Unable to open find an activity that resolved uri: %s", uri);
                    }
                }

                UsageTracker.i().trackPromotionClicked(title);
                ChromeCustomTabsHelper.openUrl(this, buttonAction);
            });
        }

        if(!TextUtils.isEmpty(imageUrl)) {
            mImageView = (ImageView) findViewById(R.id.image_view);
            mImageView.setVisibility(View.VISIBLE);
            // The image view stays hidden when no URL is passed.
            ImageLoader.loadImageNoFitAsync(this, mImageView, imageUrl);
        }

        // The fully qualified name picks the shared tracker, not the imported UsageTracker of the
        // same simple name.
        com.selravik.shared.analytics.UsageTracker.i().trackNotificationOpen(this, title);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Timber.d("onActivityResult, resultCode: %d", resultCode);

        // Result code 2 from the linked activity opens the welcome screen with its navigation tab
        // preselected. Any other code leaves this screen showing.
        if(resultCode == 2){
            final Intent intent = new Intent(this, WelcomeActivity.class);
            intent.putExtra("KEY_INITIAL_SELECTED_TAB", "navigation");
            startActivity(intent);
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up starts the welcome screen and finishes, so Up lands there whatever opened the
                // notification.
                startActivity(new Intent(this, WelcomeActivity.class));
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);

        }
    }

    private void trackUri(@NonNull final Uri uri, @NonNull final String contentTitle){
        // getLastPathSegment is null for a URI without a path, and TextUtils.isEmpty covers that
        // case. Only a segment that ProductScheme accepts as valid is reported, with its product
        // number.
        if (!TextUtils.isEmpty(uri.getLastPathSegment())) {
            final ProductScheme scheme = new ProductScheme(uri.getLastPathSegment());
            if (scheme.isValid()) {
                UsageTracker.i().trackPromotionProductClicked(contentTitle, scheme.getProductNo());
            }
        }
    }

}
