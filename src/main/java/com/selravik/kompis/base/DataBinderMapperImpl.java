/*
 * Maps layout resource ids and root-view tags to the binding classes of three layouts, and turns
 * property ids back into names for the data binding runtime. A layout id is first translated
 * through INTERNAL_LAYOUT_ID_LOOKUP into a local code from 1 to 3. The view's tag must then equal
 * that layout's expected tag string before a binding is built. Other layouts give null or 0, and
 * collectDependencies returns the base adapters mapper alongside this one.
 */
package com.selravik.kompis.base;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.selravik.kompis.base.databinding.EmptyShoppingListBindingImpl;
import com.selravik.kompis.base.databinding.EnergyLabelFicheBindingImpl;
import com.selravik.kompis.base.databinding.TechnicalInformationItemBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_EMPTYSHOPPINGLIST = 1;

  private static final int LAYOUT_ENERGYLABELFICHE = 2;

  private static final int LAYOUT_TECHNICALINFORMATIONITEM = 3;

  /**
   * Keyed by R.layout id, with the local codes above as values. SparseIntArray.get returns 0 for a
   * missing key, so the local codes must stay above 0, where 0 means the layout is not handled
   * here.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(3);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.empty_shopping_list, LAYOUT_EMPTYSHOPPINGLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.energy_label_fiche, LAYOUT_ENERGYLABELFICHE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.technical_information_item, LAYOUT_TECHNICALINFORMATIONITEM);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // A layout missing from the table gives 0 and goes straight to returning null.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_EMPTYSHOPPINGLIST: {
          // Only the exact tag string is accepted. Any other tag on this layout throws instead of
          // returning null.
          if ("layout/empty_shopping_list_0".equals(tag)) {
            return new EmptyShoppingListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for empty_shopping_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ENERGYLABELFICHE: {
          if ("layout/energy_label_fiche_0".equals(tag)) {
            return new EnergyLabelFicheBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for energy_label_fiche is invalid. Received: " + tag);
        }
        case  LAYOUT_TECHNICALINFORMATIONITEM: {
          if ("layout/technical_information_item_0".equals(tag)) {
            return new TechnicalInformationItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for technical_information_item is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // The switch has no cases, so once the first view's tag is present, even a known layout ends
      // in null.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // This is the reverse of the tag check: layout/energy_label_fiche_0 gives
    // R.layout.energy_label_fiche, and a null or unknown tag gives 0.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Ids 0 to 5 return names from InnerBrLookup, and any other id returns null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(6);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "fiche");
      sKeys.put(2, "store");
      sKeys.put(3, "storeName");
      sKeys.put(4, "technicalInformation");
      sKeys.put(5, "valid");
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(3);

    static {
      sKeys.put("layout/empty_shopping_list_0", R.layout.empty_shopping_list);
      sKeys.put("layout/energy_label_fiche_0", R.layout.energy_label_fiche);
      sKeys.put("layout/technical_information_item_0", R.layout.technical_information_item);
    }
  }
}
