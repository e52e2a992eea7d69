/*
 * Resolves layout resource ids and view tags into binding objects for two layouts,
 * manual_search_view and product_added_snackbar. A layout id is first mapped through
 * INTERNAL_LAYOUT_ID_LOOKUP to a small local constant. The root view's tag is then checked against
 * the expected "layout/..._0" string before the matching binding class is built. Tag strings go
 * the other way through InnerLayoutIdLookup, and numeric ids become names through InnerBrLookup.
 * collectDependencies supplies the other mappers that are consulted for layouts this one does not
 * know.
 */
package com.selravik.vision;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.selravik.vision.databinding.ManualSearchViewBindingImpl;
import com.selravik.vision.databinding.ProductAddedSnackbarBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local constants start at 1 so that the 0 that SparseIntArray returns for an absent key can
   * mean an unknown layout.
   */
  private static final int LAYOUT_MANUALSEARCHVIEW = 1;

  private static final int LAYOUT_PRODUCTADDEDSNACKBAR = 2;

  /**
   * Maps R.layout ids to the local constants above; the capacity of 2 matches the two entries put
   * in the static block.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(2);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.manual_search_view, LAYOUT_MANUALSEARCHVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.product_added_snackbar, LAYOUT_PRODUCTADDEDSNACKBAR);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Layouts not registered here come back as 0 and fall through to return null, which lets other
    // mappers handle them.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // A known layout whose root view has no tag is treated as an error rather than as unknown,
      // so the caller gets an exception instead of null.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_MANUALSEARCHVIEW: {
          // The tag must match exactly; the same layout with any other tag raises
          // IllegalArgumentException naming the received tag.
          if("layout/manual_search_view_0".equals(tag)) {
            return new ManualSearchViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for manual_search_view is invalid. Received: " + tag);
        }
        case  LAYOUT_PRODUCTADDEDSNACKBAR: {
          if("layout/product_added_snackbar_0".equals(tag)) {
            return new ProductAddedSnackbarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for product_added_snackbar is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
      int layoutId) {
    // Null or empty arrays return null before any lookup, which also guards the views[0] access
    // below.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked; the switch has no cases, so even a known layout with
      // a tagged first view ends in null.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag and any tag not in the table both give 0, the same value used for an unknown
    // layout.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Returns null for an id outside 0 to 96, since SparseArray.get yields null for absent keys.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Builds a new list of four mappers on each call; the capacity of 4 fits exactly.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(4);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.selravik.kompis.base.DataBinderMapperImpl());
    result.add(new com.selravik.product.DataBinderMapperImpl());
    result.add(new com.selravik.storeapp.scanandshopprovider.DataBinderMapperImpl());
    return result;
  }

  /**
   * Table from numeric binding ids to their property names, filled once when the class is first
   * used; the capacity of 97 covers ids 0 to 96.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(97);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "amount");
      sKeys.put(2, "changeDelivery");
      sKeys.put(3, "checkoutCategory");
      sKeys.put(4, "childItemsExpandIcon");
      sKeys.put(5, "chooseWishList");
      sKeys.put(6, "collected");
      sKeys.put(7, "color");
      sKeys.put(8, "contactSupport");
      sKeys.put(9, "customLabel");
      sKeys.put(10, "dateHeader");
      sKeys.put(11, "deliveryInformation");
      sKeys.put(12, "deliveryOption");
      sKeys.put(13, "deliveryPrice");
      sKeys.put(14, "deliveryPriceValid");
      sKeys.put(15, "discountOption");
      sKeys.put(16, "discounts");
      sKeys.put(17, "emptyMessage");
      sKeys.put(18, "emptyReviewsVisible");
      sKeys.put(19, "expanded");
      sKeys.put(20, "fiche");
      sKeys.put(21, "headerIcon");
      sKeys.put(22, "headerText");
      sKeys.put(23, "inStoreFamilyPrice");
      sKeys.put(24, "index");
      sKeys.put(25, "item");
      sKeys.put(26, "loggedIn");
      sKeys.put(27, "message");
      sKeys.put(28, "multiplePackagesDisclaimerText");
      sKeys.put(29, "notAvailable");
      sKeys.put(30, "numberOfItems");
      sKeys.put(31, "orderDetails");
      sKeys.put(32, "orderPrice");
      sKeys.put(33, "orderPriceItem");
      sKeys.put(34, "partialStockInfoText");
      sKeys.put(35, "paymentButton");
      sKeys.put(36, "postalCode");
      sKeys.put(37, "price");
      sKeys.put(38, "priceMessage");
      sKeys.put(39, "product");
      sKeys.put(40, "productColorInfoAndDimenText");
      sKeys.put(41, "productRating");
      sKeys.put(42, "productSummary");
      sKeys.put(43, "products");
      sKeys.put(44, "progressBarVisible");
      sKeys.put(45, "purchasableHeaderModel");
      sKeys.put(46, "quantityArtSelfServeText");
      sKeys.put(47, "quantityText");
      sKeys.put(48, "ratingProgressModel");
      sKeys.put(49, "ratingViewModel");
      sKeys.put(50, "reassurance");
      sKeys.put(51, "reassuranceHolder");
      sKeys.put(52, "reviewsViewModel");
      sKeys.put(53, "searchButtonEnabled");
      sKeys.put(54, "searchViewModel");
      sKeys.put(55, "showAdditionalProducts");
      sKeys.put(56, "showAisleAndLocation");
      sKeys.put(57, "showCheckoutButton");
      sKeys.put(58, "showChildItemDivider");
      sKeys.put(59, "showDeliveryPriceButton");
      sKeys.put(60, "showDeliveryPriceView");
      sKeys.put(61, "showDepartmentDisclaimer");
      sKeys.put(62, "showFamilyPrice");
      sKeys.put(63, "showFloatingHint");
      sKeys.put(64, "showHidePackagesText");
      sKeys.put(65, "showInStorePriceView");
      sKeys.put(66, "showItemDivider");
      sKeys.put(67, "showLocationDisclaimer");
      sKeys.put(68, "showMessage");
      sKeys.put(69, "showMultiplePackagesDisclaimer");
      sKeys.put(70, "showOnlineFamilyMessage");
      sKeys.put(71, "showOnlinePriceView");
      sKeys.put(72, "showPartialStockInfo");
      sKeys.put(73, "showPickerButton");
      sKeys.put(74, "showPrice");
      sKeys.put(75, "showProductColorInfoAndDimen");
      sKeys.put(76, "showStockInfo");
      sKeys.put(77, "showWarning");
      sKeys.put(78, "snackBarViewModel");
      sKeys.put(79, "spinnerVisible");
      sKeys.put(80, "stockInfoText");
      sKeys.put(81, "store");
      sKeys.put(82, "storeItem");
      sKeys.put(83, "storeName");
      sKeys.put(84, "subTotalPrice");
      sKeys.put(85, "subtitle");
      sKeys.put(86, "technicalInformation");
      sKeys.put(87, "timeWindow");
      sKeys.put(88, "title");
      sKeys.put(89, "type");
      sKeys.put(90, "unavailableItemsHeader");
      sKeys.put(91, "userDetails");
      sKeys.put(92, "userDetailsInputFields");
      sKeys.put(93, "valid");
      sKeys.put(94, "warningText");
      sKeys.put(95, "whatIsIncluded");
      sKeys.put(96, "whatIsIncludedOption");
    }
  }

  /**
   * Reverse of the tag check in getDataBinder: each expected root tag maps to its R.layout id,
   * loaded on the first use of getLayoutId.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(2);

    static {
      sKeys.put("layout/manual_search_view_0", com.selravik.vision.R.layout.manual_search_view);
      sKeys.put("layout/product_added_snackbar_0", com.selravik.vision.R.layout.product_added_snackbar);
    }
  }
}
