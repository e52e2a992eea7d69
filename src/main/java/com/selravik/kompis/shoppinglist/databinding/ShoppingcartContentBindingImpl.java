/*
 * Fills the shopping cart views from two view models and keeps them current through a bit-set of
 * dirty flags. The constructor locates views by slot index and links the two included layouts.
 * Setters and property callbacks then only set bits in mDirtyFlags and request a rebind.
 * executeBindings later takes and clears those bits, reads just the view-model values whose bits
 * are set, and writes visibility, text and click listeners into the views before running the
 * included bindings. Bit 0x4000 marks everything dirty, 0x1 a new price view model, 0x4 a new
 * wish-list view model, and most other low bits single properties.
 */
package com.selravik.kompis.shoppinglist.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.selravik.kompis.shoppinglist.BR;
import com.selravik.kompis.shoppinglist.R;
import com.selravik.kompis.shoppinglist.shopping.ChooseWishListViewModel;
import com.selravik.kompis.shoppinglist.shopping.PriceMessageViewModel;

public class ShoppingcartContentBindingImpl extends ShoppingcartContentBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Twenty-four slots cover every view the binding touches; the view in slot 1 hosts the
        // bottom-sheet include, whose binding lands in slot 17, and the view in slot 14 hosts the
        // drawer footer include in slot 18.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(24);
        sIncludes.setIncludes(1, 
            new String[] {"online_price_bottom_sheet"},
            new int[] {17},
            new int[] {R.layout.online_price_bottom_sheet});
        sIncludes.setIncludes(14, 
            new String[] {"drawer_not_logged_in"},
            new int[] {18},
            new int[] {R.layout.drawer_not_logged_in});
        // Views that only need to be reachable by id, and are not written by expressions, are
        // mapped here from their id to a slot: 16 and 19 to 23.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.wish_list_nav_header, 16);
        sViewsWithIds.put(R.id.swiperefresh, 19);
        sViewsWithIds.put(R.id.sl_recyclerview, 20);
        sViewsWithIds.put(R.id.navigation_view, 21);
        sViewsWithIds.put(R.id.left_drawer_list, 22);
        sViewsWithIds.put(R.id.icon_not_logged_in_info, 23);
    }
    // views
    @NonNull
    private final androidx.coordinatorlayout.widget.CoordinatorLayout mboundView1;
    /**
     * Binding of the bottom-sheet include; it receives the same price view model as this binding.
     */
    @NonNull
    private final com.selravik.kompis.shoppinglist.databinding.OnlinePriceBottomSheetBinding mboundView11;
    @NonNull
    private final android.widget.RelativeLayout mboundView14;
    /**
     * Its visibility follows loggedIn together with the footer: shown only when not logged in.
     */
    @NonNull
    private final android.widget.RelativeLayout mboundView15;
    @NonNull
    private final android.widget.RelativeLayout mboundView2;
    // variables
    @Nullable
    private OnClickListenerImpl mPriceMessageOnFamilyMessageClickAndroidViewViewOnClickListener;

    /**
     * mapBindings walks the root tree once and fills an array of 24 slots using the include and id
     * tables above; the private constructor then casts those slots into fields.
     */
    public ShoppingcartContentBindingImpl(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds));
    }
    private ShoppingcartContentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Three observable slots: 0 for the price view model, 1 for the footer binding and 2 for
        // the wish-list view model, matching the switch in onFieldChange.
        super(bindingComponent, root, 3
            , (android.widget.Button) bindings[12]
            , (android.widget.Button) bindings[13]
            , (androidx.drawerlayout.widget.DrawerLayout) bindings[0]
            , (android.widget.TextView) bindings[9]
            , (android.widget.ImageView) bindings[23]
            , (android.widget.ListView) bindings[22]
            , (android.widget.LinearLayout) bindings[3]
            , (com.google.android.material.navigation.NavigationView) bindings[21]
            , (android.widget.TextView) bindings[11]
            , (android.widget.RelativeLayout) bindings[4]
            , (android.view.View) bindings[10]
            , (androidx.recyclerview.widget.RecyclerView) bindings[20]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[19]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[6]
            , (android.widget.LinearLayout) bindings[5]
            , (com.selravik.kompis.shoppinglist.databinding.DrawerNotLoggedInBinding) bindings[18]
            , (android.view.View) bindings[16]
            );
        // Bound views carry layout tags only so mapBindings can find them; clearing the tags
        // afterwards frees them for other use.
        this.checkoutButton.setTag(null);
        this.deliveryPriceButton.setTag(null);
        this.drawerLayout.setTag(null);
        this.familyMessage.setTag(null);
        this.mainContentLayout.setTag(null);
        this.mboundView1 = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView11 = (com.selravik.kompis.shoppinglist.databinding.OnlinePriceBottomSheetBinding) bindings[17];
        // Registers the included binding as contained, so its rebind requests are routed through
        // this binding.
        setContainedBinding(this.mboundView11);
        this.mboundView14 = (android.widget.RelativeLayout) bindings[14];
        this.mboundView14.setTag(null);
        this.mboundView15 = (android.widget.RelativeLayout) bindings[15];
        this.mboundView15.setTag(null);
        this.mboundView2 = (android.widget.RelativeLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.onlineFamilyMessage.setTag(null);
        this.priceMessageLayout.setTag(null);
        this.priceMessageLayoutShadow.setTag(null);
        this.totalFamilyPrice.setTag(null);
        this.totalPrice.setTag(null);
        this.totalPriceLabel.setTag(null);
        this.totalPriceRow.setTag(null);
        setContainedBinding(this.wishListNavFooter);
        // invalidateAll here makes the first rebind write every view, since each write mask in
        // executeBindings includes bit 0x4000.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning rather than OR-ing drops individual bits; 0x4000 alone is enough
                // because every read and write mask in executeBindings contains it.
                mDirtyFlags = 0x4000L;
        }
        // The included bindings keep their own flags, so they are invalidated separately.
        mboundView11.invalidateAll();
        wishListNavFooter.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True if this binding or either included binding still has changes waiting for
            // executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (mboundView11.hasPendingBindings()) {
            return true;
        }
        if (wishListNavFooter.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Dispatches by BR id; an id this layout does not declare returns false and changes
        // nothing.
        boolean variableSet = true;
        if (BR.priceMessage == variableId) {
            setPriceMessage((com.selravik.kompis.shoppinglist.shopping.PriceMessageViewModel) variable);
        }
        else if (BR.chooseWishList == variableId) {
            setChooseWishList((com.selravik.kompis.shoppinglist.shopping.ChooseWishListViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPriceMessage(@Nullable PriceMessageViewModel PriceMessage) {
        // Moves observation in slot 0 from the previous view model to the new one, so its property
        // changes come back through onFieldChange; bit 0x1 then makes every price-related view
        // refresh.
        updateRegistration(0, PriceMessage);
        this.mPriceMessage = PriceMessage;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // requestRebind schedules executeBindings rather than running it immediately, so several
        // setter calls in a row lead to one pass.
        notifyPropertyChanged(BR.priceMessage);
        super.requestRebind();
    }
    @Override
    public void setChooseWishList(@Nullable ChooseWishListViewModel ChooseWishList) {
        // Slot 2 and bit 0x4 play the same roles for the wish-list view model.
        updateRegistration(2, ChooseWishList);
        this.mChooseWishList = ChooseWishList;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.chooseWishList);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The included bindings get the same owner, so any lifecycle-aware sources they observe
        // follow this screen's lifecycle.
        mboundView11.setLifecycleOwner(lifecycleOwner);
        wishListNavFooter.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateRegistration; a true result tells the
        // superclass the change matters and a rebind is requested.
        switch (localFieldId) {
            case 0 :
                return onChangePriceMessage((com.selravik.kompis.shoppinglist.shopping.PriceMessageViewModel) object, fieldId);
            case 1 :
                return onChangeWishListNavFooter((com.selravik.kompis.shoppinglist.databinding.DrawerNotLoggedInBinding) object, fieldId);
            case 2 :
                return onChangeChooseWishList((com.selravik.kompis.shoppinglist.shopping.ChooseWishListViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangePriceMessage(PriceMessageViewModel PriceMessage, int fieldId) {
        // Each property has its own bit: showInStorePriceView 0x8, showPrice 0x10, price 0x20,
        // showFamilyPrice 0x40, inStoreFamilyPrice 0x80, message 0x100, showMessage 0x200,
        // showOnlineFamilyMessage 0x400, showCheckoutButton 0x800, showDeliveryPriceButton 0x1000;
        // BR._all sets 0x1 so everything is reread.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.showInStorePriceView) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == BR.showPrice) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == BR.price) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == BR.showFamilyPrice) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == BR.inStoreFamilyPrice) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == BR.message) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == BR.showMessage) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        else if (fieldId == BR.showOnlineFamilyMessage) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        else if (fieldId == BR.showCheckoutButton) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        else if (fieldId == BR.showDeliveryPriceButton) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        // A change to a property this layout does not read returns false and triggers no rebind.
        return false;
    }
    private boolean onChangeWishListNavFooter(DrawerNotLoggedInBinding WishListNavFooter, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeChooseWishList(ChooseWishListViewModel ChooseWishList, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == BR.loggedIn) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Taking and clearing the flags under the lock means changes that arrive while views are
        // being written set fresh bits and are picked up by the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Local copies keep one pass consistent even if a setter runs meanwhile.
        com.selravik.kompis.shoppinglist.shopping.PriceMessageViewModel priceMessage = mPriceMessage;
        com.selravik.kompis.shoppinglist.shopping.ChooseWishListViewModel chooseWishList = mChooseWishList;
        // These defaults apply when a view model is null: null text and false flags, which give
        // GONE for the price views and VISIBLE for the not-logged-in views.
        android.text.Spanned priceMessageMessage = null;
        java.lang.String priceMessagePrice = null;
        java.lang.String priceMessageInStoreFamilyPrice = null;
        OnClickListenerImpl priceMessageOnFamilyMessageClickAndroidViewViewOnClickListener = null;
        OnClickListenerImpl priceMessageOnFamilyMessageClickAndroidViewViewOnClickListenerValue = null;
        boolean priceMessageShowFamilyPrice = false;
        boolean priceMessageShowInStorePriceView = false;
        boolean priceMessageShowMessage = false;
        boolean priceMessageShowCheckoutButton = false;
        boolean priceMessageShowDeliveryPriceButton = false;
        boolean priceMessageShowOnlineFamilyMessage = false;
        boolean priceMessageShowPrice = false;
        boolean chooseWishListLoggedIn = false;
        int priceMessageShowFamilyPriceVisible = 0;
        int priceMessageShowInStorePriceViewVisible = 0;
        int priceMessageShowMessageVisible = 0;
        int priceMessageShowCheckoutButtonVisible = 0;
        int priceMessageShowDeliveryPriceButtonVisible = 0;
        int priceMessageShowOnlineFamilyMessageVisible = 0;
        int priceMessageShowPriceVisible = 0;
        int chooseWishListLoggedInGoneVisible = 0;

        // 0x5ff9 is the union of all price property bits plus 0x1 and 0x4000, so this whole block
        // is skipped when only wish-list bits are set.
        if ((dirtyFlags & 0x5ff9L) != 0) {

            // Each read mask is the property's own bit plus 0x1 and 0x4000; for price, 0x20 | 0x1
            // | 0x4000 = 0x4021, so the price is reread when it changes, when the view model is
            // replaced, or after invalidateAll.
            if ((dirtyFlags & 0x4021L) != 0) {
                if (priceMessage != null) {
                    // read priceMessage.price
                    priceMessagePrice = priceMessage.getPrice();
                }
            }
            if ((dirtyFlags & 0x4041L) != 0) {
                if (priceMessage != null) {
                    // read priceMessage.showFamilyPrice
                    priceMessageShowFamilyPrice = priceMessage.isShowFamilyPrice();
                }
                if((dirtyFlags & 0x4041L) != 0) {
                    if(priceMessageShowFamilyPrice) {
                            dirtyFlags |= 0x400000L;
                    }
                    else {
                            dirtyFlags |= 0x200000L;
                    }
                }


                // read priceMessage.showFamilyPrice ? View.VISIBLE : View.GONE
                priceMessageShowFamilyPriceVisible = ((priceMessageShowFamilyPrice) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // The click listener depends only on which view model is set, so its mask 0x4001
            // carries no property bit.
            if ((dirtyFlags & 0x4001L) != 0) {
                if (priceMessage != null) {
                    // read priceMessage
                    priceMessageOnFamilyMessageClickAndroidViewViewOnClickListener = mPriceMessageOnFamilyMessageClickAndroidViewViewOnClickListener;
                    // One listener object is created on first need and reused across passes;
                    // setValue repoints it at the current view model.
                    if (priceMessageOnFamilyMessageClickAndroidViewViewOnClickListener == null) {
                        priceMessageOnFamilyMessageClickAndroidViewViewOnClickListener = new OnClickListenerImpl();
                        mPriceMessageOnFamilyMessageClickAndroidViewViewOnClickListener = priceMessageOnFamilyMessageClickAndroidViewViewOnClickListener;
                    }
                    priceMessageOnFamilyMessageClickAndroidViewViewOnClickListenerValue = priceMessageOnFamilyMessageClickAndroidViewViewOnClickListener.setValue(priceMessage);
                }
            }
            if ((dirtyFlags & 0x4009L) != 0) {
                if (priceMessage != null) {
                    // read priceMessage.showInStorePriceView
                    priceMessageShowInStorePriceView = priceMessage.isShowInStorePriceView();
                }
                if((dirtyFlags & 0x4009L) != 0) {
                    if(priceMessageShowInStorePriceView) {
                            dirtyFlags |= 0x4000000L;
                    }
                    else {
                            dirtyFlags |= 0x2000000L;
                    }
                }


                // read priceMessage.showInStorePriceView ? View.VISIBLE : View.GONE
                priceMessageShowInStorePriceViewVisible = ((priceMessageShowInStorePriceView) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            if ((dirtyFlags & 0x4081L) != 0) {
                if (priceMessage != null) {
                    // read priceMessage.inStoreFamilyPrice
                    priceMessageInStoreFamilyPrice = priceMessage.getInStoreFamilyPrice();
                }
            }
            if ((dirtyFlags & 0x4101L) != 0) {
                if (priceMessage != null) {
                    // read priceMessage.message
                    priceMessageMessage = priceMessage.getMessage();
                }
            }
            if ((dirtyFlags & 0x4201L) != 0) {
                if (priceMessage != null) {
                    // read priceMessage.showMessage
                    priceMessageShowMessage = priceMessage.isShowMessage();
                }
                if((dirtyFlags & 0x4201L) != 0) {
                    if(priceMessageShowMessage) {
                            dirtyFlags |= 0x1000000L;
                    }
                    else {
                            dirtyFlags |= 0x800000L;
                    }
                }


                // read priceMessage.showMessage ? View.VISIBLE : View.GONE
                priceMessageShowMessageVisible = ((priceMessageShowMessage) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }

            if ((dirtyFlags & 0x4801L) != 0) {
                if (priceMessage != null) {
                    // read priceMessage.showCheckoutButton
                    priceMessageShowCheckoutButton = priceMessage.isShowCheckoutButton();
                }
                if((dirtyFlags & 0x4801L) != 0) {
                    if(priceMessageShowCheckoutButton) {
                            dirtyFlags |= 0x10000L;
                    }
                    else {
                            dirtyFlags |= 0x8000L;
                    }
                }


                // read priceMessage.showCheckoutButton ? View.VISIBLE : View.GONE
                priceMessageShowCheckoutButtonVisible = ((priceMessageShowCheckoutButton) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }

            if ((dirtyFlags & 0x5001L) != 0) {
                if (priceMessage != null) {
                    // read priceMessage.showDeliveryPriceButton
                    priceMessageShowDeliveryPriceButton = priceMessage.isShowDeliveryPriceButton();
                }
                if((dirtyFlags & 0x5001L) != 0) {
                    if(priceMessageShowDeliveryPriceButton) {
                            dirtyFlags |= 0x40000000L;
                    }
                    else {
                            dirtyFlags |= 0x20000000L;
                    }
                }


                // read priceMessage.showDeliveryPriceButton ? View.VISIBLE : View.GONE
                priceMessageShowDeliveryPriceButtonVisible = ((priceMessageShowDeliveryPriceButton) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }

            // Example: only showOnlineFamilyMessage changes, so dirtyFlags is 0x400; 0x400 &
            // 0x4401 is nonzero, the flag is reread, and later only onlineFamilyMessage gets a new
            // visibility.
            if ((dirtyFlags & 0x4401L) != 0) {
                // read priceMessage.showOnlineFamilyMessage
                if (priceMessage != null) {
                    priceMessageShowOnlineFamilyMessage = priceMessage.isShowOnlineFamilyMessage();
                }
                if((dirtyFlags & 0x4401L) != 0) {
                    if(priceMessageShowOnlineFamilyMessage) {
                            dirtyFlags |= 0x40000L;
                    }
                    else {
                            dirtyFlags |= 0x20000L;
                    }
                }


                // read priceMessage.showOnlineFamilyMessage ? View.VISIBLE : View.GONE
                priceMessageShowOnlineFamilyMessageVisible = ((priceMessageShowOnlineFamilyMessage) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }

            if ((dirtyFlags & 0x4011L) != 0) {
                if (priceMessage != null) {
                    // read priceMessage.showPrice
                    priceMessageShowPrice = priceMessage.isShowPrice();
                }
                if((dirtyFlags & 0x4011L) != 0) {
                    if(priceMessageShowPrice) {
                            dirtyFlags |= 0x10000000L;
                    }
                    else {
                            dirtyFlags |= 0x8000000L;
                    }
                }


                // read priceMessage.showPrice ? View.VISIBLE : View.GONE
                priceMessageShowPriceVisible = ((priceMessageShowPrice) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
        }

        // 0x6004 joins the loggedIn bit 0x2000, the view-model bit 0x4 and 0x4000; the mapping
        // below is inverted, so logged in gives GONE and logged out or no view model gives
        // VISIBLE.
        if ((dirtyFlags & 0x6004L) != 0) {
            if (chooseWishList != null) {
                // read chooseWishList.loggedIn
                chooseWishListLoggedIn = chooseWishList.isLoggedIn();
            }
            if((dirtyFlags & 0x6004L) != 0) {
                if(chooseWishListLoggedIn) {
                        dirtyFlags |= 0x100000L;
                }
                else {
                        dirtyFlags |= 0x80000L;
                }
            }


            // read chooseWishList.loggedIn ? View.GONE : View.VISIBLE
            chooseWishListLoggedInGoneVisible = ((chooseWishListLoggedIn) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }

        // Writes use the same masks as the reads above, so a view is touched only when the value
        // computed for it in this pass is fresh.
        if ((dirtyFlags & 0x4801L) != 0) {
            this.checkoutButton.setVisibility(priceMessageShowCheckoutButtonVisible);
        }
        if ((dirtyFlags & 0x5001L) != 0) {
            this.deliveryPriceButton.setVisibility(priceMessageShowDeliveryPriceButtonVisible);
        }
        if ((dirtyFlags & 0x4001L) != 0) {
            // Both message views share one listener, which forwards clicks to
            // onFamilyMessageClick; with no view model the value is null and both views lose their
            // listener.
            this.familyMessage.setOnClickListener(priceMessageOnFamilyMessageClickAndroidViewViewOnClickListenerValue);
            // The bottom-sheet include receives the same view model instance; its own bindings run
            // at the end of this method.
            this.mboundView11.setPriceMessage(priceMessage);
            this.onlineFamilyMessage.setOnClickListener(priceMessageOnFamilyMessageClickAndroidViewViewOnClickListenerValue);
        }
        if ((dirtyFlags & 0x4101L) != 0) {
            // The message is a Spanned, so any styling spans it carries reach both message views.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.familyMessage, priceMessageMessage);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.onlineFamilyMessage, priceMessageMessage);
        }
        if ((dirtyFlags & 0x4201L) != 0) {
            this.familyMessage.setVisibility(priceMessageShowMessageVisible);
        }
        if ((dirtyFlags & 0x6004L) != 0) {
            // Example: loggedIn true gives GONE, hiding view 15 and the not-logged-in footer;
            // loggedIn false shows both again.
            this.mboundView15.setVisibility(chooseWishListLoggedInGoneVisible);
            this.wishListNavFooter.getRoot().setVisibility(chooseWishListLoggedInGoneVisible);
        }
        if ((dirtyFlags & 0x4401L) != 0) {
            this.onlineFamilyMessage.setVisibility(priceMessageShowOnlineFamilyMessageVisible);
        }
        if ((dirtyFlags & 0x4009L) != 0) {
            this.priceMessageLayout.setVisibility(priceMessageShowInStorePriceViewVisible);
            this.priceMessageLayoutShadow.setVisibility(priceMessageShowInStorePriceViewVisible);
        }
        if ((dirtyFlags & 0x4081L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.totalFamilyPrice, priceMessageInStoreFamilyPrice);
        }
        if ((dirtyFlags & 0x4041L) != 0) {
            this.totalFamilyPrice.setVisibility(priceMessageShowFamilyPriceVisible);
            // showFamilyPrice both shows the family price and is passed to textStrike for
            // totalPrice, so the two update together under mask 0x4041.
            com.selravik.kompis.shoppinglist.bindings.TextViewBindings.textStrike(this.totalPrice, priceMessageShowFamilyPrice);
        }
        if ((dirtyFlags & 0x4021L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.totalPrice, priceMessagePrice);
        }
        if ((dirtyFlags & 0x4011L) != 0) {
            this.totalPrice.setVisibility(priceMessageShowPriceVisible);
            this.totalPriceLabel.setVisibility(priceMessageShowPriceVisible);
            this.totalPriceRow.setVisibility(priceMessageShowPriceVisible);
        }
        // The footer's variable is replaced only when the view model itself changes or everything
        // is invalidated; a loggedIn change alone (0x2000) does not reach this line.
        if ((dirtyFlags & 0x4004L) != 0) {
                this.wishListNavFooter.setChooseWishList(chooseWishList);
        }
        // Included bindings run after this binding has set their variables, so those values take
        // effect in the same pass.
        executeBindingsOn(mboundView11);
        executeBindingsOn(wishListNavFooter);
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * View model that clicks are forwarded to; setValue replaces it on each pass that updates
         * the listener.
         */
        private PriceMessageViewModel value;
        public OnClickListenerImpl setValue(PriceMessageViewModel value) {
            this.value = value;
            // Returning null for a null model means views are given no listener rather than one
            // with nothing to call.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Depends on setValue having stored a non-null model, which the null return above
            // ensures for any listener placed on a view.
            this.value.onFamilyMessageClick(arg0); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
