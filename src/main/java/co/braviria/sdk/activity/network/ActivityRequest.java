/*
 * Builds the upload request for a batch of activities. The constructor keeps the given list. Each
 * call to getBody wraps that list in an object under the "activities" key, serializes it with one
 * shared Gson, stores the JSON through setBody and returns the stored bytes. The request asks for
 * an access token.
 */
package co.braviria.sdk.activity.network;

import co.braviria.sdk.activity.model.Activity;
import co.braviria.sdk.activity.model.ActivityType;
import co.braviria.sdk.network.request.BaseRequest;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.SerializedName;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.List;

/**
 * ActivityRequest
 * <br>
 * {@link BaseRequest} for Activity API
 */

public class ActivityRequest extends BaseRequest<Void> {

    /**
     * Shared by all instances. The registered adapter makes each ActivityType appear in the JSON
     * as its code rather than as an object with fields. Because of nullSafe, a null type is
     * written as JSON null and the adapter is not called for it.
     */
    private static final Gson sGson = new GsonBuilder().
            registerTypeAdapter(ActivityType.class, new TypeAdapter<ActivityType>() {
                @Override
                public void write(final JsonWriter out, final ActivityType value) throws IOException {
                    out.value(value.getCode());
                }

                @Override
                public ActivityType read(final JsonReader in) throws IOException {
                    return null;
                }
            }.nullSafe()).
            create();

    /**
     * List of activities
     */
    private final List<Activity> mActivitiesList;

    /**
     * Creates a new Activity request
     *
     * @param activitiesList list of activities to send
     */
    public ActivityRequest(final List<Activity> activitiesList) {
        super(1, API.ACTIVITY, "/activities");
        mActivitiesList = activitiesList;
    }

    @Override
    public boolean needsAccessToken() {
        return true;
    }

    @Override
    public byte[] getBody() {
        // Serialize the activities
        setBody(sGson.toJson(new ActivityList(mActivitiesList)));
        return super.getBody();
    }

    /**
     * Wrapper that exists only to give the serialized list its "activities" key, for example
     * {"activities":[...]}.
     */
    private static class ActivityList {

        @SerializedName("activities")
        private final List<Activity> mActivities;

        public ActivityList(List<Activity> activitiesList) {
            mActivities = activitiesList;
        }
    }
}
