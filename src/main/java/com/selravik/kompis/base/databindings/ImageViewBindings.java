/*
 * Binding adapters that set an ImageView's image from a resource id or a URL, and any view's
 * background from a drawable. URLs are loaded asynchronously through ImageLoader.
 */
package com.selravik.kompis.base.databindings;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.databinding.BindingAdapter;

import com.selravik.kompis.base.R;
import com.selravik.kompis.base.util.ImageLoader;

import timber.log.Timber;

public class ImageViewBindings {

	/**
	 * private Constructor.
	 */
	private ImageViewBindings () {
	}

	@BindingAdapter("imageResource")
	public static void setImageResource(ImageView imageView, int value) {
		imageView.setImageResource(value);
	}

	@BindingAdapter("backgroundDrawable")
	public static void setBackground(View view, Drawable value) {
		view.setBackground(value);
	}

	/**
	 *sets image to the image view
	 */
	@BindingAdapter("imageUrl")
	public static void setImageUrl(ImageView imageView, String imageUrl) {
		Timber.d("imageUrl triggered for %s", imageUrl);
		// TextUtils.isEmpty is true for both null and an empty string. Either case loads the
		// bundled no_image_med placeholder through the same async loader.
		if (TextUtils.isEmpty(imageUrl)) {
			Timber.d("imageUrl is empty");
			ImageLoader.loadImageAsync(imageView.getContext(), imageView, R.drawable.no_image_med);
		} else {
			ImageLoader.loadImageAsync(imageView.getContext(), imageView, imageUrl);
		}
	}
}
