/*
 * Implements the review card binding. The constructor maps the layout's seven views, keeps the
 * four that have no public field, and marks everything dirty. setItem registers the Review as
 * observable field 0, sets bit 0x1 of mDirtyFlags and requests a rebind; a whole-object change
 * reported by that Review sets the same bit through onFieldChange. executeBindings takes and
 * clears the flags under the lock, reads nickName, rating, title, reviewText and age, and pushes
 * them into the text views and rating bar. Bit 0x2, which only invalidateAll sets, also resets the
 * brief text to three lines.
 */
package com.selravik.product.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.selravik.product.BR;
import com.selravik.product.R;

public class ProductReviewCardBindingImpl extends ProductReviewCardBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds = null;

  // views
  @NonNull
  private final androidx.cardview.widget.CardView mboundView0;

  @NonNull
  private final androidx.appcompat.widget.AppCompatRatingBar mboundView1;

  @NonNull
  private final android.widget.TextView mboundView2;

  @NonNull
  private final android.widget.TextView mboundView3;

  /**
   * Bit 0x1 means the item changed and 0x2 means a full invalidation; the starting value of -1 has
   * every bit set, and the constructor's invalidateAll then replaces it with 0x2.
   */
  private long mDirtyFlags = -1L;

  public ProductReviewCardBindingImpl(DataBindingComponent bindingComponent, @NonNull View root) {
    // mapBindings collects the layout's 7 bound views into an array in the index order the private
    // constructor expects; both lookup tables are null because no view is found by id or include.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }
  private ProductReviewCardBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 1 is the number of observable slots, matching the single slot 0 that setItem registers
    // the review in.
    super(bindingComponent, root, 1
        , (android.widget.TextView) bindings[4]
        , (android.widget.TextView) bindings[6]
        , (android.widget.TextView) bindings[5]
        );
    // Clears the tags that were used to locate these views during mapping.
    this.briefText.setTag(null);
    this.expandCollapseTextAndDrawable.setTag(null);
    this.fullText.setTag(null);
    this.mboundView0 = (androidx.cardview.widget.CardView) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView1 = (androidx.appcompat.widget.AppCompatRatingBar) bindings[1];
    this.mboundView1.setTag(null);
    this.mboundView2 = (android.widget.TextView) bindings[2];
    this.mboundView2.setTag(null);
    this.mboundView3 = (android.widget.TextView) bindings[3];
    this.mboundView3.setTag(null);
    // Tags the root with this binding so a later lookup from the view returns this instance.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Assigns rather than ORs, and 0x2 alone is enough because executeBindings tests mask 0x3,
      // so every view is refreshed and the three-line limit is reapplied.
      mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // Any bit still set means executeBindings has work pending.
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Only the item variable is recognised; any other id returns false to tell the caller nothing
    // was set.
    if (BR.item == variableId) {
      setItem((com.selravik.product.reviews.model.Review) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setItem(@Nullable com.selravik.product.reviews.model.Review Item) {
    // Slot 0 is the one onFieldChange dispatches to onChangeItem.
    updateRegistration(0, Item);
    this.mItem = Item;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.item);
    // Views do not change here; the rebind is only scheduled.
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
        case 0 :
            return onChangeItem((com.selravik.product.reviews.model.Review) object, fieldId);
    }
    return false;
  }
  private boolean onChangeItem(com.selravik.product.reviews.model.Review object, int fieldId) {
    // Only a whole-object change (BR._all) dirties the card; notifications for single properties
    // return false and trigger no rebind.
    if (fieldId == BR._all) {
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
      // Copying and clearing under the lock means a setItem arriving during binding sets fresh
      // bits for the next pass instead of being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }

    java.lang.String itemNickName = null;
    float itemRating = 0.0f;
    java.lang.String itemTitle = null;
    java.lang.String itemReviewText = null;
    com.selravik.product.reviews.model.Review item = mItem;
    java.lang.String stringValueOfItemRating = null;
    int itemRatingInt = 0;
    java.lang.String itemAuthorAndTime = null;
    java.lang.String itemAge = null;

    // 0x3 matches either an item change or a full invalidation.
    if ((dirtyFlags & 0x3L) != 0) {



                // With a null item every local keeps its default, so the texts become null and the
                // rating 0, while the author-and-time string is still formatted with null name and
                // age.
                if (item != null) {
                    // read item.nickName
                    itemNickName = item.getNickName();
                    // read item.rating
                    itemRating = item.getRating();
                    // read item.title
                    itemTitle = item.getTitle();
                    // read item.reviewText
                    itemReviewText = item.getReviewText();
                    // read item.age
                    itemAge = item.getAge();
                }


                // read String.valueOf(item.rating)
                stringValueOfItemRating = java.lang.String.valueOf(itemRating);
                // read (int) item.rating
                itemRatingInt = (int) itemRating;
                // read @string/product_review_author_and_time
                itemAuthorAndTime = expandCollapseTextAndDrawable.getResources().getString(R.string.product_review_author_and_time, itemNickName, itemAge);
    }
    // Only a full invalidation applies the three-line limit, so a later item change leaves
    // briefText's current line count alone.
    if ((dirtyFlags & 0x2L) != 0) {

        this.briefText.setMaxLines(3);
    }
    if ((dirtyFlags & 0x3L) != 0) {

        // The same review text goes to both briefText and fullText; only briefText gets the
        // three-line limit here.
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.briefText, itemReviewText);
        // The author-and-time line was formatted from this view's own resources with nickName and
        // age as arguments.
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.expandCollapseTextAndDrawable, itemAuthorAndTime);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.fullText, itemReviewText);
        // The int cast truncates, so a rating of 4.7 fills 4 stars while the text beside it reads
        // "4.7".
        androidx.databinding.adapters.RatingBarBindingAdapter.setRating(this.mboundView1, itemRatingInt);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, stringValueOfItemRating);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, itemTitle);
    }
  }
}
