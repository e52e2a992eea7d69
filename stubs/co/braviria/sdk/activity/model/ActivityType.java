/*
 * Stand-in for the offers SDK's ActivityType (the SDK maker's class, not in the tree): written from its
 * callers in co/braviria and com/selravik/kompis/lbm, called members only.
 */
package co.braviria.sdk.activity.model;

/**
 * The kinds of activity the SDK logs. Force-send kinds go to the server at once; the others wait
 * in the local store for the next upload.
 */
public enum ActivityType {
    LOCATION_CHECK_IN("LCI", true),
    BUTTON_CLICK("BC", false),
    APP_PAGE_IMPRESSION("API", false),
    OFFER_IMPRESSION("OI", false),
    OFFER_CLICK_THROUGH("OCT", false),
    OFFER_SHARE("OS", false),
    LOYALTY_CARD_IMPRESSION("LCIM", false),
    APP_STARTUP("AS", false),
    ADVERTISEMENT_IMPRESSION("AI", false),
    ADVERTISEMENT_CLICK("AC", false),
    APP_INSTALL("AIN", true),
    BEACON_ENTRY("BEN", true),
    BEACON_EXIT("BEX", true),
    PUSH_MESSAGE_RECEIVED("PMR", true),
    PUSH_MESSAGE_CLICKED("PMC", true);

    private final String mCode;
    private final boolean mForceSend;

    ActivityType(String code, boolean forceSend) {
        mCode = code;
        mForceSend = forceSend;
    }

    public String getCode() {
        return mCode;
    }

    public boolean isForceSend() {
        return mForceSend;
    }
}
