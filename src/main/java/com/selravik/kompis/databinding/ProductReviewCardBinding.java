/*
 * Binds one Review to a review card: the card's seven views are resolved once, and the review's
 * texts, title, rating and author/age line are copied into them whenever the binding is dirty.
 * setItem and change notifications from the registered review set bit 0x1 of mDirtyFlags, and
 * invalidateAll sets bit 0x2. executeBindings takes and clears those flags under the object lock,
 * then writes to the views. The static inflate and bind methods build an instance from the
 * product_review_card layout, and bind rejects any root whose tag does not match it.
 */
package com.selravik.kompis.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.selravik.kompis.R;
import com.selravik.kompis.products.reviews.model.Review;

public class ProductReviewCardBinding extends android.databinding.ViewDataBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    @NonNull
    public final android.widget.TextView briefText;
    @NonNull
    public final android.widget.TextView expandCollapseTextAndDrawable;
    @NonNull
    public final android.widget.TextView fullText;
    @NonNull
    private final android.support.v7.widget.CardView card;
    @NonNull
    private final android.support.v7.widget.AppCompatRatingBar ratingBar;
    @NonNull
    private final android.widget.TextView ratingText;
    @NonNull
    private final android.widget.TextView titleText;
    // variables
    @Nullable
    private Review mItem;

    /**
     * Starts with every bit set, but the constructor's call to invalidateAll replaces it with 0x2,
     * so the first executeBindings fills every view and also sets the brief text's line limit.
     */
    private long mDirtyFlags = -1L;

    public ProductReviewCardBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The last argument reserves one observed-field slot, which setItem fills with the review
        // as slot 0.
        super(bindingComponent, root, 1);
        // Collects the layout's seven views into an array indexed by binding position;
        // sViewsWithIds is null, so no view here is located by id.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.briefText = (android.widget.TextView) bindings[4];
        // Clears the tag that was used to locate the view, so each bound view is left without a
        // layout marker.
        this.briefText.setTag(null);
        this.expandCollapseTextAndDrawable = (android.widget.TextView) bindings[6];
        this.expandCollapseTextAndDrawable.setTag(null);
        this.fullText = (android.widget.TextView) bindings[5];
        this.fullText.setTag(null);
        this.card = (android.support.v7.widget.CardView) bindings[0];
        this.card.setTag(null);
        this.ratingBar = (android.support.v7.widget.AppCompatRatingBar) bindings[1];
        this.ratingBar.setTag(null);
        this.ratingText = (android.widget.TextView) bindings[2];
        this.ratingText.setTag(null);
        this.titleText = (android.widget.TextView) bindings[3];
        this.titleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so a pending 0x1 bit is dropped; nothing is lost
                // because 0x2 alone passes the 0x3 check in executeBindings and rereads the whole
                // item.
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
        boolean variableSet = true;
        // Only variable id 23 is accepted; any other id returns false, telling the caller this
        // layout has no such variable.
        if (23 == variableId) {
            setItem((Review) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setItem(@Nullable Review Item) {
        // Moves the slot-0 observer from the previous review to this one, or to none when null, so
        // later notifications from it reach onFieldChange.
        updateRegistration(0, Item);
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(23);
        super.requestRebind();
    }
    @Nullable
    public Review getItem() {
        return mItem;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeItem((Review) object, fieldId);
        }
        return false;
    }
    private boolean onChangeItem(Review Item, int fieldId) {
        // Only field id 0 marks the item dirty; notifications for any other field return false and
        // leave the views as they are.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and resetting under one lock means a flag set while the views are being
            // written is kept for the next pass instead of being cleared unseen.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.selravik.kompis.products.reviews.model.Review item = mItem;
        int ratingIntValue = 0;
        java.lang.String reviewText = null;
        float rating = 0f;
        java.lang.String nickName = null;
        java.lang.String title = null;
        java.lang.String ratingStringValue = null;
        java.lang.String age = null;
        java.lang.String productReviewAuthorAndTimeItemNickNameItemAge = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null item the locals keep their defaults: texts and title become null,
                // the bar shows 0, the rating text shows "0.0", and nickName and age reach the
                // format call as null.
                if (item != null) {
                    // read item.reviewText
                    reviewText = item.getReviewText();
                    // read item.rating
                    rating = item.getRating();
                    // read item.nickName
                    nickName = item.getNickName();
                    // read item.title
                    title = item.getTitle();
                    // read item.age
                    age = item.getAge();
                }


                // read (int) item.rating
                ratingIntValue = (int) rating;
                // read String.valueOf(item.rating)
                ratingStringValue = java.lang.String.valueOf(rating);
                // read @string/product_review_author_and_time
                productReviewAuthorAndTimeItemNickNameItemAge = expandCollapseTextAndDrawable.getResources().getString(R.string.product_review_author_and_time, nickName, age);
        }
        // The three-line limit on the brief text is applied only on a full invalidation, never
        // when just the item changed.
        if ((dirtyFlags & 0x2L) != 0) {

            this.briefText.setMaxLines(3);
        }
        if ((dirtyFlags & 0x3L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.briefText, reviewText);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.expandCollapseTextAndDrawable, productReviewAuthorAndTimeItemNickNameItemAge);
            // Brief and full views get the same review text; only the line limit set above tells
            // them apart.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.fullText, reviewText);
            this.ratingBar.setRating(ratingIntValue);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.ratingText, ratingStringValue);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, title);
        }
    }
    @NonNull
    public static ProductReviewCardBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ProductReviewCardBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<ProductReviewCardBinding>inflate(inflater, R.layout.product_review_card, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ProductReviewCardBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ProductReviewCardBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and goes through bind, so the root tag is still checked.
        return bind(inflater.inflate(R.layout.product_review_card, null, false), bindingComponent);
    }
    @NonNull
    public static ProductReviewCardBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ProductReviewCardBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The root must carry exactly this layout's tag; any other view, including an untagged
        // one, fails here rather than later on a cast.
        if (!"layout/product_review_card_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ProductReviewCardBinding(bindingComponent, view);
    }
}
