/*
 * Shows a full-screen hint built from Intent extras. A caller fills a Builder, turns it into an
 * Intent with getFeatureHintIntent and starts the activity; onCreate then reads each extra and
 * reveals only the views whose value is present. An optional checkbox writes its checked state
 * into the default shared preferences under a key chosen by the caller. The positive button only
 * closes the screen.
 */
package com.selravik.kompis.base;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;

import com.selravik.kompis.base.util.ResourceUtil;

import timber.log.Timber;

/**
 * A fullscreen style dialog activity to show hints about features.
 *
 * Build the Intent with {@link Builder} and {@link #getFeatureHintIntent(Builder)}.
 */
public class FeatureHintActivity extends AppCompatActivity {

	private static final String TITLE = "TITLE";

	private static final String HERO_IMAGE_RES = "HERO_IMAGE_RES";

	private static final String MESSAGE = "MESSAGE";

	private static final String SECONDARY_MESSAGE = "SECONDARY_MESSAGE";

	private static final String BUTTON_TEXT = "BUTTON_TEXT";

	private static final String DO_NOT_SHOW_AGAIN = "DO_NOT_SHOW_AGAIN";

	private static final String DO_NOT_SHOW_AGAIN_PREFERENCE_KEY = "DO_NOT_SHOW_AGAIN_PREFERENCE_KEY";

	private static final String WARNING_MESSAGE = "WARNING_MESSAGE";

	/**
	 * Builder class to ease creation of the Intent to start this Activity with.
	 */
	public static final class Builder {

		private final Context		  mContext;

		private final Bundle mBundle;

		/**
		 * Title, image and message are required. Every other extra stays absent unless a setter
		 * adds it, and an absent int reads back as 0.
		 */
		public Builder(Context context, String title, @DrawableRes int heroImageRes, String message) {
			mContext = context;
			mBundle = new Bundle();
			mBundle.putString(MESSAGE, message);
			mBundle.putString(TITLE, title);
			mBundle.putInt(HERO_IMAGE_RES, heroImageRes);
		}

		/**
		 * Takes a string resource id, not text, unlike the message and the warning, which are
		 * passed as strings. The button text below works the same way.
		 */
		public Builder setSecondaryMessage(@StringRes int secondaryMessage) {
			mBundle.putInt(SECONDARY_MESSAGE, secondaryMessage);
			return this;
		}

		public Builder setWarningMessage(String message) {
			mBundle.putString(WARNING_MESSAGE, message);
			return this;
		}

		public Builder setButtonText(@StringRes int buttonTextRes) {
			mBundle.putInt(BUTTON_TEXT, buttonTextRes);
			return this;
		}

		/**
		 * Sets both the flag and the key, because onCreate shows the checkbox only when both are
		 * present and the key is not empty.
		 */
		public Builder showDoNotShowAgain(String preferenceKey) {
			mBundle.putBoolean(DO_NOT_SHOW_AGAIN, true);
			mBundle.putString(DO_NOT_SHOW_AGAIN_PREFERENCE_KEY, preferenceKey);
			return this;
		}

		public Bundle getBundle() {
			return mBundle;
		}

		public Context getContext() {
			return mContext;
		}

	}

	/**
	 * Generate the Intent for the Activity.
	 * @param builder use the builder with all values filled
	 * @return ready to start Intent for this Activity
	 */
	public static Intent getFeatureHintIntent(Builder builder) {
		// putExtras copies the Builder's Bundle, so setter calls made on the same Builder
		// afterwards do not change an Intent already built.
		Intent intent = new Intent(builder.getContext(), FeatureHintActivity.class);
		intent.putExtras(builder.getBundle());
		return intent;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ikea_hero_dialog_view);

		Bundle extras = getIntent().getExtras();
		// Starting with a plain Intent that carries no extras logs an error and closes the screen
		// at once.
		if (extras == null) {
			Timber.e(new IllegalStateException("Invalid state without a bundle"));
			finish();
			return;
		}

		String title = extras.getString(TITLE);
		if (!TextUtils.isEmpty(title)) {
			TextView titleView = findViewById(R.id.hero_title);
			titleView.setText(title);
			titleView.setVisibility(View.VISIBLE);
		}

		int heroImageRes = extras.getInt(HERO_IMAGE_RES);
		// A missing image extra reads as 0; the image view is revealed only when
		// ResourceUtil.getDrawable returns a drawable.
		Drawable heroImage = ResourceUtil.getDrawable(this, heroImageRes);
		if (heroImage != null) {
			ImageView heroImageView = findViewById(R.id.hero_image_view);
			heroImageView.setImageDrawable(heroImage);
			heroImageView.setVisibility(View.VISIBLE);
		}

		String message = extras.getString(MESSAGE);
		if (!TextUtils.isEmpty(message)) {
			TextView messageView = findViewById(R.id.hero_message);
			messageView.setText(message);
			messageView.setVisibility(View.VISIBLE);
		}

		// Resolves the resource id here. An unset id reads as 0, and the view is revealed only if
		// the lookup yields non-empty text.
		String secondaryMessage = ResourceUtil.getString(this, extras.getInt(SECONDARY_MESSAGE));
		if (!TextUtils.isEmpty(secondaryMessage)) {
			TextView secondaryMessageView = findViewById(R.id.hero_secondary_message);
			secondaryMessageView.setText(secondaryMessage);
			secondaryMessageView.setVisibility(View.VISIBLE);
		}

		String warningMessage = extras.getString(WARNING_MESSAGE);
		if (!TextUtils.isEmpty(warningMessage)) {
			TextView warningMessageView = findViewById(R.id.hero_warning_message);
			warningMessageView.setText(warningMessage);
			warningMessageView.setVisibility(View.VISIBLE);
		}

		boolean doNotShowAgain = extras.getBoolean(DO_NOT_SHOW_AGAIN, false);
		String preferenceKey = extras.getString(DO_NOT_SHOW_AGAIN_PREFERENCE_KEY);
		// The flag alone is not enough: without a non-empty key there is nowhere to store the
		// choice, so the checkbox stays hidden.
		if (doNotShowAgain && !TextUtils.isEmpty(preferenceKey)) {
			View doNotShowAgainView = findViewById(R.id.hero_do_not_show_again);
			doNotShowAgainView.setVisibility(View.VISIBLE);
		}

		String buttonText = ResourceUtil.getString(this, extras.getInt(BUTTON_TEXT));
		if (!TextUtils.isEmpty(buttonText)) {
			AppCompatButton positiveButton = findViewById(R.id.hero_positive_button);
			positiveButton.setText(buttonText);
			positiveButton.setVisibility(View.VISIBLE);
			positiveButton.setOnClickListener(v -> finish());
		}
	}

	/**
	 * Every click stores the current checked state, so unchecking writes false rather than
	 * removing the key.
	 */
	public void onCheckboxClicked(View view) {

		if (view.getId() == R.id.hero_do_not_show_again_checkbox) {
			Bundle extras = getIntent().getExtras();
			if (extras == null) {
				return;
			}

			String preferenceKey = extras.getString(DO_NOT_SHOW_AGAIN_PREFERENCE_KEY);
			boolean checked = ((CheckBox) view).isChecked();

			SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
			Timber.d("'Do not show again' clicked, current value: %b", checked);
			preferences.edit().putBoolean(preferenceKey, checked)
					.apply();
		} else {
			Timber.e("Unhandled checkbox click");
		}
	}

}
