package co.braviria.sdk.common.model;

/**
 * List of constants for external use
 */
public class ExternalConstants {

    /**
     * Current version of VMob SDK
     */
    public static final String VMOB_SDK_VERSION = "4.17.0";

    // Offer types

    /**
     * Value for regular offer
     */
    public static final String OFFER_TYPE_NORMAL = "";

    /**
     * Value for gifted offer
     */
    public static final String OFFER_TYPE_GIFTED = "g";

    // Offer placements (premium or regular)

    /**
     * Value for regular offer
     */
    public static final String OFFER_PLACEMENT_NORMAL = "";

    /**
     * Value for premium offer
     */
    public static final String OFFER_PLACEMENT_PREMIUM = "Premium";

    /**
     * For sharing on Twitter
     */
    public static final String SHARE_TWITTER = "T";

    /**
     * For sharing on Facebook
     */
    public static final String SHARE_FACEBOOK = "FB";

    /**
     * For sharing via email (or any other third-party app)
     */
    public static final String SHARE_EMAIL = "E";
}
