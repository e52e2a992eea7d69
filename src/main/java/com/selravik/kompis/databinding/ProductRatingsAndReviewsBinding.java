/*
 * Binds the product ratings and reviews screen to two view models. A RatingViewModel supplies the
 * overall product rating and per-item progress models, which go to an average block, five star
 * bars and four category items; a ReviewsViewModel goes to the reviews-and-filter block. The
 * constructor picks views out of the inflated tree by slot index, links the eleven child bindings
 * and marks everything dirty. Setters and change callbacks set bits in one shared mDirtyFlags word
 * under the object's lock and ask for a rebind. executeBindings then snapshots and clears that
 * word, pushes new values into the children whose bits are set, and runs the children's own
 * bindings.
 */
package com.selravik.kompis.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

/**
 * Holds the views and child bindings of the product_ratings_and_reviews layout, plus the two view
 * models last set on it.
 */
public class ProductRatingsAndReviewsBinding extends android.databinding.ViewDataBinding  {

    /**
     * Slot plan for mapBindings over 15 slots: the view in slot 1 (contentLayout) holds eleven
     * included layouts, which take slots 2 to 12 in the same order as the name and layout arrays
     * below.
     */
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = new android.databinding.ViewDataBinding.IncludedLayouts(15);
        sIncludes.setIncludes(1, 
            new String[] {"product_rating_average_vertical_layout", "product_rating_star_item", "product_rating_star_item", "product_rating_star_item", "product_rating_star_item", "product_rating_star_item", "product_rating_category_item", "product_rating_category_item", "product_rating_category_item", "product_rating_category_item", "reviews_and_filter_layout"},
            new int[] {2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12},
            new int[] {com.selravik.kompis.R.layout.product_rating_average_vertical_layout, com.selravik.kompis.R.layout.product_rating_star_item, com.selravik.kompis.R.layout.product_rating_star_item, com.selravik.kompis.R.layout.product_rating_star_item, com.selravik.kompis.R.layout.product_rating_star_item, com.selravik.kompis.R.layout.product_rating_star_item, com.selravik.kompis.R.layout.product_rating_category_item, com.selravik.kompis.R.layout.product_rating_category_item, com.selravik.kompis.R.layout.product_rating_category_item, com.selravik.kompis.R.layout.product_rating_category_item, com.selravik.kompis.R.layout.reviews_and_filter_layout});
        // Views found by resource id rather than by tag; the image lands in slot 13 and the split
        // reference in slot 14, which the constructor reads back by those indexes.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.selravik.kompis.R.id.rating_product_image, 13);
        sViewsWithIds.put(com.selravik.kompis.R.id.split_reference, 14);
    }
    // views
    @Nullable
    public final com.selravik.kompis.databinding.ProductRatingAverageVerticalLayoutBinding averageRating;
    @Nullable
    public final com.selravik.kompis.databinding.ProductRatingCategoryItemBinding bottomLeft;
    @Nullable
    public final com.selravik.kompis.databinding.ProductRatingCategoryItemBinding bottomRight;
    @Nullable
    public final com.selravik.kompis.databinding.ProductRatingStarItemBinding fiveStarBar;
    @Nullable
    public final com.selravik.kompis.databinding.ProductRatingStarItemBinding fourStarBar;
    /**
     * Slot 0, the outer layout; kept private, so callers reach the tree through the public child
     * fields or the binding's root.
     */
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    @NonNull
    private final android.widget.RelativeLayout contentLayout;
    /**
     * Private child binding for the reviews block, reached only through setReviewsViewModel and
     * the invalidate and execute passes.
     */
    @Nullable
    private final com.selravik.kompis.databinding.ReviewsAndFilterLayoutBinding reviewsAndFilterLayout;
    @Nullable
    public final com.selravik.kompis.databinding.ProductRatingStarItemBinding oneStarBar;
    @NonNull
    public final android.widget.ImageView ratingProductImage;
    @NonNull
    public final android.view.View splitReference;
    @Nullable
    public final com.selravik.kompis.databinding.ProductRatingStarItemBinding threeStarBar;
    @Nullable
    public final com.selravik.kompis.databinding.ProductRatingCategoryItemBinding topLeft;
    @Nullable
    public final com.selravik.kompis.databinding.ProductRatingCategoryItemBinding topRight;
    @Nullable
    public final com.selravik.kompis.databinding.ProductRatingStarItemBinding twoStarBar;
    // variables
    @Nullable
    private com.selravik.kompis.products.ratings.model.ReviewsViewModel mReviewsViewModel;
    /**
     * Last rating model set; executeBindings reads it once into a local so a concurrent setter
     * cannot change it mid-pass.
     */
    @Nullable
    private com.selravik.kompis.products.ratings.model.RatingViewModel mRatingViewModel;

    /**
     * The 12 passed to super matches the local field ids 0 to 11 handled by onFieldChange, each of
     * which owns the dirty bit 1 shifted left by its id.
     */
    public ProductRatingsAndReviewsBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 12);
        // Returns one object per slot: 0 and 1 are the two layouts, 2 to 12 the included child
        // bindings, and 13 and 14 the views listed in sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds);
        this.averageRating = (com.selravik.kompis.databinding.ProductRatingAverageVerticalLayoutBinding) bindings[2];
        // Links each child to this binding so that a rebind a child asks for goes through this
        // one; every included child below gets the same call.
        setContainedBinding(this.averageRating);
        this.bottomLeft = (com.selravik.kompis.databinding.ProductRatingCategoryItemBinding) bindings[9];
        setContainedBinding(this.bottomLeft);
        this.bottomRight = (com.selravik.kompis.databinding.ProductRatingCategoryItemBinding) bindings[11];
        setContainedBinding(this.bottomRight);
        this.fiveStarBar = (com.selravik.kompis.databinding.ProductRatingStarItemBinding) bindings[3];
        setContainedBinding(this.fiveStarBar);
        this.fourStarBar = (com.selravik.kompis.databinding.ProductRatingStarItemBinding) bindings[4];
        setContainedBinding(this.fourStarBar);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // Clears the tag the inflated layout carried for slot lookup; setRootTag below then stores
        // this binding on the root.
        this.rootLayout.setTag(null);
        this.contentLayout = (android.widget.RelativeLayout) bindings[1];
        this.contentLayout.setTag(null);
        this.reviewsAndFilterLayout = (com.selravik.kompis.databinding.ReviewsAndFilterLayoutBinding) bindings[12];
        setContainedBinding(this.reviewsAndFilterLayout);
        this.oneStarBar = (com.selravik.kompis.databinding.ProductRatingStarItemBinding) bindings[7];
        setContainedBinding(this.oneStarBar);
        this.ratingProductImage = (android.widget.ImageView) bindings[13];
        this.splitReference = (android.view.View) bindings[14];
        this.threeStarBar = (com.selravik.kompis.databinding.ProductRatingStarItemBinding) bindings[5];
        setContainedBinding(this.threeStarBar);
        this.topLeft = (com.selravik.kompis.databinding.ProductRatingCategoryItemBinding) bindings[8];
        setContainedBinding(this.topLeft);
        this.topRight = (com.selravik.kompis.databinding.ProductRatingCategoryItemBinding) bindings[10];
        setContainedBinding(this.topRight);
        this.twoStarBar = (com.selravik.kompis.databinding.ProductRatingStarItemBinding) bindings[6];
        setContainedBinding(this.twoStarBar);
        // Runs after the layout tags are cleared, so the root ends up tagged with this binding and
        // can be found from the view later.
        setRootTag(root);
        // Marks every bit dirty and asks for a rebind, so the first executeBindings pushes both
        // view models, even if they are still null.
        invalidateAll();
    }

    /**
     * Sets only bit 12 (0x1000), which no field id owns. Both masks tested in executeBindings
     * include it: 0x1000 & 0x1400 and 0x1000 & 0x1008 are non-zero, so one call refreshes the
     * ratings group and the reviews block. Each child is then invalidated too, before a single
     * rebind request.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1000L;
        }
        averageRating.invalidateAll();
        fiveStarBar.invalidateAll();
        fourStarBar.invalidateAll();
        threeStarBar.invalidateAll();
        twoStarBar.invalidateAll();
        oneStarBar.invalidateAll();
        topLeft.invalidateAll();
        bottomLeft.invalidateAll();
        topRight.invalidateAll();
        bottomRight.invalidateAll();
        reviewsAndFilterLayout.invalidateAll();
        requestRebind();
    }

    /**
     * True if this binding has any dirty bit set, checked under the lock, or else if any child
     * reports pending work; it stops at the first child that does.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (averageRating.hasPendingBindings()) {
            return true;
        }
        if (fiveStarBar.hasPendingBindings()) {
            return true;
        }
        if (fourStarBar.hasPendingBindings()) {
            return true;
        }
        if (threeStarBar.hasPendingBindings()) {
            return true;
        }
        if (twoStarBar.hasPendingBindings()) {
            return true;
        }
        if (oneStarBar.hasPendingBindings()) {
            return true;
        }
        if (topLeft.hasPendingBindings()) {
            return true;
        }
        if (bottomLeft.hasPendingBindings()) {
            return true;
        }
        if (topRight.hasPendingBindings()) {
            return true;
        }
        if (bottomRight.hasPendingBindings()) {
            return true;
        }
        if (reviewsAndFilterLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Generic entry point by variable id. 35 routes to setReviewsViewModel and 34 to
     * setRatingViewModel, the same ids those setters report through notifyPropertyChanged. Any
     * other id returns false and changes nothing. An object of the wrong type for a known id fails
     * the cast with a ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (35 == variableId) {
            setReviewsViewModel((com.selravik.kompis.products.ratings.model.ReviewsViewModel) variable);
        }
        else if (34 == variableId) {
            setRatingViewModel((com.selravik.kompis.products.ratings.model.RatingViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Observes the new model under local field id 3, so its change events reach
     * onChangeReviewsViewModel; a null model drops that registration. Bit 0x8 falls only inside
     * the 0x1008 mask, so the next pass re-pushes just the reviews block, not the ratings.
     */
    public void setReviewsViewModel(@Nullable com.selravik.kompis.products.ratings.model.ReviewsViewModel ReviewsViewModel) {
        updateRegistration(3, ReviewsViewModel);
        this.mReviewsViewModel = ReviewsViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(35);
        super.requestRebind();
    }
    @Nullable
    public com.selravik.kompis.products.ratings.model.ReviewsViewModel getReviewsViewModel() {
        return mReviewsViewModel;
    }
    /**
     * Observes the new model under local field id 10. Bit 0x400 (1 shifted left by 10) falls
     * inside the 0x1400 mask, so the next pass rereads every rating item and the product rating
     * from it.
     */
    public void setRatingViewModel(@Nullable com.selravik.kompis.products.ratings.model.RatingViewModel RatingViewModel) {
        updateRegistration(10, RatingViewModel);
        this.mRatingViewModel = RatingViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x400L;
        }
        notifyPropertyChanged(34);
        super.requestRebind();
    }
    @Nullable
    public com.selravik.kompis.products.ratings.model.RatingViewModel getRatingViewModel() {
        return mRatingViewModel;
    }

    /**
     * Routes an observed change by the local field id it was registered under. Each handler sets
     * bit 1 shifted left by that id. A true result means a bit was set and a rebind is wanted; an
     * unknown id returns false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeTwoStarBar((com.selravik.kompis.databinding.ProductRatingStarItemBinding) object, fieldId);
            case 1 :
                return onChangeBottomRight((com.selravik.kompis.databinding.ProductRatingCategoryItemBinding) object, fieldId);
            case 2 :
                return onChangeOneStarBar((com.selravik.kompis.databinding.ProductRatingStarItemBinding) object, fieldId);
            case 3 :
                return onChangeReviewsViewModel((com.selravik.kompis.products.ratings.model.ReviewsViewModel) object, fieldId);
            case 4 :
                return onChangeBottomLeft((com.selravik.kompis.databinding.ProductRatingCategoryItemBinding) object, fieldId);
            case 5 :
                return onChangeTopRight((com.selravik.kompis.databinding.ProductRatingCategoryItemBinding) object, fieldId);
            case 6 :
                return onChangeThreeStarBar((com.selravik.kompis.databinding.ProductRatingStarItemBinding) object, fieldId);
            case 7 :
                return onChangeFiveStarBar((com.selravik.kompis.databinding.ProductRatingStarItemBinding) object, fieldId);
            case 8 :
                return onChangeTopLeft((com.selravik.kompis.databinding.ProductRatingCategoryItemBinding) object, fieldId);
            case 9 :
                return onChangeFourStarBar((com.selravik.kompis.databinding.ProductRatingStarItemBinding) object, fieldId);
            case 10 :
                return onChangeRatingViewModel((com.selravik.kompis.products.ratings.model.RatingViewModel) object, fieldId);
            case 11 :
                return onChangeAverageRating((com.selravik.kompis.databinding.ProductRatingAverageVerticalLayoutBinding) object, fieldId);
        }
        return false;
    }
    /**
     * Only a whole-object change (BR._all) counts; any single-property id returns false and leaves
     * the flags alone. Bit 0x1 is in neither mask that executeBindings tests, so it pushes no new
     * values and only leads to the children's bindings being run again. The other child handlers
     * below follow the same pattern with their own bits.
     */
    private boolean onChangeTwoStarBar(com.selravik.kompis.databinding.ProductRatingStarItemBinding TwoStarBar, int fieldId) {
        if (fieldId == com.selravik.kompis.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeBottomRight(com.selravik.kompis.databinding.ProductRatingCategoryItemBinding BottomRight, int fieldId) {
        if (fieldId == com.selravik.kompis.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeOneStarBar(com.selravik.kompis.databinding.ProductRatingStarItemBinding OneStarBar, int fieldId) {
        if (fieldId == com.selravik.kompis.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x8 is the one setReviewsViewModel also sets, so a whole-object change on the reviews
     * model re-pushes it into the reviews block.
     */
    private boolean onChangeReviewsViewModel(com.selravik.kompis.products.ratings.model.ReviewsViewModel ReviewsViewModel, int fieldId) {
        if (fieldId == com.selravik.kompis.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeBottomLeft(com.selravik.kompis.databinding.ProductRatingCategoryItemBinding BottomLeft, int fieldId) {
        if (fieldId == com.selravik.kompis.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTopRight(com.selravik.kompis.databinding.ProductRatingCategoryItemBinding TopRight, int fieldId) {
        if (fieldId == com.selravik.kompis.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeThreeStarBar(com.selravik.kompis.databinding.ProductRatingStarItemBinding ThreeStarBar, int fieldId) {
        if (fieldId == com.selravik.kompis.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFiveStarBar(com.selravik.kompis.databinding.ProductRatingStarItemBinding FiveStarBar, int fieldId) {
        if (fieldId == com.selravik.kompis.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTopLeft(com.selravik.kompis.databinding.ProductRatingCategoryItemBinding TopLeft, int fieldId) {
        if (fieldId == com.selravik.kompis.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFourStarBar(com.selravik.kompis.databinding.ProductRatingStarItemBinding FourStarBar, int fieldId) {
        if (fieldId == com.selravik.kompis.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x400 is shared with setRatingViewModel, so a whole-object change on the rating model
     * triggers the same full reread of all ten values.
     */
    private boolean onChangeRatingViewModel(com.selravik.kompis.products.ratings.model.RatingViewModel RatingViewModel, int fieldId) {
        if (fieldId == com.selravik.kompis.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x800 belongs to field id 11 and is outside both masks, like the other child bits.
     */
    private boolean onChangeAverageRating(com.selravik.kompis.databinding.ProductRatingAverageVerticalLayoutBinding AverageRating, int fieldId) {
        if (fieldId == com.selravik.kompis.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }

    /**
     * Reads and zeroes the dirty word in one locked step, so a change arriving during this pass
     * sets fresh bits for the next pass instead of being lost.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.selravik.kompis.products.ratings.model.RatingProgressModel ratingViewModelCategoryTwoModel = null;
        com.selravik.kompis.products.ratings.model.ReviewsViewModel reviewsViewModel = mReviewsViewModel;
        com.selravik.kompis.products.ratings.model.RatingProgressModel ratingViewModelCategoryThreeModel = null;
        com.selravik.kompis.products.ratings.model.RatingProgressModel ratingViewModelFiveStarModel = null;
        com.selravik.kompis.products.ratings.model.RatingProgressModel ratingViewModelCategoryOneModel = null;
        com.selravik.kompis.products.ratings.model.RatingProgressModel ratingViewModelOneStarModel = null;
        com.selravik.kompis.products.ratings.model.RatingProgressModel ratingViewModelFourStarModel = null;
        com.selravik.kompis.products.ratings.model.RatingProgressModel ratingViewModelTwoStarModel = null;
        com.selravik.kompis.products.ratings.model.RatingProgressModel ratingViewModelThreeStarModel = null;
        com.selravik.kompis.products.ratings.model.RatingViewModel ratingViewModel = mRatingViewModel;
        com.selravik.kompis.base.products.ratings.model.ProductRating ratingViewModelProductRating = null;
        com.selravik.kompis.products.ratings.model.RatingProgressModel ratingViewModelCategoryFourModel = null;

        // Mask 0x1400 is bit 10 (rating model changed) or bit 12 (full invalidate). A null rating
        // model leaves all ten locals null.
        if ((dirtyFlags & 0x1400L) != 0) {
            if (ratingViewModel != null) {
                    // read ratingViewModel.getRatingModel(CATEGORY_TWO)
                ratingViewModelCategoryTwoModel = ratingViewModel.getRatingModel(com.selravik.kompis.products.ratings.model.RatingViewModel.RATING_ITEM.CATEGORY_TWO);
                    // read ratingViewModel.getRatingModel(CATEGORY_THREE)
                ratingViewModelCategoryThreeModel = ratingViewModel.getRatingModel(com.selravik.kompis.products.ratings.model.RatingViewModel.RATING_ITEM.CATEGORY_THREE);
                    // read ratingViewModel.getRatingModel(FIVE_STAR)
                ratingViewModelFiveStarModel = ratingViewModel.getRatingModel(com.selravik.kompis.products.ratings.model.RatingViewModel.RATING_ITEM.FIVE_STAR);
                    // read ratingViewModel.getRatingModel(CATEGORY_ONE)
                ratingViewModelCategoryOneModel = ratingViewModel.getRatingModel(com.selravik.kompis.products.ratings.model.RatingViewModel.RATING_ITEM.CATEGORY_ONE);
                    // read ratingViewModel.getProductRating()
                ratingViewModelProductRating = ratingViewModel.getProductRating();
                    // read ratingViewModel.getRatingModel(ONE_STAR)
                ratingViewModelOneStarModel = ratingViewModel.getRatingModel(com.selravik.kompis.products.ratings.model.RatingViewModel.RATING_ITEM.ONE_STAR);
                    // read ratingViewModel.getRatingModel(FOUR_STAR)
                ratingViewModelFourStarModel = ratingViewModel.getRatingModel(com.selravik.kompis.products.ratings.model.RatingViewModel.RATING_ITEM.FOUR_STAR);
                    // read ratingViewModel.getRatingModel(TWO_STAR)
                ratingViewModelTwoStarModel = ratingViewModel.getRatingModel(com.selravik.kompis.products.ratings.model.RatingViewModel.RATING_ITEM.TWO_STAR);
                    // read ratingViewModel.getRatingModel(THREE_STAR)
                ratingViewModelThreeStarModel = ratingViewModel.getRatingModel(com.selravik.kompis.products.ratings.model.RatingViewModel.RATING_ITEM.THREE_STAR);
                    // read ratingViewModel.getRatingModel(CATEGORY_FOUR)
                ratingViewModelCategoryFourModel = ratingViewModel.getRatingModel(com.selravik.kompis.products.ratings.model.RatingViewModel.RATING_ITEM.CATEGORY_FOUR);
            }
        }
        // Uses the same mask as the reads, so the children get the values just read. When the
        // rating model is null they get null, which clears them.
        if ((dirtyFlags & 0x1400L) != 0) {

            this.averageRating.setProductRating(ratingViewModelProductRating);
            this.bottomLeft.setRatingProgressModel(ratingViewModelCategoryTwoModel);
            this.bottomRight.setRatingProgressModel(ratingViewModelCategoryFourModel);
            this.fiveStarBar.setRatingProgressModel(ratingViewModelFiveStarModel);
            this.fourStarBar.setRatingProgressModel(ratingViewModelFourStarModel);
            this.oneStarBar.setRatingProgressModel(ratingViewModelOneStarModel);
            this.threeStarBar.setRatingProgressModel(ratingViewModelThreeStarModel);
            this.topLeft.setRatingProgressModel(ratingViewModelCategoryOneModel);
            this.topRight.setRatingProgressModel(ratingViewModelCategoryThreeModel);
            this.twoStarBar.setRatingProgressModel(ratingViewModelTwoStarModel);
        }
        // Mask 0x1008 is bit 3 (reviews model changed) or bit 12 (full invalidate); a rating-only
        // change, 0x400, skips this step.
        if ((dirtyFlags & 0x1008L) != 0) {

            this.reviewsAndFilterLayout.setReviewsViewModel(reviewsViewModel);
        }
        // Brings each child up to date within this same pass, so the values pushed above show
        // together rather than on each child's own later schedule.
        executeBindingsOn(averageRating);
        executeBindingsOn(fiveStarBar);
        executeBindingsOn(fourStarBar);
        executeBindingsOn(threeStarBar);
        executeBindingsOn(twoStarBar);
        executeBindingsOn(oneStarBar);
        executeBindingsOn(topLeft);
        executeBindingsOn(bottomLeft);
        executeBindingsOn(topRight);
        executeBindingsOn(bottomRight);
        executeBindingsOn(reviewsAndFilterLayout);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * Uses the default DataBindingComponent; otherwise the same as the four-argument form.
     */
    @NonNull
    public static ProductRatingsAndReviewsBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates product_ratings_and_reviews through DataBindingUtil, which picks the binding class
     * for that layout; the cast relies on it being this class.
     */
    @NonNull
    public static ProductRatingsAndReviewsBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return (ProductRatingsAndReviewsBinding)android.databinding.DataBindingUtil.<ViewDataBinding>inflate(inflater, com.selravik.kompis.R.layout.product_ratings_and_reviews, root, attachToRoot, bindingComponent);
    }
    /**
     * Uses the default DataBindingComponent with no parent view.
     */
    @NonNull
    public static ProductRatingsAndReviewsBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates with no parent and without attaching, then goes through bind, so the tag check
     * below applies.
     */
    @NonNull
    public static ProductRatingsAndReviewsBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(com.selravik.kompis.R.layout.product_ratings_and_reviews, null, false), bindingComponent);
    }
    /**
     * Uses the default DataBindingComponent; the view must be the root of this layout.
     */
    @NonNull
    public static ProductRatingsAndReviewsBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * The view's tag must equal the layout tag exactly. Any other tag, null included, throws a
     * RuntimeException that names the tag it found, before any binding is built.
     */
    @NonNull
    public static ProductRatingsAndReviewsBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/product_ratings_and_reviews_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ProductRatingsAndReviewsBinding(bindingComponent, view);
    }
}
