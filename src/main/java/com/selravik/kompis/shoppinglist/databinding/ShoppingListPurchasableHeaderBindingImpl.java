/*
 * Binds a PurchasableHeaderViewModel to a header row with a title and icon, an item count, and a
 * toggle whose rotation follows the expanded state. Property notices set bits in mDirtyFlags, and
 * executeBindings reads and clears them, then rewrites only the view groups whose masks match. Bit
 * 0x1 is the whole model and 0x80 is full invalidation, and every mask contains both. Bits 0x2 and
 * 0x10 come from unavailableItemsHeader, 0x4 from headerText, 0x8 from headerIcon, 0x20 from
 * numberOfItems and 0x40 from expanded. Bits from 0x100 upward only record which branch was taken.
 */
package com.selravik.kompis.shoppinglist.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.selravik.kompis.shoppinglist.BR;
import com.selravik.kompis.shoppinglist.R;

public class ShoppingListPurchasableHeaderBindingImpl extends ShoppingListPurchasableHeaderBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Every mapped view takes part in a binding expression, so no id-only slots are needed.
        sViewsWithIds = null;
    }

    public ShoppingListPurchasableHeaderBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots, one for each bound view: 0 is the root layout, 1 the header text, 2 the
        // count and 3 the toggle.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private ShoppingListPurchasableHeaderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The single observable slot, id 0, holds the model. The casts pick slots 2, 1, 0 and 3 to
        // match the superclass parameter order.
        super(bindingComponent, root, 1
                , (android.widget.TextView) bindings[2]
                , (android.widget.TextView) bindings[1]
                , (android.widget.LinearLayout) bindings[0]
                , (android.widget.ImageView) bindings[3]
        );
        // All four views carry marker tags that are needed only for mapping, so the tags are
        // cleared here.
        this.onlineHeaderNumberOfItemsTextView.setTag(null);
        this.onlineHeaderTextView.setTag(null);
        this.shoppingListPurchasableHeaderLayout.setTag(null);
        this.showHideItemsToggle.setTag(null);
        setRootTag(root);
        // The first pass rewrites every view, even before a model is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x80 appears in every mask tested in executeBindings, from 0x83 to 0xc1, so one pass
            // refreshes all views.
            mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only BR.purchasableHeaderModel is accepted. Any other id returns false, and a value of
        // the wrong type fails at the cast.
        if (BR.purchasableHeaderModel == variableId) {
            setPurchasableHeaderModel((com.selravik.kompis.shoppinglist.PurchasableHeaderViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setPurchasableHeaderModel(@Nullable com.selravik.kompis.shoppinglist.PurchasableHeaderViewModel purchasableHeaderModel) {
        // Moves observable slot 0 to the new model, so its notices reach onFieldChange with id 0.
        updateRegistration(0, purchasableHeaderModel);
        this.mPurchasableHeaderModel = purchasableHeaderModel;
        synchronized (this) {
            // 0x1 is in every mask, so a new model rewrites every view.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.purchasableHeaderModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangePurchasableHeaderModel((com.selravik.kompis.shoppinglist.PurchasableHeaderViewModel) object, fieldId);
        }
        return false;
    }

    private boolean onChangePurchasableHeaderModel(com.selravik.kompis.shoppinglist.PurchasableHeaderViewModel PurchasableHeaderModel, int fieldId) {
        // Each property maps to the bits of the view groups that read it. unavailableItemsHeader
        // sets 0x12 because two groups use it: 0x2 drives the layout color, clickability and
        // toggle visibility (mask 0x83), and 0x10 drives the count background (mask 0x91). For
        // example, 0x12 & 0x85 is 0, so the header text is not touched. A property not listed
        // returns false and causes no rebind.
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == BR.unavailableItemsHeader) {
            synchronized (this) {
                mDirtyFlags |= 0x12L;
            }
            return true;
        } else if (fieldId == BR.headerText) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        } else if (fieldId == BR.headerIcon) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        } else if (fieldId == BR.numberOfItems) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        } else if (fieldId == BR.expanded) {
            synchronized (this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // The flags are copied and zeroed under the lock, so a notice that arrives mid-pass
            // schedules another pass instead of being lost.
            mDirtyFlags = 0;
        }
        java.lang.String purchasableHeaderModelNumberOfItems = null;
        // A null model leaves this at 0 and leaves the flag and expanded values false. The
        // defaults then choose GONE, white, the plain count background and a rotation of 180.
        int purchasableHeaderModelHeaderText = 0;
        com.selravik.kompis.shoppinglist.PurchasableHeaderViewModel purchasableHeaderModel = mPurchasableHeaderModel;
        boolean purchasableHeaderModelUnavailableItemsHeader = false;
        int purchasableHeaderModelUnavailableItemsHeaderVISIBLEViewGONE = 0;
        int purchasableHeaderModelExpandedInt0Int180 = 0;
        android.graphics.drawable.Drawable purchasableHeaderModelUnavailableItemsHeaderOnlineHeaderNumberOfItemsTextViewAndroidDrawableItemsCountNotAvailableRectOnlineHeaderNumberOfItemsTextViewAndroidDrawableItemsCountRect = null;
        int purchasableHeaderModelHeaderIcon = 0;
        int purchasableHeaderModelUnavailableItemsHeaderWishListHeaderNotAvailableOnlineWhite = 0;
        boolean purchasableHeaderModelExpanded = false;

        // 0xff covers all eight change bits. Each inner block then narrows to the model bit, the
        // full bit and its own property bit.
        if ((dirtyFlags & 0xffL) != 0) {


            if ((dirtyFlags & 0x85L) != 0) {

                if (purchasableHeaderModel != null) {
                    // read purchasableHeaderModel.headerText
                    purchasableHeaderModelHeaderText = purchasableHeaderModel.getHeaderText();
                }
            }
            if ((dirtyFlags & 0x89L) != 0) {

                // read viewModel
                com.selravik.kompis.shoppinglist.PurchasableHeaderViewModel viewModel = purchasableHeaderModel;
                // read viewModel?.headerIcon
                purchasableHeaderModelHeaderIcon = viewModel != null ? viewModel.getHeaderIcon() : 0;
            }
            // With a null model the flag stays false, so the toggle is GONE, the background is
            // white, and the layout is neither clickable nor focusable.
            if ((dirtyFlags & 0x83L) != 0) {


                if (purchasableHeaderModel != null) {
                    // read purchasableHeaderModel.unavailableItemsHeader()
                    purchasableHeaderModelUnavailableItemsHeader = purchasableHeaderModel.isUnavailableItemsHeader();
                }
                if ((dirtyFlags & 0x83L) != 0) {
                    if (purchasableHeaderModelUnavailableItemsHeader) {
                        // These bits lie above 0xff, and no mask tested later in this method
                        // includes them, so they only mark the branch.
                        dirtyFlags |= 0x800L;
                        dirtyFlags |= 0x8000L;
                    } else {
                        dirtyFlags |= 0x400L;
                        dirtyFlags |= 0x4000L;
                    }
                }

                // read viewModel?.unavailableItemsHeader ? View.VISIBLE : View.GONE
                purchasableHeaderModelUnavailableItemsHeaderVISIBLEViewGONE = ((purchasableHeaderModelUnavailableItemsHeader) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read viewModel?.unavailableItemsHeader ? @color/wish_list_header_not_available_online : @color/white
                purchasableHeaderModelUnavailableItemsHeaderWishListHeaderNotAvailableOnlineWhite = getColorFromResource(shoppingListPurchasableHeaderLayout, purchasableHeaderModelUnavailableItemsHeader ? R.color.wish_list_header_not_available_online : R.color.white);
            }
            if ((dirtyFlags & 0xc1L) != 0) {

                // read viewModel
                com.selravik.kompis.shoppinglist.PurchasableHeaderViewModel viewModel = purchasableHeaderModel;
                // read viewModel?.expanded
                purchasableHeaderModelExpanded = viewModel != null ? viewModel.isExpanded() : false;
                // The bits are set only to mark the branch. The rotation value below is what
                // reaches the view.
                if ((dirtyFlags & 0xc1L) != 0) {
                    if (purchasableHeaderModelExpanded) {
                        dirtyFlags |= 0x2000L;
                    } else {
                        dirtyFlags |= 0x1000L;
                    }
                }
                // read viewModel?.expanded ? 0 : 180
                purchasableHeaderModelExpandedInt0Int180 = ((purchasableHeaderModelExpanded) ? (0) : (180));

            }
            // The flag is read again here, so a notice that sets only 0x10 still uses the current
            // value.
            if ((dirtyFlags & 0x91L) != 0) {


                if (purchasableHeaderModel != null) {
                    // read purchasableHeaderModel.unavailableItemsHeader()
                    purchasableHeaderModelUnavailableItemsHeader = purchasableHeaderModel.isUnavailableItemsHeader();
                }
                if ((dirtyFlags & 0x91L) != 0) {
                    if (purchasableHeaderModelUnavailableItemsHeader) {
                        dirtyFlags |= 0x200L;
                    } else {
                        dirtyFlags |= 0x100L;
                    }
                }
                // read viewModel?.unavailableItemsHeader ? @drawable/items_count_not_available_rect : @drawable/items_count_rect
                purchasableHeaderModelUnavailableItemsHeaderOnlineHeaderNumberOfItemsTextViewAndroidDrawableItemsCountNotAvailableRectOnlineHeaderNumberOfItemsTextViewAndroidDrawableItemsCountRect = androidx.appcompat.content.res.AppCompatResources.getDrawable(onlineHeaderNumberOfItemsTextView.getContext(), purchasableHeaderModelUnavailableItemsHeader ? com.selravik.kompis.shoppinglist.R.drawable.items_count_not_available_rect : com.selravik.kompis.shoppinglist.R.drawable.items_count_rect);
            }
            if ((dirtyFlags & 0xa1L) != 0) {

                // read viewModel
                com.selravik.kompis.shoppinglist.PurchasableHeaderViewModel viewModel = purchasableHeaderModel;
                // read viewModel?.numberOfItems
                purchasableHeaderModelNumberOfItems = viewModel != null ? viewModel.getNumberOfItems() : null;
            }
        }
        if ((dirtyFlags & 0x91L) != 0) {

            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.onlineHeaderNumberOfItemsTextView, purchasableHeaderModelUnavailableItemsHeaderOnlineHeaderNumberOfItemsTextViewAndroidDrawableItemsCountNotAvailableRectOnlineHeaderNumberOfItemsTextViewAndroidDrawableItemsCountRect);
        }
        if ((dirtyFlags & 0xa1L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.onlineHeaderNumberOfItemsTextView, purchasableHeaderModelNumberOfItems);
        }
        if ((dirtyFlags & 0x85L) != 0) {

            // headerText is an int, so the int overload of setText is used, and it treats the
            // value as a string resource id.
            this.onlineHeaderTextView.setText(purchasableHeaderModelHeaderText);
        }
        if ((dirtyFlags & 0x89L) != 0) {

            // Passes the icon value, 0 for a null model, to the static
            // PurchasableHeaderViewModel.setTextViewDrawableStart for the title view.
            com.selravik.kompis.shoppinglist.PurchasableHeaderViewModel.setTextViewDrawableStart(this.onlineHeaderTextView, purchasableHeaderModelHeaderIcon);
        }
        if ((dirtyFlags & 0x83L) != 0) {

            // The resolved color int becomes a drawable for the background. Clickability and focus
            // follow the same flag, so only an unavailable-items header responds to taps.
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.shoppingListPurchasableHeaderLayout, androidx.databinding.adapters.Converters.convertColorToDrawable(purchasableHeaderModelUnavailableItemsHeaderWishListHeaderNotAvailableOnlineWhite));
            this.shoppingListPurchasableHeaderLayout.setClickable(purchasableHeaderModelUnavailableItemsHeader);
            this.shoppingListPurchasableHeaderLayout.setFocusable(purchasableHeaderModelUnavailableItemsHeader);
            this.showHideItemsToggle.setVisibility(purchasableHeaderModelUnavailableItemsHeaderVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0xc1L) != 0) {

            // View.setRotation exists only from API level 11, so on older builds the rotation is
            // skipped.
            if (getBuildSdkInt() >= 11) {
                this.showHideItemsToggle.setRotation((float) purchasableHeaderModelExpandedInt0Int180);
            }
        }
    }

    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

}
