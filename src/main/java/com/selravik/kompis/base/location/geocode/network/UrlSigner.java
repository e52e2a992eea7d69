package com.selravik.kompis.base.location.geocode.network;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * The utility class for creating HMAC signature uri query
 */

class UrlSigner {

    private static final String HMAC_SHA1 = "HmacSHA1";
    private final byte[] mKey;

    /**
     * @param base64Key URL safe base64 encoded key, used to sign the requests.
     */
    UrlSigner(String base64Key) {
        // Converts the URL-safe alphabet back to standard Base64 before decoding, since
        // Base64.DEFAULT expects '+' and '/'.
        base64Key = base64Key.replace('-', '+')
                .replace('_', '/');
        mKey = Base64.decode(base64Key, Base64.DEFAULT);
    }

    /**
     * Sign the request for geocode network request
     *
     * @param requestUrl  URL of geocode request without the query
     * @param queryParams Query parameters of geocode request
     * @return Signed URI in string
     * @throws NoSuchAlgorithmException Thrown on failing to find HMAC SHA1 algorithm
     * @throws InvalidKeyException      Thrown on invalid key
     */
    String signRequest(String requestUrl, String queryParams) throws NoSuchAlgorithmException, InvalidKeyException {
        // Append query params
        requestUrl += "?" + queryParams;

        // The key is re-wrapped on every call; a fresh Mac per call keeps the method free of
        // shared mutable state.
        SecretKeySpec signingKey = new SecretKeySpec(mKey, HMAC_SHA1);

        // Get an HMAC-SHA1 Mac instance and initialize it with the HMAC-SHA1 key.
        Mac mac = Mac.getInstance(HMAC_SHA1);
        mac.init(signingKey);

        // Compute the HMAC on input data bytes.
        byte[] rawHmac = mac.doFinal(requestUrl.getBytes(StandardCharsets.UTF_8));

        // Encode raw bytes as URL safe Base64
        String signature = Base64.encodeToString(rawHmac, Base64.NO_WRAP)
                .replace('+', '-')
                .replace('/', '_');
        // The signature covers the full URL with query, so the query must not be reordered or
        // re-encoded after signing. Base64.NO_WRAP keeps the encoded signature free of line
        // breaks.
        return requestUrl + "&signature=" + signature;
    }
}
