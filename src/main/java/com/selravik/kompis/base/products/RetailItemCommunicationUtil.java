package com.selravik.kompis.base.products;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;

import com.selravik.kompis.base.R;
import com.selravik.kompis.base.model.stores.RetailItemAvailabilityBase;
import com.selravik.kompis.base.model.stores.RetailItemCommChildAvailability;
import com.selravik.kompis.base.products.model.CatalogElementRelation;
import com.selravik.kompis.base.products.model.RetailItemCommChild;
import com.selravik.kompis.base.products.model.RetailItemCommunication;
import com.selravik.kompis.base.products.model.RetailItemGoodToKnow;
import com.selravik.kompis.base.products.model.RetailItemGoodToKnowList;
import com.selravik.kompis.base.products.model.RetailMedia;
import com.selravik.kompis.base.util.TypeFaceProvider;
import com.selravik.kompis.base.util.UiUtil2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Static helpers that read fields of RetailItemCommunication and its child and availability models
 * for display.
 */
public class RetailItemCommunicationUtil {
    public static final String WARNING = "warning";

    private RetailItemCommunicationUtil() {
        // utility class with static methods only
    }

    /**
     * @param productNo item number to look for
     * @param list of product model RetailItemCommunication
     * @return RetailItemCommunication
     */
    public static RetailItemCommunication getProduct(String productNo,
            Collection<RetailItemCommunication> list) {
        // A null item number never matches, so the scan is skipped. The list itself must be
        // non-null.
        if (productNo == null) {
            return null;
        }
        for (RetailItemCommunication riComm : list) {
            // Item numbers match case-insensitively and the first match wins.
            if (productNo.equalsIgnoreCase(riComm.getItemNo()))
                return riComm;
        }
        return null;
    }

    /**
     * The color part of {@link #getColorAndDimenPresentation}: the color, or the design text when
     * there is no usable color.
     */
    public static String getColorPresentation(RetailItemCommunication product) {
        if (!TextUtils.isEmpty(product.getColor()) && !"-".equalsIgnoreCase(product.getColor())) {
            return product.getColor();
        }
        return TextUtils.isEmpty(product.getValidDesignText()) ? "" : product.getValidDesignText();
    }

    /**
     * It coordinates the color and measurement to build a comma separated text to be shown in UI.
     *
     * @param product <code>RetailItemCommunication</code> object that carries the color and size of
     * an article.
     * @param singleRow <code>boolean</code> defines the separator between color and size if they
     * can both fit in one line. If it's true; comma is a separator, otherwise next line.
     * @return <code>String</code> holds the text
     */
    public static String getColorAndDimenPresentation(RetailItemCommunication product,
            boolean singleRow) {
        String res = "";
        // A color of "-" counts as no color. The design text is used only when no usable color is
        // present.
        if (!TextUtils.isEmpty(product.getColor())
                && !"-".equalsIgnoreCase(product.getColor())) {
            res = product.getColor();
        } else if (!TextUtils.isEmpty(product.getValidDesignText())) {
            res = product.getValidDesignText();
        }

        if (!TextUtils.isEmpty(product.getMeasurement())) {
            // The separator is added only when color or design text came first. For example,
            // "white" and "80x40 cm" give "white, 80x40 cm" when singleRow is true, or two lines
            // otherwise. Measurement alone is returned with no separator.
            res += (!res.isEmpty() ? (singleRow ? ", " : System.getProperty("line.separator")) : "")
                    + product.getMeasurement();
        }

        return res;
    }

    /**
     * Returns the text telling where the item can be found, with the location in bold.
     *
     * @param context context for fetching strings and fonts
     * @param rsmf product availability
     * @return SpannableString containing details about where the product can be found, or null.
     */
    public static SpannableString getFoundInDepartmentText(Context context,
            RetailItemAvailabilityBase rsmf) {
        String smc = rsmf.getSalesMethodCode();
        if (smc == null) {
            return null;
        }

        String text;
        String recommendedSalesLocation = rsmf.getRecommendedSalesLocation();
        boolean found = true;
        // Only codes "0" and "1" change the location. Any other code keeps the recommended
        // location as given and uses the department text.
        switch (smc) {
            case "0":
                // A showroom market-hall item shows the market hall label with the plain "found
                // in" text instead of the department text.
                if (rsmf.isShowroomMarketHall()) {
                    recommendedSalesLocation = context.getString(R.string.market_hall);
                    found = false;
                }
                break;
            case "1":
                // For code "1" the recommended location must be non-null. An empty one hides the
                // text. Otherwise only the self-serve label is shown, not the location itself.
                if (recommendedSalesLocation.isEmpty()) {
                    return null;
                } else {
                    recommendedSalesLocation = context.getString(R.string.self_serve);
                }

                break;
            default:
                break;
        }
        if (TextUtils.isEmpty(recommendedSalesLocation)) {
            return null;
        }

        if (found) {
            text = context.getString(R.string.art_sales_place_location_department,
                    recommendedSalesLocation);
        } else {
            // market hall uses the plain "found in" text
            text = context.getString(R.string.found_in) + " " + recommendedSalesLocation;
        }
        // The location must appear after the first character for the bold highlight. If it is
        // absent or starts the text, null is returned.
        if (text.indexOf(recommendedSalesLocation) > 0) {
            return TypeFaceProvider.createStringWithBoldHighlight(context, text,
                    recommendedSalesLocation);
        } else {
            return null;
        }
    }

