/*
 * Gives typed, non-null access to the views of the scan_and_shop_content layout and holds the one
 * bindable variable that drives them, a PriceMessageScanAndShopViewModel. Every static inflate
 * overload ends in DataBindingUtil.inflate with that layout. Every bind overload wraps a view that
 * already has that layout, and overloads without a DataBindingComponent fill in the default one.
 * The constructor only stores the view references. Pushing model values into the views is left to
 * the concrete subclass through the abstract setPriceMessage.
 */
package com.selravik.storeapp.scanandshop.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selravik.storeapp.scanandshop.PriceMessageScanAndShopViewModel;
import com.selravik.storeapp.scanandshop.R;

public abstract class ScanAndShopContentBinding extends ViewDataBinding {
  @NonNull
  public final TextView familyMessage;

  @NonNull
  public final LinearLayout mainContentLayout;

  @NonNull
  public final Button payInTill;

  @NonNull
  public final RelativeLayout priceMessageLayout;

  @NonNull
  public final View priceMessageLayoutShadow;

  @NonNull
  public final Button scanAnItem;

  @NonNull
  public final RecyclerView ssRecyclerview;

  @NonNull
  public final TextView totalFamilyPrice;

  @NonNull
  public final TextView totalPrice;

  @NonNull
  public final TextView totalPriceLabel;

  @NonNull
  public final LinearLayout totalPriceRow;

  /**
   * Written only by the subclass setter and returned as-is by getPriceMessage, so it is null until
   * a model is set.
   */
  @Bindable
  protected PriceMessageScanAndShopViewModel mPriceMessage;

  /**
   * Each view argument is kept as a final public field, and _localFieldCount tells ViewDataBinding
   * how many observable objects the subclass will track. Several parameters share a type, so a
   * subclass that passes them in the wrong order compiles fine but fills the wrong fields.
   */
  protected ScanAndShopContentBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, TextView familyMessage, LinearLayout mainContentLayout, Button payInTill,
      RelativeLayout priceMessageLayout, View priceMessageLayoutShadow, Button scanAnItem,
      RecyclerView ssRecyclerview, TextView totalFamilyPrice, TextView totalPrice,
      TextView totalPriceLabel, LinearLayout totalPriceRow) {
    super(_bindingComponent, _root, _localFieldCount);
    this.familyMessage = familyMessage;
    this.mainContentLayout = mainContentLayout;
    this.payInTill = payInTill;
    this.priceMessageLayout = priceMessageLayout;
    this.priceMessageLayoutShadow = priceMessageLayoutShadow;
    this.scanAnItem = scanAnItem;
    this.ssRecyclerview = ssRecyclerview;
    this.totalFamilyPrice = totalFamilyPrice;
    this.totalPrice = totalPrice;
    this.totalPriceLabel = totalPriceLabel;
    this.totalPriceRow = totalPriceRow;
  }

  /**
   * Abstract so the concrete class can do more than store the field: register for the model's
   * change events and schedule a rebind.
   */
  public abstract void setPriceMessage(@Nullable PriceMessageScanAndShopViewModel priceMessage);

  @Nullable
  public PriceMessageScanAndShopViewModel getPriceMessage() {
    return mPriceMessage;
  }

  @NonNull
  public static ScanAndShopContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * root and attachToRoot keep their LayoutInflater meaning: root supplies layout params, and
   * attachToRoot decides whether the new view is also added to root.
   */
  @NonNull
  public static ScanAndShopContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    return DataBindingUtil.<ScanAndShopContentBinding>inflate(inflater, R.layout.scan_and_shop_content, root, attachToRoot, component);
  }

  @Nullable
  public static ScanAndShopContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ScanAndShopContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // Inflates with no parent and without attaching, so the caller must add the returned root view
    // to a hierarchy itself.
    return DataBindingUtil.<ScanAndShopContentBinding>inflate(inflater, R.layout.scan_and_shop_content, null, false, component);
  }

  @NonNull
  public static ScanAndShopContentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The cast assumes the view is the root of an inflated scan_and_shop_content layout.
   */
  @NonNull
  public static ScanAndShopContentBinding bind(@NonNull View view,
      @Nullable DataBindingComponent component) {
    return (ScanAndShopContentBinding)bind(component, view, R.layout.scan_and_shop_content);
  }
}
