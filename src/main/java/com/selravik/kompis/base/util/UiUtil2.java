package com.selravik.kompis.base.util;

import android.animation.Animator;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.snackbar.Snackbar;
import com.selravik.kompis.base.AppConfigManager;
import com.selravik.kompis.base.R;
import com.selravik.kompis.base.analytics.UsageTracker;
import com.selravik.kompis.base.browse.model.Attribute;
import com.selravik.kompis.base.campaign.model.Campaign;
import com.selravik.kompis.base.model.stores.StoreLocation;
import com.selravik.kompis.base.products.model.RetailItemCommunication;
import com.selravik.kompis.base.products.model.RetailItemImage;
import com.selravik.kompis.base.products.model.RetailMedia;
import com.selravik.kompis.base.products.service.ProductService;
import com.selravik.kompis.base.user.service.UserService;
import com.selravik.kompis.base.view.EnergyLabelFicheSheet;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import timber.log.Timber;

/**
 * Utility class which provides utility methods to perform UI related functions.
 */

@SuppressWarnings("PMD.GodClass")
public final class UiUtil2 {

    private static final int ANIMATION_DELAY_MILLIS = 500;
    public static final String LAUNCHED_FROM_ACCOUNT = "LaunchedFromAccount";
    /**
     * Constant for Right Drawable of a Edit Text to identify user has touched on that.
     */
    public static final int DRAWABLE_RIGHT = 2;

    private static final String COLOR_PATTERN = "^#([A-Fa-f0-9]{6}|[A-Fa-f0-9]{3})$";
    private static final String METER = "METER";
    private static long sPrevToastTime;
    private static final long TEN_SECONDS = TimeUnit.SECONDS.toMillis(10);
    private static final long CIRCLE_ANIMATION_DURATION = 300L;
    private static final int ANIMATION_DURATION_MILLIS = 800;
    private static final String LTR_EMBEDDING_CHARACTER = "\u202A";
    private static final String POP_DIRECTIONAL_FORMATTING_CHARACTER = "\u202C";


    private UiUtil2() {
        // Empty constructor
    }

    /**
     * Get the width of the screen.
     *
     * @param context the context
     * @return the width in pixels
     */
    public static float getScreenWidth(Context context) {
        // A null context gives a width of 0 instead of throwing.
        if (context != null) {
            return getScreenDimension(context).x;
        } else {
            return 0;
        }
    }

    /**
     * Method to get Actual Screen Height.
     *
     * @param activity the Activity
     * @return the screen Height
     */
    // Returns the screen Height
    public static int getScreenHeight(Activity activity) {
        if (activity != null) {
            // Screen Height
            Rect rect = new Rect();
            Window window = activity.getWindow();
            window.getDecorView().getWindowVisibleDisplayFrame(rect);

            int statusBarHeight = getStatusBarHeight(activity);
            // The height is the full display height minus the status bar.
            return getScreenDimension(activity).y - statusBarHeight;
        } else return 0;
    }