    /**
     * @return Product warning or null
     */
    public static String getProductWarning(RetailItemCommunication riComm) {
        RetailItemGoodToKnowList retailItemGoodToKnowList = riComm.getRetailItemGoodToKnowList();
        if (retailItemGoodToKnowList == null) {
            return null;
        }
        List<RetailItemGoodToKnow> retailItemGoodToKnows =
                retailItemGoodToKnowList.getRetailItemGoodToKnow();
        // The good-to-know list must be non-null. An empty list gives null, but a list with no
        // warning entries gives an empty string.
        if (retailItemGoodToKnows.isEmpty()) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        for (RetailItemGoodToKnow retailItemGoodToKnow : retailItemGoodToKnows) {
            if (WARNING.equalsIgnoreCase(retailItemGoodToKnow.getGoodToKnowTypeNameEn())) {
                // Warnings are joined with newlines, with none before the first.
                if (!TextUtils.isEmpty(builder.toString())) {
                    builder.append('\n');
                }
                builder.append(retailItemGoodToKnow.getGoodToKnowText());
            }
        }
        return builder.toString();
    }

    /**
     * Utility method to check if {@link RetailItemCommunication} has childs
     *
     * @return true if has childs
     */
    public static boolean hasChildItems(RetailItemCommunication riComm) {
        return !getChildItems(riComm).isEmpty();
    }

    /**
     * Never returns null. When the item or its child list is missing, a new empty list is
     * returned.
     */
    public static List<RetailItemCommChild> getChildItems(RetailItemCommunication riComm) {
        return (riComm != null && riComm.getRetailItemCommChildList() != null) ?
               riComm.getRetailItemCommChildList().getRetailItemCommChild() :
               new ArrayList<RetailItemCommChild>();
    }

    /**
     * Be sure to check for null result.
     *
     * @param size size of the wanted image
     * @return String containing the product image link or null.
     */
    public static String getProductImageUri(RetailItemCommunication riComm,
            RetailMedia.Size size) {
        // Returns null when there are no images, so callers must check the result.
        if (riComm.getRetailItemImageList() != null
                && !riComm.getRetailItemImageList().getRetailItemImage().isEmpty()) {
            return UiUtil2
                    .getImageURL(size, riComm.getRetailItemImageList().getRetailItemImage());
        }
        return null;
    }

    /**
     * Extracts the child {@link RetailItemCommChildAvailability} from the list of availabilities.
     */
    public static RetailItemCommChildAvailability getChildAvailability(RetailItemCommChild child,
            List<RetailItemCommChildAvailability> list) {
        for (RetailItemCommChildAvailability avail : list) {
            // A null item number never matches, even when both numbers are null.
            if (TextUtils.equals(avail.getItemNo(), child.getItemNo())
                    && avail.getItemNo() != null) {
                return avail;
            }
        }
        return null;
    }

    /**
     * Check whether at least one must connection is available.
     *
     * @param riComm {@link RetailItemCommunication} object in question.
     * @return True if there is a must relation available.
     */
    public static boolean anyMustRelations(RetailItemCommunication riComm) {
        // The relation list must be non-null. The semantics check is an exact, case-sensitive
        // match.
        for (CatalogElementRelation c : riComm.getCatalogElementRelationList()
                                              .getCatalogElementRelationList()) {
            if ("MUST_BE_COMPLETED_WITH"
                    .equals(c.getRelationSemantics())) {
                return true;
            }
        }
        return false;
    }

    /** The collected flag of the item with this number in the local list, false if absent. */
    public static boolean isCollected(String itemNo, Collection<RetailItemCommunication> localList) {
        for (RetailItemCommunication item : localList) {
            if (item.getItemNo().equalsIgnoreCase(itemNo)) {
                return item.isCollected();
            }
        }
        return false;
    }

    /** The quantity of the item with this number in the local list, 0 if absent. */
    public static int getItemQuantity(String itemNo, Collection<RetailItemCommunication> localList) {
        for (RetailItemCommunication item : localList) {
            if (item.getItemNo().equalsIgnoreCase(itemNo)) {
                return item.getQuantity();
            }
        }
        return 0;
    }

    /** The collected flag of the child with this number under the given item, false if absent. */
    public static boolean isChildProductCollected(String childItemNo, RetailItemCommunication item) {
        if (item != null) {
            for (RetailItemCommChild child : getChildItems(item)) {
                if (child.getItemNo().equalsIgnoreCase(childItemNo)) {
                    return child.isCollected();
                }
            }
        }
        return false;
    }

    public static void setChildItemsCollectedFalse(RetailItemCommunication item) {
        for (RetailItemCommChild child : getChildItems(item)) {
            child.setCollected(false);
        }
    }
}
