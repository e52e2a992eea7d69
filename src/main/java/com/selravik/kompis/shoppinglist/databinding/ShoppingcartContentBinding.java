/*
 * Describes the bound view tree of the shopping cart screen: a drawer with a price panel, a list,
 * navigation and an included drawer footer. Each widget the code needs arrives through the
 * constructor as a final, non-null field. The two view models sit in bindable fields that only the
 * abstract setters, implemented by a subclass, fill. The static inflate and bind factories all
 * lead into ViewDataBinding with R.layout.shoppingcart_content, so a caller gets the subclass
 * instance already wired to the inflated views.
 */
package com.selravik.kompis.shoppinglist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.navigation.NavigationView;
import com.selravik.kompis.shoppinglist.R;
import com.selravik.kompis.shoppinglist.shopping.ChooseWishListViewModel;
import com.selravik.kompis.shoppinglist.shopping.PriceMessageViewModel;

public abstract class ShoppingcartContentBinding extends ViewDataBinding {
  @NonNull
  public final Button checkoutButton;

  @NonNull
  public final Button deliveryPriceButton;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final TextView familyMessage;

  @NonNull
  public final ImageView iconNotLoggedInInfo;

  @NonNull
  public final ListView leftDrawerList;

  @NonNull
  public final LinearLayout mainContentLayout;

  @NonNull
  public final NavigationView navigationView;

  @NonNull
  public final TextView onlineFamilyMessage;

  @NonNull
  public final RelativeLayout priceMessageLayout;

  @NonNull
  public final View priceMessageLayoutShadow;

  @NonNull
  public final RecyclerView slRecyclerview;

  @NonNull
  public final SwipeRefreshLayout swiperefresh;

  @NonNull
  public final TextView totalFamilyPrice;

  @NonNull
  public final TextView totalPrice;

  @NonNull
  public final TextView totalPriceLabel;

  @NonNull
  public final LinearLayout totalPriceRow;

  /**
   * Unlike the other fields, this is a nested binding for the included footer layout, with its own
   * variables and pending updates, not a plain View.
   */
  @NonNull
  public final DrawerNotLoggedInBinding wishListNavFooter;

  @NonNull
  public final View wishListNavHeader;

  /**
   * Holds the last value given to setChooseWishList; the getter reads it back, and the subclass
   * reads it when it pushes values into views.
   */
  @Bindable
  protected ChooseWishListViewModel mChooseWishList;

  @Bindable
  protected PriceMessageViewModel mPriceMessage;

  /**
   * Receives views already located in the inflated tree; _localFieldCount tells the superclass how
   * many observable slots to track for change callbacks.
   */
  protected ShoppingcartContentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button checkoutButton, Button deliveryPriceButton, DrawerLayout drawerLayout,
      TextView familyMessage, ImageView iconNotLoggedInInfo, ListView leftDrawerList,
      LinearLayout mainContentLayout, NavigationView navigationView,
      TextView onlineFamilyMessage,
      RelativeLayout priceMessageLayout, View priceMessageLayoutShadow,
      RecyclerView slRecyclerview, SwipeRefreshLayout swiperefresh, TextView totalFamilyPrice,
      TextView totalPrice, TextView totalPriceLabel, LinearLayout totalPriceRow,
      DrawerNotLoggedInBinding wishListNavFooter, View wishListNavHeader) {
    super(_bindingComponent, _root, _localFieldCount);
    this.checkoutButton = checkoutButton;
    this.deliveryPriceButton = deliveryPriceButton;
    this.drawerLayout = drawerLayout;
    this.familyMessage = familyMessage;
    this.iconNotLoggedInInfo = iconNotLoggedInInfo;
    this.leftDrawerList = leftDrawerList;
    this.mainContentLayout = mainContentLayout;
    this.navigationView = navigationView;
    this.onlineFamilyMessage = onlineFamilyMessage;
    this.priceMessageLayout = priceMessageLayout;
    this.priceMessageLayoutShadow = priceMessageLayoutShadow;
    this.slRecyclerview = slRecyclerview;
    this.swiperefresh = swiperefresh;
    this.totalFamilyPrice = totalFamilyPrice;
    this.totalPrice = totalPrice;
    this.totalPriceLabel = totalPriceLabel;
    this.totalPriceRow = totalPriceRow;
    this.wishListNavFooter = wishListNavFooter;
    this.wishListNavHeader = wishListNavHeader;
  }

  /**
   * Abstract so the subclass can register for the model's property changes and schedule a rebind;
   * null is accepted.
   */
  public abstract void setPriceMessage(@Nullable PriceMessageViewModel priceMessage);

  @Nullable
  public PriceMessageViewModel getPriceMessage() {
    return mPriceMessage;
  }

  public abstract void setChooseWishList(@Nullable ChooseWishListViewModel chooseWishList);

  @Nullable
  public ChooseWishListViewModel getChooseWishList() {
    return mChooseWishList;
  }

  @NonNull
  public static ShoppingcartContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the process-wide default binding component, so binding adapters supplied through
    // DataBindingUtil apply to this layout too.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ShoppingcartContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates the shopping cart layout under root, attaching it only when attachToRoot is true,
    // and returns the binding created for the inflated tree.
    return ViewDataBinding.<ShoppingcartContentBinding>inflateInternal(inflater, R.layout.shoppingcart_content, root, attachToRoot, component);
  }

  @NonNull
  public static ShoppingcartContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ShoppingcartContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and no attach, the tree is returned detached, for the caller to add to a
    // parent later.
    return ViewDataBinding.<ShoppingcartContentBinding>inflateInternal(inflater, R.layout.shoppingcart_content, null, false, component);
  }

  public static ShoppingcartContentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ShoppingcartContentBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps a view that was already inflated from the shopping cart layout; the cast holds because
    // bind looks up the binding class registered for that layout id.
    return (ShoppingcartContentBinding)bind(component, view, R.layout.shoppingcart_content);
  }
}
