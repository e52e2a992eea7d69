/*
 * Declares the binding type for the what_is_included_bottom_sheet layout and holds its one
 * variable, a WhatIsIncludedViewModel. The subclass implements setWhatIsIncluded, and the static
 * inflate and bind methods produce such a binding through the default DataBindingComponent.
 */
package com.selravik.kompis.mcommerce.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.selravik.kompis.mcommerce.R;
import com.selravik.kompis.mcommerce.checkout.viewmodel.WhatIsIncludedViewModel;

/**
 * Binding of the what_is_included_bottom_sheet layout: the list of delivery options.
 */
public abstract class WhatIsIncludedBottomSheetBinding extends ViewDataBinding {
  @Bindable
  protected WhatIsIncludedViewModel mWhatIsIncluded;

  protected WhatIsIncludedBottomSheetBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setWhatIsIncluded(@Nullable WhatIsIncludedViewModel whatIsIncluded);

  @Nullable
  public WhatIsIncludedViewModel getWhatIsIncluded() {
    return mWhatIsIncluded;
  }

  @NonNull
  public static WhatIsIncludedBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<WhatIsIncludedBottomSheetBinding>inflateInternal(inflater, R.layout.what_is_included_bottom_sheet, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static WhatIsIncludedBottomSheetBinding bind(@NonNull View view) {
    // The cast holds only when the view is the root of what_is_included_bottom_sheet, since bind
    // looks the binding up by that layout id.
    return (WhatIsIncludedBottomSheetBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.what_is_included_bottom_sheet);
  }
}
