/*
 * Implements IOffersManager as a thin, stateless layer over the network stack. Each method builds
 * one request object from its arguments and passes it, with the caller's callback, to
 * Network.sendRequest. The shorter and deprecated entry points send nothing themselves; they
 * forward to a fuller overload with default arguments. Changing a request class or a main overload
 * therefore changes every path that leads to it.
 */
package co.braviria.sdk.content.offer;

import co.braviria.sdk.VMob;
import co.braviria.sdk.content.offer.model.Category;
import co.braviria.sdk.content.offer.model.Offer;
import co.braviria.sdk.content.offer.model.OfferSearchCriteria;
import co.braviria.sdk.content.offer.model.RedeemedOffer;
import co.braviria.sdk.content.offer.model.RedeemedOfferSearchCriteria;
import co.braviria.sdk.content.offer.network.ActivateGiftRequest;
import co.braviria.sdk.content.offer.network.GetCategoriesRequest;
import co.braviria.sdk.content.offer.network.GetGiftCodeRequest;
import co.braviria.sdk.content.offer.network.GetNearbyOffersRequest;
import co.braviria.sdk.content.offer.network.GetOfferRequest;
import co.braviria.sdk.content.offer.network.GetOffersRequest;
import co.braviria.sdk.content.offer.network.GetRedeemedOffersRequest;
import co.braviria.sdk.content.offer.network.GetTermsAndConditionsRequest;
import co.braviria.sdk.content.offer.network.HideRedeemedOfferRequest;
import co.braviria.sdk.content.offer.network.RedeemOfferRequest;
import co.braviria.sdk.network.Network;

import java.util.List;

public class OffersManager implements IOffersManager {
  @Override
  public void getOffer(int offerId, VMob.ResultCallback<Offer> callback) {
    // Delegates with a null gift id and a null field array, so this path and the four-argument one
    // build the same GetOfferRequest.
    getOffer(offerId, null, null, callback);
  }

  @Override
  public void getOffer(int offerId, String giftId, Offer.Field[] offerInfoNeeded, VMob.ResultCallback<Offer> callback) {
    Network.sendRequest(new GetOfferRequest(offerId, giftId, offerInfoNeeded), callback);
  }

  @Override
  public void getOffers(OfferSearchCriteria offerSearchCriteria, VMob.ResultCallback<List<Offer>> callback) {
    Network.sendRequest(new GetOffersRequest(offerSearchCriteria), callback);
  }

  @Override
  public void getNearbyOffers(double latitude, double longitude, Integer categoryId, Integer offset, Integer limit,
      Offer.Field[] offerInfoNeeded, VMob.ResultCallback<List<Offer>> callback) {
    // The coordinates are primitive doubles and always passed on; category, offset and limit are
    // boxed Integers, so null can be passed.
    Network.sendRequest(new GetNearbyOffersRequest(latitude, longitude, categoryId, offset, limit, offerInfoNeeded),
        callback);
  }

  @Override
  public void getTermsAndConditions(int offerId, VMob.ResultCallback<String> callback) {
    Network.sendRequest(new GetTermsAndConditionsRequest(offerId), callback);
  }

  @Override
  public void getOfferCategories(boolean includeDisabledCategories, VMob.ResultCallback<List<Category>> callback) {
    Network.sendRequest(new GetCategoriesRequest(includeDisabledCategories), callback);
  }

  @Override
  public void redeemOffer(int offerId, String giftId, String offerInstanceId,
      VMob.ResultCallback<RedeemedOffer> callback) {
    // The gift id and offer instance id are forwarded unchanged to RedeemOfferRequest alongside
    // the offer id.
    Network.sendRequest(new RedeemOfferRequest(offerId, giftId, offerInstanceId), callback);
  }

  @Override
  @Deprecated
  public void getRedeemedOffers(VMob.ResultCallback<List<RedeemedOffer>> callback) {
    // A criteria object built with no options set takes the place of the filter, so both overloads
    // go through GetRedeemedOffersRequest.
    getRedeemedOffers(new RedeemedOfferSearchCriteria.Builder().create(), callback);
  }

  @Override
  public void getRedeemedOffers(RedeemedOfferSearchCriteria redeemedOfferSearchCriteria, VMob.ResultCallback<List<RedeemedOffer>> callback) {
    Network.sendRequest(new GetRedeemedOffersRequest(redeemedOfferSearchCriteria), callback);
  }

  @Override
  @Deprecated
  public void deleteRedeemedOffer(int redeemedOfferId, VMob.ResultCallback<Void> callback) {
    // Deleting is implemented as hiding: the deprecated call sends the same
    // HideRedeemedOfferRequest as hideRedeemedOffer.
    hideRedeemedOffer(redeemedOfferId, callback);
  }

  @Override
  public void hideRedeemedOffer(int redeemedOfferId, VMob.ResultCallback<Void> callback) {
    Network.sendRequest(new HideRedeemedOfferRequest(redeemedOfferId), callback);
  }

  @Override
  public void getGiftCode(int offerId, VMob.ResultCallback<String> callback) {
    Network.sendRequest(new GetGiftCodeRequest(offerId), callback);
  }

  @Override
  public void activateGift(String giftCode, Offer.Field[] offerFields, VMob.ResultCallback<Offer> callback) {
    // The field selection goes to ActivateGiftRequest with the code, as getOffer passes it to
    // GetOfferRequest.
    Network.sendRequest(new ActivateGiftRequest(giftCode, offerFields), callback);
  }
}
