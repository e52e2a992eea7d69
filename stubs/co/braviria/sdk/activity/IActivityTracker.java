/*
 * Stand-in for the offers SDK's IActivityTracker (the SDK maker's class, not in the tree): written from its
 * callers in co/braviria and com/selravik/kompis/lbm, called members only.
 */
package co.braviria.sdk.activity;

/** What the app may log through the activity tracker. */
public interface IActivityTracker {
    void logButtonClick(String buttonId, Integer merchantId, Integer venueId, Integer itemId, String itemCode);

    void logPageImpression(String pageId, Integer merchantId, Integer venueId, Integer itemId, String itemCode);

    void logAppStartup();

    void logOfferImpression(int offerId, String offerType, String placement);

    void logOfferClick(int offerId, String offerType, String placement);

    void logOfferShare(int offerId, String sharedApp);

    void logAdImpression(int advertisementId, String channel, String placement);

    void logAdClick(int advertisementId, String channel, String placement);

    void logLoyaltyCardImpression(int loyaltyCardId);

    void logPushMessageClick(Integer pushMessageId);
}
