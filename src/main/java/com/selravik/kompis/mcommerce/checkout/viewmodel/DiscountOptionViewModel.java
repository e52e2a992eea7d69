/*
 * Presents one discount line of a sales order to the layout. The amount and label come from the
 * DiscountHolder, and a flag says whether it is a family discount. A family number and an optional
 * discount code are shown alongside. The family number is resolved once in the constructor, so
 * later changes to the signed-in user are not reflected.
 */
package com.selravik.kompis.mcommerce.checkout.viewmodel;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.selravik.kompis.base.user.service.UserService;
import com.selravik.kompis.base.util.JavaUtil;
import com.selravik.kompis.base.util.StringUtil;
import com.selravik.kompis.mcommerce.checkout.DiscountHolder;
import com.selravik.kompis.mcommerce.checkout.SalesOrderHolder;

public class DiscountOptionViewModel {

    private final boolean mIsFamilyDiscount;
    private final boolean mIsCollapsedView;
    private final DiscountHolder mDiscountHolder;

    @Nullable
    private final String mDiscountCode;
    /**
     * Never null after construction: an explicit argument wins, otherwise the signed-in user's
     * stored number, otherwise the asterisk placeholder.
     */
    @NonNull
    private final String mFamilyNumber;

    public DiscountOptionViewModel(DiscountHolder discountHolder, boolean collapsedView, @Nullable String familyNumber,
                                   @Nullable String discountCode) {
        mDiscountHolder = discountHolder;
        // Calling equals on the FAMILY constant means a null discount type gives false instead of
        // throwing.
        mIsFamilyDiscount = SalesOrderHolder.DiscountType.FAMILY.equals(discountHolder.getDiscountType());
        mIsCollapsedView = collapsedView;

        // When familyNumber is passed in, UserService is not consulted at all; when it is null and
        // the user's stored number is empty, the masked placeholder is used.
        if (familyNumber == null) {
            String userFamilyNumber = UserService.getInstance().getUser().getIkeaFamilyNumber();
            if (StringUtil.isEmpty(userFamilyNumber)) {
                mFamilyNumber = "*****";
            } else {
                mFamilyNumber = userFamilyNumber;
            }
        } else {
            mFamilyNumber = familyNumber;
        }
        // Stored as given, so getDiscountCode may return null.
        mDiscountCode = discountCode;

    }

    public boolean isFamilyDiscount() {
        return mIsFamilyDiscount;
    }

    public boolean isCollapsedView() {
        return mIsCollapsedView;
    }

    public String getDiscountAmount() {
        return mDiscountHolder.getDiscountAmountText();
    }

    public String getDiscountLabel() {
        return JavaUtil.safeValue(mDiscountHolder.getDiscountLabel(), "");
    }

    @NonNull
    public String getFamilyNumber() {
        return mFamilyNumber;
    }

    public String getDiscountCode() {
        return mDiscountCode;
    }
}
