/*
 * Collects static helpers that Android screens call for screen metrics, toasts, intents to other
 * apps, locale and text-direction setup, span styling of text and small string-to-resource
 * lookups. The methods work on the Context, View or values passed in, and several also read the
 * shared app configuration from AppConfigManager. Locale setup runs from applyLocaleString into
 * applyLocale, which sets the default locale before isLanguageRTLSupported decides the direction;
 * enableRTL or disableRTL then writes both the window's layout direction and the configuration's
 * layout bits before the resources are updated. The one static field this class writes is
 * sPrevToastTime, which limits showNetworkConnectToast to one toast per ten seconds.
 */
package com.selravik.kompis.util;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.os.Build;
import android.support.annotation.DimenRes;
import android.support.annotation.FloatRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.selravik.kompis.R;
import com.selravik.shared.AppConfigData;
import com.selravik.shared.AppConfigManager;
import com.selravik.shared.analytics.UsageTracker;
import com.selravik.kompis.base.browse.model.Attribute;
import com.selravik.kompis.base.campaign.model.Campaign;
import com.selravik.shared.config.model.Language;
import com.selravik.shared.products.model.RetailItemCommunication;
import com.selravik.shared.products.model.RetailItemImage;
import com.selravik.shared.products.service.ProductService;
import com.selravik.shared.stores.model.StoreLocation;
import com.selravik.shared.user.model.User;
import com.selravik.shared.user.service.UserService;
import com.selravik.shared.util.LocationUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import timber.log.Timber;

/**
 * UI Utility class hold functions that have to do with UI stuffs.
 */
public final class UiUtil {
    public static final String LAUNCHED_FROM_CATALOGUE_URI_USER = "LaunchedFromCatalogueuser";
    /**
     * Accepts a '#' followed by exactly six or exactly three hex digits in either case, so
     * "#1A2B3C" and "#abc" match while "#1234", "1A2B3C" or an eight-digit alpha form do not;
     * isValidColorCode compiles it again on every call.
     */
    private static final String COLOR_PATTERN = "^#([A-Fa-f0-9]{6}|[A-Fa-f0-9]{3})$";
    private static final long CIRCLE_ANIMATION_DURATION = 300L; //ms
    /**
     * Wall-clock time in milliseconds of the last connect toast that needToShowToast let through;
     * it starts at 0, so the first check after process start passes.
     */
    private static long sPrevToastTime;
    /**
     * Compared with the item unit code using case-sensitive equals in getQuantityUnit, so a
     * lower-case "meter" does not reach the metric-or-yards logic.
     */
    private static final String METER = "METER";
    public static final String LAUNCHED_FROM_ACCOUNT = "LaunchedFromAccount";
    /**
     * FILE_PROVIDER_AUTHORITY holds the authority required for fileprovider
     */
    public static final String FILE_PROVIDER_AUTHORITY = String.format(Locale.US, "%s%s", "com.selravik.kompis",
            ".fileprovider");
    /**
     * forceLtrText puts this constant before the text and the next one after it; the two are only
     * used as a pair.
     */
    private static final String LTR_EMBEDDING_CHARACTER = "\u202a";
    private static final String POP_DIRECTIONAL_FORMATTING_CHARACTER = "\u202c";
    /**
     * Blocks instantiation; every member is static.
     */
    private UiUtil() {
        // nothing
    }

    /**
     * Convert or scale density independent pixels (DPs) to pixels(px) and
     * returns the result as a float.
     *
     * @param context the context
     * @param dps     the dip
     * @return returns the scaled pixel
     */
    public static float convertDpToPixel(@NonNull final Context context, @FloatRange(from = 0.0) final float dps) {
        final Resources resources = context.getResources();
        final DisplayMetrics metrics = resources.getDisplayMetrics();
        // Scales by densityDpi over the 160 dpi baseline, so at 480 dpi 10 dp gives (480 / 160) *
        // 10 = 30 px; the float result is not rounded.
        return (metrics.densityDpi / 160f) * dps;
    }

    /**
     * Convert or scale density independent pixels (DPs) to pixels(px) and
     * returns the result as a float.
     *
     * @param context the context
     * @param dps     the dip
     * @return returns the scaled pixel
     */
    public static float pxFromDp(final Context context, final float dps) {
        // Uses the float density factor rather than densityDpi; with density 2.0, 10 dp gives 20
        // px. This overload carries no range annotation, so a negative dp value passes through as
        // a negative size.
        return dps * context.getResources().getDisplayMetrics().density;
    }

    /**
     * Gets dimension.
     *
     * @param resources the resources
     * @param dimenId   the dimen id
     * @return the dimension
     */
    public static int getDimension(@NonNull final Resources resources, @DimenRes final int dimenId) {
        // getDimension already returns pixels, so its value is used as is. At density 3, a 10dp
        // resource gives 30 px.
        return (int) resources.getDimension(dimenId);
    }


    /**
     * Screen width float.
     *
     * @param activity the activity
     * @return the float
     */
    public static float screenWidth(final Context activity) {
        // Reads the default display's size in pixels through getScreenDimension and widens the int
        // width to float.
        return getScreenDimension(activity).x;
    }

    /**
     * Is tablet boolean.
     *
     * @param context the context
     * @return the boolean
     */
    @Deprecated
    public static boolean isTablet(final Context context) {
        // The flag is a boolean resource, so its value follows the resource qualifiers picked for
        // the current configuration rather than a runtime measurement; isTablet7 and isMdpiDevice
        // work the same way.
        return context.getResources().getBoolean(R.bool.isTablet);
    }


    /**
     * Is tablet 7 boolean.
     *
     * @param context the context
     * @return the boolean
     */
    @Deprecated
    public static boolean isTablet7(final Context context) {
        return context.getResources().getBoolean(R.bool.isTablet7);
    }

    /**
     * Is mdpi device boolean.
     *
     * @param context the context
     * @return the boolean
     */
    @Deprecated
    public static boolean isMdpiDevice(final Context context) {
        return context.getResources().getBoolean(R.bool.isMdpiDevice);
    }

    /**
     * Is landscape boolean.
     *
     * @param context the context
     * @return the boolean
     */
    public static boolean isLandscape(@Nullable final Context context) {
        // A null context gives false instead of throwing, so such callers are treated as portrait.
        return context != null && context.getResources().getConfiguration().orientation == Configuration
                .ORIENTATION_LANDSCAPE;
    }

    /**
     * Screen height int.
     *
     * @param activity the activity
     * @return the int
     */
    public static int screenHeight(final Activity activity) {
        final Rect rectangle = new Rect();
        final Window window = activity.getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
        Timber.d("screen height is: %s,", getScreenDimension(activity).y);
        // Subtracts the status bar height from the default display's height; a 1920 px display
        // with a 72 px status bar returns 1848. The display size is read twice, once for the log
        // line and once for the result.
        return getScreenDimension(activity).y
                - getStatusBarHeight(activity);
    }

