/*
 * Classifies a scanned code. A QR value that looks like a web URL is flagged safe or unsafe by
 * matching its host against the R.array.qr_code resource; any other QR value is returned as a
 * general value. Other formats are sorted by a dotted article pattern or by length, giving either
 * an article value or a rejection marker. validateTrackingValue is the entry point and calls
 * isSafeUrl only for URL-like QR values. Nothing is kept between calls except two constant scheme
 * prefixes.
 */
package com.selravik.kompis.scan;

import android.content.Context;
import android.net.Uri;
import android.util.Patterns;
import android.webkit.URLUtil;

import com.google.zxing.BarcodeFormat;
import com.selravik.baseNetwork.util.L;
import com.selravik.kompis.R;
import com.selravik.kompis.util.UiUtil;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ScanningServicesImpl implements ScanningServices{

    private final String HTTP = "http://";
    private final String HTTPS = "https://";

    private boolean isSafeUrl(String mUrl,Context context) {

        String url = mUrl;
        boolean isSafeUrl = false;

        if (url != null && !UiUtil.isEmpty(url)) {

            if (URLUtil.isValidUrl(url) || Patterns.WEB_URL.matcher(url).matches()) {

                // Without a scheme, Uri.parse puts no host into the result, so the prefix is
                // needed before getHost.
                if (!url.startsWith(HTTP) && !url.startsWith(HTTPS)) {
                    url = HTTP + url;
                }

                Uri uri = Uri.parse(url);
                String host = uri.getHost();
                if (host != null) {
                    // Assumes the array has at least one entry, because the first is read before
                    // the loop.
                    String[] qrcodeColl = context.getResources().getStringArray(R.array.qr_code);
                    StringBuilder sb = new StringBuilder(qrcodeColl[0]);
                    for (int i = 1; i < qrcodeColl.length; i++) {
                        sb.append("|").append(qrcodeColl[i]);
                    }

                    String qrcodeMatchers = sb.toString();
                    L.I(" qrcodeMatchers " + qrcodeMatchers);
                    host = host.toLowerCase(Locale.US);

                    if (host.matches("^(" + qrcodeMatchers + ")\\b")
                            || host.matches("^([\\da-z-]+)[.](" + qrcodeMatchers + ")\\b")) {
                        isSafeUrl = true;
                    }

                }
            }
        }
        return isSafeUrl;
    }

    /**
     * scannedTrackingNumber must be non-null, since both branches call methods on it before any
     * other check.
     */
    @Override
    public ScanningResult validateTrackingValue(String scannedTrackingNumber, BarcodeFormat barcodeFormat, Context context) {

        ScanningResult toReturn;

        if (barcodeFormat == BarcodeFormat.QR_CODE) {

            String trimmedValue = scannedTrackingNumber;

            // The index is taken on the trimmed string, so it lines up with the substring, and the
            // remainder is trimmed too: "  ID:: abc " gives "abc".
            if (scannedTrackingNumber.contains("::")){
                // Keeps only the text after the first "::".
                trimmedValue = scannedTrackingNumber.trim().substring(scannedTrackingNumber.trim().indexOf("::") + 2).trim();
            }

            if (URLUtil.isValidUrl(trimmedValue) || Patterns.WEB_URL.matcher(trimmedValue).matches()) {

                if (!trimmedValue.toLowerCase(Locale.US).startsWith(HTTP) && !trimmedValue.toLowerCase(Locale.US).startsWith(HTTPS)) {
                    trimmedValue = HTTP + trimmedValue;
                }

                // Defaults to unsafe; only a positive isSafeUrl match upgrades it.
                ScanningResultType validity = ScanningResultType.QR_CODE_UNSAFE_URL;
                if (isSafeUrl(trimmedValue, context)) {
                    validity = ScanningResultType.QR_CODE_SAFE_URL;
                }
                toReturn = new ScanningResult(validity, trimmedValue);
            } else {
                toReturn = new ScanningResult(ScanningResultType.QR_CODE_GENERAL_VALUE, trimmedValue);
            }
        } else {

            //Check if scanned value is of format ###.###.## then return as is
            if (scannedTrackingNumber.length() >= 10) {

                // Only the first ten characters are tested and returned, so "123.456.78XYZ" yields
                // BARCODE "123.456.78" and the rest is dropped.
                Pattern pattern = Pattern.compile("\\d\\d\\d[.]\\d\\d\\d[.]\\d\\d");
                Matcher matcher = pattern.matcher(scannedTrackingNumber.substring(0, 10));
                boolean currentMatch = matcher.matches();

                if (currentMatch) return new ScanningResult(ScanningResultType.BARCODE, scannedTrackingNumber.substring(0, 10));
            }


            String trimmedValue = scannedTrackingNumber;

            if (scannedTrackingNumber.contains("::")){
                // Unlike the QR branch, nothing here is trimmed, so spaces count toward the length
                // used below.
                trimmedValue = scannedTrackingNumber.substring(scannedTrackingNumber.indexOf("::") + 2);
            }

            L.I(" trimmed Value length :  " + trimmedValue.length());

            // The length alone picks the outcome: 12 keeps the first eight characters
            // ("123456789012" gives "12345678"), 13 skips the first character and keeps the next
            // eight ("0123456789012" gives "12345678").
            switch (trimmedValue.length()) {

                case 8:
                    // An eight-character value is rejected with the ERROR_AS_IS marker instead of
                    // being returned.
                    toReturn = new ScanningResult(ScanningResultType.INVALID, ScanningServices.BARCODE_ERROR_AS_IS);
                    break;
                case 12:
                    toReturn = new ScanningResult(ScanningResultType.BARCODE, trimmedValue.substring(0, 8));
                    break;
                case 13:
                    toReturn = new ScanningResult(ScanningResultType.BARCODE, trimmedValue.substring(1, 9));
                    break;
                case 14:

                    // indexOf equal to zero means the value starts with five zeros.
                    if (trimmedValue.indexOf("00000") == 0) {
                        toReturn = new ScanningResult(ScanningResultType.INVALID, ScanningServices.CUSTOMER_ORDER_ABORT);
                    } else {

                        // The last character picks the kind; a non-digit,
                        // 4 and 6 fall to the unknown case.
                        switch (Character.digit(trimmedValue.charAt(trimmedValue.length() - 1), 10)) {

                            // For example, "12345678000012" is a multipack, while "12345678000015"
                            // gives BARCODE "12345678".
                            case 2:
                                toReturn = new ScanningResult(ScanningResultType.INVALID, ScanningServices.MULTIPACK_BARCODE_ABORT);
                                break;
                            case 0:
                            case 1:
                            case 3:
                            case 5:
                            case 7:
                            case 8:
                            case 9:
                                toReturn = new ScanningResult(ScanningResultType.BARCODE, trimmedValue.substring(0, 8));
                                break;
                            default:
                                toReturn = new ScanningResult(ScanningResultType.INVALID, ScanningServices.UNKNOWN_BARCODE_ABORT);
                                break;
                        }
                    }

                    break;
                // Lengths 19 and 24 are both rejected as family cards.
                case 19:
                case 24:
                    toReturn = new ScanningResult(ScanningResultType.INVALID, IKEA_FAMILY_CARD_ABORT);
                    break;
                // Every other length, including zero, is rejected as unknown.
                default:
                    toReturn = new ScanningResult(ScanningResultType.INVALID, ScanningServices.UNKNOWN_BARCODE_ABORT);
                    break;
            }
        }
        return toReturn;
    }
}
