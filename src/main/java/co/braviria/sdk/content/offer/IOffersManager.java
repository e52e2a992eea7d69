/*
 * Contract for offer operations: fetching one offer, searching, nearby offers, terms, categories,
 * redeeming, listing and hiding redeemed offers, and gift codes. Every method returns void and
 * reports its outcome through a VMob.ResultCallback typed to the expected result. Offer.Field
 * arrays let callers choose which offer fields a request asks for.
 */
package co.braviria.sdk.content.offer;

import co.braviria.sdk.VMob;
import co.braviria.sdk.content.offer.model.Category;
import co.braviria.sdk.content.offer.model.Offer;
import co.braviria.sdk.content.offer.model.OfferSearchCriteria;
import co.braviria.sdk.content.offer.model.RedeemedOffer;
import co.braviria.sdk.content.offer.model.RedeemedOfferSearchCriteria;

import java.util.List;

public interface IOffersManager {
  void getOffer(int offerId, VMob.ResultCallback<Offer> callback);

  void getOffer(int offerId, String giftId, Offer.Field[] offerInfoNeeded, VMob.ResultCallback<Offer> callback);

  void getOffers(OfferSearchCriteria offerSearchCriteria, VMob.ResultCallback<List<Offer>> callback);

  void getNearbyOffers(double latitude, double longitude, Integer categoryId, Integer offset, Integer limit,
      Offer.Field[] offerInfoNeeded, VMob.ResultCallback<List<Offer>> callback);

  void getTermsAndConditions(int offerId, VMob.ResultCallback<String> callback);

  void getOfferCategories(boolean includeDisabledCategories, VMob.ResultCallback<List<Category>> callback);

  void redeemOffer(int offerId, String giftId, String offerInstanceId,
      VMob.ResultCallback<RedeemedOffer> callback);

  /**
   * Deprecated; the overload below takes a RedeemedOfferSearchCriteria to filter the list.
   */
  @Deprecated
  void getRedeemedOffers(VMob.ResultCallback<List<RedeemedOffer>> callback);

  void getRedeemedOffers(RedeemedOfferSearchCriteria redeemedOfferSearchCriteria, VMob.ResultCallback<List<RedeemedOffer>> callback);

  /**
   * Use hideRedeemedOffer instead.
   */
  @Deprecated
  void deleteRedeemedOffer(int redeemedOfferId, VMob.ResultCallback<Void> callback);

  /**
   * Replaces deleteRedeemedOffer; the Void callback carries no result value.
   */
  void hideRedeemedOffer(int redeemedOfferId, VMob.ResultCallback<Void> callback);

  void getGiftCode(int offerId, VMob.ResultCallback<String> callback);

  void activateGift(String giftCode, Offer.Field[] offerFields, VMob.ResultCallback<Offer> callback);
}
