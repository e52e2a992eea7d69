/*
 * Static helpers for the KSA screens: feature checks against the app config, saving and locating
 * files in the external cache, building a share chooser, mapping status codes to messages,
 * clickable text, field validation, password masking and error dialogs. The private constructor
 * prevents instances. The only state is two static colour fields and a static flag.
 */
package com.selravik.kompis.ksa.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.design.widget.TextInputLayout;
import androidx.fragment.app.FragmentActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.PasswordTransformationMethod;
import android.util.Patterns;
import android.view.View;

import com.selravik.baseNetwork.AppError;
import com.selravik.baseNetwork.util.L;
import com.selravik.kompis.R;
import com.selravik.kompis.shopping.IkeaDialogFragment;
import com.selravik.kompis.util.UiUtil;
import com.selravik.shared.AppConfigManager;
import com.selravik.shared.analytics.UsageTracker;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.regex.Pattern;

public final class KSAUtils {

    private KSAUtils() {
    }

    /**
     * Returns true only when config data exists and its social list is non-null and non-empty. Any
     * exception during the lookup is printed and gives false.
     */
    public static boolean isFollowUsSupported(Context ctx) {
        boolean isFollowUsSupported = false;
        try {
            if (AppConfigManager.i(ctx).getAppConfigData() != null && AppConfigManager.i(ctx).getAppConfigData().getSocialList() != null
                    && !AppConfigManager.i(ctx).getAppConfigData().getSocialList().isEmpty()) {
                isFollowUsSupported = true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return isFollowUsSupported;
    }

    /**
     * Unlike isFollowUsSupported this check catches nothing. When share data exists it returns the
     * share status; otherwise it returns false.
     */
    public static boolean isShareSupported(Context ctx) {
        boolean isShareSupported = false;
        if (AppConfigManager.i(ctx).getAppConfigData() != null && AppConfigManager.i(ctx).getAppConfigData().getShare() != null) {
            isShareSupported = AppConfigManager.i(ctx).getAppConfigData().getShare().getStatus();
        }
        return isShareSupported;
    }

    public static boolean isSignUpSupported(Context ctx) {
        boolean isSignUpSupported = false;
        // Without config data, sign-up is reported as unsupported.
        if (AppConfigManager.i(ctx).getAppConfigData() != null) {
            isSignUpSupported = AppConfigManager.i(ctx).getAppConfigData().isSignUp();
        }
        return isSignUpSupported;
    }

    /**
     * Writes the bitmap as a JPEG at quality 100 into the external cache under fileName. File and
     * IO errors are printed and swallowed, so the caller gets no failure signal.
     */
    public static void saveBitmap(Bitmap bitmap, Context ctx, String fileName) {
        File directory = ctx.getExternalCacheDir();
        File f = new File(directory, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(f);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the same path that saveBitmap writes to, so passing the same fileName finds that
     * image. It does not check whether the file exists.
     */
    public static File getCacheFile(Context ctx, String fileName) {
        File directory = ctx.getExternalCacheDir();
        File f = new File(directory, fileName);
        return f;
    }

    public static void shareData(Activity ctx, String subject, String body, String url, Uri uri) {

        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        // The new-task flag lets the chooser start even when the caller's task would not otherwise
        // host it.
        sharingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        L.I("Product Link Url : " + url);
        // The tracking id is appended first, then every "|" is replaced by its percent-encoding;
        // for example, "a|b" becomes "a%7Cb".
        String finalURL = UsageTracker.i().appendTrackingIdToLinkToShareProductUri(url).replaceAll("\\|", "%7C");
        L.I("Product Final Link Url : " + finalURL);
        // The body and the link go on separate lines of a single text extra.
        sharingIntent.putExtra(Intent.EXTRA_TEXT, body + "\n" + finalURL);

        sharingIntent.putExtra(Intent.EXTRA_STREAM, uri);
        sharingIntent.putExtra(Intent.EXTRA_TITLE, subject);
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        ctx.startActivity(Intent.createChooser(sharingIntent, ctx.getString(R.string.txt_please_select)));
    }

    /**
     * Get error message to be displayed for the given error code
     */
    public static String getErrorMsg(String statusCode, Context context) {
        String errroMsg = context.getString(R.string.server_errors);
        if("400".equals(statusCode)|| "2001".equals(statusCode)){
            errroMsg = context.getString(R.string.bad_request);
        }else if("404".equals(statusCode)){
            errroMsg = context.getString(R.string.server_not_found);
        }else if("500".equals(statusCode)){
            errroMsg = context.getString(R.string.internal_server_error);
        }else if("503".equals(statusCode)){
            errroMsg = context.getString(R.string.service_unavailable);
        }else if("504".equals(statusCode)){
            errroMsg = context.getString(R.string.gateway_timeout);
        }else if("3001".equals(statusCode)){
            errroMsg = context.getString(R.string.credential_mismatch_new);
        }else if("4001".equals(statusCode)){
            errroMsg = context.getString(R.string.account_locked_msg);
        }else if("6001".equals(statusCode)){
            errroMsg = context.getString(R.string.session_expired);
        }else if("0".equals(statusCode)){
            errroMsg = context.getString(R.string.network_error_generic);
        }
        return errroMsg;
    }

    /**
     * Overwritten by every makeSpannableString call with colours from that call's context.
     */
    static int colorBlue, colorBlueLight;

    public static SpannableString makeSpannableString(Context context, String str, final String subString, final SpannableClickListener listener) {
        // Makes the first occurrence of subString clickable
        final SpannableString ss = new SpannableString(str);
        colorBlue = context.getResources().getColor(R.color.blue);
        colorBlueLight = context.getResources().getColor(R.color.light_blue);

        // subString must occur in str, because indexOf returns -1 otherwise and setSpan rejects a
        // negative start. For example, str "Read terms" with subString "terms" gives a span from 5
        // to 10.
        int startIndexOfLink = str.indexOf(subString);
        ss.setSpan(new TouchableSpan(colorBlue, colorBlueLight) {
            @Override
            public void onClick(View widget) {
                listener.onClick();
            }
        }, startIndexOfLink, startIndexOfLink + subString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    static boolean isPressed = false;

    /**
     * To validate the phone number
     */
    public static boolean isValidMobile(String phoneNumber) {
        // Uses the platform's phone pattern, and matches() requires the whole string to fit it.
        return Patterns.PHONE.matcher(phoneNumber).matches();
    }

    public static String getEmptyFieldErrorMessage(Context context, String fieldName) {
        // The field name fills the placeholder in the localized format string.
        return String.format(context.getString(R.string.field_not_empty), fieldName);
    }

    public static String getInvalidFieldErrorMessage(Context context, String fieldName) {
        return String.format(context.getString(R.string.generic_field_validation_error), fieldName);
    }

    /**
     * Checks whether the whole field matches the given regular expression
     */
    public static boolean isValidFeild(String pattern, String field) {
        // The pattern is compiled on every call, and matches() needs the whole field to match, so
        // "[0-9]+" rejects "12a".
        Pattern patn = Pattern.compile(pattern);
        return patn.matcher(field).matches();
    }

    /**
     * Toggles the password visibility of the field
     */
    public static void setFocus(TextInputLayout view) {
        // The EditText's selected state serves as the toggle flag. Selected means the field is
        // masked, so the first call on a fresh, unselected field masks it and the next call shows
        // plain text.
        if (view.getEditText().isSelected()) {
            view.getEditText().setSelected(false);
            view.getEditText().setTransformationMethod(null);
        } else {
            view.getEditText().setSelected(true);
            view.getEditText().setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }

    /**
     * Show Error Msg
     */
    public static void showError(Activity activity, AppError errors, Exception ex,String tag) {
        IkeaDialogFragment mIkeaDialogFragment= null;
        // A null AppError falls back to code 500, and UiUtil.getErrorMsg then builds the message
        // from that code and the exception.
        int errorCode = 500;
        if (errors != null) {
            errorCode = errors.getErrorCode();
        }
        mIkeaDialogFragment = IkeaDialogFragment.newInstance(activity.getString(R.string.ok),
                "", UiUtil.getErrorMsg(errorCode + "", ex, activity));
        // The activity must be a FragmentActivity, or this cast throws.
        mIkeaDialogFragment.showPopup(((FragmentActivity) activity).getSupportFragmentManager(), tag);

    }
}
