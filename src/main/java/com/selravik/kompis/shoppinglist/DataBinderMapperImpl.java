/*
 * Maps this module's nine binding layouts to their binding classes, and maps binding property ids
 * to names. getDataBinder turns an R.layout id into a local constant from 1 to 9 through
 * INTERNAL_LAYOUT_ID_LOOKUP. It then checks the root view's tag against the expected
 * "layout/<name>_0" string and builds the matching binding; ids it does not know yield null.
 * getLayoutId goes the other way, from a tag to the R.layout id, through InnerLayoutIdLookup, so
 * the tag strings in both places must agree. collectDependencies lists the mappers of five other
 * modules to be used alongside this one.
 */
package com.selravik.kompis.shoppinglist;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.selravik.kompis.shoppinglist.databinding.AdditionalItemBindingImpl;
import com.selravik.kompis.shoppinglist.databinding.AdditionalProductsSheetBindingImpl;
import com.selravik.kompis.shoppinglist.databinding.DrawerNotLoggedInBindingImpl;
import com.selravik.kompis.shoppinglist.databinding.OnlinePriceBottomSheetBindingImpl;
import com.selravik.kompis.shoppinglist.databinding.ShoppingListHeaderBindingImpl;
import com.selravik.kompis.shoppinglist.databinding.ShoppingListItemBindingImpl;
import com.selravik.kompis.shoppinglist.databinding.ShoppingListPurchasableHeaderBindingImpl;
import com.selravik.kompis.shoppinglist.databinding.ShoppingcartContentBindingImpl;
import com.selravik.kompis.shoppinglist.databinding.ShoppingcartEmptyContentBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Resolves bindings only for layouts in this module. For any layout it does not know, every lookup
 * returns null or 0, so a caller can move on to the mappers from collectDependencies.
 */