    /**
     * Method to get status bar height.
     *
     * @param activity the Activity
     * @return the status bar Height
     */
    // Returns Status Bar Height
    private static int getStatusBarHeight(final Activity activity) {
        int result = 0;
        // The status bar height comes from the platform "status_bar_height" dimension. The result
        // is 0 when that resource is not found.
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = activity.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    private static Point getScreenDimension(final Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size;
    }

    /**
     * Method to hide keyboard.
     *
     * @param activityContext the current context
     * @param containingView  the containingview
     */
    public static void hideKeyBoard(final Context activityContext, final View containingView) {

        // Any failure while hiding the keyboard is logged and ignored, so callers never see an
        // exception from here.
        try {

            InputMethodManager imm = (InputMethodManager) activityContext.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(containingView.getWindowToken(), 0);
        } catch (Exception iae) {
            Timber.e(iae, "Unable to hideSoftInputFromWindow");
        }

    }

    /**
     * Method to show keyboard.
     *
     * @param activityContext the current context
     */

    public static void showKeyBoard(final Context activityContext) {
        InputMethodManager imm = (InputMethodManager) activityContext.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Toggling forces the keyboard to show when it is hidden.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    /**
     * Method to check whether the device is tablet/phone.
     *
     * @param context the current context
     * @return the tablet/phone state
     */
    @Deprecated
    public static boolean isTablet(Context context) {
        return context.getResources().getBoolean(R.bool.isTablet);
    }

    /**
     * Method checks whether the device is landscape or not.
     *
     * @param context the current context
     * @return the landscape state
     */
    public static boolean isLandscape(Context context) {
        return context != null && context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Returns highlighted text.
     *
     * @param context  the current context
     * @param keyword  to be highlighted in the text
     * @param fullText specifies receiverText
     * @return the SpannableString
     */
    public static SpannableString getHighlightedString(Context context, String keyword, String fullText) {
        // Null or empty input returns the text with no spans.
        SpannableString spannableStringToReturn = new SpannableString(fullText);
        if (!TextUtils.isEmpty(keyword) && !TextUtils.isEmpty(fullText)) {
            // Matching ignores case in the default locale. Spans are still applied to the original
            // text at the same indices.
            final String fullTextToLower = fullText.toLowerCase(Locale.getDefault());
            final String keywordToLower = keyword.toLowerCase(Locale.getDefault());
            if (fullTextToLower.contains(keywordToLower)) {

                int start = fullTextToLower.indexOf(keywordToLower);
                while (start >= 0) {
                    // Lower-casing can change the string length in some locales. Clamping keeps
                    // each span inside the original text.
                    int spanStart = Math.min(start, fullText.length());
                    int spanEnd = Math.min(start + keyword.length(), fullText.length());

                    spannableStringToReturn.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.colorPrimaryDark)), spanStart, spanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    // The search resumes at the end of the previous match, so matches never
                    // overlap. For example, "aa" in "aaaa" gives two spans, not three.
                    start = fullTextToLower.indexOf(keywordToLower, spanEnd);
                }
            }
        }
        return spannableStringToReturn;
    }

    /**
     * Method to format send feedback trigger message.
     *
     * @param context     the current context
     * @param storenumber the store name as string
     * @return the store name as formatted string
     */

    public static String getFormattedStoreName(Context context, String storenumber) {
        if (StringUtil.isEmpty(storenumber)) {
            return "";
        }
        // Every occurrence of the localized store prefix is removed, then the result is trimmed.
        // Empty or null input returns an empty string.
        if (storenumber.contains(context.getResources().getString(R.string.ikea))) {
            return storenumber.replace(context.getResources().getString(R.string.ikea), "").trim();
        } else {
            return storenumber;
        }
    }

    /**
     * Method helps to get the Store Name with IKEA appended to it.
     *
     * @param context   the current context
     * @param storeName the store name as string
     * @return the store name as string with formatted
     */
    public static String getStoreNameWithIkeaAppended(Context context, String storeName) {
        String storeNameToReturn;

        // The prefix and a space are added only when the name does not already start with it. The
        // name must not be null.
        if (!storeName.startsWith(context.getResources().getString(R.string.ikea))) {
            storeNameToReturn = String.format("%1$s %2$s", context.getResources().getString(R.string.ikea), storeName);
        } else {
            storeNameToReturn = storeName;
        }
        return storeNameToReturn;
    }

    /**
     * This Method is used to launch google maps and display directions on Map
     * from present location to Store
     *
     * @param activity      the current activity
     * @param presentCoords present latitude and logitude
     * @param destCoords    destination latitude and longitude
     */
    public static void showNavigation(Activity activity, Location presentCoords, StoreLocation destCoords) {
        // Navigation starts only when the current location is set with both coordinates above
        // Integer.MIN_VALUE and a destination exists. Otherwise nothing happens.
        if ((presentCoords != null && presentCoords.getLatitude() > Integer.MIN_VALUE && presentCoords.getLongitude() > Integer.MIN_VALUE) && destCoords != null) {

            String country = AppConfigManager.getInstance().getCountryCode();
            String language = AppConfigManager.getInstance().getLanguageCode();

            StringBuilder sbUrl = new StringBuilder();

            // The maps host is chosen by country code, ignoring case. Any other country uses the
            // default host.
            if ("kr".equalsIgnoreCase(country)) {
                sbUrl.append("http://maps.google.co.kr/maps?saddr=");
            } else if ("cn".equalsIgnoreCase(country)) {
                sbUrl.append("http://ditu.google.com/maps?saddr=");
            } else {
                sbUrl.append("http://maps.google.com/maps?saddr=");
            }

            // Builds saddr and daddr as "lat,long" pairs, with the app language passed as the hl
            // parameter.
            sbUrl.append(presentCoords.getLatitude()).append(",").append(presentCoords.getLongitude()).append("&daddr=").append(destCoords.getLat()).append(",").append(destCoords.getLong()).append("&hl=").append(language);


            Uri uri = Uri.parse(sbUrl.toString());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            activity.startActivity(intent);
        }
    }

    /**
     * Handles the phone call mechanism.
     *
     * @param phoneNumber the phone number associated with the store.
     * @param context     the application context.
     */
    public static void handleCall(String phoneNumber, final Context context) {
        Timber.d("Phone Number: %s", phoneNumber);
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + phoneNumber));
        final PackageManager packageManager = context.getPackageManager();
        final int intentFlags = PackageManager.MATCH_DEFAULT_ONLY;
        // Only activities that handle the default category are counted. When none are found, a
        // message is shown instead of starting the dial screen.
        final List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(intent, intentFlags);
        final boolean isCallingSupported = !resolveInfos.isEmpty();
        if (isCallingSupported) {
            context.startActivity(intent);
        } else {
            Toast.makeText(context, "There is no supporting app on this device", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Handles the email mechanism.
     *
     * @param emailId the email id associated with the store.
     * @param context context.
     */
    public static void handleEmail(String emailId, Context context) {
        Timber.d("Email Id: %s", emailId);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setData(Uri.parse("mailto:"));
        intent.setType("plain/text");
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{emailId});
        try {
            // The chooser is wrapped so a missing mail client shows a message rather than
            // throwing.
            context.startActivity(Intent.createChooser(intent, context.getResources().getString(R.string.email) + " : "));
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(context, "There is no mail client on this device", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Method to compare Android SDK and return Spanned.
     *
     * @param htmlString Containing string
     * @return the html spanned
     */
    @SuppressWarnings("deprecation")
    public static Spanned fromHtml(String htmlString) {
        // FROM_HTML_MODE_LEGACY on API 24 and above matches the behaviour of the older
        // single-argument call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(htmlString, Html.FROM_HTML_MODE_LEGACY);
        } else {
            return Html.fromHtml(htmlString);
        }
    }


    /**
     * Shows the Toast with custom content.
     *
     * @param content of the toast message.
     */
    public static void showCustomToast(CharSequence content, Context context) {
        if (context != null) {
            Toast toast = new Toast(context);

            View viewToast = LayoutInflater.from(context).inflate(R.layout.logout_toast_view, null);
            TextView textViewToast = (TextView) viewToast.findViewById(R.id.toast_text);
            textViewToast.setText(content);
            toast.setView(viewToast);
            toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
            toast.setDuration(Toast.LENGTH_LONG);
            toast.show();
        }
    }


    /**
     * Shows the Toast with custom content.
     *
     * @param resourceId of the string.
     */
    public static void showCustomToast(int resourceId, Context context) {
        CharSequence content = context.getString(resourceId);
        showCustomToast(content, context);
    }


    /**
     * Method to remove links from the String.
     *
     * @param p            the spannable
     * @param mSpanOnClick the click listener
     * @return the span string
     */

    public static Spannable removeUnderlines(Spannable p, final View.OnClickListener mSpanOnClick) {
        URLSpan[] spans = p.getSpans(0, p.length(), URLSpan.class);
        // Each link span is replaced by a no-underline span over the same range. The URL and the
        // optional click listener are carried over.
        for (URLSpan span : spans) {
            int start = p.getSpanStart(span);
            int end = p.getSpanEnd(span);
            p.removeSpan(span);
            span = new URLSpanNoUnderline(span.getURL(), mSpanOnClick);
            p.setSpan(span, start, end, 0);
        }
        return p;
    }


    /**
     * Method to remove links from the String.
     *
     * @param p the spannable
     * @return the string
     */

    public static Spannable removeUnderlines(Spannable p) {
        return removeUnderlines(p, null);
    }

    /**
     * Opens the external application by providing the externalAppUrl as parameter.
     *
     * @param context           the current application context.
     * @param externalAppUrl the concatenation of provided url
     */
    public static void launchExternalApplication(final Context context, final String externalAppUrl) {

        Uri uri = Uri.parse(externalAppUrl);

        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        launchApplication(context, intent);

    }

    private static void launchApplication(final Context context, final Intent launchIntent) {
        try {
            final PackageManager packageManager = context.getPackageManager();
            final int intentFlags = 0;
            // The intent is started only when some activity resolves it. Any failure while
            // resolving or starting is logged and shown as the same "not found" message.
            final List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(launchIntent, intentFlags);
            final boolean isSupported = resolveInfos != null && !resolveInfos.isEmpty();
            if (isSupported) {
                context.startActivity(launchIntent);
            } else {
                Toast.makeText(context, context.getString(R.string.exernal_app_not_found), Toast.LENGTH_LONG).show();
            }
        } catch (Exception exception) {
            Timber.e(exception, "Launching external browser failed");
            Toast.makeText(context, context.getString(R.string.exernal_app_not_found), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * UiUtil2  Method to get Pixels from Dp.
     *
     * @param context       the current context
     * @param dpSizeInPixel the dp in pixel
     * @return the px from dp
     */
    public static float pxFromDp(final Context context, final float dpSizeInPixel) {
        // Multiplies by display density. For example, 16 dp at density 2.0 gives 32 px.
        return dpSizeInPixel * context.getResources().getDisplayMetrics().density;
    }

    /**
     * Method to check whether the device is tablet/phone.
     *
     * @param context the current context
     * @return the tablet/phone state
     */
    @Deprecated
    public static boolean isTablet7(Context context) {
        return context.getResources().getBoolean(R.bool.isTablet7);
    }

    /**
     * Method to check whether the device is of type mdpi/others.
     *
     * @param context the current context
     * @return the mdpi/other state
     */
    @Deprecated
    public static boolean isMdpiDevice(Context context) {
        return context.getResources().getBoolean(R.bool.isMdpiDevice);
    }


    /**
     * Method used to format provided article.
     *
     * @param article the article
     * @return the string
     */
    public static String getFormattedArticle(String article) {
        // Inserts a dot after every third character of the original text. The bound uses the
        // original length while the index skips over each inserted dot, so "12345678" becomes
        // "123.456.78" and "123456" becomes "123.456". No trailing dot is added, and strings of
        // three characters or fewer come back unchanged.
        StringBuilder formattedArticle = new StringBuilder(article);
        int startIndex = 3;
        int incrementIndex = 3;
        int increment = 1;
        // The loop advances by three plus one per pass, so the index stays aligned with the
        // growing builder. For example, the dots go in at builder positions 3 and then 7.
        for (int index = startIndex; index < article.length(); index += incrementIndex) {
            formattedArticle.insert(index, ".");
            index += increment;
        }
        return formattedArticle.toString();
    }

    /**
     * Method to check has back camera device.
     *
     * @param context the current context
     * @return the has back camera state
     */
    public static boolean hasBackCamera(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
    }

    /**
     * this method return image url which matches to the Size and having min sort
     * number if more than 1 image found else returns empty string.
     *
     * @param size      the image size
     * @param imageList the image url
     * @return the image url when size matched image url
     */
    public static String getImageURL(final RetailMedia.Size size, List<RetailItemImage> imageList) {

        // Images with an empty sort number are ordered before numbered ones. When a sort number
        // cannot be parsed, the two images are treated as equal, so a malformed value never aborts
        // the sort.
        Comparator<RetailItemImage> imageComparator = new Comparator<RetailItemImage>() {
            @Override
            public int compare(RetailItemImage image1, RetailItemImage image2) {

                try {
                    if (TextUtils.isEmpty(image1.getSortNo())) {
                        return -1; // first image fist
                    } else if (TextUtils.isEmpty(image2.getSortNo())) {
                        return 1; // second image first
                    } else {
                        int number1 = Integer.parseInt(image1.getSortNo());
                        int number2 = Integer.parseInt(image2.getSortNo());

                        // Subtraction keeps ascending order for ordinary sort numbers.
                        return number1 - number2;
                    }
                } catch (NumberFormatException numberFormatException) {
                    Timber.e(numberFormatException, "error parsing sort number");
                    return 0; // both are equal
                }
            }
        };

        // Returns an empty string, never null, when the list is null or empty, or when no image
        // matches the size. Matching compares the size name without regard to case.
        if (imageList != null && !imageList.isEmpty()) {
            List<RetailItemImage> sizeMappedImageList = new ArrayList<>();

            for (RetailItemImage image : imageList) {
                if (image.getImageSize() != null && image.getImageSize().equalsIgnoreCase(size.toString())) {
                    sizeMappedImageList.add(image);
                }
            }

            if (!sizeMappedImageList.isEmpty()) {
                Collections.sort(sizeMappedImageList, imageComparator);

                // After sorting, the first entry has the lowest sort number, or an empty one.
                return sizeMappedImageList.get(0).getImageUrl();
            }
        }

        return "";
    }

    private static boolean isValidColorCode(String colorCode) {
        // The pattern accepts exactly three or six hex digits after a leading '#'.
        Pattern pattern = Pattern.compile(COLOR_PATTERN);
        return pattern.matcher(colorCode).matches();
    }


    /**
     * Set meta data to View hidden title, Text color & back ground color.
     *
     * @param context  the current context
     * @param view     the text view
     * @param campaign the campaign
     */
    public static void setHiddenTitle(Context context, TextView view, Campaign campaign) {
        // The view is reset to hidden, black text on white before the attributes are applied.
        // Attributes are read in list order, so a later colour attribute overrides an earlier one.
        view.setVisibility(View.GONE);
        view.setTextColor(context.getResources().getColor(R.color.black));
        view.setBackgroundColor(context.getResources().getColor(R.color.white));

        if (campaign.getAttributeList() != null && campaign.getAttributeList().getAttribute() != null && !campaign.getAttributeList().getAttribute().isEmpty()) {
            for (Attribute attribute : campaign.getAttributeList().getAttribute()) {

                // The headline is shown only when a hide attribute has the value "false" and the
                // headline is not empty.
                if (attribute.isAttributeHide() && (attribute.getValue() != null && attribute.getValue().equalsIgnoreCase("false"))) {
                    if (campaign.getMainHeadline().length() > 0) {
                        view.setText(fromHtml(campaign.getMainHeadline()));
                        view.setVisibility(View.VISIBLE);
                    }
                }

                if (attribute.isAttributeTextColor() && !TextUtils.isEmpty(attribute.getValue())) {

                    // Only "#RGB" or "#RRGGBB" values pass the pattern. Parse failures are still
                    // caught, so a bad value leaves the default colour.
                    if (isValidColorCode(attribute.getValue())) {
                        try {
                            view.setTextColor(Color.parseColor(attribute.getValue()));
                        } catch (IllegalArgumentException exception) {
                            Timber.e(exception, "Parsing color failed");
                        }
                    }
                }
                if (attribute.isAttributeBackgroundColor() && attribute.getValue() != null && isValidColorCode(attribute.getValue())) {
                    try {
                        view.setBackgroundColor(Color.parseColor(attribute.getValue()));
                    } catch (IllegalArgumentException exception) {
                        Timber.e(exception, "Parsing color failed");
                    }

                }
            }
        }
    }


    /**
     * Handles the sing up with ikea family.
     * It uses chrome custom tabs and takes user to web view to complete activity.
     *
     * @param context the current context
     */
    public static void handleSignUpForIkeaFamily(Context context) {
        final String ikeaFamilyUri = AppConfigManager.getInstance().getFamilyCardUrl();
        Timber.i("Ikea family sign Up Uri: %s", ikeaFamilyUri);


        final String updatedTrackUri = UsageTracker.i().appendTrackingIdToFamilyUri(ikeaFamilyUri);
        // An empty tracked URI means family sign-up is not offered, so only a debug message is
        // logged.
        if (!updatedTrackUri.isEmpty()) {
            ChromeCustomTabsHelper.openUrl(context, updatedTrackUri);
            UsageTracker.i().trackExitApp("signup_family", updatedTrackUri, UsageTracker.ScreenType.SIGN_UP_FAMILY);
        } else {
            Timber.d(context.getResources().getString(R.string.family_card_not_supported_in_selected_country));
        }
    }

    /**
     * Method to check sync SL is working to function.
     *
     * @return the sync SL is working status
     */
    public static boolean isSyncSLWorking() {
        boolean isWorking = false;
        // Reports working when the user is logged out, or when the sync shopping bag flag in the
        // kill switch config is set.
        if (!UserService.getInstance().getUser().isLoggedIn() || AppConfigManager.getInstance().getKillSwitchConfig().isSyncShoppingBag()) {
            isWorking = true;
        }
        return isWorking;
    }

    /**
     * Method to get Index Category Translation.
     *
     * @param context the current context
     * @param category     the category value
     * @return the localize string
     */

    public static String getLocalizeString(Context context, String category) {
        String formattedString = category;
        // Unknown categories are returned unchanged. Matching ignores case, and both weight
        // variants map to one label.
        if ("WEIGHT".equalsIgnoreCase(category) || "WEIGHT_GROSS".equalsIgnoreCase(category)) {
            formattedString = context.getString(R.string.weight);
        } else if ("HEIGHT".equalsIgnoreCase(category)) {
            formattedString = context.getString(R.string.height);
        } else if ("WIDTH".equalsIgnoreCase(category)) {
            formattedString = context.getString(R.string.width);
        } else if ("LENGTH".equalsIgnoreCase(category)) {
            formattedString = context.getString(R.string.length);
        } else if ("VOLUME".equalsIgnoreCase(category)) {
            formattedString = context.getString(R.string.volume);
        } else if ("DIAMETER".equalsIgnoreCase(category)) {
            formattedString = context.getString(R.string.diameter);
        } else if ("FOOD_DECLARATION".equalsIgnoreCase(category)) {
            formattedString = context.getString(R.string.food_declaration);
        } else if ("GUARANTEE".equalsIgnoreCase(category)) {
            formattedString = context.getString(R.string.guarantee);
        } else if ("SAFETY_DATA_SHEET".equalsIgnoreCase(category)) {
            formattedString = context.getString(R.string.safety_data_sheet);
        } else if ("SOFTWARE".equalsIgnoreCase(category)) {
            formattedString = context.getString(R.string.software);
        } else if ("TECHNICAL_INFORMATION".equalsIgnoreCase(category)) {
            formattedString = context.getString(R.string.technical_information);
        } else if ("WOOD_DECLARATION".equalsIgnoreCase(category)) {
            formattedString = context.getString(R.string.wood_declaration);
        } else if ("ASSEMBLY_INSTRUCTION".equalsIgnoreCase(category)) {
            formattedString = context.getString(R.string.assembly_instruction);
        } else if ("MANUAL".equalsIgnoreCase(category)) {
            formattedString = context.getString(R.string.manual);
        }
        return formattedString;
    }

    /**
     * Method get asset & media Zoom Index Category Translation.
     *
     * @param context the current context
     * @param category     the category value
     * @return the localize string filters
     */

    public static String getLocalizeStringFilters(Context context, String category) {
        String formattedString = category;
        // Unknown filter names are returned unchanged. Matching ignores case.
        if ("RELEVANCE".equalsIgnoreCase(category)) {
            formattedString = context.getString(R.string.relevance);
        } else if ("PRICE".equalsIgnoreCase(category)) {
            formattedString = context.getString(R.string.price);
        } else if ("NAME".equalsIgnoreCase(category)) {
            formattedString = context.getString(R.string.name);
        } else if ("NEWEST".equalsIgnoreCase(category)) {
            formattedString = context.getString(R.string.newest);
        } else if ("RATING".equalsIgnoreCase(category)) {
            formattedString = context.getString(R.string.rating);
        }
        return formattedString;
    }

    /**
     * Check for 10 seconds interval.
     *
     * @return the boolean
     */
    public static boolean needToShowToast() {
        // The first call always returns true because the stored time starts at zero. A true result
        // also resets the ten-second window, so a caller that is told to show a toast starts the
        // next interval.
        boolean bReturn = false;
        long nCurTime = System.currentTimeMillis();
        if (nCurTime - sPrevToastTime > TEN_SECONDS) {
            bReturn = true;
            sPrevToastTime = nCurTime;
        }
        return bReturn;
    }

    /**
     * Method to get Quantity Unit.
     *
     * @param itemCommunication the item communication
     * @param context           the current context
     * @return the quantity unit
     */
    public static String getQuantityUnit(RetailItemCommunication itemCommunication, Context context) {
        String quantityUnit = context.getString(R.string.meter);
        // The result is always meters unless the unit code is exactly "METER" and the app is not
        // in metric mode.
        if (itemCommunication != null && itemCommunication.getItemUnitCode() != null && itemCommunication.getItemUnitCode().equals(METER)) {
            if (AppConfigManager.getInstance().isMetric()) {
                quantityUnit = context.getString(R.string.meter);
            } else {
                String priceUnit = itemCommunication.getPriceUnitTextImperial();
                // In imperial mode, "y" is checked before "m". Yards is also the fallback when the
                // price unit text is empty or contains neither letter.
                if (!TextUtils.isEmpty(priceUnit) && priceUnit.toLowerCase().contains("y")) {
                    quantityUnit = context.getString(R.string.yards);
                } else if (!TextUtils.isEmpty(priceUnit) && priceUnit.toLowerCase().contains("m")) {
                    quantityUnit = context.getString(R.string.meter);
                } else {
                    quantityUnit = context.getString(R.string.yards);
                }
            }
        }

        return quantityUnit;
    }

    /**
     * Method to get Capitalize First Letter.
     *
     * @param strinmgToCapitalise the string to capitalise
     * @return the capitalize letter
     */
    public static String capitalizeFirstLetter(String strinmgToCapitalise) {
        // Only the first character is upper-cased and the rest is kept. Null or empty input is
        // returned as is.
        return !TextUtils.isEmpty(strinmgToCapitalise) ? (strinmgToCapitalise.substring(0, 1).toUpperCase(Locale.getDefault()) + strinmgToCapitalise.substring(1)) : strinmgToCapitalise;
    }

    /**
     * Simulate text transform textCapSentences.
     *
     * @param stringToChangeCase the string to change case
     * @return the simulated text
     */
    public static String simulateTextCapSentences(String stringToChangeCase) {
        // Upper-cases the first character and lower-cases the rest. For example, "hELLO" becomes
        // "Hello".
        return !TextUtils.isEmpty(stringToChangeCase) ? (stringToChangeCase.substring(0, 1).toUpperCase(Locale.getDefault()) + stringToChangeCase.substring(1).toLowerCase(Locale.getDefault())) : stringToChangeCase;
    }

    /**
     * method to  Get Locale between color text from color id.
     *
     * @param context                  the current context
     * @param colorDescriptiveNameText the color descriptive name text
     * @return the color name for locale
     */
    public static String getColorNameForLocale(Context context, String colorDescriptiveNameText) {
        if (TextUtils.isEmpty(colorDescriptiveNameText)) {
            return null;
        }
        String languageCode = AppConfigManager.getInstance().getLanguageCode();

        // Colour names are translated only for the Arabic language code, and only for these exact
        // lower-case keys. All other input is returned unchanged. Empty input returns null.
        if (languageCode != null && languageCode.equalsIgnoreCase("ar")) {
            switch (colorDescriptiveNameText) {
                case "black":
                    return context.getResources().getString(R.string.black);
                case "blue":
                    return context.getResources().getString(R.string.blue);
                case "brown":
                    return context.getResources().getString(R.string.brown);
                case "grey":
                    return context.getResources().getString(R.string.grey);
                case "green":
                    return context.getResources().getString(R.string.green);
                case "red":
                    return context.getResources().getString(R.string.red);
                case "white":
                    return context.getResources().getString(R.string.white);
                case "yellow":
                    return context.getResources().getString(R.string.yellow);
                case "other colors":
                    return context.getResources().getString(R.string.other_colors);
                default:
                    break;
            }
        }
        return colorDescriptiveNameText;
    }

    /**
     * Method to get error message for provided error code.
     *
     * @param errorCode    the error code
     * @param exception    the exception
     * @param context      the current context
     * @return the error message
     */
    @SuppressWarnings("PMD.CyclomaticComplexity")
    public static String getErrorMsg(String errorCode, Exception exception, Context context) {
        String errorMsg;
        // Explicit codes are checked first. The IOException test applies only when no known code
        // matched, and code "0" maps to the same network message.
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
        } else if (exception instanceof IOException) {
            errorMsg = context.getString(R.string.network_error_generic);
        } else {
            errorMsg = context.getString(R.string.server_errors);
        }
        return errorMsg;
    }

    /**
     * Method to check whether the user entered text isEmpty.
     *
     * @param text the text to check
     * @return true if the text is empty, false otherwise
     */

    public static boolean isEmpty(String text) {
        // A string of only whitespace, or an empty string, counts as empty. The text must not be
        // null.
        char[] textCASs = text.toCharArray();
        for (char currentChar : textCASs) {
            if (!Character.isWhitespace(currentChar)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Method to get the X translation value for View.
     *
     * @param translationValue the int param for x translation
     * @return the translation x
     */

    public static int getTranslationX(int translationValue) {
        // In right-to-left languages the sign is flipped so the movement mirrors the layout.
        return (!LocaleUtil.isLanguageRTLSupported()) ? translationValue : -translationValue;
    }

    /**
     * Method to get the X translation value for page view animation.
     *
     * @param translationValue    the int param for x translation
     * @param isFromScroiiTabSide is value used for tab side scroll
     * @param context             the current context
     * @return the translation x anim
     */
    public static int getTranslationXAnim(int translationValue, boolean isFromScroiiTabSide, Context context) {
        // Integer division truncates toward zero. For a value of 100, the result is 66 when the
        // tab side is set and 50 otherwise, or -66 and -50 in a right-to-left layout.
        boolean isRTLLayout = context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        if (isRTLLayout) {
            return (isFromScroiiTabSide) ? (translationValue * -2 / 3) : (-translationValue / 2);
        } else {
            return (isFromScroiiTabSide) ? (translationValue * 2 / 3) : (translationValue / 2);
        }

    }

    /**
     * Method to make clickable sub string in a span string.
     *
     * @param context           the current context
     * @param stringToSpan      the string to span
     * @param spanString        the span string
     * @param clickableListener the click ListenerUtil
     * @return the span string
     */
    public static SpannableString makeSpannableString(Context context, String stringToSpan,
                                                      String spanString, final View.OnClickListener clickableListener) {

        // Create mSpan builder and replaces mSpan items.
        SpannableString spannable = new SpannableString(stringToSpan);

        final int selectedTextColor = context.getResources().getColor(R.color.blue);
        final int normalTextColor = context.getResources().getColor(R.color.light_blue);

        String clickableText = spanString;
        // When the clickable part is not found, ignoring case, the whole string becomes clickable
        // instead.
        if (!stringToSpan.toLowerCase(Locale.getDefault()).contains(spanString.toLowerCase(Locale.getDefault()))) {
            clickableText = stringToSpan;
        }
        // The start index is looked up in lower case, but the span length uses the clickable
        // text's own length.
        int clickableStartIndex = stringToSpan.toLowerCase(Locale.getDefault()).indexOf(clickableText.toLowerCase(Locale.getDefault()));
        if (clickableStartIndex > -1) {
            TouchableSpan clickableSpan = new TouchableSpan(selectedTextColor, normalTextColor) {
                @Override
                public void onClick(View widget) {
                    clickableListener.onClick(widget);
                }
            };
            spannable.setSpan(clickableSpan, clickableStartIndex, clickableStartIndex + clickableText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    /**
     * Set Stock status / icon / color respectively.
     *
     * @param context   the current context
     * @param textView  the text view
     * @param stocKStat the stoc kstat
     */
    public static void setStockTextColorAndDrawable(Context context, TextView textView, ProductService.STOCK_STATUS stocKStat) {
        int resourceId;
        int colorId;
        // Unhandled statuses return early and leave the text view untouched.
        switch (stocKStat) {
            case IN_STOCK:
            case ORDER_IN_STORE:
                resourceId = R.drawable.ic_in_stock;
                colorId = R.color.green_collected;
                break;
            case LOW_STOCK:
                resourceId = R.drawable.ic_low_in_stock;
                colorId = R.color.low_in_stock;
                break;
            case NOT_STOCK:
                resourceId = R.drawable.ic_out_of_stock;
                colorId = R.color.out_of_stock;
                break;
            case NOT_INFO:
            case NOT_SALE:
            case NO_SERVICE:
            case NONE:
            case EMPTY:
                resourceId = R.drawable.ic_stock_uncertain;
                colorId = R.color.mid_dark_gray;
                break;
            default:
                return;
        }
        Drawable drawableStart = ContextCompat.getDrawable(context, resourceId);

        textView.setCompoundDrawablesWithIntrinsicBounds(drawableStart, null, null, null);
        textView.setTextColor(ContextCompat.getColor(context, colorId));
    }

    /**
     * Method to do Circle away animation for a View.
     *
     * @param viewToHide          the view which needs to be circled away
     * @param viewToGetCoOrdinate the view to get co ordinate
     * @param animationListener   the animation listener
     */
    public static void circleAwayView(final View viewToHide, final View viewToGetCoOrdinate, Animator.AnimatorListener animationListener) {

        Point revealPoint = getCenter(viewToGetCoOrdinate);
        float radius = calculateDiagonalLength(viewToHide);
        // The reveal shrinks from the full radius to zero, which hides the view.
        Animator animator = ViewAnimationUtils.createCircularReveal(viewToHide, revealPoint.x, revealPoint.y, radius, 0);
        animator.setDuration(CIRCLE_ANIMATION_DURATION);
        if (animationListener != null) {
            animator.addListener(animationListener);
        }
        animator.start();

    }

    /**
     * Calculates the length of diagonal of the square for its sides length.
     *
     * @param view the view boundaries.
     * @return the length of the diagonal of square view.
     */
    private static float calculateDiagonalLength(final View view) {
        int width = view.getWidth();
        int height = view.getHeight();

        // A radius equal to the full diagonal covers the whole view from any reveal point inside
        // it. For example, a 300 by 400 view gives 500.
        return (float) Math.sqrt(width * width + height * height);
    }

    /**
     * Calculates the center coordinates of the view from it bounds.
     *
     * @param view the view boundaries.
     * @return the coordinates of the center point of given view.
     */
    private static Point getCenter(final View view) {
        // The shift halves the size, rounding down. Adding the view position then gives the centre
        // in the parent's coordinates.
        int x = view.getWidth() >> 1;
        int y = view.getHeight() >> 1;

        return new Point(Math.round(x + view.getX()), Math.round(y + view.getY()));
    }

    /**
     * forceLTR for the given text.
     *
     * @param text the text to wrap
     * @return forced LTR text
     */
    public static String forceLtrText(String text) {
        // Wrapping the text in left-to-right embedding and pop-directional marks keeps it left to
        // right inside right-to-left text. Null or empty text is returned unchanged.
        return !TextUtils.isEmpty(text)
                ? LTR_EMBEDDING_CHARACTER + text + POP_DIRECTIONAL_FORMATTING_CHARACTER
                : text;
    }

    /**
     * Method to set Ikea styled SnackBar.
     *
     * @param snackbar         the snackbar
     * @param context          the current context
     */
    public static void setIkeaSnackbarStyle(Context context, Snackbar snackbar) {
        final TextView textView = (TextView) snackbar.getView()
                .findViewById( R.id.snackbar_text);
        // Colours are resolved from the application context.
        final ColorStateList colorStateList = AppCompatResources.getColorStateList(context.getApplicationContext(),
                R.color.white);
        textView.setTextColor(colorStateList);
        snackbar.setActionTextColor(AppCompatResources.getColorStateList(context.getApplicationContext(),
                R.color.bottom_bar_badge_color));
    }

    /**
     * Method to get fade In Animation for a View.
     *
     * @return the alpha blink animation
     */
    public static Animation getAlphaBlinkAnimation() {
        // The animation fades from fully opaque to transparent over 800 ms, after a 500 ms delay.
        Animation alphaAnimation = new AlphaAnimation(1, 0);
        alphaAnimation.setDuration(ANIMATION_DURATION_MILLIS);
        alphaAnimation.setStartOffset(ANIMATION_DELAY_MILLIS);
        alphaAnimation.setRepeatMode(Animation.REVERSE);
        alphaAnimation.setRepeatCount(0);
        return alphaAnimation;
    }

    /**
     * Checks whether the motion event present within the edit text.
     *
     * @param motionEvent the motion event
     * @param editText    the edit text
     * @return the right boolean
     */
    public static boolean isTouchPositionOnDrawableRight(MotionEvent motionEvent, EditText editText) {
        // Index 2 of the compound drawables is the right-hand one, after left and top.
        Drawable rightDrawable = editText.getCompoundDrawables()[DRAWABLE_RIGHT];
        // if our touch is on the clear icon, return true and clear the edit text
        return rightDrawable != null && motionEvent.getRawX() >= (editText.getRight() - rightDrawable.getBounds().width());
    }

    /**
     * Open EnergyLabelFiche for required retail item communication.
     *
     * @param view              the view
     * @param itemCommunication the item communication
     */
    public static void openEnergyLabelFiche(View view,
                                            RetailItemCommunication itemCommunication) {
        FragmentManager fm = Util.getFragmentManager(view);
        // Without a fragment manager the sheet cannot be shown, so the call only logs an error.
        if (fm == null) {
            Timber.e("Fragment manager is null");
            return;
        }
        EnergyLabelFicheSheet fiche =
                EnergyLabelFicheSheet.newInstance(itemCommunication);
        fiche.show(fm, fiche.getTag());
    }

    public static float getAspectRatio(int imageWidth, int imageHeight){
        // Float division means a zero height gives infinity, or NaN when both values are zero,
        // instead of throwing.
        return (float) imageWidth / imageHeight;
    }

}
