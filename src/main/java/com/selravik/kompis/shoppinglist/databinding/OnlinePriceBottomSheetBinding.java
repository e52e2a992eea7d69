/*
 * Holds typed references to the views of the online_price_bottom_sheet layout and the
 * PriceMessageViewModel they display. It also offers static factories that either inflate that
 * layout or wrap a view that is already inflated. Each factory overload without a component
 * argument fills in DataBindingUtil's default component and delegates to its deprecated overload,
 * which hands R.layout.online_price_bottom_sheet to ViewDataBinding so the concrete subclass is
 * built. Storing the view model and pushing its values into the views is left to the subclass
 * through the abstract setter.
 */
package com.selravik.kompis.shoppinglist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.selravik.kompis.shoppinglist.R;
import com.selravik.kompis.shoppinglist.shopping.PriceMessageViewModel;

public abstract class OnlinePriceBottomSheetBinding extends ViewDataBinding {
  @NonNull
  public final ImageView bottomSheetArrowIcon;

  @NonNull
  public final RelativeLayout bottomSheetArrowLayout;

  @NonNull
  public final TextView deliveryPriceOnline;

  @NonNull
  public final RelativeLayout deliveryPriceRowOnline;

  @NonNull
  public final TextView deliveryToOnline;

  @NonNull
  public final LinearLayout onlinePriceBottomSheet;

  @NonNull
  public final TextView postcodeOnline;

  @NonNull
  public final View priceSeparator;

  @NonNull
  public final ImageView selectPostalCodeArrow;

  @NonNull
  public final TextView subtotalFamilyPriceOnline;

  @NonNull
  public final TextView subtotalPriceLabelOnline;

  @NonNull
  public final TextView subtotalPriceOnline;

  @NonNull
  public final LinearLayout subtotalPriceRowOnline;

  @NonNull
  public final TextView totalFamilyPriceOnline;

  @NonNull
  public final TextView totalPriceLabelOnline;

  @NonNull
  public final TextView totalPriceOnline;

  @NonNull
  public final LinearLayout totalPriceRowOnline;

  @Bindable
  protected PriceMessageViewModel mPriceMessage;

  /**
   * Receives every view already located by the subclass. _localFieldCount tells ViewDataBinding
   * how many observable slots to track; the shown subclass passes one, for the view model.
   */
  protected OnlinePriceBottomSheetBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView bottomSheetArrowIcon, RelativeLayout bottomSheetArrowLayout,
      TextView deliveryPriceOnline, RelativeLayout deliveryPriceRowOnline,
      TextView deliveryToOnline, LinearLayout onlinePriceBottomSheet, TextView postcodeOnline,
      View priceSeparator, ImageView selectPostalCodeArrow, TextView subtotalFamilyPriceOnline,
      TextView subtotalPriceLabelOnline, TextView subtotalPriceOnline,
      LinearLayout subtotalPriceRowOnline, TextView totalFamilyPriceOnline,
      TextView totalPriceLabelOnline, TextView totalPriceOnline,
      LinearLayout totalPriceRowOnline) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomSheetArrowIcon = bottomSheetArrowIcon;
    this.bottomSheetArrowLayout = bottomSheetArrowLayout;
    this.deliveryPriceOnline = deliveryPriceOnline;
    this.deliveryPriceRowOnline = deliveryPriceRowOnline;
    this.deliveryToOnline = deliveryToOnline;
    this.onlinePriceBottomSheet = onlinePriceBottomSheet;
    this.postcodeOnline = postcodeOnline;
    this.priceSeparator = priceSeparator;
    this.selectPostalCodeArrow = selectPostalCodeArrow;
    this.subtotalFamilyPriceOnline = subtotalFamilyPriceOnline;
    this.subtotalPriceLabelOnline = subtotalPriceLabelOnline;
    this.subtotalPriceOnline = subtotalPriceOnline;
    this.subtotalPriceRowOnline = subtotalPriceRowOnline;
    this.totalFamilyPriceOnline = totalFamilyPriceOnline;
    this.totalPriceLabelOnline = totalPriceLabelOnline;
    this.totalPriceOnline = totalPriceOnline;
    this.totalPriceRowOnline = totalPriceRowOnline;
  }

  /**
   * Implementations store the model and schedule a rebind so the views reflect it.
   */
  public abstract void setPriceMessage(@Nullable PriceMessageViewModel priceMessage);

  @Nullable
  public PriceMessageViewModel getPriceMessage() {
    return mPriceMessage;
  }

  /**
   * With attachToRoot true the inflated tree is added to root; with a null root there is no parent
   * to supply layout parameters.
   */
  @NonNull
  public static OnlinePriceBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static OnlinePriceBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<OnlinePriceBottomSheetBinding>inflateInternal(inflater, R.layout.online_price_bottom_sheet, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and attachToRoot false, so the returned root is not attached anywhere
   * and the caller must add it.
   */
  @NonNull
  public static OnlinePriceBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static OnlinePriceBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<OnlinePriceBottomSheetBinding>inflateInternal(inflater, R.layout.online_price_bottom_sheet, null, false, component);
  }

  /**
   * The view must come from the online_price_bottom_sheet layout, because the layout id passed on
   * identifies which binding to build.
   */
  public static OnlinePriceBottomSheetBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static OnlinePriceBottomSheetBinding bind(@NonNull View view, @Nullable Object component) {
    return (OnlinePriceBottomSheetBinding)bind(component, view, R.layout.online_price_bottom_sheet);
  }
}
