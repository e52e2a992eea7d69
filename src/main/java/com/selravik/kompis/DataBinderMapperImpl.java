/*
 * Resolves an inflated layout to its data-binding object and answers the reverse lookups the
 * data-binding runtime needs. getDataBinder turns an R.layout id into a local code 1 to 14 through
 * INTERNAL_LAYOUT_ID_LOOKUP, checks the root view's tag string against the one expected for that
 * layout, and builds the matching binding class. getLayoutId goes the other way, from a tag string
 * to an R.layout id, through InnerLayoutIdLookup, and convertBrIdToString turns a numeric property
 * id into its name through InnerBrLookup. collectDependencies lists nine other mappers for layouts
 * outside these fourteen. Every table is static, filled once in a static initializer and only read
 * afterwards.
 */
package com.selravik.kompis;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.selravik.kompis.databinding.AccountInformationTileBindingImpl;
import com.selravik.kompis.databinding.FamilyCardBindingImpl;
import com.selravik.kompis.databinding.FamilyCardQrBindingImpl;
import com.selravik.kompis.databinding.FragmentHomeBindingImpl;
import com.selravik.kompis.databinding.FragmentSuggestSearchBindingImpl;
import com.selravik.kompis.databinding.IkeaViewFamilyBindingImpl;
import com.selravik.kompis.databinding.SearchCategoryBindingImpl;
import com.selravik.kompis.databinding.SearchDividerBindingImpl;
import com.selravik.kompis.databinding.SearchEmptyResultBindingImpl;
import com.selravik.kompis.databinding.SearchProductBindingImpl;
import com.selravik.kompis.databinding.SearchRecentBindingImpl;
import com.selravik.kompis.databinding.SearchStoreBindingImpl;
import com.selravik.kompis.databinding.SearchTopSearchesBindingImpl;
import com.selravik.kompis.databinding.StoreInformationTileBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Supporting a new layout here takes four matching edits: a code constant, an entry in
 * INTERNAL_LAYOUT_ID_LOOKUP, a switch case in getDataBinder, and a tag entry in
 * InnerLayoutIdLookup. If one is left out, the lookups for that layout return null or 0, or
 * getDataBinder throws.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  
  /**
   * Local codes start at 1 because SparseIntArray.get returns 0 for a key it does not hold, and
   * getDataBinder treats 0 as "not one of ours". These codes must stay unique and positive.
   */
  private static final int LAYOUT_ACCOUNTINFORMATIONTILE = 1;

  private static final int LAYOUT_FAMILYCARD = 2;

  private static final int LAYOUT_FAMILYCARDQR = 3;

  private static final int LAYOUT_FRAGMENTHOME = 4;

  private static final int LAYOUT_FRAGMENTSUGGESTSEARCH = 5;

  private static final int LAYOUT_IKEAVIEWFAMILY = 6;

  private static final int LAYOUT_SEARCHCATEGORY = 7;

  private static final int LAYOUT_SEARCHDIVIDER = 8;

  private static final int LAYOUT_SEARCHEMPTYRESULT = 9;

  private static final int LAYOUT_SEARCHPRODUCT = 10;

  private static final int LAYOUT_SEARCHRECENT = 11;

  private static final int LAYOUT_SEARCHSTORE = 12;

  private static final int LAYOUT_SEARCHTOPSEARCHES = 13;

  private static final int LAYOUT_STOREINFORMATIONTILE = 14;

  /**
   * Keys are R.layout resource ids and values are the local codes above. The capacity of 14 gives
   * one slot per layout, so filling the table never grows it.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(14);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.account_information_tile, LAYOUT_ACCOUNTINFORMATIONTILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.family_card, LAYOUT_FAMILYCARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.family_card_qr, LAYOUT_FAMILYCARDQR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_home, LAYOUT_FRAGMENTHOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_suggest_search, LAYOUT_FRAGMENTSUGGESTSEARCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.ikea_view_family, LAYOUT_IKEAVIEWFAMILY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.search_category, LAYOUT_SEARCHCATEGORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.search_divider, LAYOUT_SEARCHDIVIDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.search_empty_result, LAYOUT_SEARCHEMPTYRESULT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.search_product, LAYOUT_SEARCHPRODUCT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.search_recent, LAYOUT_SEARCHRECENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.search_store, LAYOUT_SEARCHSTORE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.search_top_searches, LAYOUT_SEARCHTOPSEARCHES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.store_information_tile, LAYOUT_STOREINFORMATIONTILE);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For an R.layout id registered elsewhere, get returns 0, the test below fails and the method
    // returns null without reading the view's tag.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The root view of a binding layout carries a tag naming its layout, such as
      // "layout/family_card_0". A layout this mapper owns that arrives without a tag is an error,
      // so the method throws instead of returning null.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts only the exact "_0" tag of its own layout. For example, layoutId
      // R.layout.search_product maps to code 10, the tag must equal "layout/search_product_0", and
      // the result is a new SearchProductBindingImpl(component, view). Any other tag, including
      // one from a different layout, throws IllegalArgumentException naming the tag it received.
      switch(localizedLayoutId) {
        case  LAYOUT_ACCOUNTINFORMATIONTILE: {
          if ("layout/account_information_tile_0".equals(tag)) {
            return new AccountInformationTileBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for account_information_tile is invalid. Received: " + tag);
        }
        case  LAYOUT_FAMILYCARD: {
          if ("layout/family_card_0".equals(tag)) {
            return new FamilyCardBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for family_card is invalid. Received: " + tag);
        }
        case  LAYOUT_FAMILYCARDQR: {
          if ("layout/family_card_qr_0".equals(tag)) {
            return new FamilyCardQrBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for family_card_qr is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTHOME: {
          if ("layout/fragment_home_0".equals(tag)) {
            return new FragmentHomeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_home is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSUGGESTSEARCH: {
          if ("layout/fragment_suggest_search_0".equals(tag)) {
            return new FragmentSuggestSearchBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_suggest_search is invalid. Received: " + tag);
        }
        case  LAYOUT_IKEAVIEWFAMILY: {
          if ("layout/ikea_view_family_0".equals(tag)) {
            return new IkeaViewFamilyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for ikea_view_family is invalid. Received: " + tag);
        }
        case  LAYOUT_SEARCHCATEGORY: {
          if ("layout/search_category_0".equals(tag)) {
            return new SearchCategoryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for search_category is invalid. Received: " + tag);
        }
        case  LAYOUT_SEARCHDIVIDER: {
          if ("layout/search_divider_0".equals(tag)) {
            return new SearchDividerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for search_divider is invalid. Received: " + tag);
        }
        case  LAYOUT_SEARCHEMPTYRESULT: {
          if ("layout/search_empty_result_0".equals(tag)) {
            return new SearchEmptyResultBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for search_empty_result is invalid. Received: " + tag);
        }
        case  LAYOUT_SEARCHPRODUCT: {
          if ("layout/search_product_0".equals(tag)) {
            return new SearchProductBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for search_product is invalid. Received: " + tag);
        }
        case  LAYOUT_SEARCHRECENT: {
          if ("layout/search_recent_0".equals(tag)) {
            return new SearchRecentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for search_recent is invalid. Received: " + tag);
        }
        case  LAYOUT_SEARCHSTORE: {
          if ("layout/search_store_0".equals(tag)) {
            return new SearchStoreBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for search_store is invalid. Received: " + tag);
        }
        case  LAYOUT_SEARCHTOPSEARCHES: {
          if ("layout/search_top_searches_0".equals(tag)) {
            return new SearchTopSearchesBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for search_top_searches is invalid. Received: " + tag);
        }
        case  LAYOUT_STOREINFORMATIONTILE: {
          if ("layout/store_information_tile_0".equals(tag)) {
            return new StoreInformationTileBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for store_information_tile is invalid. Received: " + tag);
        }
      }
    }
    // Every local code 1 to 14 has a case that returns or throws. So this null is reached only
    // when the lookup gave 0, that is, for a layout outside this mapper.
    return null;
  }

  /**
   * This is the multi-view form: a null or empty array gives null, and the tag is read only from
   * views[0]. A null tag on views[0] still throws for a registered layout, but the switch has no
   * cases, so every other path ends in null.
   */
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
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(9);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.selravik.kompis.auth.DataBinderMapperImpl());
    result.add(new com.selravik.kompis.base.DataBinderMapperImpl());
    result.add(new com.selravik.kompis.providers.DataBinderMapperImpl());
    result.add(new com.selravik.kompis.shoppinglist.DataBinderMapperImpl());
    result.add(new com.selravik.kompis.storepicker.DataBinderMapperImpl());
    result.add(new com.selravik.kompis.taskrabbit.DataBinderMapperImpl());
    result.add(new com.selravik.product.DataBinderMapperImpl());
    result.add(new com.selravik.vision.DataBinderMapperImpl());
    return result;
  }

  /**
   * Property names indexed by their ids; 0 is "_all" and the names run 1 to 135 in alphabetical
   * order, then the Instagram tile's 136 to 142, 143 entries in total.
   */
  private static class InnerBrLookup {
    /**
     * The nested class is initialized on its first use, so this table is built during the first
     * convertBrIdToString call rather than when the outer class loads. A capacity of 143 covers
     * keys 0 through 142 without growing.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(143);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "account");
      sKeys.put(2, "alertVisible");
      sKeys.put(3, "amount");
      sKeys.put(4, "captchaImage");
      sKeys.put(5, "changeDelivery");
      sKeys.put(6, "checked");
      sKeys.put(7, "checkoutCategory");
      sKeys.put(8, "childItemsExpandIcon");
      sKeys.put(9, "chooseWishList");
      sKeys.put(10, "closerStoreDisplayName");
      sKeys.put(11, "collected");
      sKeys.put(12, "color");
      sKeys.put(13, "contactSupport");
      sKeys.put(14, "customLabel");
      sKeys.put(15, "dataMatrixSupported");
      sKeys.put(16, "dateHeader");
      sKeys.put(17, "deliveryInformation");
      sKeys.put(18, "deliveryOption");
      sKeys.put(19, "deliveryPrice");
      sKeys.put(20, "deliveryPriceValid");
      sKeys.put(21, "discountOption");
      sKeys.put(22, "discounts");
      sKeys.put(23, "displayValue");
      sKeys.put(24, "emptyMessage");
      sKeys.put(25, "emptyReviewsVisible");
      sKeys.put(26, "error");
      sKeys.put(27, "expanded");
      sKeys.put(28, "family");
      sKeys.put(29, "familyCardBitmap");
      sKeys.put(30, "familyCardText");
      sKeys.put(31, "fiche");
      sKeys.put(32, "headerIcon");
      sKeys.put(33, "headerImage");
      sKeys.put(34, "headerText");
      sKeys.put(35, "inStoreFamilyPrice");
      sKeys.put(36, "index");
      sKeys.put(37, "infoDrawable");
      sKeys.put(38, "infoImage");
      sKeys.put(39, "infoText");
      sKeys.put(40, "inputType");
      sKeys.put(41, "item");
      sKeys.put(42, "loggedIn");
      sKeys.put(43, "message");
      sKeys.put(44, "model");
      sKeys.put(45, "multiplePackagesDisclaimerText");
      sKeys.put(46, "notAvailable");
      sKeys.put(47, "numberOfItems");
      sKeys.put(48, "orderDetails");
      sKeys.put(49, "orderPrice");
      sKeys.put(50, "orderPriceItem");
      sKeys.put(51, "otherStoreCloser");
      sKeys.put(52, "partialStockInfoText");
      sKeys.put(53, "paymentButton");
      sKeys.put(54, "popularTimes");
      sKeys.put(55, "postalCode");
      sKeys.put(56, "price");
      sKeys.put(57, "priceMessage");
      sKeys.put(58, "primaryValue");
      sKeys.put(59, "product");
      sKeys.put(60, "productColorInfoAndDimenText");
      sKeys.put(61, "productRating");
      sKeys.put(62, "productSummary");
      sKeys.put(63, "products");
      sKeys.put(64, "progressBarVisible");
      sKeys.put(65, "purchasableHeaderModel");
      sKeys.put(66, "quantityArtSelfServeText");
      sKeys.put(67, "quantityText");
      sKeys.put(68, "ratingProgressModel");
      sKeys.put(69, "ratingViewModel");
      sKeys.put(70, "reassurance");
      sKeys.put(71, "reassuranceHolder");
      sKeys.put(72, "requiresReenter");
      sKeys.put(73, "reviewsViewModel");
      sKeys.put(74, "scannerEnabled");
      sKeys.put(75, "search");
      sKeys.put(76, "searchButtonEnabled");
      sKeys.put(77, "searchViewModel");
      sKeys.put(78, "secondaryValue");
      sKeys.put(79, "showAdditionalProducts");
      sKeys.put(80, "showAisleAndLocation");
      sKeys.put(81, "showCheckoutButton");
      sKeys.put(82, "showChildItemDivider");
      sKeys.put(83, "showDeliveryPriceButton");
      sKeys.put(84, "showDeliveryPriceView");
      sKeys.put(85, "showDepartmentDisclaimer");
      sKeys.put(86, "showFamilyPrice");
      sKeys.put(87, "showFloatingHint");
      sKeys.put(88, "showHidePackagesText");
      sKeys.put(89, "showInStorePriceView");
      sKeys.put(90, "showItemDivider");
      sKeys.put(91, "showLocationDisclaimer");
      sKeys.put(92, "showMessage");
      sKeys.put(93, "showMultiplePackagesDisclaimer");
      sKeys.put(94, "showOnlineFamilyMessage");
      sKeys.put(95, "showOnlinePriceView");
      sKeys.put(96, "showPartialStockInfo");
      sKeys.put(97, "showPickerButton");
      sKeys.put(98, "showPrice");
      sKeys.put(99, "showProductColorInfoAndDimen");
      sKeys.put(100, "showStockInfo");
      sKeys.put(101, "showWarning");
      sKeys.put(102, "showingDataMatrix");
      sKeys.put(103, "showingFullCard");
      sKeys.put(104, "signUpModel");
      sKeys.put(105, "snackBarViewModel");
      sKeys.put(106, "spinnerVisible");
      sKeys.put(107, "stockInfoText");
      sKeys.put(108, "store");
      sKeys.put(109, "storeDisplayName");
      sKeys.put(110, "storeImage");
      sKeys.put(111, "storeItem");
      sKeys.put(112, "storeName");
      sKeys.put(113, "subTitle");
      sKeys.put(114, "subTotalPrice");
      sKeys.put(115, "subtitle");
      sKeys.put(116, "taskRabbit");
      sKeys.put(117, "technicalInformation");
      sKeys.put(118, "tileActionDivided");
      sKeys.put(119, "timeWindow");
      sKeys.put(120, "title");
      sKeys.put(121, "toolbarViewModel");
      sKeys.put(122, "type");
      sKeys.put(123, "unavailableItemsHeader");
      sKeys.put(124, "userDetails");
      sKeys.put(125, "userDetailsInputFields");
      sKeys.put(126, "userFirstName");
      sKeys.put(127, "valid");
      sKeys.put(128, "value");
      sKeys.put(129, "visitingHours");
      sKeys.put(130, "visualSearchEnabled");
      sKeys.put(131, "warningText");
      sKeys.put(132, "welcomeText");
      sKeys.put(133, "whatIsIncluded");
      sKeys.put(134, "whatIsIncludedOption");
      sKeys.put(135, "wifiShowing");
      sKeys.put(136, "biography");
      sKeys.put(137, "enabled");
      sKeys.put(138, "fullName");
      sKeys.put(139, "logoUrl");
      sKeys.put(140, "logoUrlAvailable");
      sKeys.put(141, "statusText");
      sKeys.put(142, "statusTextReady");
    }
  }

  /**
   * Holds the same tag strings that the switch in getDataBinder compares against, each mapped to
   * its R.layout id, so a tag accepted there resolves here to the id that led to it. Like
   * InnerBrLookup, it is filled on first use, in this case the first getLayoutId call with a
   * non-null tag.
   */
  private static class InnerLayoutIdLookup {
    /**
     * The hint of 14 rounds up to 16 buckets. With the default 0.75 load factor, the threshold is
     * 12 entries, so the 13th put resizes the map to 32 buckets once during initialization. The
     * hint sets a starting size, not a limit.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(14);

    static {
      sKeys.put("layout/account_information_tile_0", com.selravik.kompis.R.layout.account_information_tile);
      sKeys.put("layout/family_card_0", com.selravik.kompis.R.layout.family_card);
      sKeys.put("layout/family_card_qr_0", com.selravik.kompis.R.layout.family_card_qr);
      sKeys.put("layout/fragment_home_0", com.selravik.kompis.R.layout.fragment_home);
      sKeys.put("layout/fragment_suggest_search_0", com.selravik.kompis.R.layout.fragment_suggest_search);
      sKeys.put("layout/ikea_view_family_0", com.selravik.kompis.R.layout.ikea_view_family);
      sKeys.put("layout/search_category_0", com.selravik.kompis.R.layout.search_category);
      sKeys.put("layout/search_divider_0", com.selravik.kompis.R.layout.search_divider);
      sKeys.put("layout/search_empty_result_0", com.selravik.kompis.R.layout.search_empty_result);
      sKeys.put("layout/search_product_0", com.selravik.kompis.R.layout.search_product);
      sKeys.put("layout/search_recent_0", com.selravik.kompis.R.layout.search_recent);
      sKeys.put("layout/search_store_0", com.selravik.kompis.R.layout.search_store);
      sKeys.put("layout/search_top_searches_0", com.selravik.kompis.R.layout.search_top_searches);
      sKeys.put("layout/store_information_tile_0", com.selravik.kompis.R.layout.store_information_tile);
    }
  }
}
