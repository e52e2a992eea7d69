/*
 * Configures the shared user-details input fields for a billing address: the postal code is
 * editable, the collapsed header is shown, and the billing-address string serves as both the
 * section title and the address field hint.
 */
package com.selravik.kompis.mcommerce.checkout.viewmodel;

import com.selravik.kompis.mcommerce.R;

class BillingAddressInputFieldsViewModel extends UserDetailsInputFieldsViewModel {

    BillingAddressInputFieldsViewModel() {
        mPostalCodeEditable.set(true);
        mShowCollapsedHeader.set(true);
    }

    @Override
    public int getInputTitle() {
        return R.string.user_details_billing_address;
    }

    @Override
    public int getAddressHint() {
        return R.string.user_details_billing_address;
    }

}
