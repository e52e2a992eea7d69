/*
 * Gives typed, non-null access to the views of the scan_shop_item layout and holds its one
 * bindable variable, an ItemViewModel. The constructor only stores the view references that a
 * concrete subclass passes in, and that subclass also implements setItem. getItem returns whatever
 * the setter stored, which is null until one is set. Every static inflate overload calls
 * DataBindingUtil.inflate with scan_shop_item. The bind overloads attach the binding to a view
 * that already has that layout, and overloads without a DataBindingComponent use the default one.
 */
package com.selravik.storeapp.scanandshop.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selravik.kompis.ui.UndoProgressView;
import com.selravik.storeapp.scanandshop.R;
import com.selravik.storeapp.scanandshop.adapter.ItemViewModel;
import com.selravik.storeapp.scanandshop.adapter.ui.ItemLayout;

/**
 * Abstract: a subclass supplies the view references through the protected constructor and
 * implements setItem.
 */
public abstract class ScanShopItemBinding extends ViewDataBinding {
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
   * Typed as the app's own ItemLayout rather than a platform layout, so callers reach its methods
   * without a cast.
   */
  @NonNull
  public final ItemLayout slItemLayout;

  @NonNull
  public final View sprFeedback;

  @NonNull
  public final LinearLayout stockInfoContainer;

  @NonNull
  public final FrameLayout stockWatchProductContainer;

  /**
   * Typed as UndoProgressView, so its own methods are reachable from the binding without a cast.
   */
  @NonNull
  public final UndoProgressView undoView;

  @NonNull
  public final TextView warning;

  /**
   * Only the subclass setter writes this; getItem returns it unchanged.
   */
  @Bindable
  protected ItemViewModel mItem;

  /**
   * Receives _localFieldCount plus every view of the row, in the alphabetical order of the
   * parameter names. Values are stored exactly as given. Many parameters share a type such as
   * TextView or LinearLayout, so passing them out of order still compiles but points fields at the
   * wrong views.
   */
  protected ScanShopItemBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, LinearLayout artAisleAndLocation, TextView artAisleProductArticleNr,
      TextView artAisleProductQuantity, LinearLayout backLeft, LinearLayout backRight,
      ImageView buttonRemoveRight, LinearLayout disclaimers, LinearLayout frontView,
      ImageView iconCollectInfo, TextView inStock, RelativeLayout itemAndChildDivider,
      TextView itemCollected, TextView locationDisclaimer, TextView multiplePackagesDisclaimer,
      TextView navigationDisclaimer, LinearLayout outerLayout, LinearLayout pickerButton,
      TextView productArticleNr, TextView productCabinetNr, TextView productColorInfo,
      ImageView productIcon, TextView productName, TextView productQty, TextView productType,
      LinearLayout showHideChildItemsClick, TextView showHideChildItemsText,
      ImageView showHideTriangleIcon, ItemLayout slItemLayout, View sprFeedback,
      LinearLayout stockInfoContainer, FrameLayout stockWatchProductContainer,
      UndoProgressView undoView, TextView warning) {
    super(_bindingComponent, _root, _localFieldCount);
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
   * getItem reads only mItem, so whatever this setter stores there is what callers get back.
   */
  public abstract void setItem(@Nullable ItemViewModel item);

  @Nullable
  public ItemViewModel getItem() {
    return mItem;
  }

  @NonNull
  public static ScanShopItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * root supplies layout params for the row; with attachToRoot true the row is also added to root.
   */
  @NonNull
  public static ScanShopItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    return DataBindingUtil.<ScanShopItemBinding>inflate(inflater, R.layout.scan_shop_item, root, attachToRoot, component);
  }

  @Nullable
  public static ScanShopItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * No parent, so the row gets no layout params from a container, and the caller must attach the
   * returned root view itself.
   */
  @NonNull
  public static ScanShopItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    return DataBindingUtil.<ScanShopItemBinding>inflate(inflater, R.layout.scan_shop_item, null, false, component);
  }

  @NonNull
  public static ScanShopItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The cast assumes the view is the root of an inflated scan_shop_item layout.
   */
  @NonNull
  public static ScanShopItemBinding bind(@NonNull View view,
      @Nullable DataBindingComponent component) {
    return (ScanShopItemBinding)bind(component, view, R.layout.scan_shop_item);
  }
}
