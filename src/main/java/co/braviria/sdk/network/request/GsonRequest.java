/*
 * Volley request that turns a JSON response body into an instance of a given class with Gson. The
 * constructor picks one of two shared Gson instances, which differ only in how Date fields are
 * read and written: as full UTC timestamps or as date-only values. Parse failures become Volley
 * ParseErrors; these carry no network response, so BaseRequest's error listener reports them as
 * non-server failures.
 */
package co.braviria.sdk.network.request;

import android.text.TextUtils;

import co.braviria.sdk.util.DateTimeUtils;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public abstract class GsonRequest<T> extends BaseRequest<T> {

    private final Class<T> mResponseClass;

    /**
     * Holds one of the shared GsonSelector instances, which parseNetworkResponse uses for every
     * response of this request.
     */
    protected Gson mGson;

    protected GsonRequest(int method, API api, String urlPath, Class<T> responseClass) {
        // Defaults to full date-time parsing.
        this(method, api, urlPath, responseClass, false);
    }

    protected GsonRequest(int method, API api, String urlPath, Class<T> responseClass,
            boolean gsonParseDateOnly) {
        super(method, api, urlPath);
        mResponseClass = responseClass;
        mGson = GsonSelector.getGson(gsonParseDateOnly);
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        Response<T> result;
        try {
            // Decodes the bytes with the charset named in the Content-Type header.
            String json = new String(response.data,
                    HttpHeaderParser.parseCharset(response.headers));
            // An empty body makes Gson return null, which is delivered as a successful null
            // result.
            T parsedResponse = mGson.fromJson(json, mResponseClass);
            result = createSuccessResponse(response, parsedResponse);
        } catch (UnsupportedEncodingException e) {
            result = Response.error(new ParseError(e));
        } catch (JsonSyntaxException e) {
            // A malformed body ends here, and so does a bad timestamp rejected by the date-time
            // deserializer, so one bad Date fails the whole response.
            result = Response.error(new ParseError(e));
        }
        return result;
    }

    private static class GsonSelector {

        /**
         * Times must end in a literal Z, for example "2015-03-02T10:20:30Z"; they are read and
         * written in UTC.
         */
        private static final Gson GSON_DATE_TIME = new GsonBuilder()
                .registerTypeAdapter(
                        Date.class,
                        new JsonDeserializer<Date>() {
                            @Override
                            public Date deserialize(JsonElement json, Type typeOfT,
                                    JsonDeserializationContext context) throws JsonParseException {
                                String dateStr = json.getAsString();
                                try {
                                    return getUtcDateTimeFormat().parse(dateStr);
                                } catch (ParseException e) {
                                    // The raw string becomes the exception message, which makes
                                    // the offending value visible in the ParseError.
                                    throw new JsonSyntaxException(dateStr, e);
                                }
                            }
                        }
                )
                .registerTypeAdapter(
                        Date.class,
                        new JsonSerializer<Date>() {
                            @Override
                            public JsonElement serialize(Date src, Type typeOfSrc,
                                    JsonSerializationContext context) {
                                // Writes the same UTC format that the deserializer reads, so
                                // values round-trip.
                                return new JsonPrimitive(getUtcDateTimeFormat().format(src));
                            }
                        }
                )
                .create();

        private static SimpleDateFormat getUtcDateTimeFormat() {
            // A new formatter a call, as responses are parsed on several threads at once.
            SimpleDateFormat format = new SimpleDateFormat(DateTimeUtils.DATE_TIME_FORMAT_UTC, Locale.US);
            // Because the Z is matched as a literal, the zone comes only from this line; without
            // it, times would be read in the device's zone.
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            return format;
        }

        private static final Gson GSON_DATE = new GsonBuilder()
                .registerTypeAdapter(
                        Date.class,
                        new JsonDeserializer<Date>() {
                            @Override
                            public Date deserialize(JsonElement json, Type typeOfT,
                                    JsonDeserializationContext context) throws JsonParseException {
                                Date result = null;
                                // Unlike the date-time adapter, this one returns null for JSON
                                // null, an empty string or unparseable text, so a bad date never
                                // fails the response.
                                if (!json.isJsonNull()) {
                                    String dateStr = json.getAsString();
                                    if (!TextUtils.isEmpty(dateStr)) {
                                        try {
                                            result = DateTimeUtils.getDateFormatter().parse(dateStr);
                                        } catch (ParseException e) {
                                            // Unparseable dates are returned as null
                                        }
                                    }
                                }
                                return result;
                            }

                        }
                )
                .registerTypeAdapter(
                        Date.class,
                        new JsonSerializer<Date>() {
                            @Override
                            public JsonElement serialize(Date src, Type typeOfSrc,
                                    JsonSerializationContext context) {
                                // Written with the same DateTimeUtils formatter that is used for
                                // reading.
                                return new JsonPrimitive(
                                        DateTimeUtils.getDateFormatter().format(src));
                            }
                        }
                )
                .create();

        private static Gson getGson(boolean parseDateOnly) {
            // true selects date-only handling and false selects date-time; both instances are
            // built once when the class loads and are shared by all requests.
            return parseDateOnly ? GSON_DATE : GSON_DATE_TIME;
        }
    }
}
