/*
 * Static helpers for the shopping list that keep no state of their own beyond one preference key.
 * One checks whether the child items of a product fall in more than one department. Two read and
 * write a boolean for the online tab in the default shared preferences, and both must use the same
 * key. The last scans the product list held by the shared repository to see whether any product in
 * a department is not low or out of stock.
 */
package com.selravik.kompis.shoppinglist.util;

import android.content.Context;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.selravik.kompis.base.products.RetailItemCommunicationUtil;
import com.selravik.kompis.base.products.model.RetailItemCommChild;
import com.selravik.kompis.base.products.model.RetailItemCommunication;
import com.selravik.kompis.base.products.service.ProductService;
import com.selravik.kompis.providers.shoppinglist.ShoppingListRepository;

import java.util.List;

/**
 * Final with a private constructor, so it is never instantiated and every member is called
 * statically.
 */
public final class ShoppingListUtil {

    /**
     * The single key shared by the save and load methods below, so renaming it orphans any value
     * already saved.
     */
    private static final String SHOPPING_LIST_ONLINE_TAB_SELECTED = "SHOPPING_LIST_ONLINE_TAB_SELECTED";

    private ShoppingListUtil() {

    }

    /**
     * Compares every child's department to the first child's, ignoring case. It returns false when
     * there are no children, only one child, or the first child has an empty department. Example:
     * departments "Kitchen", "kitchen", "Bath" give false at index 1, then true at index 2. A
     * later child with a null department also yields true, because equalsIgnoreCase(null) is
     * false.
     */
    public static boolean isChildItemInDifferentDepartment(RetailItemCommunication retailItemCommunication) {

        List<RetailItemCommChild> childItems = RetailItemCommunicationUtil.getChildItems(retailItemCommunication);
        if (childItems.isEmpty()) {
            return false;
        }
        String productDepartment = childItems.get(0).getDepartmentName();
        if (TextUtils.isEmpty(productDepartment)) {
            return false;
        }

        // Starts at 1 because index 0 is the reference department.
        for (int i = 1; i < childItems.size(); i++) {
            if (!productDepartment.equalsIgnoreCase(childItems.get(i).getDepartmentName())) {
                return true;
            }
        }
        return false;
    }

    public static void saveShoppingListOnlineTabState(Context context, boolean onlineTabSelected) {
        // A null context silently skips the save; apply() writes in the background and does not
        // report failure.
        if (context == null) {
            return;
        }
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean(SHOPPING_LIST_ONLINE_TAB_SELECTED, onlineTabSelected).apply();
    }

    /**
     * Unlike the save method, there is no null check here, so the context must be non-null.
     */
    public static boolean loadShoppingListOnlineTabState(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(SHOPPING_LIST_ONLINE_TAB_SELECTED,
                true /*We want to show online as default*/);
    }

    /**
     * Returns true at the first product whose store department name equals departmentName exactly
     * (case-sensitive) and is not low or out of stock. An empty list gives false. departmentName
     * must be non-null whenever the list has products, since equals is called on it.
     */
    public static boolean isAnyProductInStockForDepartment(String departmentName) {
        for (RetailItemCommunication retailItemCommunication : ShoppingListRepository.getInstance().getProductList()) {
            if (departmentName.equals(retailItemCommunication.getStoreDepartmentName()) && !ProductService.isLowOrOutOfStock(retailItemCommunication)) {
                return true;
            }
        }
        return false;
    }
}
