/*
 * Resolves data-binding layouts in two directions. One path goes from a layout resource id plus
 * its root view to a generated binding object. The other goes from a root view's tag string back
 * to a layout resource id. A third lookup turns a small integer id into a bindable property name
 * by its array position. The class holds no instance state, and every answer comes from a switch
 * statement or the static name table. An id returned by getLayoutId can be passed to
 * getDataBinder, but the tag table covers more layouts than the binding switch.
 */
package android.databinding;

import android.view.View;

import com.selravik.kompis.databinding.AccountInformationTileBinding;
import com.selravik.kompis.databinding.ActivityTooltipBinding;
import com.selravik.kompis.databinding.ArTileBinding;
import com.selravik.kompis.databinding.FamilyCardBinding;
import com.selravik.kompis.databinding.IkeaViewFamilyBinding;
import com.selravik.kompis.databinding.InstagramMediaItemBinding;
import com.selravik.kompis.databinding.InstagramTileBinding;
import com.selravik.kompis.databinding.ProductRatingAverageVerticalLayoutBinding;
import com.selravik.kompis.databinding.ProductRatingCategoryItemBinding;
import com.selravik.kompis.databinding.ProductRatingCategoryLayoutBinding;
import com.selravik.kompis.databinding.ProductRatingStarItemBinding;
import com.selravik.kompis.databinding.ProductRatingsAndReviewsBinding;
import com.selravik.kompis.databinding.ProductReviewCardBinding;
import com.selravik.kompis.databinding.ProductSortAndFilterCardBinding;
import com.selravik.kompis.databinding.ReviewsAndFilterLayoutBinding;
import com.selravik.kompis.databinding.StoreInformationTileBinding;
import com.selravik.kompis.shoppinglist.databinding.ShoppingListHeaderBinding;
import com.selravik.kompis.shoppinglist.databinding.ShoppingcartContentBinding;

/**
 * Links layout ids and view tags to their generated binding classes. androidx layouts are known by
 * tag only: their bindings come from androidx DataBindingUtil.
 */
