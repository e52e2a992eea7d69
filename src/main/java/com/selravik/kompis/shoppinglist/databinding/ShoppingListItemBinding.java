/*
 * Declares the view fields of the shopping_list_item layout and the ItemViewModel variable bound
 * to them. The binding logic is left to a subclass that implements setItem. The static inflate and
 * bind overloads all end in ViewDataBinding.inflateInternal or bind with that layout id. The
 * overloads without a component argument supply DataBindingUtil.getDefaultComponent().
 */
package com.selravik.kompis.shoppinglist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.selravik.kompis.shoppinglist.ItemViewModel;
import com.selravik.kompis.shoppinglist.R;
import com.selravik.kompis.shoppinglist.ui.SLItemLayout;
import com.selravik.kompis.ui.UndoProgressView;

/**
 * Every public view field is final and filled once by the constructor. Callers can reach the views
 * directly, but values they set by hand can be overwritten by the next binding pass.
 */
public abstract class ShoppingListItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView additionalProductsDisclaimer;

  @NonNull
  public final LinearLayout artAisleAndLocation;

  @NonNull
  public final TextView artAisleProductArticleNr;

  @NonNull
  public final TextView artAisleProductQuantity;

  @NonNull
  public final LinearLayout backLeft;

  @NonNull
  public final LinearLayout backRight;

  @NonNull
  public final ImageView buttonRemoveRight;

  @NonNull
  public final LinearLayout disclaimers;

  @NonNull
  public final LinearLayout frontView;

  @NonNull
  public final ImageView iconCollectInfo;

  @NonNull
  public final TextView inStock;

  @NonNull
  public final RelativeLayout itemAndChildDivider;

  @NonNull
  public final TextView itemCollected;

  @NonNull
  public final TextView locationDisclaimer;

  @NonNull
  public final TextView multiplePackagesDisclaimer;

  @NonNull
  public final TextView navigationDisclaimer;

  @NonNull
  public final LinearLayout outerLayout;

  @NonNull
  public final LinearLayout partialAvailableStockInfoContainer;

  @NonNull
  public final LinearLayout pickerButton;

  @NonNull
  public final TextView productArticleNr;

  @NonNull
  public final TextView productCabinetNr;

  @NonNull
  public final TextView productColorInfo;

  @NonNull
  public final ImageView productIcon;

  @NonNull
  public final TextView productName;

  @NonNull
  public final TextView productQty;

  @NonNull
  public final TextView productType;

  @NonNull
  public final LinearLayout showHideChildItemsClick;

  @NonNull
  public final TextView showHideChildItemsText;

  @NonNull
  public final ImageView showHideTriangleIcon;

  /**
   * This field and undoView use app-specific view classes, so the layout must declare these exact
   * types for the subclass's casts to succeed.
   */
  @NonNull
  public final SLItemLayout slItemLayout;

  @NonNull
  public final View sprFeedback;

  @NonNull
  public final LinearLayout stockInfoContainer;

  @NonNull
  public final FrameLayout stockWatchProductContainer;

  @NonNull
  public final UndoProgressView undoView;

  @NonNull
  public final TextView warning;

  @Bindable
  protected ItemViewModel mItem;

  /**
   * _localFieldCount is the number of observable slots handed to ViewDataBinding. The views follow
   * in a fixed order that the subclass fills from its mapped array. Several parameters share a
   * type, so swapping two of them still compiles but attaches the wrong view to a field.
   */
  protected ShoppingListItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView additionalProductsDisclaimer, LinearLayout artAisleAndLocation,
      TextView artAisleProductArticleNr, TextView artAisleProductQuantity, LinearLayout backLeft,
      LinearLayout backRight, ImageView buttonRemoveRight, LinearLayout disclaimers,
      LinearLayout frontView, ImageView iconCollectInfo, TextView inStock,
      RelativeLayout itemAndChildDivider, TextView itemCollected, TextView locationDisclaimer,
      TextView multiplePackagesDisclaimer, TextView navigationDisclaimer, LinearLayout outerLayout,
      LinearLayout partialAvailableStockInfoContainer, LinearLayout pickerButton,
      TextView productArticleNr, TextView productCabinetNr, TextView productColorInfo,
      ImageView productIcon, TextView productName, TextView productQty, TextView productType,
      LinearLayout showHideChildItemsClick, TextView showHideChildItemsText,
      ImageView showHideTriangleIcon, SLItemLayout slItemLayout, View sprFeedback,
      LinearLayout stockInfoContainer, FrameLayout stockWatchProductContainer,
      UndoProgressView undoView, TextView warning) {
    // The superclass is set up before the fields are assigned, so no binding work can run against
    // unassigned fields in this constructor.
    super(_bindingComponent, _root, _localFieldCount);
    this.additionalProductsDisclaimer = additionalProductsDisclaimer;
    this.artAisleAndLocation = artAisleAndLocation;
    this.artAisleProductArticleNr = artAisleProductArticleNr;
    this.artAisleProductQuantity = artAisleProductQuantity;
    this.backLeft = backLeft;
    this.backRight = backRight;
    this.buttonRemoveRight = buttonRemoveRight;
    this.disclaimers = disclaimers;
    this.frontView = frontView;
    this.iconCollectInfo = iconCollectInfo;
    this.inStock = inStock;
    this.itemAndChildDivider = itemAndChildDivider;
    this.itemCollected = itemCollected;
    this.locationDisclaimer = locationDisclaimer;
    this.multiplePackagesDisclaimer = multiplePackagesDisclaimer;
    this.navigationDisclaimer = navigationDisclaimer;
    this.outerLayout = outerLayout;
    this.partialAvailableStockInfoContainer = partialAvailableStockInfoContainer;
    this.pickerButton = pickerButton;
    this.productArticleNr = productArticleNr;
    this.productCabinetNr = productCabinetNr;
    this.productColorInfo = productColorInfo;
    this.productIcon = productIcon;
    this.productName = productName;
    this.productQty = productQty;
    this.productType = productType;
    this.showHideChildItemsClick = showHideChildItemsClick;
    this.showHideChildItemsText = showHideChildItemsText;
    this.showHideTriangleIcon = showHideTriangleIcon;
    this.slItemLayout = slItemLayout;
    this.sprFeedback = sprFeedback;
    this.stockInfoContainer = stockInfoContainer;
    this.stockWatchProductContainer = stockWatchProductContainer;
    this.undoView = undoView;
    this.warning = warning;
  }

  /**
   * The implementation is expected to store the item, observe it and schedule a rebind. null is
   * accepted.
   */
  public abstract void setItem(@Nullable ItemViewModel item);

  @Nullable
  public ItemViewModel getItem() {
    return mItem;
  }

  @NonNull
  public static ShoppingListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards to the deprecated overload with the process-wide default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ShoppingListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // As with LayoutInflater, root supplies layout parameters, and the new view is added to root
    // only when attachToRoot is true.
    return ViewDataBinding.<ShoppingListItemBinding>inflateInternal(inflater, R.layout.shopping_list_item, root, attachToRoot, component);
  }

  @NonNull
  public static ShoppingListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ShoppingListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root and false for attachToRoot inflate a detached view that has no parent layout
    // parameters.
    return ViewDataBinding.<ShoppingListItemBinding>inflateInternal(inflater, R.layout.shopping_list_item, null, false, component);
  }

  @NonNull
  public static ShoppingListItemBinding bind(@NonNull View view) {
    // Binds a view that was already inflated, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ShoppingListItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The view is expected to be the root of an inflated shopping_list_item layout. The cast then
    // yields the concrete subclass for that layout.
    return (ShoppingListItemBinding)bind(component, view, R.layout.shopping_list_item);
  }
}
