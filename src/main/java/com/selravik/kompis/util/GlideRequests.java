/*
 * A Glide RequestManager subclass that narrows return types so chained calls stay on the app's own
 * request and manager types. as(...) creates a GlideRequest, and the superclass builds its
 * asBitmap, asDrawable, load and download requests through as(...), so each override can cast the
 * superclass result to GlideRequest. The default-option overrides return this manager cast to
 * GlideRequests. setRequestOptions converts any plain RequestOptions into GlideOptions before
 * storing it, so the stored defaults are always GlideOptions.
 */
package com.selravik.kompis.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.net.URL;

/**
 * Classes deriving from {@link RequestManager} provide increased integration with a single specific application.
 */
public class GlideRequests extends RequestManager {
    /**
     * Passes every argument straight to the superclass, which uses the lifecycle to pause, resume
     * and clear this manager's requests.
     */
    public GlideRequests(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @NonNull
    @Override
    public <ResourceType> GlideRequest<ResourceType> as(Class<ResourceType> resourceClass) {
        // Every typed request this manager creates passes through here, which is what makes the
        // casts in the overrides below hold.
        return new GlideRequest<>(glide, this, resourceClass, context);
    }

    /**
     * @see com.bumptech.glide.RequestManager#applyDefaultRequestOptions(com.bumptech.glide.request.RequestOptions)
     */
    @NonNull
    @Override
    public synchronized GlideRequests applyDefaultRequestOptions(@NonNull RequestOptions requestOptions) {
        // Kept synchronized to match the superclass; the cast holds because the superclass returns
        // this manager.
        return (GlideRequests) super.applyDefaultRequestOptions(requestOptions);
    }

    /**
     * @see com.bumptech.glide.RequestManager#setDefaultRequestOptions(com.bumptech.glide.request.RequestOptions)
     */
    @NonNull
    @Override
    public synchronized GlideRequests setDefaultRequestOptions(@NonNull RequestOptions requestOptions) {
        // Unlike applyDefaultRequestOptions, which merges, this replaces the defaults, and the new
        // value goes through setRequestOptions below.
        return (GlideRequests) super.setDefaultRequestOptions(requestOptions);
    }

    @NonNull
    @Override
    public GlideRequests addDefaultRequestListener(RequestListener<Object> requestListener) {
        // The listener is added to the defaults of this manager and so reaches its later requests.
        return (GlideRequests) super.addDefaultRequestListener(requestListener);
    }

    @NonNull
    @Override
    public GlideRequest<Bitmap> asBitmap() {
        // The superclass calls as(Bitmap.class) and applies its bitmap options, so the object
        // returned is a GlideRequest.
        return (GlideRequest<Bitmap>) super.asBitmap();
    }

    @NonNull
    @Override
    public GlideRequest<GifDrawable> asGif() {
        return (GlideRequest<GifDrawable>) super.asGif();
    }

    @NonNull
    @Override
    public GlideRequest<Drawable> asDrawable() {
        return (GlideRequest<Drawable>) super.asDrawable();
    }

    /**
     * Each load overload is built by the superclass on asDrawable(), so all of them yield a
     * Drawable request whatever the model type.
     */
    @NonNull
    @Override
    public GlideRequest<Drawable> load(@Nullable Bitmap bitmap) {
        return (GlideRequest<Drawable>) super.load(bitmap);
    }

    @NonNull
    @Override
    public GlideRequest<Drawable> load(@Nullable Drawable drawable) {
        return (GlideRequest<Drawable>) super.load(drawable);
    }

    @NonNull
    @Override
    public GlideRequest<Drawable> load(@Nullable String string) {
        return (GlideRequest<Drawable>) super.load(string);
    }

    @NonNull
    @Override
    public GlideRequest<Drawable> load(@Nullable Uri uri) {
        return (GlideRequest<Drawable>) super.load(uri);
    }

    @NonNull
    @Override
    public GlideRequest<Drawable> load(@Nullable File file) {
        return (GlideRequest<Drawable>) super.load(file);
    }

    @NonNull
    @Override
    public GlideRequest<Drawable> load(@RawRes @DrawableRes @Nullable Integer integer) {
        // The Integer is read as a raw or drawable resource id, as its annotations mark.
        return (GlideRequest<Drawable>) super.load(integer);
    }

    @NonNull
    @Override
    @Deprecated
    public GlideRequest<Drawable> load(@Nullable URL url) {
        // Deprecated like the superclass method it overrides; it is kept only so the override
        // narrows the type.
        return (GlideRequest<Drawable>) super.load(url);
    }

    @NonNull
    @Override
    public GlideRequest<Drawable> load(@Nullable byte[] bytes) {
        return (GlideRequest<Drawable>) super.load(bytes);
    }

    @NonNull
    @Override
    public GlideRequest<Drawable> load(@Nullable Object model) {
        // Catch-all for model types without their own overload.
        return (GlideRequest<Drawable>) super.load(model);
    }

    @NonNull
    @Override
    public GlideRequest<File> downloadOnly() {
        // Download requests produce a File instead of a decoded image.
        return (GlideRequest<File>) super.downloadOnly();
    }

    @NonNull
    @Override
    public GlideRequest<File> download(@Nullable Object model) {
        return (GlideRequest<File>) super.download(model);
    }

    @NonNull
    @Override
    public GlideRequest<File> asFile() {
        return (GlideRequest<File>) super.asFile();
    }

    @Override
    protected void setRequestOptions(@NonNull RequestOptions toSet) {
        // A value that is already GlideOptions is stored as given; any other RequestOptions is
        // copied onto a new GlideOptions with apply, so for example a plain options object with
        // centerCrop is stored as GlideOptions with centerCrop set.
        if (toSet instanceof GlideOptions) {
            super.setRequestOptions(toSet);
        } else {
            super.setRequestOptions(new GlideOptions().apply(toSet));
        }
    }
}
