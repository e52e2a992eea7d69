package co.braviria.sdk.consumer;

import co.braviria.sdk.VMob;
import co.braviria.sdk.VMob.ResultCallback;
import co.braviria.sdk.consumer.model.Consumer;
import co.braviria.sdk.consumer.model.FavouriteContent;
import co.braviria.sdk.consumer.model.FavouriteContentType;
import co.braviria.sdk.consumer.model.VerificationToken;

import java.util.List;

/**
 * Handles consumer end points in the REST API.
 */
public interface IConsumerManager {

    /* ************************************************************************** */
    /* CONSUMER ENDPOINTS                                                         */
    /* ************************************************************************** */

    /**
     * <p>Gets the registration data for the currently logged in consumer. This retrieves the data
     * from the access token so there is no need to provide a consumer id.</p>
     *
     * @param callback Callback to be notified of the consumer retrieval.
     */
    void getConsumer(ResultCallback<Consumer> callback);

    /**
     * <p>Updates an existing consumer with the specified information. VMob only updates the fields
     * which are not null (except for <tt>firstName</tt> and <tt>lastName</tt>, which must not be
     * <tt>null</tt>), therefore not specifying any field means VMob will keep that field's
     * previous value. However, this means that you won't be able to delete fields using this
     * method. In doubt, use {@link IConsumerManager#getConsumer(VMob.ResultCallback)} to deep clone
     * the {@link Consumer} object of the consumer we want to update, and update its fields, which
     * could be done through Consumer's Builder class.</p>
     *
     * @param updatedConsumerInfo Consumer information to be updated to.
     * @param callback Callback to be notified of the consumer update.
     */
    void updateConsumer(Consumer updatedConsumerInfo, ResultCallback<Void> callback);

    /**
     * <p>Updates an existing consumer with the specified information and a verification token
     * (verified by e-mail or SMS). VMob only updates the fields
     * which are not null (except for <tt>firstName</tt> and <tt>lastName</tt>, which must not be
     * <tt>null</tt>), therefore not specifying any field means VMob will keep that field's
     * previous value. However, this means that you won't be able to delete fields using this
     * method. In doubt, use {@link IConsumerManager#getConsumer(VMob.ResultCallback)} to deep clone
     * the {@link Consumer} object of the consumer we want to update, and update its fields, which
     * could be done through Consumer's Builder class.</p>
     *
     * @param updatedConsumerInfo Consumer information to be updated to.
     * @param verificationToken String returned as the "token" parameter when the email verification
     *        activity is shown (only for sign up by email if verification was turned on for the
     *        channel) or when calling {@link #getVerificationToken(boolean, VMob.ResultCallback)}
     * @param callback Callback to be notified of the consumer update.
     */
    void updateConsumer(Consumer updatedConsumerInfo, String verificationToken,
            ResultCallback<Void> callback);

    /**
     * <p>Anonymizes the currently logged in consumer.</p>
     *
     * @param callback Callback to be notified of the consumer anonymization.
     */
    void anonymizeConsumer(ResultCallback<Void> callback);

    /**
     * <p>Deletes the current <tt>Consumer</tt> account, if there is a user logged in. If there is
     * no logged in user, the callback is notified of a failure.</p>
     *
     * <p>If a user is logged in, after calling this method successfully, it's as if the user account
     * was never there, because all other device references of that user account get deleted and,
     * additionally, the user gets logged out from VMob, switching back to the device token.</p>
     *
     * <p>If you want to delete the entire device account, you should use instead
     * {@link IAuthorizationManager#deleteDeviceAccount(VMob.ResultCallback)}.</p>
     *
     * @param callback Callback to be notified of the delete call.
     */
    @Deprecated
    void deleteConsumer(ResultCallback<Void> callback);

    /**
     * <p>Gets an alphanumeric code to uniquely identify the consumer account. Can be converted to
     * a QR to easily scan.</p>
     *
     * @param onlyNumbers Boolean indicating that the token should be made up only of numbers.
     * @param callback Callback to be notified of the verification token retrieval.
     */
    void getVerificationToken(boolean onlyNumbers, ResultCallback<VerificationToken> callback);

    /**
     * <p>Gets the tags for the currently logged in consumer.</p>
     *
     * @param callback Callback to be notified of the tag retrieval.
     */
    void getTags(ResultCallback<List<String>> callback);

    /**
     * <p>Adds the specified tags to the currently logged in device.</p>
     *
     * @param tags Tags to add to the consumer.
     * @param callback Callback to be notified of the tags addition.
     */
    void addTags(List<String> tags, ResultCallback<Void> callback);

    /**
     * <p>Updates the tags of the currently logged in device.</p>
     *
     * @param tagsToAdd Tags to add to the consumer.
     * @param tagsToRemove Tags to remove from the consumer.
     * @param callback Callback to be notified of the tags update.
     */
    void updateTags(List<String> tagsToAdd, List<String> tagsToRemove, ResultCallback<Void> callback);

    /**
     * <p>Removes the specified tags to the currently logged in device.</p>
     *
     * @param tags Tags to remove from the consumer.
     * @param callback Callback to be notified of the tags removal.
     */
    void removeTags(List<String> tags, ResultCallback<Void> callback);

    /* ************************************************************************** */
    /* FAVOURITE CONTENT ENDPOINTS                                                */
    /* ************************************************************************** */

    /**
     * <p>Adds a content item to the given consumer's favorites. It is up to the application
     * developer to display this information in any way they see fit.</p>
     *
     * @param contentId Id of the content item to be added.
     * @param contentType Content type to be added as a favorite.
     * @param callback Callback to be notified of the favorite content addition.
     */
    void addFavouriteContent(String contentId, FavouriteContentType contentType, ResultCallback<Void> callback);

    /**
     * <p>Gets the list of content items that are currently in the given consumer's list of
     * favorites.</p>
     *
     * @param callback Callback to be notified of the favorite content retrieval.
     */
    void getFavouriteContent(ResultCallback<FavouriteContent> callback);

    /**
     * <p>Removes a content item from the given consumer's list of favorites.</p>
     *
     * @param contentId Id of the content item to be removed.
     * @param contentType Content type to be removed as a favorite.
     * @param callback Callback to be notified of the favorite content removal.
     */
    void removeFavouriteContent(String contentId, FavouriteContentType contentType, ResultCallback<Void> callback);

    /* ************************************************************************** */
    /* FEEDBACK ENDPOINT                                                          */
    /* ************************************************************************** */

    /**
     * Submits feedback for the currently logged in consumer.
     *
     * @param rating A user generated star rating for the particular feedback topic.
     * @param feedbackText Text of feedback left by user.
     * @param feedbackGroup Categorize feedback being posted. For e.g. if feedback is related to
     *        the "App", you could specify "My App" as a value.
     * @param extendedData (Optional) Key-value pairs which VMob stores with the feedback. They are
     *        not interpreted by VMob.
     * @param callback Callback to be notified of the feedback posting.
     */
    void sendFeedback(Integer rating, String feedbackText, String feedbackGroup,
            String extendedData, ResultCallback<Void> callback);
}
