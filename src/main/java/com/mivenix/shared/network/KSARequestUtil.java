package com.mivenix.shared.network;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.selravik.baseNetwork.network.WLRequest;
import com.mivenix.shared.user.model.Captcha;
import com.mivenix.shared.user.model.UserDetails;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

/**
 * This class builds the WL requests for the authentication adapter.
 *
 */
public final class KSARequestUtil {
    private static final String TAG = KSARequestUtil.class.getSimpleName();
    /**
     * One Gson instance is shared by every request builder; it is built once in the static block.
     */
    private static final Gson mGson;

    private static final String UTF_8 = "UTF-8";

    private static final String LANGUAGE_PARAM_KEY = "languageCode";
    private static final String COUNTRY_PARAM_KEY = "countryCode";
    private static final String PARAM_HEADER_KEY = "parameters";

    // IRW param keys
    private static final String COOKIE_PARAM_KEY = "setCookie";
    private static final String USER_DETAILS_PARAM_KEY = "UserDetails";
    private static final String CAPTCHA_DETAILS_PARAM_KEY = "Captcha";
    private static final String PASSWORD_PARAM_KEY = "password";
    private static final String ADAPTOR_IRW_AUTH_ADAPTER = "authenticationadaptorirw";

    // Auth param keys
    private static final String ADAPTOR_AUTH_ADAPTOR = "AuthenticationAdapter";
    private static final String ADAPTOR_PROCEDURE_CREATE_ACCOUNT = "createAccount";
    private static final String ADAPTOR_PROCEDURE_CAPTCHA = "getCaptcha";
    private static final String ADAPTOR_PROCEDURE_EDIT = "editAccount";


    static {
        mGson = new Gson();
    }


    /**
     * Private Constructor, for a utility class
     */
    private KSARequestUtil() {

    }//private constructor




    /**
     * Request parameter json generation
     * @param ctx Context
     * @param languageCode String
     * @param retailCode String
     * @param keyValuePairs objects
     * @return String
     */
    private static String getRequestParam(Context ctx, String languageCode, String retailCode, Object... keyValuePairs ) {
        // Passes null consumer and contract IDs, so the default consumer and contract from
        // LibConst are always used.
        return getRequestParamWithConsumerAndContractID(ctx, null, null, languageCode, retailCode, keyValuePairs);
    }

    /**
     * Request parameter json generation with a specific consumer and contract headers
     *
     * @param ctx                  Context
     * @param languageCode         String
     * @param retailCode           String
     * @param consumerID           value for the consumer header
     * @param contractID           value for the contract header
     * @param keyValueObjectPairs  pair of String key/Values
     * @return String, or null if the key/value pairs are not even
     */
    private static String getRequestParamWithConsumerAndContractID(Context ctx,
                                                                   String consumerID,
                                                                   String contractID,
                                                                   String languageCode,
                                                                   String retailCode,
                                                                   Object... keyValueObjectPairs) {
        // Keys are Object because caller pairs mix String keys with model objects as values; Gson
        // turns the whole map into one JSON object.
        HashMap<Object, Object> params = new HashMap<Object, Object>();
        params.put(LANGUAGE_PARAM_KEY,languageCode);
        params.put(COUNTRY_PARAM_KEY, retailCode);
        // An empty or null ID falls back to the library default, so the consumer entry is always
        // present.
        if(TextUtils.isEmpty(consumerID)){
            params.put(LibConst.CONSUMER_HEADER, LibConst.CONSUMER);
        }else{
            params.put(LibConst.CONSUMER_HEADER, consumerID);
        }
        if(TextUtils.isEmpty(contractID)){
            params.put(LibConst.CONTRACT_HEADER, LibConst.CONTRACT);
        }else{
            params.put(LibConst.CONTRACT_HEADER, contractID);
        }
        // These base entries are written first, so a caller pair with the same key replaces them.
        params.put(LibConst.API_VERSION_HEADER, LibConst.API_VERSION);

        // append data here after the foundation
        if ( keyValueObjectPairs != null && keyValueObjectPairs.length > 0){
            int len = keyValueObjectPairs.length;
            // An odd count means a key has no value; the method returns null instead of building a
            // partial body, and the caller then puts a null value into the header.
            if(len%2 != 0){
                return null;
            }
            // Pairs are read as key, value; for example ("UserDetails", u, "Captcha", c) adds two
            // entries.
            for (int i=0;i<len;i+=2){
                params.put(keyValueObjectPairs[i],keyValueObjectPairs[i+1]);
            }
        }
        return mGson.toJson(params);
    }