@SuppressWarnings("unchecked")
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * The local constants start at 1 because SparseIntArray.get returns 0 for a missing key. Zero
   * therefore means "not one of this module's layouts", which is what the check for a value above
   * 0 in getDataBinder relies on.
   */
  private static final int LAYOUT_ADDITIONALITEM = 1;

  private static final int LAYOUT_ADDITIONALPRODUCTSSHEET = 2;

  private static final int LAYOUT_DRAWERNOTLOGGEDIN = 3;

  private static final int LAYOUT_ONLINEPRICEBOTTOMSHEET = 4;

  private static final int LAYOUT_SHOPPINGLISTHEADER = 5;

  private static final int LAYOUT_SHOPPINGLISTITEM = 6;

  private static final int LAYOUT_SHOPPINGLISTPURCHASABLEHEADER = 7;

  private static final int LAYOUT_SHOPPINGCARTCONTENT = 8;

  private static final int LAYOUT_SHOPPINGCARTEMPTYCONTENT = 9;

  /**
   * Keyed by R.layout id, with the value being one of the nine local constants above. The initial
   * capacity of 9 matches the number of entries put in the static block.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(9);

  static {
    // Filled once when the class is initialised, and only read after that.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.additional_item, LAYOUT_ADDITIONALITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.additional_products_sheet, LAYOUT_ADDITIONALPRODUCTSSHEET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.drawer_not_logged_in, LAYOUT_DRAWERNOTLOGGEDIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.online_price_bottom_sheet, LAYOUT_ONLINEPRICEBOTTOMSHEET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.shopping_list_header, LAYOUT_SHOPPINGLISTHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.shopping_list_item, LAYOUT_SHOPPINGLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.shopping_list_purchasable_header, LAYOUT_SHOPPINGLISTPURCHASABLEHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.shoppingcart_content, LAYOUT_SHOPPINGCARTCONTENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.shoppingcart_empty_content, LAYOUT_SHOPPINGCARTEMPTYCONTENT);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For a layout id from another module, get returns 0, so the if is skipped and the method
    // returns null at the end.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is checked before the switch. A known layout whose root has no tag throws a
      // RuntimeException rather than returning null, so it is not passed on to another mapper.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ADDITIONALITEM: {
          // equals is called on the literal, so a tag of any type, or a string with another
          // suffix, gives false and leads to the IllegalArgumentException, which includes the tag
          // received.
          if ("layout/additional_item_0".equals(tag)) {
            return new AdditionalItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for additional_item is invalid. Received: " + tag);
        }
        case  LAYOUT_ADDITIONALPRODUCTSSHEET: {
          if ("layout/additional_products_sheet_0".equals(tag)) {
            return new AdditionalProductsSheetBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for additional_products_sheet is invalid. Received: " + tag);
        }
        case  LAYOUT_DRAWERNOTLOGGEDIN: {
          if ("layout/drawer_not_logged_in_0".equals(tag)) {
            return new DrawerNotLoggedInBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for drawer_not_logged_in is invalid. Received: " + tag);
        }
        case  LAYOUT_ONLINEPRICEBOTTOMSHEET: {
          if ("layout/online_price_bottom_sheet_0".equals(tag)) {
            // This binding's constructor takes a View array, so the single root is wrapped in an
            // array of length one. The View-array overload below handles the same layout.
            return new OnlinePriceBottomSheetBindingImpl(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for online_price_bottom_sheet is invalid. Received: " + tag);
        }
        case  LAYOUT_SHOPPINGLISTHEADER: {
          if ("layout/shopping_list_header_0".equals(tag)) {
            return new ShoppingListHeaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for shopping_list_header is invalid. Received: " + tag);
        }
        case  LAYOUT_SHOPPINGLISTITEM: {
          if ("layout/shopping_list_item_0".equals(tag)) {
            return new ShoppingListItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for shopping_list_item is invalid. Received: " + tag);
        }
        case  LAYOUT_SHOPPINGLISTPURCHASABLEHEADER: {
          if ("layout/shopping_list_purchasable_header_0".equals(tag)) {
            return new ShoppingListPurchasableHeaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for shopping_list_purchasable_header is invalid. Received: " + tag);
        }
        case  LAYOUT_SHOPPINGCARTCONTENT: {
          if ("layout/shoppingcart_content_0".equals(tag)) {
            return new ShoppingcartContentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for shoppingcart_content is invalid. Received: " + tag);
        }
        case  LAYOUT_SHOPPINGCARTEMPTYCONTENT: {
          if ("layout/shoppingcart_empty_content_0".equals(tag)) {
            return new ShoppingcartEmptyContentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for shoppingcart_empty_content is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the layout id was not found in INTERNAL_LAYOUT_ID_LOOKUP, because every
    // one of the nine constants has a case that returns or throws.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, so views[0] below always exists.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked; the other views in the array are passed to the
      // constructor without inspection.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        // online_price_bottom_sheet is the only layout handled here. Any other known layout falls
        // out of the switch and returns null, even when its tag is valid.
        case  LAYOUT_ONLINEPRICEBOTTOMSHEET: {
          if ("layout/online_price_bottom_sheet_0".equals(tag)) {
            return new OnlinePriceBottomSheetBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for online_price_bottom_sheet is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag gives 0, the same value returned for an unknown tag, so callers only need to test
    // for 0.
    if (tag == null) {
      return 0;
    }
    // For example, "layout/shopping_list_item_0" gives R.layout.shopping_list_item, while an
    // unknown string gives null and the method returns 0. The null test comes before unboxing, so
    // no NullPointerException is raised.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for any id outside 0 to 82, so callers must accept a null name.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 5 matches the number of mappers added below. A new list is built on each
    // call.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(5);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.selravik.kompis.base.DataBinderMapperImpl());
    result.add(new com.selravik.kompis.instocksubscription.DataBinderMapperImpl());
    result.add(new com.selravik.kompis.mcommerce.DataBinderMapperImpl());
    result.add(new com.selravik.kompis.providers.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holding the table in a nested class means it is built on the first access to sKeys rather than
   * when DataBinderMapperImpl loads. Ids run from 0 to 82 with no gaps, and the names are in
   * alphabetical order after "_all".
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(83);

    static {
      // Id 0 maps to "_all" rather than to a property name.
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
      sKeys.put(17, "expanded");
      sKeys.put(18, "fiche");
      sKeys.put(19, "headerIcon");
      sKeys.put(20, "headerText");
      sKeys.put(21, "inStoreFamilyPrice");
      sKeys.put(22, "index");
      sKeys.put(23, "item");
      sKeys.put(24, "loggedIn");
      sKeys.put(25, "message");
      sKeys.put(26, "multiplePackagesDisclaimerText");
      sKeys.put(27, "notAvailable");
      sKeys.put(28, "numberOfItems");
      sKeys.put(29, "orderDetails");
      sKeys.put(30, "orderPrice");
      sKeys.put(31, "orderPriceItem");
      sKeys.put(32, "partialStockInfoText");
      sKeys.put(33, "paymentButton");
      sKeys.put(34, "postalCode");
      sKeys.put(35, "price");
      sKeys.put(36, "priceMessage");
      sKeys.put(37, "product");
      sKeys.put(38, "productColorInfoAndDimenText");
      sKeys.put(39, "productSummary");
      sKeys.put(40, "products");
      sKeys.put(41, "purchasableHeaderModel");
      sKeys.put(42, "quantityArtSelfServeText");
      sKeys.put(43, "quantityText");
      sKeys.put(44, "reassurance");
      sKeys.put(45, "reassuranceHolder");
      sKeys.put(46, "showAdditionalProducts");
      sKeys.put(47, "showAisleAndLocation");
      sKeys.put(48, "showCheckoutButton");
      sKeys.put(49, "showChildItemDivider");
      sKeys.put(50, "showDeliveryPriceButton");
      sKeys.put(51, "showDeliveryPriceView");
      sKeys.put(52, "showDepartmentDisclaimer");
      sKeys.put(53, "showFamilyPrice");
      sKeys.put(54, "showHidePackagesText");
      sKeys.put(55, "showInStorePriceView");
      sKeys.put(56, "showItemDivider");
      sKeys.put(57, "showLocationDisclaimer");
      sKeys.put(58, "showMessage");
      sKeys.put(59, "showMultiplePackagesDisclaimer");
      sKeys.put(60, "showOnlineFamilyMessage");
      sKeys.put(61, "showOnlinePriceView");
      sKeys.put(62, "showPartialStockInfo");
      sKeys.put(63, "showPickerButton");
      sKeys.put(64, "showPrice");
      sKeys.put(65, "showProductColorInfoAndDimen");
      sKeys.put(66, "showStockInfo");
      sKeys.put(67, "showWarning");
      sKeys.put(68, "stockInfoText");
      sKeys.put(69, "store");
      sKeys.put(70, "storeItem");
      sKeys.put(71, "storeName");
      sKeys.put(72, "subTotalPrice");
      sKeys.put(73, "technicalInformation");
      sKeys.put(74, "timeWindow");
      sKeys.put(75, "type");
      sKeys.put(76, "unavailableItemsHeader");
      sKeys.put(77, "userDetails");
      sKeys.put(78, "userDetailsInputFields");
      sKeys.put(79, "valid");
      sKeys.put(80, "warningText");
      sKeys.put(81, "whatIsIncluded");
      sKeys.put(82, "whatIsIncludedOption");
    }
  }

  /**
   * The inverse of the tag checks in getDataBinder: each key is a "layout/<name>_0" tag and each
   * value is the matching R.layout id. Adding a layout means updating this map,
   * INTERNAL_LAYOUT_ID_LOOKUP and the switch together, or getLayoutId and getDataBinder will
   * disagree.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(9);

    static {
      sKeys.put("layout/additional_item_0", R.layout.additional_item);
      sKeys.put("layout/additional_products_sheet_0", R.layout.additional_products_sheet);
      sKeys.put("layout/drawer_not_logged_in_0", R.layout.drawer_not_logged_in);
      sKeys.put("layout/online_price_bottom_sheet_0", R.layout.online_price_bottom_sheet);
      sKeys.put("layout/shopping_list_header_0", R.layout.shopping_list_header);
      sKeys.put("layout/shopping_list_item_0", R.layout.shopping_list_item);
      sKeys.put("layout/shopping_list_purchasable_header_0", R.layout.shopping_list_purchasable_header);
      sKeys.put("layout/shoppingcart_content_0", R.layout.shoppingcart_content);
      sKeys.put("layout/shoppingcart_empty_content_0", R.layout.shoppingcart_empty_content);
    }
  }
}
