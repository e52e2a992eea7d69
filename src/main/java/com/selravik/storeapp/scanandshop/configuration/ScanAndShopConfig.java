/*
 * Holds a Gson-mapped store setting for whether a family card is required, plus the store number
 * recorded after a successful fetch. It checks the current user against that requirement and
 * reports whether the feature is enabled.
 */
package com.selravik.storeapp.scanandshop.configuration;

import com.google.gson.annotations.SerializedName;
import com.selravik.kompis.base.user.service.UserService;
import com.selravik.kompis.base.util.StringUtil;

@SuppressWarnings("WeakerAccess")
public class ScanAndShopConfig
{
    @SerializedName("familyCardRequired")
    private boolean mFamilyCardRequired;

    private String mValidForStore;


    public boolean isFamilyCardRequired()
    {
        return mFamilyCardRequired;
    }

    /**
     * True when no card is required, or when the current user has a family card.
     */
    public boolean isRequirementsFulFilled()
    {
        return !mFamilyCardRequired || UserService.getInstance().getUser().getFamilyCard() != null;
    }

    public boolean isLocalProductsSearchEnabled() {
        return isEnabled();
    }

    /**
     * Called by the config service only when a response body was received for that store.
     */
    public void setEnabledStore(String storeNo)
    {
        mValidForStore = storeNo;
    }

    /**
     * Scan and shop is currently always disabled, regardless of the store configuration.
     */
    public boolean isEnabled() {
        StringUtil.isEmpty(mValidForStore);
        return false;
    }
}