    /**
     * To get the sign up network request object.
     * This needs all the below parameters:
     *
     * @param ctx      Context
     * @param userDetails   UserDetails
     * @param captcha Captcha
     * @param languageCode String
     * @param retailCode String
     * @return WLRequest
     * @throws UnsupportedEncodingException
     */
    public static WLRequest getSignUpRequestWL(Context ctx, UserDetails userDetails, Captcha captcha, String languageCode, String retailCode) throws UnsupportedEncodingException {
        // These setters change the caller's UserDetails in place, so passing the same object twice
        // encodes names twice, e.g. "a b" becomes "a+b" and then "a%2Bb".
        if (!TextUtils.isEmpty(userDetails.getFirstName())){
            userDetails.setFirstName(URLEncoder.encode(userDetails.getFirstName(),UTF_8));
        }
        if (!TextUtils.isEmpty(userDetails.getLastName())){
            userDetails.setLastName(URLEncoder.encode(userDetails.getLastName(),UTF_8));
        }
        if(!TextUtils.isEmpty(userDetails.getPassword())){
            // Only sign-up encodes the password; the edit requests leave it as it is.
            userDetails.setPassword(URLEncoder.encode(userDetails.getPassword(),UTF_8));
        }
        WLRequest wlReq = new WLRequest();
        wlReq.setAdapterName(ADAPTOR_AUTH_ADAPTOR);
        wlReq.setProcedureName(ADAPTOR_PROCEDURE_CREATE_ACCOUNT);
        // Two pairs give an even count, so the body is never null here.
        String headerParam = getRequestParam(ctx, languageCode, retailCode,
                USER_DETAILS_PARAM_KEY, userDetails,
                CAPTCHA_DETAILS_PARAM_KEY, captcha);

        wlReq.setHeader(getHeader(PARAM_HEADER_KEY,headerParam));
        return wlReq;
    }

    /**
     * Generate the request object for the captcha.
     *
     * @param ctx Context
     * @param languageCode String
     * @param retailCode String
     * @return WLRequest
     */
    public static WLRequest getCaptchaRequestWL(Context ctx, String languageCode, String retailCode) {
        WLRequest wlReq = new WLRequest();
        wlReq.setAdapterName(ADAPTOR_AUTH_ADAPTOR);
        wlReq.setProcedureName(ADAPTOR_PROCEDURE_CAPTCHA);
        // No extra pairs, so only the language, country, consumer, contract and API version
        // entries are sent.
        String headerParam = getRequestParam(ctx, languageCode, retailCode);
        wlReq.setHeader(getHeader(PARAM_HEADER_KEY, headerParam));
        return wlReq;
    }

    /**
     * Generate Request object for Edit Profile.
     *
     * @param ctx Context
     * @param userData UserDetails
     * @param languageCode String
     * @param retailCode String
     * @param cookie String
     * @return WLRequest
     * @throws UnsupportedEncodingException
     */
    public static WLRequest getEditProfileRequestWL(Context ctx, UserDetails userData, String languageCode, String retailCode, String cookie) throws UnsupportedEncodingException {
        WLRequest wlReq = new WLRequest();
        // As in sign-up, the caller's object is changed in place by the encoding.
        if (!TextUtils.isEmpty(userData.getFirstName())){
            userData.setFirstName(URLEncoder.encode(userData.getFirstName(),UTF_8));
        }
        if (!TextUtils.isEmpty(userData.getLastName())){
            userData.setLastName(URLEncoder.encode(userData.getLastName(),UTF_8));
        }
        wlReq.setAdapterName(ADAPTOR_AUTH_ADAPTOR);
        wlReq.setProcedureName(ADAPTOR_PROCEDURE_EDIT);
        // The cookie goes in the JSON body under "setCookie", not as an HTTP header.
        String headerParam = getRequestParam(ctx, languageCode,retailCode,
                COOKIE_PARAM_KEY, cookie,
                USER_DETAILS_PARAM_KEY, userData);
        wlReq.setHeader(getHeader(PARAM_HEADER_KEY,headerParam));
        return wlReq;
    }

