/*
 * Turns an inflated view plus a layout resource id into the generated binding object for one of
 * seven product layouts, and answers reverse lookups from a tag string to a layout id and from a
 * numeric id to a property name. INTERNAL_LAYOUT_ID_LOOKUP first maps a resource id to a small
 * local number. The switch picks the layout by that number, and the view's tag must then equal the
 * expected string before the binding is built. Unknown layouts yield null or 0, and
 * collectDependencies lists four other mappers.
 */
package com.selravik.product;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.selravik.product.databinding.ProductRatingAverageVerticalLayoutBindingImpl;
import com.selravik.product.databinding.ProductRatingCategoryItemBindingImpl;
import com.selravik.product.databinding.ProductRatingStarItemBindingImpl;
import com.selravik.product.databinding.ProductRatingsAndReviewsBindingImpl;
import com.selravik.product.databinding.ProductReviewCardBindingImpl;
import com.selravik.product.databinding.ProductSortAndFilterCardBindingImpl;
import com.selravik.product.databinding.ReviewsAndFilterLayoutBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local numbers start at 1 because SparseIntArray.get returns 0 for an absent key, so 0 can mean
   * only "not one of these layouts".
   */
  private static final int LAYOUT_PRODUCTRATINGAVERAGEVERTICALLAYOUT = 1;

  private static final int LAYOUT_PRODUCTRATINGCATEGORYITEM = 2;

  private static final int LAYOUT_PRODUCTRATINGSTARITEM = 3;

  private static final int LAYOUT_PRODUCTRATINGSANDREVIEWS = 4;

  private static final int LAYOUT_PRODUCTREVIEWCARD = 5;

  private static final int LAYOUT_PRODUCTSORTANDFILTERCARD = 6;

  private static final int LAYOUT_REVIEWSANDFILTERLAYOUT = 7;

  /**
   * Capacity 7 matches the seven layouts registered in the static block below. It is filled once,
   * at class initialization, and only read afterwards.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(7);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.product_rating_average_vertical_layout, LAYOUT_PRODUCTRATINGAVERAGEVERTICALLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.product_rating_category_item, LAYOUT_PRODUCTRATINGCATEGORYITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.product_rating_star_item, LAYOUT_PRODUCTRATINGSTARITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.product_ratings_and_reviews, LAYOUT_PRODUCTRATINGSANDREVIEWS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.product_review_card, LAYOUT_PRODUCTREVIEWCARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.product_sort_and_filter_card, LAYOUT_PRODUCTSORTANDFILTERCARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.reviews_and_filter_layout, LAYOUT_REVIEWSANDFILTERLAYOUT);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Example: R.layout.product_review_card maps to 5, so the switch takes the
    // LAYOUT_PRODUCTREVIEWCARD case. Any resource id not put above maps to 0 and falls through to
    // return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag check comes before the switch, so a known layout whose root view has no tag throws
      // instead of returning null.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_PRODUCTRATINGAVERAGEVERTICALLAYOUT: {
          // Only the tag with the _0 suffix is accepted. Because equals is called on the literal,
          // a tag that is not a String fails the match and reaches the throw.
          if("layout/product_rating_average_vertical_layout_0".equals(tag)) {
            return new ProductRatingAverageVerticalLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for product_rating_average_vertical_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_PRODUCTRATINGCATEGORYITEM: {
          if("layout/product_rating_category_item_0".equals(tag)) {
            return new ProductRatingCategoryItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for product_rating_category_item is invalid. Received: " + tag);
        }
        case  LAYOUT_PRODUCTRATINGSTARITEM: {
          if("layout/product_rating_star_item_0".equals(tag)) {
            return new ProductRatingStarItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for product_rating_star_item is invalid. Received: " + tag);
        }
        case  LAYOUT_PRODUCTRATINGSANDREVIEWS: {
          if("layout/product_ratings_and_reviews_0".equals(tag)) {
            return new ProductRatingsAndReviewsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for product_ratings_and_reviews is invalid. Received: " + tag);
        }
        case  LAYOUT_PRODUCTREVIEWCARD: {
          if("layout/product_review_card_0".equals(tag)) {
            return new ProductReviewCardBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for product_review_card is invalid. Received: " + tag);
        }
        case  LAYOUT_PRODUCTSORTANDFILTERCARD: {
          if("layout/product_sort_and_filter_card_0".equals(tag)) {
            return new ProductSortAndFilterCardBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for product_sort_and_filter_card is invalid. Received: " + tag);
        }
        case  LAYOUT_REVIEWSANDFILTERLAYOUT: {
          if("layout/reviews_and_filter_layout_0".equals(tag)) {
            return new ReviewsAndFilterLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for reviews_and_filter_layout is invalid. Received: " + tag);
        }
      }
    }
    // Null means the layout id is not one of the seven handled here.
    return null;
  }

  /**
   * This overload takes a layout given as several root views. No layout has a case in its switch,
   * so for a known layout it only checks the first view's tag and then returns null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Returning early here keeps views[0] from being read on an empty array, which would throw.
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
    // Null and unknown tags both give 0.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // HashMap.get returns null for a missing tag, and that null is turned into 0 here rather than
    // unboxed, which would throw.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for an id with no entry, so any id outside 0 to 89 yields null.
    // Example: 25 yields "item".
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 4 matches the four mappers added below. Each call builds a new list and new mapper
    // instances.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(4);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.selravik.kompis.base.DataBinderMapperImpl());
    result.add(new com.selravik.kompis.providers.DataBinderMapperImpl());
    result.add(new com.selravik.kompis.shoppinglist.DataBinderMapperImpl());
    return result;
  }

  /**
   * Being a nested static class, this table is only initialized, and so filled, on first use of
   * sKeys, which here happens in convertBrIdToString. Its 90 entries cover ids 0 through 89, with
   * names in sorted order.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(90);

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
      sKeys.put(44, "purchasableHeaderModel");
      sKeys.put(45, "quantityArtSelfServeText");
      sKeys.put(46, "quantityText");
      sKeys.put(47, "ratingProgressModel");
      sKeys.put(48, "ratingViewModel");
      sKeys.put(49, "reassurance");
      sKeys.put(50, "reassuranceHolder");
      sKeys.put(51, "reviewsViewModel");
      sKeys.put(52, "showAdditionalProducts");
      sKeys.put(53, "showAisleAndLocation");
      sKeys.put(54, "showCheckoutButton");
      sKeys.put(55, "showChildItemDivider");
      sKeys.put(56, "showDeliveryPriceButton");
      sKeys.put(57, "showDeliveryPriceView");
      sKeys.put(58, "showDepartmentDisclaimer");
      sKeys.put(59, "showFamilyPrice");
      sKeys.put(60, "showHidePackagesText");
      sKeys.put(61, "showInStorePriceView");
      sKeys.put(62, "showItemDivider");
      sKeys.put(63, "showLocationDisclaimer");
      sKeys.put(64, "showMessage");
      sKeys.put(65, "showMultiplePackagesDisclaimer");
      sKeys.put(66, "showOnlineFamilyMessage");
      sKeys.put(67, "showOnlinePriceView");
      sKeys.put(68, "showPartialStockInfo");
      sKeys.put(69, "showPickerButton");
      sKeys.put(70, "showPrice");
      sKeys.put(71, "showProductColorInfoAndDimen");
      sKeys.put(72, "showStockInfo");
      sKeys.put(73, "showWarning");
      sKeys.put(74, "spinnerVisible");
      sKeys.put(75, "stockInfoText");
      sKeys.put(76, "store");
      sKeys.put(77, "storeItem");
      sKeys.put(78, "storeName");
      sKeys.put(79, "subTotalPrice");
      sKeys.put(80, "technicalInformation");
      sKeys.put(81, "timeWindow");
      sKeys.put(82, "type");
      sKeys.put(83, "unavailableItemsHeader");
      sKeys.put(84, "userDetails");
      sKeys.put(85, "userDetailsInputFields");
      sKeys.put(86, "valid");
      sKeys.put(87, "warningText");
      sKeys.put(88, "whatIsIncluded");
      sKeys.put(89, "whatIsIncludedOption");
    }
  }

  /**
   * Inverse of the tag checks in getDataBinder: each of the seven tag strings maps back to its
   * layout resource id. Passing the id that getLayoutId returns for a tag to getDataBinder, with a
   * view carrying that tag, reaches the matching case. Like InnerBrLookup, this table is built on
   * first use.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(7);

    static {
      sKeys.put("layout/product_rating_average_vertical_layout_0", R.layout.product_rating_average_vertical_layout);
      sKeys.put("layout/product_rating_category_item_0", R.layout.product_rating_category_item);
      sKeys.put("layout/product_rating_star_item_0", R.layout.product_rating_star_item);
      sKeys.put("layout/product_ratings_and_reviews_0", R.layout.product_ratings_and_reviews);
      sKeys.put("layout/product_review_card_0", R.layout.product_review_card);
      sKeys.put("layout/product_sort_and_filter_card_0", R.layout.product_sort_and_filter_card);
      sKeys.put("layout/reviews_and_filter_layout_0", R.layout.reviews_and_filter_layout);
    }
  }
}
