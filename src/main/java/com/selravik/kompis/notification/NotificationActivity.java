/*
 * Shows the content carried by a notification's intent extras: a toolbar title, body text, an
 * optional image and an optional action button. The button is set up only when both its text and
 * its action extras are non-empty. On click, a URI with the app's own custom scheme is opened
 * through an ACTION_VIEW intent if some activity resolves it; every other case falls back to
 * opening the action string in a Chrome Custom Tab. The toolbar's up button goes to the welcome
 * screen rather than plain back navigation.
 */
package com.selravik.kompis.notification;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.selravik.kompis.BaseActivity;
import com.selravik.kompis.R;
import com.selravik.kompis.base.analytics.UsageTracker;
import com.selravik.kompis.base.api.ApiHelper;
import com.selravik.kompis.base.products.ProductScheme;
import com.selravik.kompis.base.util.ChromeCustomTabsHelper;
import com.selravik.kompis.base.util.ImageLoader;

import timber.log.Timber;

/**
 * Custom activity that is opened when a notification is clicked!
 *
 * Expected parameters:
 *      KEY_TITLE
 *      KEY_BODY_TEXT
 *      KEY_IMAGE_URL
 *      KEY_BUTTON_TEXT
 *      KEY_BUTTON_ACTION
 */
public class NotificationActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notification_layout);

        Intent intent = getIntent();
        final String title = intent.getStringExtra("KEY_TITLE");
        String bodyText = intent.getStringExtra("KEY_BODY_TEXT");
        String imageUrl = intent.getStringExtra("KEY_IMAGE_URL");
        String buttonText = intent.getStringExtra("KEY_BUTTON_TEXT");
        String buttonAction = intent.getStringExtra("KEY_BUTTON_ACTION");

        Timber.d("Opened with intent, title: %s, body: %s", title, bodyText);

        Toolbar mToolBar = (Toolbar) findViewById(R.id.toolbar);
        // The toolbar must be installed as the support action bar before getSupportActionBar is
        // read below, otherwise there is no action bar to set the title and up button on.
        setSupportActionBar(mToolBar);

        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            // Enable the back button for the toolbar.
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(title);
        }

        TextView textView = (TextView)findViewById(R.id.body_text);
        textView.setText(bodyText);

        // Both extras are required, so a button text with an empty action (or the reverse) leaves
        // the button untouched and attaches no click listener.
        if (!TextUtils.isEmpty(buttonText) && !TextUtils.isEmpty(buttonAction)) {
            Button actionButton = (Button) findViewById(R.id.action_button);
            actionButton.setText(buttonText);
            actionButton.setVisibility(View.VISIBLE);
            actionButton.setOnClickListener(v -> {
                // The action string is parsed on each click, not once at creation, and is reused
                // unparsed for the browser fallback.
                final Uri uri = Uri.parse(buttonAction);
                Timber.d("Action button clicked, scheme: %s", uri.getScheme());

                // Calling equalsIgnoreCase on the literal makes a URI with no scheme, such as a
                // relative path, compare false instead of throwing.
                if ("ikeastoreapp".equalsIgnoreCase(uri.getScheme())) {
                    PackageManager packageManager = getPackageManager();
                    Intent buttonIntent = new Intent(Intent.ACTION_VIEW, uri);
                    // resolveActivity returns null when no installed activity handles the URI;
                    // execution then falls through to the browser path below.
                    ComponentName componentName = buttonIntent.resolveActivity(packageManager);

                    if (componentName != null) {
                        // Product tracking happens only on the in-app path, while the
                        // promotion-click event at the bottom is sent only on the fallback path.
                        trackUri(uri, title);
                        startActivityForResult(buttonIntent, 3048);
                        // Returning here keeps the in-app route from also opening the custom tab.
                        return;
                    } else {
                        Timber.e("Unable to open find an activity that resolved uri: %s", uri);
                    }
                }

                UsageTracker.i().trackPromotionClicked(title);
                ChromeCustomTabsHelper.openUrl(this, buttonAction);
            });
        }

        // The image view is made visible and loaded only when a URL was supplied.
        if (!TextUtils.isEmpty(imageUrl)) {
            ImageView imageView = (ImageView) findViewById(R.id.image_view);
            imageView.setVisibility(View.VISIBLE);
            ImageLoader.loadImageNoFitAsync(this, imageView, imageUrl);
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            // Up starts the welcome activity and then finishes this one, so this screen does not
            // stay on the back stack.
            case android.R.id.home:
                // Show welcome activity.
                startActivity(ApiHelper.WelcomeActivityApi.getWelcomeActivityIntent(getApplicationContext()));
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    } // End of onOptionsItemSelected().


    /**
     * Reports a product click only when the URI's last path segment parses as a valid
     * ProductScheme. A URI with no path has a null last segment, which TextUtils.isEmpty treats as
     * empty, so nothing is tracked.
     */
    private void trackUri(Uri uri, String promotionName) {
        if (!TextUtils.isEmpty(uri.getLastPathSegment())) {
            ProductScheme productScheme = new ProductScheme(uri.getLastPathSegment());
            if (productScheme.isValid()) {
                String productId = productScheme.getProductNo();
                UsageTracker.i().trackPromotionProductClicked(promotionName, productId);
            }
        }
    }
}
