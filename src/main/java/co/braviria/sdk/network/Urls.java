/*
 * Holds the service base URL templates and the resource path templates used by request classes.
 * Each endpoint template takes two %s arguments, the scheme before :// and a value placed inside
 * the host name, and ends in /v3. Path templates are formatted by request classes, as
 * GetCityRequest does with a city id, and passed along with an API value such as
 * BaseRequest.API.LOCATION. Paths with %d must get an integer argument and those with %s a string;
 * a non-integer for %d makes String.format throw IllegalFormatConversionException.
 */
package co.braviria.sdk.network;

/**
 * Silences externalised-string and javadoc warnings for the many literal constants below.
 */
@SuppressWarnings({ "nls", "javadoc" })
public class Urls {

    public static final String ENDPOINT_BEACONS = "";
    public static final String ENDPOINT_LOCATION = "%s://loc-%s.backend.example/v3";
    public static final String ENDPOINT_ACTIVITY = "%s://act-%s.backend.example/v3";
    public static final String ENDPOINT_ADVERTISEMENT = "%s://adv-%s.backend.example/v3";
    public static final String ENDPOINT_CONSUMER = "%s://con-%s.backend.example/v3";
    public static final String ENDPOINT_OFFER = "%s://off-%s.backend.example/v3";
    public static final String ENDPOINT_CONFIGURATION = "%s://cfg-%s.backend.example/v3";

    // #### CRM ####

    public static final String CONSUMER = "/consumers";
    public static final String DEVICE_LOGIN = "/DeviceRegistration";
    public static final String LIST_POINTS = "/consumers/pointsrequests";
    public static final String SIGN_UP_DEVICE = "/anonymousRegistrations";
    public static final String CREATE_POINTS = "/consumers/points";

    public static final String SIGN_UP_PHONE_NUMBER = "/mobilePhoneNumberRegistrations";
    public static final String SIGN_UP_EMAIL = "/emailRegistrations";
    public static final String USERNAME_LOGIN = "/logins";
    public static final String SOCIAL_LOGIN = "/socialLogins";

    // SEND_RESET_PASSWORD sits under /consumers, while RESET_PASSWORD is a separate top-level
    // path.
    public static final String SEND_RESET_PASSWORD = "/consumers/resetPassword";
    public static final String RESET_PASSWORD = "/resetPassword";

    public static final String CHANGE_PASSWORD = "/consumers/password";
    public static final String CONSUMER_TAGS = "/consumers/me/tagvalues";
    public static final String SOCIAL_CONNECTION = "/consumers/socialconnection";

    public static final String FAVOURITE_CONTENT = "/consumers/favouriteContent";

    // ##### Rich Content End Points ######
    public static final String ALL_CONTENT_TITLES = "/consumers/weightedContentTitles";
    public static final String WEIGHTED_CONTENT = "/consumers/weightedContent";
    public static final String WEIGHTED_CONTENT_ITEM = "/consumers/weightedContentItem";

    // ####### Feedback end point ######
    public static final String FEEDBACK = "/consumers/feedback";

    // ##### Loyalty Card End Points ######
    public static final String GET_LOYALTY_CARDS = "/loyaltycards";
    public static final String ACTIVATE_LOYALTY_CARD = "/consumers/loyaltycardinstances";
    public static final String CROSS_REFERENCE = "/crossReferences";
    public static final String GET_EXTERNAL_MERCHANTS = "/externalmerchants";
    public static final String VERIFICATION_TOKEN = "/consumers/me/verificationtoken";

    // #### Gift Codes ####
    public static final String GET_GIFT_CODE = "/giftCodes";
    // Uses %s, so the code may be any string, unlike the %d templates, which need an integer.
    public static final String ACTIVATE_GIFT = "/giftCodes/%s/activate";

    // #### Anonymize user #####
    public static final String ANONYMIZE = "/consumers/anonymize";

    // #### Location ####

    // ### States ###
    public static final String LIST_STATES = "/states";
    // %d takes an integer, e.g. 7 gives /states/7.
    public static final String GET_STATE = "/states/%d";

    // ### Cities ###
    public static final String LIST_CITIES = "/cities";
    // Nested path: state 7 gives /states/7/cities; GetCitiesForStateRequest formats it.
    public static final String LIST_CITIES_FOR_STATE = "/states/%d/cities";
    public static final String GET_CITY = "/cities/%d";

    // #### ACTIVITY ####

    public static final String ACTIVITIES = "/activities";
    public static final String GEOFENCES = "/geofences";

    // #### CATEGORY ####

    public static final String LIST_CATEGORIES = "/categories";

    // #### MERCHANT ####

    public static final String LIST_MERCHANTS = "/merchants";
    public static final String GET_VENUES_FOR_MERCHANT = "/merchants/%d/venues";

    // #### VENUE ####

    public static final String GET_VENUE = "/venues/%d";
    public static final String GET_VENUES = "/venues";
    public static final String GET_VENUES_CHANGESET = "/venues/ChangeSet";

    // #### CONFIGURATION ####

    public static final String GET_CONFIGURATION = "/configurations";

    // #### ADVERTISEMENT ####

    public static final String ADVERTISEMENTS = "/advertisements";

    // #### OFFER ####

    public static final String GET_OFFER = "/offers/%d";
    public static final String GET_VENUES_FOR_OFFER = "/offers/%d/venues";
    public static final String SEARCH_OFFERS = "/offers";
    public static final String NEAR_BY_OFFERS = "/nearByOffers";
    public static final String REDEEM_OFFER = "/consumers/redeemedOffers";
    // The %s fills the segment after /loyaltyCardInstances/ as a string, unlike the %d offer ids
    // around it.
    public static final String ACTIVATE_OFFER = "/consumers/loyaltyCardInstances/%s/offeractivation";
    public static final String GET_TERMS_AND_CONDITIONS = "/offers/%d/termsAndConditions";
    // Holds the same path as REDEEM_OFFER; editing one constant does not change the other.
    public static final String LIST_REDEEMED_OFFERS = "/consumers/redeemedOffers";
    // Formatted with an integer: 12 gives /consumers/redeemedOffers/12.
    public static final String HIDE_REDEEMED_OFFER = "/consumers/redeemedOffers/%d";

    // #### BEACON ####
    public static final String GET_BEACONS = "";
}
