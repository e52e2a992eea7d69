/*
 * Turns Android layout resource ids into data binding objects for 28 layouts, and answers the
 * reverse and name lookups that the androidx data binding runtime asks of a mapper. getDataBinder
 * first maps a layout resource id to a small internal number through INTERNAL_LAYOUT_ID_LOOKUP. It
 * then checks that the inflated root view carries the exact tag expected for that layout, and only
 * then builds the matching *BindingImpl. getLayoutId runs the other way, from tag string to layout
 * resource id, and convertBrIdToString turns numeric binding variable ids into their names. All
 * lookup tables are static, filled once in static initializers and only read afterwards.
 */
package com.selravik.kompis.mcommerce;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.selravik.kompis.mcommerce.databinding.ActivityCheckoutReassuranceBindingImpl;
import com.selravik.kompis.mcommerce.databinding.ActivityMainCheckoutBindingImpl;
import com.selravik.kompis.mcommerce.databinding.ActivityMainConfirmationBindingImpl;
import com.selravik.kompis.mcommerce.databinding.ChangeDeliveryDateBottomSheetBindingImpl;
import com.selravik.kompis.mcommerce.databinding.CheckoutCategoryHeaderBindingImpl;
import com.selravik.kompis.mcommerce.databinding.CheckoutContactSupportBindingImpl;
import com.selravik.kompis.mcommerce.databinding.CheckoutDeliveryInformationBindingImpl;
import com.selravik.kompis.mcommerce.databinding.CheckoutDiscountsBindingImpl;
import com.selravik.kompis.mcommerce.databinding.CheckoutOrderPriceBindingImpl;
import com.selravik.kompis.mcommerce.databinding.CheckoutTermsAndPaymentBindingImpl;
import com.selravik.kompis.mcommerce.databinding.CheckoutUserDetailsBindingImpl;
import com.selravik.kompis.mcommerce.databinding.CheckoutUserDetailsInputFieldsBindingImpl;
import com.selravik.kompis.mcommerce.databinding.ConfirmationContactSupportBindingImpl;
import com.selravik.kompis.mcommerce.databinding.ConfirmationDeliveryInformationBindingImpl;
import com.selravik.kompis.mcommerce.databinding.ConfirmationOrderDetailsBindingImpl;
import com.selravik.kompis.mcommerce.databinding.ConfirmationUserDetailsBindingImpl;
import com.selravik.kompis.mcommerce.databinding.DateHeaderBindingImpl;
import com.selravik.kompis.mcommerce.databinding.DeliveryOptionItemBindingImpl;
import com.selravik.kompis.mcommerce.databinding.DiscountOptionItemBindingImpl;
import com.selravik.kompis.mcommerce.databinding.OrderPriceOptionItemBindingImpl;
import com.selravik.kompis.mcommerce.databinding.OrderPriceOptionTotalItemBindingImpl;
import com.selravik.kompis.mcommerce.databinding.PostalCodeSheetBindingImpl;
import com.selravik.kompis.mcommerce.databinding.ProductItemBindingImpl;
import com.selravik.kompis.mcommerce.databinding.ProductSummaryBottomSheetBindingImpl;
import com.selravik.kompis.mcommerce.databinding.ReassuranceOptionItemBindingImpl;
import com.selravik.kompis.mcommerce.databinding.TimeWindowItemBindingImpl;
import com.selravik.kompis.mcommerce.databinding.WhatIsIncludedBottomSheetBindingImpl;
import com.selravik.kompis.mcommerce.databinding.WhatIsIncludedDeliveryOptionBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements the DataBinderMapper contract for this module's layouts; the tag strings in
 * getDataBinder and in InnerLayoutIdLookup must stay in step, or a view that one method accepts is
 * rejected by the other.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * The internal layout numbers run from 1 to 28 with no gaps and none equal to 0, because
   * SparseIntArray.get returns 0 for a missing key and getDataBinder reads 0 as "not one of this
   * mapper's layouts"; a new layout needs the next free number, a new entry in the static block
   * and a new switch case.
   */
  private static final int LAYOUT_ACTIVITYCHECKOUTREASSURANCE = 1;

  private static final int LAYOUT_ACTIVITYMAINCHECKOUT = 2;

  private static final int LAYOUT_ACTIVITYMAINCONFIRMATION = 3;

  private static final int LAYOUT_CHANGEDELIVERYDATEBOTTOMSHEET = 4;

  private static final int LAYOUT_CHECKOUTCATEGORYHEADER = 5;

  private static final int LAYOUT_CHECKOUTCONTACTSUPPORT = 6;

  private static final int LAYOUT_CHECKOUTDELIVERYINFORMATION = 7;

  private static final int LAYOUT_CHECKOUTDISCOUNTS = 8;

  private static final int LAYOUT_CHECKOUTORDERPRICE = 9;

  private static final int LAYOUT_CHECKOUTTERMSANDPAYMENT = 10;

  private static final int LAYOUT_CHECKOUTUSERDETAILS = 11;

  private static final int LAYOUT_CHECKOUTUSERDETAILSINPUTFIELDS = 12;

  private static final int LAYOUT_CONFIRMATIONCONTACTSUPPORT = 13;

  private static final int LAYOUT_CONFIRMATIONDELIVERYINFORMATION = 14;

  private static final int LAYOUT_CONFIRMATIONORDERDETAILS = 15;

  private static final int LAYOUT_CONFIRMATIONUSERDETAILS = 16;

  private static final int LAYOUT_DATEHEADER = 17;

  private static final int LAYOUT_DELIVERYOPTIONITEM = 18;

  private static final int LAYOUT_DISCOUNTOPTIONITEM = 19;

  private static final int LAYOUT_ORDERPRICEOPTIONITEM = 20;

  private static final int LAYOUT_ORDERPRICEOPTIONTOTALITEM = 21;

  private static final int LAYOUT_POSTALCODESHEET = 22;

  private static final int LAYOUT_PRODUCTITEM = 23;

  private static final int LAYOUT_PRODUCTSUMMARYBOTTOMSHEET = 24;

  private static final int LAYOUT_REASSURANCEOPTIONITEM = 25;

  private static final int LAYOUT_TIMEWINDOWITEM = 26;

  private static final int LAYOUT_WHATISINCLUDEDBOTTOMSHEET = 27;

  private static final int LAYOUT_WHATISINCLUDEDDELIVERYOPTION = 28;

  /**
   * Keyed by R.layout resource id, valued by the internal numbers above; the capacity of 28
   * matches the number of entries put below, so the array does not need to grow during class
   * initialization.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(28);

  static {
    // Each resource id must appear once; a second put with the same key would overwrite the first,
    // and that layout would then dispatch to the wrong switch case.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_checkout_reassurance, LAYOUT_ACTIVITYCHECKOUTREASSURANCE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_main_checkout, LAYOUT_ACTIVITYMAINCHECKOUT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_main_confirmation, LAYOUT_ACTIVITYMAINCONFIRMATION);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.change_delivery_date_bottom_sheet, LAYOUT_CHANGEDELIVERYDATEBOTTOMSHEET);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.checkout_category_header, LAYOUT_CHECKOUTCATEGORYHEADER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.checkout_contact_support, LAYOUT_CHECKOUTCONTACTSUPPORT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.checkout_delivery_information, LAYOUT_CHECKOUTDELIVERYINFORMATION);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.checkout_discounts, LAYOUT_CHECKOUTDISCOUNTS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.checkout_order_price, LAYOUT_CHECKOUTORDERPRICE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.checkout_terms_and_payment, LAYOUT_CHECKOUTTERMSANDPAYMENT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.checkout_user_details, LAYOUT_CHECKOUTUSERDETAILS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.checkout_user_details_input_fields, LAYOUT_CHECKOUTUSERDETAILSINPUTFIELDS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.confirmation_contact_support, LAYOUT_CONFIRMATIONCONTACTSUPPORT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.confirmation_delivery_information, LAYOUT_CONFIRMATIONDELIVERYINFORMATION);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.confirmation_order_details, LAYOUT_CONFIRMATIONORDERDETAILS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.confirmation_user_details, LAYOUT_CONFIRMATIONUSERDETAILS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.date_header, LAYOUT_DATEHEADER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.delivery_option_item, LAYOUT_DELIVERYOPTIONITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.discount_option_item, LAYOUT_DISCOUNTOPTIONITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.order_price_option_item, LAYOUT_ORDERPRICEOPTIONITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.order_price_option_total_item, LAYOUT_ORDERPRICEOPTIONTOTALITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.postal_code_sheet, LAYOUT_POSTALCODESHEET);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.product_item, LAYOUT_PRODUCTITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.product_summary_bottom_sheet, LAYOUT_PRODUCTSUMMARYBOTTOMSHEET);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.reassurance_option_item, LAYOUT_REASSURANCEOPTIONITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.time_window_item, LAYOUT_TIMEWINDOWITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.what_is_included_bottom_sheet, LAYOUT_WHATISINCLUDEDBOTTOMSHEET);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.what_is_included_delivery_option, LAYOUT_WHATISINCLUDEDDELIVERYOPTION);
  }

  /**
   * Builds the binding for a single root view: resource id to internal number, tag check, then a
   * constructor call chosen by the switch; the component argument is passed through unchanged to
   * the chosen constructor.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An unknown layoutId yields 0 here, not an exception, so layouts from other modules fall
    // through to the final return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Only ids found in the table reach the tag checks; relies on every stored value being at
    // least 1.
    if(localizedLayoutId > 0) {
      // The tag is read before the switch so that one null check covers all 28 cases.
      final Object tag = view.getTag();
      // A known layout whose root view has no tag is a hard failure rather than a null result,
      // because the caller asked for a layout this mapper owns.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Every case either returns a new binding or throws, so control leaves the switch only for
      // an internal number that has no case, which cannot happen while the table and the cases
      // match.
      switch(localizedLayoutId) {
        // Each case compares the tag with equals on the literal string, so a non-String tag object
        // never matches and leads to the IllegalArgumentException for that layout.
        case  LAYOUT_ACTIVITYCHECKOUTREASSURANCE: {
          // The string literal is the receiver of equals, which keeps the check from throwing
          // NullPointerException even though the tag was already checked for null above.
          if ("layout/activity_checkout_reassurance_0".equals(tag)) {
            return new ActivityCheckoutReassuranceBindingImpl(component, view);
          }
          // The message includes the received tag so that a view inflated from a different layout,
          // or tagged by hand, can be told apart from a missing binding class.
          throw new IllegalArgumentException("The tag for activity_checkout_reassurance is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMAINCHECKOUT: {
          if ("layout/activity_main_checkout_0".equals(tag)) {
            return new ActivityMainCheckoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_main_checkout is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMAINCONFIRMATION: {
          if ("layout/activity_main_confirmation_0".equals(tag)) {
            return new ActivityMainConfirmationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_main_confirmation is invalid. Received: " + tag);
        }
        case  LAYOUT_CHANGEDELIVERYDATEBOTTOMSHEET: {
          if ("layout/change_delivery_date_bottom_sheet_0".equals(tag)) {
            return new ChangeDeliveryDateBottomSheetBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for change_delivery_date_bottom_sheet is invalid. Received: " + tag);
        }
        case  LAYOUT_CHECKOUTCATEGORYHEADER: {
          if ("layout/checkout_category_header_0".equals(tag)) {
            return new CheckoutCategoryHeaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for checkout_category_header is invalid. Received: " + tag);
        }
        case  LAYOUT_CHECKOUTCONTACTSUPPORT: {
          if ("layout/checkout_contact_support_0".equals(tag)) {
            return new CheckoutContactSupportBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for checkout_contact_support is invalid. Received: " + tag);
        }
        case  LAYOUT_CHECKOUTDELIVERYINFORMATION: {
          if ("layout/checkout_delivery_information_0".equals(tag)) {
            return new CheckoutDeliveryInformationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for checkout_delivery_information is invalid. Received: " + tag);
        }
        case  LAYOUT_CHECKOUTDISCOUNTS: {
          if ("layout/checkout_discounts_0".equals(tag)) {
            return new CheckoutDiscountsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for checkout_discounts is invalid. Received: " + tag);
        }
        case  LAYOUT_CHECKOUTORDERPRICE: {
          if ("layout/checkout_order_price_0".equals(tag)) {
            return new CheckoutOrderPriceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for checkout_order_price is invalid. Received: " + tag);
        }
        case  LAYOUT_CHECKOUTTERMSANDPAYMENT: {
          if ("layout/checkout_terms_and_payment_0".equals(tag)) {
            return new CheckoutTermsAndPaymentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for checkout_terms_and_payment is invalid. Received: " + tag);
        }
        case  LAYOUT_CHECKOUTUSERDETAILS: {
          if ("layout/checkout_user_details_0".equals(tag)) {
            return new CheckoutUserDetailsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for checkout_user_details is invalid. Received: " + tag);
        }
        case  LAYOUT_CHECKOUTUSERDETAILSINPUTFIELDS: {
          if ("layout/checkout_user_details_input_fields_0".equals(tag)) {
            return new CheckoutUserDetailsInputFieldsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for checkout_user_details_input_fields is invalid. Received: " + tag);
        }
        case  LAYOUT_CONFIRMATIONCONTACTSUPPORT: {
          if ("layout/confirmation_contact_support_0".equals(tag)) {
            return new ConfirmationContactSupportBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for confirmation_contact_support is invalid. Received: " + tag);
        }
        case  LAYOUT_CONFIRMATIONDELIVERYINFORMATION: {
          if ("layout/confirmation_delivery_information_0".equals(tag)) {
            return new ConfirmationDeliveryInformationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for confirmation_delivery_information is invalid. Received: " + tag);
        }
        case  LAYOUT_CONFIRMATIONORDERDETAILS: {
          if ("layout/confirmation_order_details_0".equals(tag)) {
            return new ConfirmationOrderDetailsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for confirmation_order_details is invalid. Received: " + tag);
        }
        case  LAYOUT_CONFIRMATIONUSERDETAILS: {
          if ("layout/confirmation_user_details_0".equals(tag)) {
            return new ConfirmationUserDetailsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for confirmation_user_details is invalid. Received: " + tag);
        }
        // Worked case: layoutId equal to R.layout.date_header maps to 17 in the lookup, lands
        // here, and a root tag of "layout/date_header_0" returns a new DateHeaderBindingImpl,
        // while any other tag, even one differing only in the trailing digit, throws.
        case  LAYOUT_DATEHEADER: {
          if ("layout/date_header_0".equals(tag)) {
            return new DateHeaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for date_header is invalid. Received: " + tag);
        }
        case  LAYOUT_DELIVERYOPTIONITEM: {
          if ("layout/delivery_option_item_0".equals(tag)) {
            return new DeliveryOptionItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for delivery_option_item is invalid. Received: " + tag);
        }
        case  LAYOUT_DISCOUNTOPTIONITEM: {
          if ("layout/discount_option_item_0".equals(tag)) {
            return new DiscountOptionItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for discount_option_item is invalid. Received: " + tag);
        }
        case  LAYOUT_ORDERPRICEOPTIONITEM: {
          if ("layout/order_price_option_item_0".equals(tag)) {
            return new OrderPriceOptionItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for order_price_option_item is invalid. Received: " + tag);
        }
        case  LAYOUT_ORDERPRICEOPTIONTOTALITEM: {
          if ("layout/order_price_option_total_item_0".equals(tag)) {
            return new OrderPriceOptionTotalItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for order_price_option_total_item is invalid. Received: " + tag);
        }
        case  LAYOUT_POSTALCODESHEET: {
          if ("layout/postal_code_sheet_0".equals(tag)) {
            return new PostalCodeSheetBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for postal_code_sheet is invalid. Received: " + tag);
        }
        // Item-style layouts such as this one pass through the same path as the activity layouts;
        // nothing here differs by where the view is used.
        case  LAYOUT_PRODUCTITEM: {
          if ("layout/product_item_0".equals(tag)) {
            return new ProductItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for product_item is invalid. Received: " + tag);
        }
        case  LAYOUT_PRODUCTSUMMARYBOTTOMSHEET: {
          if ("layout/product_summary_bottom_sheet_0".equals(tag)) {
            return new ProductSummaryBottomSheetBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for product_summary_bottom_sheet is invalid. Received: " + tag);
        }
        case  LAYOUT_REASSURANCEOPTIONITEM: {
          if ("layout/reassurance_option_item_0".equals(tag)) {
            return new ReassuranceOptionItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for reassurance_option_item is invalid. Received: " + tag);
        }
        case  LAYOUT_TIMEWINDOWITEM: {
          if ("layout/time_window_item_0".equals(tag)) {
            return new TimeWindowItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for time_window_item is invalid. Received: " + tag);
        }
        case  LAYOUT_WHATISINCLUDEDBOTTOMSHEET: {
          if ("layout/what_is_included_bottom_sheet_0".equals(tag)) {
            return new WhatIsIncludedBottomSheetBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for what_is_included_bottom_sheet is invalid. Received: " + tag);
        }
        // Last case, internal number 28; it must match the highest constant and the last put in
        // the static block.
        case  LAYOUT_WHATISINCLUDEDDELIVERYOPTION: {
          if ("layout/what_is_included_delivery_option_0".equals(tag)) {
            return new WhatIsIncludedDeliveryOptionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for what_is_included_delivery_option is invalid. Received: " + tag);
        }
      }
    }
    // Reached when the layout id is not in this mapper's table; the tag is never read in that
    // path, so an untagged view from another module does not throw here.
    return null;
  }

  /**
   * Overload for a layout whose binding spans several root views; it returns null when the array
   * is null or empty, and for a known layout it requires the first view to carry a tag.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Guards both a null array and an empty one before views[0] is indexed, so neither case
    // reaches an ArrayIndexOutOfBoundsException or NullPointerException.
    if(views == null || views.length == 0) {
      return null;
    }
    // Same resource-id-to-internal-number lookup as the single-view overload, with 0 again meaning
    // the layout is not in this table.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is examined; the other elements of the array are not read.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Reverse lookup from a root view tag to its layout resource id, returning 0 both for a null tag
   * and for a tag this mapper does not know.
   */
  @Override
  public int getLayoutId(String tag) {
    // The explicit null check gives 0 without touching the HashMap, so the result for null does
    // not depend on how the map treats null keys.
    if (tag == null) {
      return 0;
    }
    // The first call here loads InnerLayoutIdLookup and runs its static block, so its map is built
    // only if tag lookup is used at all.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The ternary avoids auto-unboxing a null Integer, which would throw NullPointerException for
    // an unknown tag; for example "layout/product_item_0" returns R.layout.product_item, while
    // "layout/product_item_1" returns 0.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Translates a numeric binding variable id into its name; SparseArray.get gives null for ids
   * outside the table, so callers must handle a null result.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // With the table below, id 0 yields "_all", id 19 yields "product" and id 33 or any negative
    // id yields null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Lists the other mappers this one relies on, in a fixed order; each call creates fresh mapper
   * instances rather than reusing earlier ones.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 3 matches the three adds below; adding a dependency only needs another add, since
    // ArrayList grows as needed.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    // The androidx base adapters mapper comes first, ahead of the two mappers from this program's
    // own packages.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.selravik.kompis.base.DataBinderMapperImpl());
    result.add(new com.selravik.kompis.providers.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holder class whose static block runs on first access to sKeys, which in this file happens only
   * through convertBrIdToString.
   */
  private static class InnerBrLookup {
    /**
     * Holds 33 entries with consecutive keys 0 to 32; the numbers must agree with the ids used for
     * binding variables, or convertBrIdToString would return the wrong name.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(33);

    static {
      // Key 0 is the only name that starts with an underscore; every other key from 1 to 32 maps
      // to the name of a binding variable, listed in alphabetical order.
      sKeys.put(0, "_all");
      sKeys.put(1, "amount");
      sKeys.put(2, "changeDelivery");
      sKeys.put(3, "checkoutCategory");
      sKeys.put(4, "color");
      sKeys.put(5, "contactSupport");
      sKeys.put(6, "customLabel");
      sKeys.put(7, "dateHeader");
      sKeys.put(8, "deliveryInformation");
      sKeys.put(9, "deliveryOption");
      sKeys.put(10, "discountOption");
      sKeys.put(11, "discounts");
      // The name "fiche" is stored as it stands, like every other entry; lookups compare only the
      // numeric key, never the text.
      sKeys.put(12, "fiche");
      sKeys.put(13, "index");
      sKeys.put(14, "orderDetails");
      sKeys.put(15, "orderPrice");
      sKeys.put(16, "orderPriceItem");
      sKeys.put(17, "paymentButton");
      sKeys.put(18, "postalCode");
      sKeys.put(19, "product");
      sKeys.put(20, "productSummary");
      sKeys.put(21, "reassurance");
      sKeys.put(22, "reassuranceHolder");
      sKeys.put(23, "store");
      sKeys.put(24, "storeName");
      sKeys.put(25, "technicalInformation");
      sKeys.put(26, "timeWindow");
      sKeys.put(27, "type");
      sKeys.put(28, "userDetails");
      sKeys.put(29, "userDetailsInputFields");
      sKeys.put(30, "valid");
      sKeys.put(31, "whatIsIncluded");
      // Highest key is 32; a new variable name would take key 33 and would make the initial
      // capacity of 33 too small, so the array would grow.
      sKeys.put(32, "whatIsIncludedOption");
    }
  }

  /**
   * Holder class for the tag-to-layout map used only by getLayoutId, so the map is built on first
   * use of that method.
   */
  private static class InnerLayoutIdLookup {
    /**
     * Initial capacity 28 matches the 28 tags; HashMap resizes once its load factor is passed, so
     * this value only sizes the first table.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(28);

    static {
      // Each key must be character for character the same as the literal tested in the matching
      // case of getDataBinder, since both methods identify a layout by this exact string.
      sKeys.put("layout/activity_checkout_reassurance_0", R.layout.activity_checkout_reassurance);
      sKeys.put("layout/activity_main_checkout_0", R.layout.activity_main_checkout);
      sKeys.put("layout/activity_main_confirmation_0", R.layout.activity_main_confirmation);
      sKeys.put("layout/change_delivery_date_bottom_sheet_0", R.layout.change_delivery_date_bottom_sheet);
      sKeys.put("layout/checkout_category_header_0", R.layout.checkout_category_header);
      sKeys.put("layout/checkout_contact_support_0", R.layout.checkout_contact_support);
      sKeys.put("layout/checkout_delivery_information_0", R.layout.checkout_delivery_information);
      sKeys.put("layout/checkout_discounts_0", R.layout.checkout_discounts);
      sKeys.put("layout/checkout_order_price_0", R.layout.checkout_order_price);
      sKeys.put("layout/checkout_terms_and_payment_0", R.layout.checkout_terms_and_payment);
      sKeys.put("layout/checkout_user_details_0", R.layout.checkout_user_details);
      sKeys.put("layout/checkout_user_details_input_fields_0", R.layout.checkout_user_details_input_fields);
      sKeys.put("layout/confirmation_contact_support_0", R.layout.confirmation_contact_support);
      sKeys.put("layout/confirmation_delivery_information_0", R.layout.confirmation_delivery_information);
      sKeys.put("layout/confirmation_order_details_0", R.layout.confirmation_order_details);
      sKeys.put("layout/confirmation_user_details_0", R.layout.confirmation_user_details);
      sKeys.put("layout/date_header_0", R.layout.date_header);
      sKeys.put("layout/delivery_option_item_0", R.layout.delivery_option_item);
      sKeys.put("layout/discount_option_item_0", R.layout.discount_option_item);
      sKeys.put("layout/order_price_option_item_0", R.layout.order_price_option_item);
      sKeys.put("layout/order_price_option_total_item_0", R.layout.order_price_option_total_item);
      sKeys.put("layout/postal_code_sheet_0", R.layout.postal_code_sheet);
      sKeys.put("layout/product_item_0", R.layout.product_item);
      sKeys.put("layout/product_summary_bottom_sheet_0", R.layout.product_summary_bottom_sheet);
      sKeys.put("layout/reassurance_option_item_0", R.layout.reassurance_option_item);
      sKeys.put("layout/time_window_item_0", R.layout.time_window_item);
      sKeys.put("layout/what_is_included_bottom_sheet_0", R.layout.what_is_included_bottom_sheet);
      // Last tag entry; every layout in INTERNAL_LAYOUT_ID_LOOKUP has exactly one tag here, which
      // makes this map the inverse of the tag checks in getDataBinder.
      sKeys.put("layout/what_is_included_delivery_option_0", R.layout.what_is_included_delivery_option);
    }
  }
}
