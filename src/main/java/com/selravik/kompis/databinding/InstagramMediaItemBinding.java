/*
 * Binds a media item model to a layout whose root is itself the image view. setItem and
 * notifications from the watched item set bits in mDirtyFlags. executeBindings takes and clears
 * those bits under the lock, loads the image URL through the shared image binding adapter, and
 * attaches or removes one click listener that reads the current item. The static bind checks the
 * view's tag before building a binding.
 */
package com.selravik.kompis.databinding;

import android.databinding.DataBindingUtil;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.selravik.kompis.BR;
import com.selravik.kompis.R;
import com.selravik.kompis.instagram.MediaItemViewModel;

/**
 * Binds a MediaItemViewModel to instagram_media_item: the image is loaded from the item's URL and a
 * click on it opens the item's link.
 */
public class InstagramMediaItemBinding extends android.databinding.ViewDataBinding {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    public final ImageView instagramImage;
    // variables
    @Nullable
    private MediaItemViewModel mItem;
    // listeners
    private final View.OnClickListener mItemOnMediaClick = view -> {
        // Reads mItem at click time, so the click acts on the current item, not on the one bound
        // when the listener was attached.
        MediaItemViewModel item = mItem;
        if (item != null) {
            item.onMediaClick(view);
        }
    };

    public InstagramMediaItemBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 1);
        // One slot: the root view itself is the image.
        final Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.instagramImage = (ImageView) bindings[0];
        this.instagramImage.setTag(null);
        setRootTag(root);
        // The mDirtyFlags initializer below has already run, as all field initializers do before
        // the constructor body, so this replaces all ones with 0x2.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        if (BR.item == variableId) {
            setItem((MediaItemViewModel) variable);
            return true;
        }
        return false;
    }

    public void setItem(@Nullable MediaItemViewModel item) {
        updateRegistration(0, item);
        this.mItem = item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }

    @Nullable
    public MediaItemViewModel getItem() {
        return mItem;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only notifications whose fieldId equals BR._all mark the item dirty; any other fieldId
        // returns false and leaves the image as is.
        if (localFieldId == 0 && fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        MediaItemViewModel item = mItem;
        // With no item, the URL passed is null and the listener is removed, so taps on a row
        // without an item call nothing.
        if ((dirtyFlags & 0x3L) != 0) {
            com.selravik.kompis.base.databindings.ImageViewBindings.setImageUrl(this.instagramImage,
                    item != null ? item.getImageUrl() : null);
            this.instagramImage.setOnClickListener(item != null ? mItemOnMediaClick : null);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    @NonNull
    public static InstagramMediaItemBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Inflates instagram_media_item with the default component; attachToRoot has
        // LayoutInflater's meaning.
        return DataBindingUtil.<InstagramMediaItemBinding>inflate(inflater, R.layout.instagram_media_item, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static InstagramMediaItemBinding bind(@NonNull android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static InstagramMediaItemBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Any view whose tag is not exactly this layout marker is rejected with a RuntimeException
        // naming the tag it found, and a null tag is rejected too.
        if (!"layout/instagram_media_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new InstagramMediaItemBinding(bindingComponent, view);
    }
}
