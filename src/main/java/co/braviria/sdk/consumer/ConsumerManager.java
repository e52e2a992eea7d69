/*
 * A stateless facade over the consumer REST endpoints: each method wraps its arguments in a
 * request object and passes it, with the caller's callback, to Network.sendRequest. Three methods
 * differ from that pattern. The token overload of updateConsumer sets a verification header first,
 * deleteConsumer delegates to the authorization manager, and removeTags reuses the update-tags
 * request.
 */
package co.braviria.sdk.consumer;

import co.braviria.sdk.VMob;
import co.braviria.sdk.VMob.ResultCallback;
import co.braviria.sdk.consumer.model.Consumer;
import co.braviria.sdk.consumer.model.FavouriteContent;
import co.braviria.sdk.consumer.model.FavouriteContentType;
import co.braviria.sdk.consumer.model.VerificationToken;
import co.braviria.sdk.consumer.network.AddFavouriteContentRequest;
import co.braviria.sdk.consumer.network.AddTagsRequest;
import co.braviria.sdk.consumer.network.AnonymizeConsumerRequest;
import co.braviria.sdk.consumer.network.FeedbackRequest;
import co.braviria.sdk.consumer.network.GetConsumerRequest;
import co.braviria.sdk.consumer.network.GetFavouriteContentRequest;
import co.braviria.sdk.consumer.network.GetTagsRequest;
import co.braviria.sdk.consumer.network.GetVerificationTokenRequest;
import co.braviria.sdk.consumer.network.RemoveFavouriteContentRequest;
import co.braviria.sdk.consumer.network.UpdateConsumerRequest;
import co.braviria.sdk.consumer.network.UpdateTagsRequest;
import co.braviria.sdk.network.HeadersUtils;
import co.braviria.sdk.network.Network;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles consumer end points in the REST API.
 */
public class ConsumerManager implements IConsumerManager {

    /* ************************************************************************** */
    /* CONSUMER ENDPOINTS                                                         */
    /* ************************************************************************** */

    @Override
    public void getConsumer(ResultCallback<Consumer> callback) {
        // Needs no consumer id; the request is sent with the current token.
        Network.sendRequest(new GetConsumerRequest(), callback);
    }

    @Override
    public void updateConsumer(Consumer consumer, ResultCallback<Void> callback) {
        // Sends the given Consumer as-is, with no check on the device.
        Network.sendRequest(new UpdateConsumerRequest(consumer), callback);
    }

    @Override
    public void updateConsumer(Consumer consumer, String verificationToken, ResultCallback<Void> callback) {
        // The header is set before the update request is sent, so the request carries it.
        HeadersUtils.setEmailVerificationToken(verificationToken);
        updateConsumer(consumer, callback);
    }

    @Override
    public void anonymizeConsumer(ResultCallback<Void> callback) {
        // Sent directly; unlike deleteConsumer, no login state is checked here.
        Network.sendRequest(new AnonymizeConsumerRequest(), callback);
    }

    @Override
    public void deleteConsumer(ResultCallback<Void> callback) {
        // Goes through the deprecated deleteAccount, which deletes the consumer account. It
        // therefore fails with CONFLICT when no one is logged in, and on success switches back to
        // the device token.
        VMob.getInstance().getAuthorizationManager().deleteAccount(callback);
    }

    @Override
    public void getVerificationToken(boolean isNumber, ResultCallback<VerificationToken> callback) {
        // isNumber is passed straight through to the request.
        Network.sendRequest(new GetVerificationTokenRequest(isNumber), callback);
    }

    @Override
    public void getTags(ResultCallback<List<String>> callback) {
        // The tag list arrives through the callback.
        Network.sendRequest(new GetTagsRequest(), callback);
    }

    @Override
    public void addTags(List<String> tags, ResultCallback<Void> callback) {
        // The tags are passed straight through to the request.
        Network.sendRequest(new AddTagsRequest(tags), callback);
    }

    @Override
    public void updateTags(List<String> addedTags, List<String> removedTags,
            ResultCallback<Void> callback) {
        // Adds and removes tags in a single request.
        Network.sendRequest(new UpdateTagsRequest(addedTags, removedTags), callback);
    }

    @Override
    public void removeTags(List<String> tags, ResultCallback<Void> callback) {
        // Removal reuses UpdateTagsRequest with an empty list of tags to add.
        Network.sendRequest(new UpdateTagsRequest(new ArrayList<String>(), tags), callback);
    }

    /* ************************************************************************** */
    /* FAVOURITE CONTENT ENDPOINTS                                                */
    /* ************************************************************************** */

    @Override
    public void addFavouriteContent(String contentId, FavouriteContentType contentType,
            ResultCallback<Void> callback) {
        // The content id and type go straight into the request.
        Network.sendRequest(new AddFavouriteContentRequest(contentId, contentType), callback);
    }

    @Override
    public void getFavouriteContent(ResultCallback<FavouriteContent> callback) {
        // The favourites arrive through the callback.
        Network.sendRequest(new GetFavouriteContentRequest(), callback);
    }

    @Override
    public void removeFavouriteContent(String contentId, FavouriteContentType contentType,
            ResultCallback<Void> callback) {
        // Removal mirrors the add call, with the same id and type.
        Network.sendRequest(new RemoveFavouriteContentRequest(contentId, contentType), callback);
    }

    /* ************************************************************************** */
    /* FEEDBACK ENDPOINT                                                          */
    /* ************************************************************************** */

    @Override
    public void sendFeedback(Integer rating, String feedbackText, String group,
            String extendedData, ResultCallback<Void> callback) {
        // The rating may be null, since it is an Integer; every argument goes straight into the
        // request.
        Network.sendRequest(new FeedbackRequest(rating, feedbackText, group, extendedData), callback);
    }
}