    /**
     * Gets status bar height.
     *
     * @return the status bar height
     */
    public static int getStatusBarHeight(final Activity activity) {
        int result = 0;
        final Resources resources = activity.getResources();
        // Looks the platform dimension up by name in the "android" package; getIdentifier returns
        // 0 when no such resource exists, which is why the height stays 0 unless the id is
        // positive.
        final int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = resources.getDimensionPixelSize(resourceId);
        }
        Timber.d("status bar height is: %d", result);
        return result;
    }

    private static Point getScreenDimension(final Context context) {
        // Used by screenWidth and screenHeight; a new Point is filled by Display.getSize on each
        // call, so nothing is cached across rotations.
        final WindowManager windowmanager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        final Display device = windowmanager.getDefaultDisplay();
        final Point size = new Point();
        device.getSize(size);
        return size;
    }

    /**
     * Gets formatted article.
     *
     * @param article the article
     * @return the formatted article
     */
    public static String getFormattedArticle(final String article) {
        // The loop bound uses the original length while the builder grows by one character per
        // insert, so the index steps by four to land after each group of three. For "12345678"
        // dots go in at 3 and 7, giving "123.456.78"; "123456789" becomes "123.456.789". Strings
        // of three or fewer characters come back unchanged, and a null article throws when the
        // builder is created.
        final StringBuilder stringBuilder = new StringBuilder(article);
        for (int i = 3; i < article.length(); i += 3 + 1) {
            stringBuilder.insert(i, ".");
        }
        return stringBuilder.toString();
    }

    /**
     * Custom toast to show a customize toast view,Method takes the text message as a input and shows in a customized
     * view
     * and shows toast
     *
     * @param message the message to show
     * @param context Context instance
     */
    public static void showCustomToast(final CharSequence message, final Context context) {
        if (context != null) {
            // Nothing is shown for a null context. The layout is inflated with no parent, the
            // message goes into its toast_text view, and the toast is centred vertically for the
            // long duration.
            final Toast toast = new Toast(context);

            final View layout = LayoutInflater.from(context).inflate(R.layout.logout_toast_view, null);
            final TextView toastText = (TextView) layout.findViewById(R.id.toast_text);
            toastText.setText(message);
            toast.setView(layout);
            toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
            toast.setDuration(Toast.LENGTH_LONG);
            toast.show();
        }
    }

    /**
     * Show network toast.
     *
     * @param context               the context
     * @param showOutdatedContentMsg the msg
     */
    public static void showNetworkToast(final Context context, final boolean showOutdatedContentMsg) {
        if (context != null) {
            final Toast toast = new Toast(context);

            final View layout = LayoutInflater.from(context).inflate(R.layout.network_error_toast_view, null);
            final TextView toastText = (TextView) layout.findViewById(R.id.toast_text);

            // Two conditions choose one of four strings: showOutdatedContentMsg picks the offline
            // messages over the overlay ones, and being in store with Wi-Fi enabled in the
            // configuration picks the in-store wording. For example, false while out of store
            // shows offline_overlay_msg_out_store. The Wi-Fi flag is read only when the in-store
            // check passes.
            if (showOutdatedContentMsg) {
                if (LocationUtil.isInStore(context) && AppConfigManager.getInstance().isWifiEnabled()) {
                    toastText.setText(context.getString(R.string.offline_msg));
                } else {
                    toastText.setText(context.getString(R.string.offline_outStore));
                }
            } else {
                if (LocationUtil.isInStore(context) && AppConfigManager.getInstance().isWifiEnabled()) {
                    toastText.setText(context.getString(R.string.offline_overlay_msg));
                } else {
                    toastText.setText(context.getString(R.string.offline_overlay_msg_out_store));
                }
            }

            toast.setView(layout);
            toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
            toast.setDuration(Toast.LENGTH_LONG);
            toast.show();
        }

    }

    /**
     * Has back camera boolean.
     *
     * @param context the context
     * @return the boolean
     */
    public static boolean hasBackCamera(final Context context) {
        // Checks only the platform camera feature flag; no camera is opened or queried.
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
    }


    /**
     * Returns the URL of the first image of the given size, ordered by sort number.
     *
     * @return the image URL, or an empty string if none matches
     */
    public static String getImageURL(final RetailItemImage.Size size, final List<RetailItemImage> retailItemImages) {
        String url = "";
        // Orders images by their sort number parsed as an int. An empty lhs number sorts first, an
        // empty rhs with a non-empty lhs sorts after, and a number that fails to parse makes the
        // pair compare equal.
        final Comparator<RetailItemImage> mImageSortComparator = new Comparator<RetailItemImage>() {
            @Override
            public int compare(final RetailItemImage lhs, final RetailItemImage rhs) {
                int result = 0;
                try {
                    // Example: sort numbers "2" and "10" give 2 - 10 = -8, so "2" comes first,
                    // whereas string order would put "10" first. When both numbers are empty the
                    // result is -1 whichever argument is which.
                    result = TextUtils.isEmpty(lhs.getSortNo()) ? -1 : TextUtils.isEmpty(rhs.getSortNo()) ? 1 :
                            Integer.parseInt(lhs.getSortNo()) - Integer.parseInt(rhs.getSortNo());
                } catch (final NumberFormatException nfx) {
                    // The parse error is only logged; result stays 0 and the pair is treated as
                    // equal.
                    Timber.e(nfx, "error parsing sort number");
                }
                return result;
            }
        };
        // A null or empty list, or no image of the requested size, leaves the empty-string result.
        if (retailItemImages != null && !retailItemImages.isEmpty()) {

            final List<RetailItemImage> retailItemImagesOfGivenSize = new ArrayList<>();
            for (final RetailItemImage temp : retailItemImages) {
                // Size is matched by comparing the stored size text with the enum constant's
                // toString ignoring case; images without a size are skipped.
                if (temp.getImageSize() != null && temp.getImageSize().equalsIgnoreCase(size.toString())) {
                    retailItemImagesOfGivenSize.add(temp);
                }
            }
            if (!retailItemImagesOfGivenSize.isEmpty()) {
                // Only the filtered copy is sorted, so the caller's list keeps its order; the
                // first element after sorting supplies the URL.
                Collections.sort(retailItemImagesOfGivenSize, mImageSortComparator);
                url = retailItemImagesOfGivenSize.get(0).getImageUrl();
            }

        }
        return url;
    }


    /**
     * Shows the soft keyboard for the given view; a null view is ignored.
     */
    public static void showKeyBoard(@NonNull final Context context, final View view) {
        // The manager comes from the application context, and SHOW_IMPLICIT makes this an implicit
        // request rather than a forced one.
        if (view != null) {
            final InputMethodManager imm = (InputMethodManager) context.getApplicationContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * A picture of the view as it is drawn now, used to animate a copy of it.
     */
    public static Bitmap getViewBitmap(@NonNull final View view) {
        // Bitmap.createBitmap rejects a zero width or height, so a view that has not been laid out
        // yet still yields a 1 x 1 bitmap instead of an exception. ARGB_8888 keeps the
        // transparency of the view's drawing.
        final Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
                Bitmap.Config.ARGB_8888);
        // The view is drawn in its current state on the caller's thread; later changes to the view
        // do not reach the bitmap.
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Hide key board.
     *
     * @param context the context
     * @param view    the view
     */
    public static void hideKeyBoard(@NonNull final Context context, @NonNull final View view) {
        // Any failure while hiding is logged and swallowed, so the caller is not interrupted.
        try {
            final InputMethodManager imm = (InputMethodManager) context.getApplicationContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        } catch (final Exception e) {
            Timber.e(e, "Unable to hideSoftInputFromWindow");
        }
    }

    /**
     * Gets Spannable string.
     *
     * @param context     the context
     * @param pCompleteStr the complete string
     * @param pSubStr      the sub string
     * @return the string
     */
    @SuppressLint("DefaultLocale")
    public static String getSpannableString(final Context context, final String pCompleteStr, final String pSubStr) {
        String completeStr = pCompleteStr;
        String subStr = pSubStr;
        // Both strings are lowercased with the default locale so the match ignores case; a null
        // argument throws here.
        completeStr = completeStr.toLowerCase(Locale.getDefault());
        subStr = subStr.toLowerCase(Locale.getDefault());
        final int index = completeStr.indexOf(subStr);
        final SpannableString spanString = new SpannableString(capitalizeFirstLetter(completeStr));
        if (index != -1) {
            spanString.setSpan(new StyleSpan(Typeface.BOLD), index, subStr.length() + index, Spannable
                    .SPAN_EXCLUSIVE_EXCLUSIVE);
            spanString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.blue)), index,
                    subStr.length() + index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Converting to String keeps only the characters, so the caller gets the lowercased text
        // with its first letter capitalized; ("Blue LAMP", "lamp") returns "Blue lamp".
        return spanString.toString();
    }

    /**
     * Is connection available boolean.
     *
     * @param context the context
     * @return the boolean
     */
    public static boolean isConnectionAvailable(final Context context) {
        boolean connected = false;
        if (context != null) {
            // A null context reports no connection. Only the active network is checked: it must
            // exist and be connected, so a network that is still connecting gives false.
            final ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context
                    .CONNECTIVITY_SERVICE);
            final NetworkInfo activeNetwork = connMgr.getActiveNetworkInfo();
            connected = activeNetwork != null && activeNetwork.isConnected();
        }
        return connected;
    }

    /**
     * Is GPS on boolean.
     *
     * @param context the context
     * @return the boolean
     */
    public static boolean isGPSOn(final Context context) {
        final LocationManager mgr = (LocationManager) context.getSystemService(
                Context.LOCATION_SERVICE);
        // Reports whether the GPS provider is enabled in settings, not whether a location fix is
        // available; isNetworkLocationOn does the same for the network provider.
        return mgr.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * Is network location on boolean.
     *
     * @param context the context
     * @return the boolean
     */
    public static boolean isNetworkLocationOn(final Context context) {
        final LocationManager mgr = (LocationManager) context.getSystemService(
                Context.LOCATION_SERVICE);
        return mgr.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * Gets gl es version from package manager.
     *
     * @return the gl es version from package manager
     */
    public static int getGlEsVersionFromPackageManager(final Context context) {
        // Starts at 1 so a device with no feature list, no GL entry or an undefined GL version
        // counts as major version 1.
        int version = 1;
        final PackageManager packageManager = context.getPackageManager();
        final FeatureInfo[] featureInfos = packageManager.getSystemAvailableFeatures();
        if (featureInfos != null && featureInfos.length > 0) {
            for (final FeatureInfo featureInfo : featureInfos) {
                // The loop stops at the first feature with a null name whether or not it carried a
                // version, so later entries are not examined.
                if (featureInfo.name == null) { // null name means GL..
                    if (featureInfo.reqGlEsVersion != FeatureInfo.GL_ES_VERSION_UNDEFINED) {
                        version = getMajorVersion(featureInfo.reqGlEsVersion);
                    }
                    break;
                }
            }
        }
        return version;
    }

    private static int getMajorVersion(final int reqGlEsVersion) {
        // The major version sits in the upper 16 bits of reqGlEsVersion: 0x00030001 masks to
        // 0x00030000 and shifts down to 3.
        return (reqGlEsVersion & 0xffff0000) >> 16;

    }

    /**
     * Open given URl in an external browser
     *
     * @param ctx previous Activity instance
     * @param uri url to open
     */
    public static void launchExternalApplication(final Context ctx, final String uri) {
        // Uri.parse accepts any string; whether an app can open it is decided in
        // launchApplication.
        final Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        launchApplication(ctx, browserIntent);
    }

    public static void launchPdfApplication(final Context context, final File file) {
        final Intent browserIntent = new Intent(Intent.ACTION_VIEW);
        // getUriForFile needs FILE_PROVIDER_AUTHORITY to match a declared FileProvider authority;
        // the read-grant flag lets the receiving viewer open the content URI. setFlags replaces
        // any flags already on the intent.
        final Uri uri = FileProvider.getUriForFile(context, FILE_PROVIDER_AUTHORITY, file);
        browserIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        browserIntent.setDataAndType(uri, "application/pdf");
        launchApplication(context, browserIntent);
    }

    private static void launchApplication(final Context context, final Intent browserIntent) {
        try {
            // Resolving first means a device with no matching app gets the exernal_app_not_found
            // toast instead of an exception; any exception from querying or starting is still
            // caught, logged and shown as the unknown_error toast.
            final List<ResolveInfo> infos = context.getPackageManager().queryIntentActivities(browserIntent, 0);
            if (infos != null && !infos.isEmpty()) {
                context.startActivity(browserIntent);

            } else {
                Toast.makeText(context, context.getString(R.string.exernal_app_not_found), Toast.LENGTH_LONG).show();
            }
        } catch (final Exception e) {
            Timber.e(e, "Launching external browser failed");
            Toast.makeText(context, context.getString(R.string.unknown_error), Toast.LENGTH_LONG).show();

        }
    }

    /**
     * Handle the phone call tapping from the store
     *
     * @param phoneNumber the number to dial
     */
    public static void handleCall(final String phoneNumber, final Context context) {
        Timber.d("Phone Number: %s", phoneNumber);
        final Intent intent = new Intent(Intent.ACTION_DIAL);
        // ACTION_DIAL with a tel: URI opens the dialer with the number filled in and does not
        // place the call.
        intent.setData(Uri.parse("tel:" + phoneNumber));
        // hasPhoneAbility checks for a handling activity first, because startActivity throws when
        // nothing can handle the intent.
        if (hasPhoneAbility(intent, context)) {
            context.startActivity(intent);
        } else {
            // TODO change to mobile string file.
            Toast.makeText(context, "There is no supporting app on this device", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Handle the email tapping from the store
     *
     * @param emailId the recipient address
     */
    public static void handleEmail(final String emailId, final Context context) {
        Timber.d("Email Id: %s", emailId);
        final Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setData(Uri.parse("mailto:"));
        intent.setType("plain/text");
        // The recipient goes into EXTRA_EMAIL as a one-element array, the form that extra takes.
        intent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{emailId});
        try {
            // A chooser titled with the email string plus " : " lets the user pick a client; if no
            // activity can handle it, ActivityNotFoundException is caught and a toast is shown.
            context.startActivity(Intent.createChooser(intent, context.getResources().getString(R.string.email) +
                    " : "));
        } catch (final ActivityNotFoundException acctEx) {
            Toast.makeText(context, "There is no mail client on this device", Toast.LENGTH_LONG).show();
        }

    }

    private static boolean hasPhoneAbility(final Intent intent, final Context context) {
        final PackageManager mgr = context.getPackageManager();
        // MATCH_DEFAULT_ONLY limits the query to activities in the default category, the ones an
        // implicit startActivity can reach; a null or empty result gives false.
        final List<ResolveInfo> list = mgr.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return !(list == null || list.isEmpty());
    }

    /**
     * Open Google maps to show navigation between two points
     *
     * @param activity        the activity starting the maps intent
     * @param currentLocation Starting point
     * @param storeLocation   destination store
     */
    public static void showNavigation(final Activity activity, final Location currentLocation, final StoreLocation
            storeLocation) {

        // Navigation starts only when both locations are present and the current coordinates
        // exceed Integer.MIN_VALUE; otherwise the method returns with no feedback.
        if (currentLocation != null && currentLocation.getLatitude() > Integer.MIN_VALUE && currentLocation
                .getLongitude() > Integer
                .MIN_VALUE && storeLocation != null) {
            String navigationUrl = "http://maps.google.com/maps?saddr=";
            final String countryCode = AppConfigManager.getInstance().getCountryCode();
            final String languageCode = AppConfigManager.getInstance().getLanguageCode();
            // The country code picks the maps host: "kr" and "cn" get their own hosts, and any
            // other code, or null, keeps the default, since equalsIgnoreCase on a literal returns
            // false for null.
            if ("kr".equalsIgnoreCase(countryCode)) {
                navigationUrl = "http://maps.google.co.kr/maps?saddr=";
            } else if ("cn".equalsIgnoreCase(countryCode)) {
                navigationUrl = "http://ditu.google.com/maps?saddr=";
            }
            // Appends saddr and daddr as latitude,longitude pairs plus the hl language parameter:
            // a start of 59.3,18.0 and a store at 59.2,17.9 with language "sv" give
            // ...saddr=59.3,18.0&daddr=59.2,17.9&hl=sv. A null language code is appended as the
            // text "null".
            navigationUrl = navigationUrl
                    + currentLocation.getLatitude() + "," + currentLocation.getLongitude() + "&daddr=" +
                    storeLocation.getLat()
                    + "," + storeLocation.getLong() + "&hl=" + languageCode;
            // The intent names no package, so any app that handles the http URL, browser or maps
            // app, can open it.
            final Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(navigationUrl));
            activity.startActivity(intent);
        }
    }

    public static Spannable removeUnderlines(final Spannable text) {
        // Replaces the link spans with no click listener; see the two-argument form.
        return removeUnderlines(text, null);
    }

    /**
     * To remove underlines from the URLs
     *
     * @param text the text whose URL spans are replaced
     */

    public static Spannable removeUnderlines(final Spannable text, final View.OnClickListener onClickListener) {

        // Each URLSpan is swapped for a URLSpanNoUnderline with the same URL and the same start
        // and end, so the link still covers the same text. The spans array is collected before the
        // loop, so spans added inside it are not visited again. The input Spannable is changed in
        // place and returned.
        final URLSpan[] spans = text.getSpans(0, text.length(), URLSpan.class);
        for (final URLSpan span : spans) {
            final int start = text.getSpanStart(span);
            final int end = text.getSpanEnd(span);
            text.removeSpan(span);
            final URLSpan span1 = new URLSpanNoUnderline(span.getURL(), onClickListener);
            text.setSpan(span1, start, end, 0);
        }

        return text;
    }

    /**
     * Gets formatted department name.
     *
     * @param context the context
     * @param name    the name
     * @return the formatted department name
     */
    public static String getFormattedDepartmentName(final Context context, String name) {
        // Only these two server names, compared ignoring case, are replaced by localized strings;
        // any other name, including null, is returned as given.
        if ("Self-Service".equalsIgnoreCase(name)) {
            name = context.getString(R.string.self_service_department);
        } else if ("CONTACT STAFF".equalsIgnoreCase(name)) {
            name = context.getString(R.string.contact_staff_department);
        }
        return name;
    }

    /**
     * Check the requested font name exists in the font list
     *
     * @param fontName name of the font
     * @return boolean font file exists/not
     */
    public static boolean isFontFileExits(final String fontName) {
        // Expects the name without extension: "Title" is looked up as "Title.ttf". A null or empty
        // C.sFontLists gives false.
        return C.sFontLists != null && !C.sFontLists.isEmpty() && C.sFontLists.contains(fontName + ".ttf");
    }


    /**
     * Call this method when the UI is launched with user selected language and country
     *
     * @param context The UI launched
     */
    public static void applyLocaleString(final Activity context) {
        // Applies the configured locale without recreating the activity.
        applyLocaleString(context, false);
    }

    /**
     * Call this method when the UI is launched with user selected language and country
     *
     * @param context The UI launched
     * @param onPref  whether to recreate the activity after applying the selected locale
     */
    public static void applyLocaleString(@NonNull final Activity context, final boolean onPref) {
        final String language = AppConfigManager.getInstance().getLanguageCode();
        final String countryOrRegionCode = AppConfigManager.getInstance().getRetailCode();
        Locale locale;
        // Both codes must be present to build the locale from language and retail code; otherwise
        // the device locale is used. Only this configured branch can recreate the activity, so the
        // fallback never triggers a restart.
        if (language != null && countryOrRegionCode != null) {
            locale = new Locale(language, countryOrRegionCode);
            applyLocale(context, locale);
            if (onPref) {
                // recreate rebuilds the screen so views already inflated pick up the new strings
                // and direction.
                context.recreate();
            }
        } else {
            // Resources.getSystem reads the device configuration rather than the app's updated
            // one, so this restores the device's locale.
            locale = Resources.getSystem().getConfiguration().locale;
            applyLocale(context, locale);
        }
    }

    private static void applyLocale(@NonNull final Activity context, @NonNull final Locale locale) {
        // Locale.setDefault has to run before isLanguageRTLSupported, because when no language
        // code or list is configured that check reads the default locale's display name.
        Locale.setDefault(locale);
        final Resources res = context.getResources();
        final DisplayMetrics dm = res.getDisplayMetrics();
        final Configuration config = res.getConfiguration();
        config.locale = locale;
        // Direction comes from the configured language list, so it can differ from what the locale
        // alone would suggest.
        if (isLanguageRTLSupported()) {
            enableRTL(context, config);
        } else {
            disableRTL(context, config);
        }
        // Writing the changed configuration back through updateConfiguration makes later resource
        // lookups on this activity use the new locale and layout bits.
        res.updateConfiguration(config, dm);
    }

    private static void enableRTL(final Activity context, final Configuration config) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // The live window's decor view is flipped too, so views already on screen change
            // direction without waiting for the configuration update; both steps need API 17,
            // where layout direction exists.
            context.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Sets the layout-direction bits (mask 0xC0) of screenLayout to right-to-left and
            // keeps every other screenLayout bit (size, long, round).
            config.screenLayout = (config.screenLayout & ~Configuration.SCREENLAYOUT_LAYOUTDIR_MASK) | Configuration.SCREENLAYOUT_LAYOUTDIR_RTL;
        }
    }

    private static void disableRTL(final Activity context, final Configuration config) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Mirror of enableRTL with left-to-right values, so switching away from an RTL
            // language resets both the decor view and the configuration.
            context.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Sets the layout-direction bits of screenLayout to left-to-right, likewise keeping
            // every other screenLayout bit.
            config.screenLayout = (config.screenLayout & ~Configuration.SCREENLAYOUT_LAYOUTDIR_MASK) | Configuration.SCREENLAYOUT_LAYOUTDIR_LTR;
        }
    }

    public static boolean isLanguageRTLSupported() {
        boolean isRTL = false;
        // Finds the first configured language whose value equals the language code ignoring case
        // and uses its RTL flag; no match gives false.
        final String languageCode = AppConfigManager.getInstance().getLanguageCode();

        final List<Language> languages = AppConfigManager.getInstance().getLanguages();
        if (languageCode != null && languages != null && languages.size() > 0) {
            for (final Language language : languages) {
                if (language.getValue().equalsIgnoreCase(languageCode)) {
                    isRTL = language.isRTL();
                    break;
                }
            }
        } else {
            // With no code or no language list, direction is guessed from the first character of
            // the default locale's display name: a name starting with a right-to-left or Arabic
            // letter counts as RTL.
            final int directionality = Character.getDirectionality(Locale.getDefault().getDisplayName().charAt(0));
            isRTL = directionality == Character.DIRECTIONALITY_RIGHT_TO_LEFT || directionality ==
                    Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC;
        }
        return isRTL;
    }

    /** The older screens pass their context; the direction comes from the app's language. */
    public static boolean isLanguageRTLSupported(final Context context) {
        return isLanguageRTLSupported();
    }

    private static final String PREF_ARABIC_POP_UP_SEEN = "PREF_ARABIC_POP_UP_SEEN";

    /** Whether the offer to switch to the right-to-left language was shown already. */
    public static boolean isArabicPopUpSeenStatus(final Context context) {
        // Read from the default shared preferences through the application context; it stays false
        // until setArabicPopUpSeenStatus runs, and nothing here resets it.
        return PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext())
                .getBoolean(PREF_ARABIC_POP_UP_SEEN, false);
    }

    public static void setArabicPopUpSeenStatus(final Context context) {
        // apply writes to disk in the background but updates the in-memory value at once, so a
        // check right after this call already returns true.
        PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).edit()
                .putBoolean(PREF_ARABIC_POP_UP_SEEN, true).apply();
    }

    /** Whether the LBM screens are due: LBM is supported here and LBMHomeActivity hasn't set LBM_SCREEN_SEEN. */
    public static boolean showLBM(final Context context) {
        // A null configuration counts as not supported. The seen flag is read from the passed
        // context's default preferences with false as its default, so the screens stay due until
        // the flag is written.
        AppConfigData config = AppConfigManager.i(context).getAppConfigData();
        return config != null && config.isLBMSupported()
                && !PreferenceManager.getDefaultSharedPreferences(context).getBoolean("LBM_SCREEN_SEEN", false);
    }

    public static boolean hasLanguageRTLSupported(final Context context) {
        // The context is not used; this delegates to the no-argument form.
        return hasLanguageRTLSupported();
    }

    public static boolean hasLanguageRTLSupported() {

        // True when any configured language is marked RTL, whichever language is selected, unlike
        // isLanguageRTLSupported.
        final List<Language> languages = AppConfigManager.getInstance().getLanguages();
        if (languages != null && languages.size() > 0) {
            for (final Language language : languages) {
                if (language.isRTL()) {
                    return true;
                }
            }
        }
        return false;
    }


    private static boolean isValidColorCode(final String hexColor) {
        // matches requires the whole string to fit the pattern, so surrounding spaces or extra
        // characters fail.
        final Pattern pattern = Pattern.compile(COLOR_PATTERN);
        final Matcher matcher = pattern.matcher(hexColor);
        return matcher.matches();
    }

    /**
     * Sets Hidden title to the Campaign view
     *
     * @param context  the context
     * @param mTitle   the m title
     * @param campaign the campaign
     */
    public static void setHiddenTitle(final Context context, final TextView mTitle, final Campaign campaign) {
        // The view is first reset to hidden, black on white, so a reused view does not keep the
        // look of a previous campaign; the attributes then override these defaults.
        mTitle.setVisibility(View.GONE);
        mTitle.setTextColor(context.getResources().getColor(R.color.black));
        mTitle.setBackgroundColor(context.getResources().getColor(R.color.white));

        if (campaign.getAttributeList() != null && campaign.getAttributeList().getAttribute() != null && !campaign
                .getAttributeList()
                .getAttribute()
                .isEmpty()) {
            final List<Attribute> attribute = campaign.getAttributeList().getAttribute();
            for (final Attribute tmpAttribute : attribute) {
                // The headline becomes visible only for a hide attribute whose value is "false" in
                // any case and a non-empty headline; the headline text is parsed as HTML through
                // fromHtml.
                if (tmpAttribute.isAttributeHide() && tmpAttribute.getValue() != null && tmpAttribute.getValue()
                        .equalsIgnoreCase("false") && campaign
                        .getMainHeadline().length() > 0) {
                    mTitle.setText(fromHtml(campaign.getMainHeadline()));
                    mTitle.setVisibility(View.VISIBLE);
                }

                // Attributes are applied in list order, so when several colour attributes appear
                // the last valid one wins.
                if (tmpAttribute.isAttributeTextColor() && !TextUtils.isEmpty(tmpAttribute
                        .getValue()) && isValidColorCode(tmpAttribute
                        .getValue())) {
                    try {
                        // The pattern admits the three-digit form, but Color.parseColor takes only
                        // #RRGGBB or #AARRGGBB, so a value like "#abc" ends in this catch and the
                        // default colour stays.
                        mTitle.setTextColor(Color.parseColor(tmpAttribute.getValue()));
                    } catch (final IllegalArgumentException iae) {
                        Timber.e(iae, "Parsing color failed");
                    }
                }

                // Same checks as for the text colour, except an empty value passes the null test
                // and is then rejected by the pattern.
                if (tmpAttribute.isAttributeBackgroundColor() && tmpAttribute.getValue() != null &&
                        isValidColorCode(tmpAttribute
                                .getValue())) {
                    try {
                        mTitle.setBackgroundColor(Color.parseColor(tmpAttribute.getValue()));
                    } catch (final IllegalArgumentException iae) {
                        Timber.e(iae, "Parsing color failed");
                    }
                }
            }
        }
    }

    /**
     * Open web browser and go to Ikea family sign up page
     *
     * @param activity the activity opening the page
     */
    public static void handleSignUpForIkeaFamily(final Activity activity) {
        final String uriPrefix = AppConfigManager.getInstance().getFamilyCardUrl();
        Timber.i("Ikea family sign Up Uri: %s", uriPrefix);
        // The configured sign-up URL gets a tracking id appended by UsageTracker before use; an
        // empty result only logs the family_card_not_supported_in_selected_country string at debug
        // level.
        final String uri = UsageTracker.i().appendTrackingIdToFamilyUri(uriPrefix);
        if (!uri.isEmpty()) {
            // The exit is recorded before the page opens through ChromeCustomTabsHelper.
            UsageTracker.i().trackExitAppForSignupFamily(activity, uri, 2098);
            ChromeCustomTabsHelper.openUrl(activity, uri);
        } else {
            // TODO send a event here
            Timber.d(activity.getResources().getString(R.string.family_card_not_supported_in_selected_country));
        }
    }

    /**
     * Utility method to determine the SyncSL API is working or not (Based on the API's in the kill-switch json).
     *
     * @return true/false (Around if its working or not)
     */
    public static boolean isSyncSLWorking() {
        final User user = UserService.getInstance().getUser();
        // A logged-out user gets true, so the kill-switch flag matters only for logged-in users.
        return !user.isLoggedIn() || AppConfigManager.getInstance().getKillSwitchConfig().isSyncShoppingBag();
    }

    /**
     * Gets localize string.
     *
     * @param context      the context
     * @param spinnerValue the spinner value
     * @return the localize string
     */
    public static String getLocalizeString(final Context context, final String spinnerValue) {
        String localizeStr = spinnerValue;
        // Maps the listed keys, compared ignoring case, to localized labels, with WEIGHT and
        // WEIGHT_GROSS sharing one. Any other value, including null, comes back unchanged, because
        // equalsIgnoreCase on a literal returns false for null.
        if ("WEIGHT".equalsIgnoreCase(spinnerValue) || "WEIGHT_GROSS".equalsIgnoreCase
                (spinnerValue)) {
            localizeStr = context.getString(R.string.weight);
        } else if ("HEIGHT".equalsIgnoreCase(spinnerValue)) {
            localizeStr = context.getString(R.string.height);
        } else if ("WIDTH".equalsIgnoreCase(spinnerValue)) {
            localizeStr = context.getString(R.string.width);
        } else if ("LENGTH".equalsIgnoreCase(spinnerValue)) {
            localizeStr = context.getString(R.string.length);
        } else if ("VOLUME".equalsIgnoreCase(spinnerValue)) {
            localizeStr = context.getString(R.string.volume);
        } else if ("DIAMETER".equalsIgnoreCase(spinnerValue)) {
            localizeStr = context.getString(R.string.diameter);
        } else if ("FOOD_DECLARATION".equalsIgnoreCase(spinnerValue)) {
            localizeStr = context.getString(R.string.food_declaration);
        } else if ("GUARANTEE".equalsIgnoreCase(spinnerValue)) {
            localizeStr = context.getString(R.string.guarantee);
        } else if ("SAFETY_DATA_SHEET".equalsIgnoreCase(spinnerValue)) {
            localizeStr = context.getString(R.string.safety_data_sheet);
        } else if ("SOFTWARE".equalsIgnoreCase(spinnerValue)) {
            localizeStr = context.getString(R.string.software);
        } else if ("TECHNICAL_INFORMATION".equalsIgnoreCase(spinnerValue)) {
            localizeStr = context.getString(R.string.technical_information);
        } else if ("WOOD_DECLARATION".equalsIgnoreCase(spinnerValue)) {
            localizeStr = context.getString(R.string.wood_declaration);
        } else if ("ASSEMBLY_INSTRUCTION".equalsIgnoreCase(spinnerValue)) {
            localizeStr = context.getString(R.string.assembly_instruction);
        } else if ("MANUAL".equalsIgnoreCase(spinnerValue)) {
            localizeStr = context.getString(R.string.manual);
        }
        return localizeStr;
    }

    /**
     * Gets localize string.
     *
     * @param context      the context
     * @param spinnerValue the spinner value
     * @return the localize string
     */
    public static String getLocalizeStringFilters(final Context context, final String spinnerValue) {
        String localizeStr = spinnerValue;
        // Same pattern for the sort options: RELEVANCE, PRICE, NAME and NEWEST are localized,
        // anything else is returned as given.
        if ("RELEVANCE".equalsIgnoreCase(spinnerValue)) {
            localizeStr = context.getString(R.string.relevance);
        } else if ("PRICE".equalsIgnoreCase(spinnerValue)) {
            localizeStr = context.getString(R.string.price);
        } else if ("NAME".equalsIgnoreCase(spinnerValue)) {
            localizeStr = context.getString(R.string.name);
        } else if ("NEWEST".equalsIgnoreCase(spinnerValue)) {
            localizeStr = context.getString(R.string.newest);
        }
        return localizeStr;
    }

    /**
     * Show network connect toast.
     *
     * @param context the context
     */
    public static void showNetworkConnectToast(final Context context) {
        // needToShowToast runs after the null test, so a null context does not use up the
        // ten-second window.
        if (context != null && needToShowToast()) {
            final Toast toast = new Toast(context);
            final View layout = LayoutInflater.from(context).inflate(R.layout.logout_toast_view, null);
            final TextView toastText = (TextView) layout.findViewById(R.id.toast_text);
            toastText.setText(context.getString(R.string.you_are_now_connected));
            toast.setView(layout);
            toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
            toast.setDuration(Toast.LENGTH_LONG);
            toast.show();
        }
    }

    /**
     * Need to show toast.
     *
     * @return the boolean
     */
    private static boolean needToShowToast() {
        final long currTime = System.currentTimeMillis();
        boolean fShow;
        // The gap must be strictly over ten seconds: after a toast at 5 000 ms, a call at 12 000
        // ms (gap 7 000) is refused and one at 15 001 ms is shown. A refused call leaves the
        // stored time alone, so the window counts from the last shown toast.
        if ((currTime - sPrevToastTime) > 10000L) {
            sPrevToastTime = currTime;
            fShow = true;
        } else {
            fShow = false;
        }
        return fShow;
    }

    /**
     * Gets formatted store name.
     *
     * @param context   the context
     * @param storeName the store name
     * @return the formatted store name
     */
    public static String getFormattedStoreName(final Context context, final String storeName) {
        // Removes every occurrence of the prefix string resource and trims, so with the resource
        // "X" the name "X Centrum" becomes "Centrum"; names without it come back as is.
        return storeName.contains(context.getResources().getString(R.string.ikea)) ? storeName.replace(context
                .getResources().getString(R.string.ikea), "").trim() : storeName;
    }

    /**
     * Gets store name with ikea appended.
     *
     * @param context   the context
     * @param storeName the store name
     * @return the store name with ikea appened
     */
    public static String getStoreNameWithIkeaAppended(final Context context, final String storeName) {
        // The prefix string resource goes in front with a space, so "Centrum" becomes "X Centrum"
        // when the resource is "X". A name already starting with it is returned unchanged, so
        // repeated calls do not double it.
        return !storeName.startsWith(context.getResources().getString(R.string.ikea)) ? String.format("%1$s %2$s",
                context.getResources()
                        .getString(R.string.ikea), storeName) : storeName;
    }

    /**
     * Get units for quantity.
     *
     * @param retailItemCommunication the pip info retail item communication
     * @param context                 context
     * @return Quantity Unit
     */
    public static String getQuantityUnit(final RetailItemCommunication retailItemCommunication, final Context context) {
        String unitPrefix = context.getString(R.string.meter);
        // Returns the meter label unless the unit code is exactly METER; only then does the
        // measurement system matter.
        if (retailItemCommunication != null && retailItemCommunication.getItemUnitCode() != null &&
                retailItemCommunication.getItemUnitCode().equals(METER)) {

            final boolean isShowDefaultMetric = AppConfigManager.getInstance().isMetric();
            final String unitMetric = retailItemCommunication.getPriceUnitTextImperial();
            // When the configuration is not metric, the imperial price unit text decides: a "y"
            // anywhere is checked first, so "yd" gives yards; otherwise an "m" gives meters; empty
            // text or neither letter falls back to yards. The text is lowercased with the default
            // locale before the checks.
            if (!isShowDefaultMetric) {
                if (!TextUtils.isEmpty(unitMetric) && unitMetric.toLowerCase().contains("y")) {
                    unitPrefix = context.getString(R.string.yards);
                } else if (!TextUtils.isEmpty(unitMetric) && unitMetric.toLowerCase().contains("m")) {
                    unitPrefix = context.getString(R.string.meter);
                } else {
                    unitPrefix = context.getString(R.string.yards);
                }
            } else {
                unitPrefix = context.getString(R.string.meter);
            }
        }
        return unitPrefix;
    }

    /**
     * Gets version name.
     *
     * @return the version name
     */
    public static String getVersionName() {
        return "2.2.0";
    }

    @Nullable
    public static String capitalizeFirstLetter(@Nullable final String src) {
        // Null and empty strings come back unchanged; otherwise only the first character is
        // uppercased with the default locale and the rest is kept, so "lamp SHADE" becomes "Lamp
        // SHADE".
        return !TextUtils.isEmpty(src) ? capitalizeFirstLetter(src, Locale.getDefault()) : src;
    }

    private static String capitalizeFirstLetter(final String src, final Locale locale) {
        // Uppercasing one character can yield more than one, as German ß becomes SS, so the result
        // can be longer than the input.
        return src.substring(0, 1).toUpperCase(locale) + src.substring(1);
    }


    /*
    Uppercases the first character and lowercases the rest of the string.
     */
    @Nullable
    public static String simulateTextCapSentences(@Nullable final String src) {
        return !TextUtils.isEmpty(src) ? src.substring(0, 1).toUpperCase(Locale.getDefault()) + src.substring(1)
                .toLowerCase(Locale.getDefault()) : src;
    }

    public static String getColorNameForLocale(final Context context, String colorCode) {
        final String langCode = AppConfigManager.getInstance().getLanguageCode();
        // Only when the configured language is "ar", in any case, are the listed English colour
        // names replaced by localized strings; otherwise the code is returned as given.
        if (langCode != null && langCode.equalsIgnoreCase("ar")) {
            // The cases match exact lower-case names, so "Black" is not translated; a null colour
            // code makes this switch throw, but only on the "ar" branch.
            switch (colorCode) {
                case "black":
                    colorCode = context.getResources().getString(R.string.black);
                    break;
                case "blue":
                    colorCode = context.getResources().getString(R.string.blue);
                    break;
                case "brown":
                    colorCode = context.getResources().getString(R.string.brown);
                    break;
                case "green":
                    colorCode = context.getResources().getString(R.string.green);
                    break;
                case "grey":
                    colorCode = context.getResources().getString(R.string.grey);
                    break;
                case "red":
                    colorCode = context.getResources().getString(R.string.red);
                    break;
                case "white":
                    colorCode = context.getResources().getString(R.string.white);
                    break;
                case "yellow":
                    colorCode = context.getResources().getString(R.string.yellow);
                    break;
                case "other colors":
                    colorCode = context.getResources().getString(R.string.other_colors);
                    break;
            }
        }
        return colorCode;
    }

    /**
     * Returns the aspect ratio of image
     *
     * @param measuredWidth  the image width
     * @param measuredHeight the image height
     * @return width divided by height
     */
    public static float getAspectRatio(final int measuredWidth, final int measuredHeight) {
        // Float division: 1920 by 1080 gives about 1.778. A height of 0 yields Infinity, or NaN
        // when the width is 0 too, rather than an exception.
        return (float) measuredWidth / measuredHeight;
    }

    public static String getErrorMsg(final String errorCode, final Exception e, final Context context) {
        final String errorMsg;
        // Codes are compared as exact strings, with 400 and 2001 sharing the bad-request text and
        // "0" treated as a network failure; "0404" or null falls through to the choice based on
        // the exception.
        if ("400".equals(errorCode) || "2001".equals(errorCode)) {
            errorMsg = context.getString(R.string.bad_request);
        } else if ("404".equals(errorCode)) {
            errorMsg = context.getString(R.string.server_not_found);
        } else if ("500".equals(errorCode)) {
            errorMsg = context.getString(R.string.internal_server_error);
        } else if ("503".equals(errorCode)) {
            errorMsg = context.getString(R.string.service_unavailable);
        } else if ("504".equals(errorCode)) {
            errorMsg = context.getString(R.string.gateway_timeout);
        } else if ("3001".equals(errorCode)) {
            errorMsg = context.getString(R.string.credential_mismatch_new);
        } else if ("4001".equals(errorCode)) {
            errorMsg = context.getString(R.string.account_locked_msg);
        } else if ("6001".equals(errorCode)) {
            errorMsg = context.getString(R.string.session_expired);
        } else if ("0".equals(errorCode)) {
            errorMsg = context.getString(R.string.network_error_generic);
        } else {
            // For unmatched codes an IOException, including subclasses such as socket timeouts,
            // counts as a network error; any other exception, or none, gives the generic server
            // error.
            if (e != null && e instanceof IOException) {
                errorMsg = context.getString(R.string.network_error_generic);
            } else {
                errorMsg = context.getString(R.string.server_errors);
            }
        }
        return errorMsg;
    }

    public static boolean isEmpty(final String text) {
        // Returns true for an empty string or one made only of whitespace such as spaces, tabs or
        // newlines; a null argument throws.
        for (final char c : text.toCharArray()) {
            if (!Character.isWhitespace(c)) {
                return false;
            }
        }
        return true;
    }

    public static int getTranslationX(final int width) {
        // Negates the offset under an RTL app language: width 400 gives -400 under RTL and 400
        // otherwise.
        return isLanguageRTLSupported() ? -width : width;
    }

    public static int getTranslationXAnim(final int width, final boolean isLandScape, final Context context) {
        final Configuration config = context.getResources().getConfiguration();
        // Unlike getTranslationX, direction here comes from the resources' layout direction, which
        // applyLocale sets. The offset is two thirds of the width in landscape and half in
        // portrait, negated for RTL: width 1000 gives 666 or 500, or -666 or -500 under RTL. width
        // * 2 is computed before the integer division truncates.
        final boolean isRTLDirection = config.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        return isRTLDirection ? isLandScape ? -(width * 2 / 3) : -(width / 2) : isLandScape ? width * 2 / 3 : width /
                2;
    }

    public static String getDebugVersion(final Context context) {
        final StringBuilder builder = new StringBuilder();
        // Builds several lines: a fixed job line, the server lines read from the asset file by
        // readSecureURL, then fixed server and context lines.
        builder.append("JobId: #5");
        builder.append("\n");
        builder.append(readSecureURL(context));
        builder.append("\n");
        builder.append("Server: " + "https://" + "server.example");
        builder.append("\n");
        builder.append("Rest Server: " + "https://" + "server.example");
        builder.append("\n");
        builder.append("Context: " + "/kompis");
        return builder.toString();
    }


    private static String readSecureURL(final Context context) {
        BufferedReader reader = null;
        final StringBuffer WLSever = new StringBuffer();
        try {
            // Reads the asset as UTF-8 line by line and keeps only lines starting with the two key
            // prefixes. A host line is followed by a newline and a context line is not, so host
            // then context come out as two lines.
            reader = new BufferedReader(
                    new InputStreamReader(context.getAssets().open("wlclient.properties"), "UTF-8"));

            // do reading, usually loop until end of file reading
            String mLine;
            while ((mLine = reader.readLine()) != null) {
                if (mLine.startsWith("wlServerHost")) {
                    WLSever.append(mLine);
                    WLSever.append("\n");
                }

                if (mLine.startsWith("wlServerContext")) {
                    WLSever.append(mLine);
                }
            }
        } catch (final IOException e) {
            // On a read error the method logs it and returns whatever lines were gathered before,
            // possibly an empty string.
            Timber.e(e);
        } finally {
            // Closing in finally releases the asset stream after both success and failure; an
            // error while closing is only logged.
            if (reader != null) {
                try {
                    reader.close();
                } catch (final IOException e) {
                    Timber.e(e);
                }
            }
        }
        return WLSever.toString();
    }

    public static void setTextDirection(@Nullable final View view) {
        // Only TextView instances change, and only on API 17 and later, where text direction
        // exists; the direction follows the configured language and is forced rather than detected
        // from the text.
        if (view != null && view instanceof TextView) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (isLanguageRTLSupported()) {
                    view.setTextDirection(View.TEXT_DIRECTION_RTL);
                } else {
                    view.setTextDirection(View.TEXT_DIRECTION_LTR);
                }
            }
        }
    }

    /**
     * Various implementations of Html.fromHtml for compatibility across all API versions.
     *
     * @param htmlString string HTML string
     * @return the spanned
     */
    @SuppressWarnings("deprecation")
    public static Spanned fromHtml(@Nullable final String htmlString) {
        final Spanned result;
        // From API 24 the overload with flags is used, and FROM_HTML_MODE_LEGACY makes it behave
        // like the older single-argument form used on earlier versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            result = Html.fromHtml(htmlString, Html.FROM_HTML_MODE_LEGACY);
        } else {
            result = Html.fromHtml(htmlString);
        }
        return result;

    }

    /**
     * Returns the text with one clickable span that calls listener when tapped.
     */
    public static SpannableString makeSpannableString(final Context context, final String text, final String subString,
                                                      @NonNull final View.OnClickListener listener) {
        final SpannableString styledString = new SpannableString(text);
        final int colorBlue = context.getResources().getColor(R.color.blue);
        final int colorBlueLight = context.getResources().getColor(R.color.light_blue);
        final String matchText;
        // When the substring occurs, ignoring case, only it becomes clickable; otherwise matchText
        // falls back to the whole text, found at index 0. For "Read terms here" with "terms" the
        // span covers 5 to 10.
        if (text.toLowerCase(Locale.getDefault()).contains(subString.toLowerCase(Locale.getDefault()))) {
            matchText = subString;
        } else {
            matchText = text;
        }
        // The index comes from the lowercased text but is applied to the original, so the two line
        // up only while lowercasing keeps the length.
        final int startIndex = text.toLowerCase(Locale.getDefault()).indexOf(matchText.toLowerCase(Locale.getDefault
                ()));
        if (startIndex > -1) {
            // The span gets the blue and light blue colours and forwards each click to the
            // listener.
            styledString.setSpan(new TouchableSpan(colorBlue, colorBlueLight) {
                @Override
                public void onClick(final View widget) {
                    listener.onClick(widget);
                }
            }, startIndex, startIndex + matchText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return styledString;
    }


    public static void setStockTextColorAndDrawable(@NonNull final Context context,
                                                    @NonNull final TextView stockStatusTextView,
                                                    @NonNull final ProductService.STOCK_STATUS stockStatus) {
        Drawable stock;
        // Each status group sets a left drawable and a matching text colour: green for in stock or
        // order in store, orange for low stock, red for no stock, grey for the unavailable states.
        switch (stockStatus) {
            case IN_STOCK:
            case ORDER_IN_STORE:
                stock = context.getResources().getDrawable(R.drawable.ic_in_stock);
                stockStatusTextView.setCompoundDrawablesWithIntrinsicBounds(stock, null, null, null);
                stockStatusTextView.setTextColor(context.getResources().getColor(R.color.green));
                break;
            case LOW_STOCK:
                stock = context.getResources().getDrawable(R.drawable.ic_low_stock);
                stockStatusTextView.setCompoundDrawablesWithIntrinsicBounds(stock, null,
                        null, null);
                stockStatusTextView.setTextColor(context.getResources().getColor(R.color.orange));
                break;
            case NOT_STOCK:
                stock = context.getResources().getDrawable(R.drawable.ic_empty_stock);
                stockStatusTextView.setCompoundDrawablesWithIntrinsicBounds(stock, null,
                        null, null);
                stockStatusTextView.setTextColor(context.getResources().getColor(R.color.red));
                break;
            // These four statuses share the disabled look; a status outside every case leaves the
            // view's drawable and colour as they were.
            case NOT_INFO:
            case NOT_SALE:
            case NO_SERVICE:
            case NONE:
                stock = context.getResources().getDrawable(R.drawable.ic_disabled_stock);
                stockStatusTextView.setCompoundDrawablesWithIntrinsicBounds(stock, null,
                        null, null);
                stockStatusTextView.setTextColor(context.getResources().getColor(R.color.gray));
                break;
            default:
                break;
        }
    }

    /**
     * Colours each occurrence of the search key in the product name with the dark_blue colour.
     */
    public static SpannableString getHighlightedString(final Context context, final String searchKey, final
    String productName) {
        final SpannableString spannableString = new SpannableString(productName);
        // An empty key or product name returns the text with no span.
        if (TextUtils.isEmpty(searchKey) || TextUtils.isEmpty(productName)) {
            return spannableString; //No text to be displayed
        }
        final String name = productName.toLowerCase(Locale.getDefault());
        final String key = searchKey.toLowerCase(Locale.getDefault());
        if (name.contains(key)) {
            int start = name.indexOf(key);
            while (start >= 0) {
                // Each non-overlapping occurrence is coloured and the next search starts at the
                // end of the current span: key "lamp" in "Lamp and lamp" marks 0 to 4 and 9 to 13.
                // Math.min keeps spans inside the original text, whose length can differ from the
                // lowercased copy used for searching.
                final int spanStart = Math.min(start, productName.length());
                final int spanEnd = Math.min(start + searchKey.length(), productName.length());
                spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor
                                (context, R.color.dark_blue)), spanStart, spanEnd,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                //Continue searching for text
                start = name.indexOf(key, spanEnd);
            }
        }
        return spannableString;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public static void circleAwayView(@NonNull final View animateView,
                                      @NonNull final View stationaryView,
                                      @Nullable final Animator.AnimatorListener animatorListener) {
        // The circle is centred on the stationary view's midpoint and shrinks from the animated
        // view's diagonal to radius 0, clipping animateView away over CIRCLE_ANIMATION_DURATION;
        // the method itself does not change the view's visibility.
        final Point center = getCenter(stationaryView);
        // The start radius is the animated view's diagonal: a 300 by 400 view starts at sqrt(90
        // 000 + 160 000) = 500.
        final Animator anim = ViewAnimationUtils.createCircularReveal(animateView,
                center.x,
                center.y,
                calculateDiagonalLength(animateView),
                0);
        anim.setDuration(CIRCLE_ANIMATION_DURATION);
        if (animatorListener != null) {
            anim.addListener(animatorListener);
        }
        anim.start();
    }

    private static float calculateDiagonalLength(final View view) {
        return (float) Math.sqrt(view.getWidth() * view.getWidth() + view.getHeight() * view.getHeight());
    }

    private static Point getCenter(final View view) {
        final int centerX = view.getWidth() >> 1; // Shift-divide by 2 (floor integer division)
        final int centerY = view.getHeight() >> 1;
        // Adds the view's getX and getY position, which include any translation, to the half size:
        // a 301 by 200 view at x 40, y 10 gives (150 + 40, 100 + 10) = (190, 110). Math.round
        // rounds fractional positions to the nearest pixel.
        return new Point(Math.round(centerX + view.getX()), Math.round(centerY + view.getY())); // Center point
    }

    /**
     * Force ltr text.
     *
     * @param text the text to wrap in LTR embedding marks; null or empty is returned unchanged.
     * @return the string
     */
    @Nullable
    public static String forceLtrText(@Nullable final String text) {
        // Null and empty strings come back unchanged; otherwise the text is wrapped between
        // LTR_EMBEDDING_CHARACTER and POP_DIRECTIONAL_FORMATTING_CHARACTER, which adds two
        // characters that callers measuring or comparing the result must allow for.
        return !TextUtils.isEmpty(text)
                ? LTR_EMBEDDING_CHARACTER + text + POP_DIRECTIONAL_FORMATTING_CHARACTER
                : text;
    }

}