public class DataBinderMapper {
  final static int TARGET_MIN_SDK = 18;
  public DataBinderMapper() {
  }
  /**
   * Picks the generated binding class by layout id and lets that class's static bind build the
   * binding from the already inflated view, passing the binding component through unchanged. For
   * example, R.layout.ar_tile gives ArTileBinding.bind(view, bindingComponent). Adding a layout
   * means adding a case here and a tag branch in getLayoutId, or the two lookups disagree.
   */
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    switch(layoutId) {
                case  com.selravik.kompis.R.layout.activity_tooltip:
                    return ActivityTooltipBinding.bind(view, bindingComponent);
                case  com.selravik.kompis.R.layout.ar_tile:
                    return ArTileBinding.bind(view, bindingComponent);
                case  com.selravik.kompis.R.layout.instagram_media_item:
                    return InstagramMediaItemBinding.bind(view, bindingComponent);
                case  com.selravik.kompis.R.layout.instagram_tile:
                    return InstagramTileBinding.bind(view, bindingComponent);
                case  com.selravik.kompis.R.layout.product_rating_average_vertical_layout:
                    return ProductRatingAverageVerticalLayoutBinding.bind(view, bindingComponent);
                case  com.selravik.kompis.R.layout.product_rating_category_item:
                    return ProductRatingCategoryItemBinding.bind(view, bindingComponent);
                case  com.selravik.kompis.R.layout.product_rating_category_layout:
                    return ProductRatingCategoryLayoutBinding.bind(view, bindingComponent);
                case  com.selravik.kompis.R.layout.product_rating_star_item:
                    return ProductRatingStarItemBinding.bind(view, bindingComponent);
                case  com.selravik.kompis.R.layout.product_ratings_and_reviews:
                    return ProductRatingsAndReviewsBinding.bind(view, bindingComponent);
                case  com.selravik.kompis.R.layout.product_review_card:
                    return ProductReviewCardBinding.bind(view, bindingComponent);
                case  com.selravik.kompis.R.layout.product_sort_and_filter_card:
                    return ProductSortAndFilterCardBinding.bind(view, bindingComponent);
                case  com.selravik.kompis.R.layout.reviews_and_filter_layout:
                    return ReviewsAndFilterLayoutBinding.bind(view, bindingComponent);
    }
    // Reached for any id without a case, including layouts that getLayoutId does resolve, such as
    // fragment_home, family_card and store_information_tile, so callers must handle null.
    return null;
  }
  /**
   * Multi-root variant: it ignores its arguments and returns null for every layout id, so no
   * layout here is bound from an array of root views.
   */
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] view, int layoutId) {
    return null;
  }
  /**
   * Maps a root-view tag of the form "layout/<name>_0" to its layout resource id, and returns 0
   * when nothing matches.
   */
  public int getLayoutId(String tag) {
    // Null tags return 0 before hashCode is called, which would otherwise throw
    // NullPointerException.
    if (tag == null) {
      return 0;
    }
    // Switching on the String hash first narrows the search to one branch. The equals check inside
    // each branch then rejects any other tag that happens to share that hash.
    final int code = tag.hashCode();
    // Each case label must stay equal to the hashCode of the literal compared inside it. Renaming
    // a layout tag means changing both, or the branch is never entered.
    switch(code) {
            case -96408395: {
                if(tag.equals("layout/store_information_tile_0")) {
                    return com.selravik.kompis.R.layout.store_information_tile;
                }
                break;
            }
            case -1823712273: {
                if(tag.equals("layout/product_rating_category_layout_0")) {
                    return com.selravik.kompis.R.layout.product_rating_category_layout;
                }
                break;
            }
            case -1115993926: {
                if(tag.equals("layout/fragment_home_0")) {
                    return com.selravik.kompis.R.layout.fragment_home;
                }
                break;
            }
            case 1014575061: {
                if(tag.equals("layout/product_rating_average_vertical_layout_0")) {
                    return com.selravik.kompis.R.layout.product_rating_average_vertical_layout;
                }
                break;
            }
            case 1786546451: {
                if(tag.equals("layout/product_review_card_0")) {
                    return com.selravik.kompis.R.layout.product_review_card;
                }
                break;
            }
            case 383559544: {
                if(tag.equals("layout/shoppingcart_content_0")) {
                    return com.selravik.kompis.R.layout.shoppingcart_content;
                }
                break;
            }
            case 975294665: {
                if(tag.equals("layout/activity_tooltip_0")) {
                    return com.selravik.kompis.R.layout.activity_tooltip;
                }
                break;
            }
            case -635881619: {
                if(tag.equals("layout/shopping_list_header_0")) {
                    return com.selravik.kompis.R.layout.shopping_list_header;
                }
                break;
            }
            case 23838502: {
                if(tag.equals("layout/product_ratings_and_reviews_0")) {
                    return com.selravik.kompis.R.layout.product_ratings_and_reviews;
                }
                break;
            }
            case 1333524951: {
                if(tag.equals("layout/family_card_0")) {
                    return com.selravik.kompis.R.layout.family_card;
                }
                break;
            }
            case -340678605: {
                if(tag.equals("layout/ikea_view_family_0")) {
                    return com.selravik.kompis.R.layout.ikea_view_family;
                }
                break;
            }
            case -1229463887: {
                if(tag.equals("layout/instagram_media_item_0")) {
                    return com.selravik.kompis.R.layout.instagram_media_item;
                }
                break;
            }
            case 211251572: {
                if(tag.equals("layout/product_sort_and_filter_card_0")) {
                    return com.selravik.kompis.R.layout.product_sort_and_filter_card;
                }
                break;
            }
            case -1197198850: {
                if(tag.equals("layout/drawer_not_logged_in_0")) {
                    return com.selravik.kompis.R.layout.drawer_not_logged_in;
                }
                break;
            }
            case 1230845656: {
                if(tag.equals("layout/family_card_barcode_0")) {
                    return com.selravik.kompis.R.layout.family_card_barcode;
                }
                break;
            }
            // For example, "layout/ar_tile_0" lands in this branch, passes equals and yields
            // R.layout.ar_tile. "layout/ar_tile_1" either matches no label or fails the equals,
            // breaks out, and ends at return 0.
            case 355386888: {
                if(tag.equals("layout/ar_tile_0")) {
                    return com.selravik.kompis.R.layout.ar_tile;
                }
                break;
            }
            case -1517816751: {
                if(tag.equals("layout/instagram_tile_0")) {
                    return com.selravik.kompis.R.layout.instagram_tile;
                }
                break;
            }
            case -2065716399: {
                if(tag.equals("layout/reviews_and_filter_layout_0")) {
                    return com.selravik.kompis.R.layout.reviews_and_filter_layout;
                }
                break;
            }
            case 543002771: {
                if(tag.equals("layout/family_card_landscape_0")) {
                    return com.selravik.kompis.R.layout.family_card_landscape;
                }
                break;
            }
            case 844276393: {
                if(tag.equals("layout/account_information_tile_0")) {
                    return com.selravik.kompis.R.layout.account_information_tile;
                }
                break;
            }
            case 300112536: {
                if(tag.equals("layout/product_rating_category_item_0")) {
                    return com.selravik.kompis.R.layout.product_rating_category_item;
                }
                break;
            }
            case 1535622212: {
                if(tag.equals("layout/product_rating_star_item_0")) {
                    return com.selravik.kompis.R.layout.product_rating_star_item;
                }
                break;
            }
    }
    // 0 is the no-match result for any tag outside this table, the same value returned for a null
    // tag above, so a layout missing here cannot be found from its tag.
    return 0;
  }
  /**
   * Turns a bindable property id into its name by using the id as an index into
   * InnerBrLookup.sKeys. For example, 0 gives "_all", 1 gives "account" and 57 gives
   * "wifiShowing", while -1 or 58 give null.
   */
  public String convertBrIdToString(int localId) {
    // Both bounds are checked, so negative and too-large ids return null instead of throwing
    // ArrayIndexOutOfBoundsException.
    if (localId >= 0 && localId < InnerBrLookup.sKeys.length) {
        return InnerBrLookup.sKeys[localId];
    }
    return null;
  }
    /**
     * Nested holder, so the name array is created only when convertBrIdToString first reads it and
     * triggers class initialization.
     */
    private static class InnerBrLookup {
        /**
         * Array position is the property id, so inserting or reordering entries shifts every later
         * id. The names after "_all" run in alphabetical order.
         */
        static String[] sKeys = new String[]{
            "_all",
            "account",
            "alertVisible",
            "biography",
            "cardImage",
            "chooseWishList",
            "closerStoreDisplayName",
            "dataMatrixSupported",
            "emptyMessage",
            "emptyReviewsVisible",
            "enabled",
            "error",
            "family",
            "familyCardBitmap",
            "familyCardText",
            "familyPrice",
            "fullName",
            "headerImage",
            "imageUrl",
            "infoDrawable",
            "infoImage",
            "infoText",
            "instagram",
            "item",
            "loggedIn",
            "logoUrl",
            "logoUrlAvailable",
            "message",
            "otherStoreCloser",
            "popularTimes",
            "price",
            "priceMessage",
            "productRating",
            "ratingProgressModel",
            "ratingViewModel",
            "reviewsViewModel",
            "showArTile",
            "showFamilyPrice",
            "showMessage",
            "showPrice",
            "showPriceMessage",
            "showingDataMatrix",
            "showingFullCard",
            "spinnerVisible",
            "statusText",
            "statusTextReady",
            "store",
            "storeDisplayName",
            "storeImage",
            "storeItem",
            "subTitle",
            "tileActionDivided",
            "tiles",
            "title",
            "tooltip",
            "visitingHours",
            "welcomeText",
            "wifiShowing"};
    }
}