    /**
     * Generate Request object for Edit Email.
     *
     * @param ctx Context
     * @param userData UserDetails
     * @param languageCode String
     * @param retailCode String
     * @param cookie String
     * @return WLRequest
     * @throws UnsupportedEncodingException
     */
    public static WLRequest getEditEmailRequestWL(Context ctx, UserDetails userData, String languageCode, String retailCode, String cookie) throws UnsupportedEncodingException {
        // Same adapter, procedure and body as the profile edit; only the method name differs.
        WLRequest wlReq = new WLRequest();
        if (!TextUtils.isEmpty(userData.getFirstName())){
            userData.setFirstName(URLEncoder.encode(userData.getFirstName(),UTF_8));
        }
        if (!TextUtils.isEmpty(userData.getLastName())){
            userData.setLastName(URLEncoder.encode(userData.getLastName(),UTF_8));
        }
        wlReq.setAdapterName(ADAPTOR_AUTH_ADAPTOR);
        wlReq.setProcedureName(ADAPTOR_PROCEDURE_EDIT);
        String headerParam = getRequestParam(ctx, languageCode,retailCode,
                COOKIE_PARAM_KEY, cookie,
                USER_DETAILS_PARAM_KEY, userData);
        wlReq.setHeader(getHeader(PARAM_HEADER_KEY,headerParam));
        return wlReq;
    }

    /**
     * Generate Request object for Edit Password
     *
     * @param ctx Context
     * @param userData UserDetails
     * @param languageCode String
     * @param retailCode String
     * @param cookie String
     * @return WLRequest
     * @throws UnsupportedEncodingException
     */
    public static WLRequest getEditPasswordRequestWL(Context ctx, UserDetails userData, String languageCode, String retailCode, String cookie) throws UnsupportedEncodingException {
        // The password is not encoded here, unlike in the sign-up request.
        WLRequest wlReq = new WLRequest();
        if (!TextUtils.isEmpty(userData.getFirstName())){
            userData.setFirstName(URLEncoder.encode(userData.getFirstName(),UTF_8));
        }
        if (!TextUtils.isEmpty(userData.getLastName())){
            userData.setLastName(URLEncoder.encode(userData.getLastName(),UTF_8));
        }
        wlReq.setAdapterName(ADAPTOR_AUTH_ADAPTOR);
        wlReq.setProcedureName(ADAPTOR_PROCEDURE_EDIT);
        String headerParam = getRequestParam(ctx, languageCode,retailCode,
                COOKIE_PARAM_KEY, cookie,
                USER_DETAILS_PARAM_KEY, userData);
        wlReq.setHeader(getHeader(PARAM_HEADER_KEY,headerParam));
        return wlReq;
    }

    /**
     * Builds the request headers with the default consumer and contract
     *
     * @param keyValuePairs String key/value pairs
     * @return HashMap<String, String>
     */
    private static HashMap<String, String> getHeader(String... keyValuePairs){
        // The JSON body goes under a single "parameters" header entry next to the standard
        // headers.
        return getHeaderWithContract(null, null, keyValuePairs);
    }

    /**
     * Builds the request headers with a specific consumer and contract
     *
     * @param consumerID String
     * @param contractID String
     * @param keyValuePairs String
     * @return HashMap<String, String>, or null if the key/value pairs are not even
     */
    private static HashMap<String, String> getHeaderWithContract(String consumerID, String contractID, String... keyValuePairs){
        HashMap<String,String> headers = new HashMap<String, String>();
        // Always set first; a caller pair with the key "Accept" would replace it.
        headers.put(LibConst.ACCEPT_HEADER, LibConst.ACCEPT_HEADER_VERSION);
        if(TextUtils.isEmpty(consumerID)){
            headers.put(LibConst.CONSUMER_HEADER, LibConst.CONSUMER);
        }else{
            headers.put(LibConst.CONSUMER_HEADER, consumerID);
        }
        if(TextUtils.isEmpty(contractID)){
            headers.put(LibConst.CONTRACT_HEADER, LibConst.CONTRACT);
        }else{
            headers.put(LibConst.CONTRACT_HEADER, contractID);
        }
        headers.put(LibConst.API_VERSION_HEADER, LibConst.API_VERSION);
        // append data here after the foundation
        if (keyValuePairs != null && keyValuePairs.length > 0){
           int len = keyValuePairs.length;
            // An odd count returns null, the same rule the body builder uses.
            if(len%2 != 0){
                return null;
            }
            for (int i=0;i<len;i+=2){
                headers.put(keyValuePairs[i],keyValuePairs[i+1]);
            }
        }
        return headers;
    }





}
