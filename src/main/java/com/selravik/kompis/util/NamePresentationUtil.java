/*
 * Builds a display name from the user's contact method list, following a comma-separated order of
 * keys from configuration, and splits a full name into given names and a last name. The order
 * string falls back to "FN,LN" when it is empty, and each key (TI, FN, LN or MN, matched ignoring
 * case and surrounding spaces) selects one name part. Missing or empty parts are skipped, and the
 * result is trimmed.
 */
package com.selravik.kompis.util;

import android.content.Context;
import android.text.TextUtils;

import com.selravik.kompis.base.AppConfigManager;
import com.selravik.kompis.base.user.service.UserService;

import com.selravik.kompis.base.user.model.ContactMethodList;
import com.selravik.kompis.base.user.model.User;

import java.util.Arrays;

public final class NamePresentationUtil {
    private static final String DEFAULT_NAME_PRESENTATION = "FN,LN";

    private NamePresentationUtil() {
    }

    /**
     * The signed-in user's name, in the selected language's name presentation.
     */
    public static String getUserName(Context context) {
        // The context argument is not read; the user and the name order come from the service and
        // config singletons.
        return getUserName(UserService.getInstance().getUser(), AppConfigManager.getInstance().getNamePresentation());
    }

    public static String getUserName(User user, String namePresentation) {
        StringBuilder fullName = new StringBuilder();
        String presentationNameString[] = getNamePresentationOrder(namePresentation);

        // If the customer, its detail or its contact method list is missing, the result is an
        // empty string.
        if (user.getCustomer() != null && user.getCustomer().getCustomerDetail() != null
                && user.getCustomer().getCustomerDetail().getContactMethodList() != null) {
            ContactMethodList contactMethodList = user.getCustomer().getCustomerDetail().getContactMethodList();
            // A space follows each non-empty part unless it is at the last position, so with order
            // "TI,FN,LN" and an empty last name the builder holds "mr ab " and the trim below
            // returns "mr ab".
            for (int i = 0; i < presentationNameString.length; i++) {
                String name = getNameByOrder(presentationNameString[i], contactMethodList);
                if (!TextUtils.isEmpty(name)) {
                    fullName.append(name);
                    if (i < presentationNameString.length - 1) {
                        fullName.append(' ');
                    }
                }
            }
        }

        return fullName.toString().trim();
    }

    private static String[] getNamePresentationOrder(String namePresentation) {
        String presentationName = DEFAULT_NAME_PRESENTATION;

        if (!TextUtils.isEmpty(namePresentation)) {
            presentationName = namePresentation;
        }
        // With "FN,LN" this yields ["FN", "LN"]; a spaced value such as "LN, FN" leaves a leading
        // space, which getNameByOrder trims.
        return presentationName.split(",");
    }

    private static String getNameByOrder(String key, ContactMethodList contactMethodList) {
        String name = null;
        key = key.trim();

        // An unknown key leaves name null, and the caller skips it.
        if (key.equalsIgnoreCase("TI")) {
            name = contactMethodList.getNamePrefix();
        }
        if (key.equalsIgnoreCase("FN")) {
            name = contactMethodList.getFirstName();
        }
        if (key.equalsIgnoreCase("LN")) {
            name = contactMethodList.getLastName();
        }
        if (key.equalsIgnoreCase("MN")) {
            name = contactMethodList.getMiddleName();
        }
        return name;
    }

    /**
     * Always returns two elements, given names first and last name second: null gives ["", ""],
     * "ab" gives ["ab", ""], and "ab cd ef" gives ["ab cd", "ef"].
     */
    public static String[] getFirstAndLastNames(String fullName) {
        String givenNames = fullName == null ? "" : fullName;
        String lastName = "";
        if (!TextUtils.isEmpty(fullName)) {
            // Splits on every non-word character, so a hyphen or apostrophe also separates names:
            // "ab-cd ef" gives given names "ab cd". Repeated separators leave empty tokens, which
            // the trim removes.
            String[] nameSplit = fullName.trim().split("[^\\w]");
            if (nameSplit.length > 1) {
                lastName = nameSplit[nameSplit.length - 1];
                nameSplit = Arrays.copyOf(nameSplit, nameSplit.length - 1);
                StringBuilder builder = new StringBuilder();
                for (String firstName : nameSplit) {
                    builder.append(firstName);
                    builder.append(' ');
                }
                givenNames = builder.toString().trim();
            }
        }
        return new String[]{givenNames, lastName};
    }
}
