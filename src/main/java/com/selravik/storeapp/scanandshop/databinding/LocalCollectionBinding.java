/*
 * Ties the views of the local_collection layout to an ItemViewModel through Android data binding.
 * The static inflate and bind methods all go through DataBindingUtil, either inflating
 * R.layout.local_collection or wrapping a view already built from it, and each returns an instance
 * of this abstract type. The constructor takes every view reference once and stores it in a final
 * field, so callers can reach row widgets directly without findViewById. The bound model sits in
 * mItem; a subclass supplies setItem, and getItem reads the field back.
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

public abstract class LocalCollectionBinding extends ViewDataBinding {
  /**
   * Every view field below is final and assigned only in the constructor, so a reference read from
   * a binding stays valid for that binding's whole lifetime.
   */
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

  @NonNull
  public final ItemLayout slItemLayout;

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
   * The subclass passes in views taken from the inflated layout, and _localFieldCount goes
   * straight to ViewDataBinding. Each view argument is stored in the field of the same name, so
   * the argument order must match the parameter list exactly.
   */
  protected LocalCollectionBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, LinearLayout artAisleAndLocation, TextView artAisleProductArticleNr,
      TextView artAisleProductQuantity, LinearLayout backLeft, LinearLayout backRight,
      ImageView buttonRemoveRight, LinearLayout disclaimers, LinearLayout frontView,
      ImageView iconCollectInfo, TextView inStock, RelativeLayout itemAndChildDivider,
      TextView itemCollected, TextView locationDisclaimer, TextView multiplePackagesDisclaimer,
      TextView navigationDisclaimer, LinearLayout outerLayout, LinearLayout pickerButton,
      TextView productColorInfo, ImageView productIcon, TextView productName, TextView productQty,
      TextView productType, LinearLayout showHideChildItemsClick, TextView showHideChildItemsText,
      ImageView showHideTriangleIcon, ItemLayout slItemLayout, View sprFeedback,
      LinearLayout stockInfoContainer, FrameLayout stockWatchProductContainer,
      UndoProgressView undoView, TextView warning) {
    // ViewDataBinding has to be set up with the root view and component before any field is
    // stored, and Java requires the super call first in any case.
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
   * Only declared here, so how the model reaches mItem and the views is up to the subclass; a null
   * argument is allowed by the annotation.
   */
  public abstract void setItem(@Nullable ItemViewModel item);

  @Nullable
  public ItemViewModel getItem() {
    // Returns whatever mItem currently holds, which is null before any model has been set.
    return mItem;
  }

  @NonNull
  public static LocalCollectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the app-wide default component from DataBindingUtil, so any custom binding adapters
    // registered there apply to this layout.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LocalCollectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
    // When attachToRoot is false, root only supplies layout parameters to the inflated view; when
    // it is true, the view is added to root as a child.
    return (LocalCollectionBinding)DataBindingUtil.<LocalCollectionBinding>inflate(inflater, R.layout.local_collection, root, attachToRoot, bindingComponent);
  }

  @Nullable
  public static LocalCollectionBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with the default component and no parent, so the result comes from the
    // two-argument overload below.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LocalCollectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // With a null parent and attachToRoot false, the root view gets no parent layout parameters
    // and is not attached, so the caller must add it to a hierarchy.
    return (LocalCollectionBinding)DataBindingUtil.<LocalCollectionBinding>inflate(inflater, R.layout.local_collection, null, false, bindingComponent);
  }

  @NonNull
  public static LocalCollectionBinding bind(@NonNull View view) {
    // Same as the two-argument bind but with DataBindingUtil's default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LocalCollectionBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // Wraps a view that was already inflated from R.layout.local_collection instead of inflating a
    // new one; the layout id tells ViewDataBinding which binding to create for it.
    return (LocalCollectionBinding)bind(bindingComponent, view, R.layout.local_collection);
  }
}
