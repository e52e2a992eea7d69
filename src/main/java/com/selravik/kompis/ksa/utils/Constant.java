/*
 * Holds shared constants for the KSA screens. They cover request codes, intent and bundle keys,
 * form field names, server message keys and English error text, and a fixed list of image
 * addresses. Every member is static and final and there is no behaviour. Primitive and String
 * values are compile-time constants, so Java copies them into each class that uses them, and a
 * change here only takes effect in classes that are recompiled.
 */
package com.selravik.kompis.ksa.utils;

public class Constant {

    /**
     * Plain integer request codes. 101 and 102 belong to the call-back pair and 11 to its login
     * step. Any new code that is handled alongside them needs a value none of them already uses.
     */
    public static final int CALL_ME_BACK_REQUEST = 101;
    public static final int CANCEL_CALL_REQUEST = 102;
    public static final int CALL_MEBACK_LOGIN_REQUEST_CODE = 11;
    /**
     * Each of these key strings has the same text as its constant name, so a value written under
     * one key can only be read back under that same key.
     */
    public static final String REQUEST_TYPE = "REQUEST_TYPE";
    public static final String RESPONSE_KEY = "RESPONSE_KEY";
    public static final String IS_FROM_CALLMEBACK = "IS_FROM_CALLMEBACK";
    public static final String IS_PROGRESS_BAR_VISIBLE = "IS_PROGRESS_BAR_VISIBLE";
    public static final String SCHEMA_KEY_KEY = "SCHEMA_KEY_KEY";

    /**
     * Members of a nested interface are implicitly public, static and final, so this works as a
     * namespace for intent action strings.
     */
    public interface ACTION {
        String MAIN_ACTION = "com.truiton.foregroundservice.action.main";
        String PREV_ACTION = "com.truiton.foregroundservice.action.prev";
        String STARTFOREGROUND_ACTION = "com.truiton.foregroundservice.action.startforeground";
    }

    /**
     * Grouped the same way as ACTION. 10111 is the single integer id held here.
     */
    public interface NOTIFICATION_ID {
        int FOREGROUND_SERVICE = 10111;
    }

    /**
     * Short keys and field names. Unlike the upper-case keys above, their values do not repeat the
     * constant names, so the literal value is what matters when matching.
     */
    public static final String PRIVACY_POLICY = "acceptTermsConditions";
    public static final String TO_GUEST_USER = "to_guest_user";
    public static final String FILEURI = "com.selravik.kompis.fileprovider";
    public static final String PRODUCTIMAGE = "productimage.jpg";
    public static final String PERSONAL_DETAILS = "personaldetails";
    public static final String CATPCHA = "captcha";
    public static final String FIRST_NAME = "firstName";
    public static final String LAST_NAME = "lastName";
    public static final String EMAIL = "email";
    public static final String PASSWORD = "password";
    public static final String PHONE = "phone";
    public static final String SAVE = "save";
    public static final String OLDPASSWORD = "oldPassword";
    public static final String ISSUE_DESCRIPTION = "ISSUE_DESCRIPTION";

    public static final String Captcha_Authorization_Credential = "<CAPTCHA_USER>:<CAPTCHA_PASSWORD>";
    public static final String CATPCHA_IMAGE_URL = "captcha_image_url";

    /**
     * Server message keys and English text fragments kept as literal strings, not resources, so
     * they are not localized and must match the wording exactly.
     */
    public static final String FIRST_NAME_ERROR = "ws_createNormalUser.firstName.error.maxLength";
    public static final String INCORRECT_EMAIL_ERROR = "ws_createNormalUser.email1.error.email";
    public static final String INCORRECT_CAPTCHA = "entered characters match";
    public static final String INCORRECT_PASSWORD = "ws_createNormalUser.logonPassword.error.maxLength";
    public static final String USER_EXIST_ERROR = "User already exists";
    /**
     * Key strings that, like REQUEST_TYPE above, have the same text as their constant names.
     */
    public static final String GENERIC_ARCH = "GENERIC_ARCH";
    public static final String DETAILED_ARCH = "DETAILED_ARCH";
    public static final String SUB_SCHEMA_KEY_KEY = "SUB_SCHEMA_KEY_KEY";

    /**
     * English message text. The 20-character phone limit appears here only as text and nothing in
     * this class enforces it.
     */
    public static final String PHONE_ERROR="The max. length for Phone number is 20 numeric characters.";
    public static final String INCORRECT_PHONE_ERROR="Phone number is not correct formated";
    public static final String DOWNLOADURLPATH="downloadURLPath";

    /**
     * Twenty entries made of five addresses repeated four times in the same order, so index i and
     * index i + 5 give the same image; for example, entries 0, 5, 10 and 15 are identical.
     */
    public static final String[] downLoadPaths = {"http://science-all.com/images/wallpapers/android-wallpaper/android-wallpaper-16.jpg",
            "https://s-media-cache-ak0.pinimg.com/236x/65/cc/d7/65ccd7b9347480fce4ec67fbc79c550d.jpg",
            "http://7-themes.com/data_images/out/35/6888063-red-honeycomb-wallpaper.jpg",
            "http://e2ua.com/data/wallpapers/188/WDF_2272586.jpg",
            "http://cdn9.staztic.com/app/a/2990/2990621/wall-background-cool-wallpaper-3-3-s-307x512.jpg",
            "http://science-all.com/images/wallpapers/android-wallpaper/android-wallpaper-16.jpg",
            "https://s-media-cache-ak0.pinimg.com/236x/65/cc/d7/65ccd7b9347480fce4ec67fbc79c550d.jpg",
            "http://7-themes.com/data_images/out/35/6888063-red-honeycomb-wallpaper.jpg",
            "http://e2ua.com/data/wallpapers/188/WDF_2272586.jpg",
            "http://cdn9.staztic.com/app/a/2990/2990621/wall-background-cool-wallpaper-3-3-s-307x512.jpg",
            "http://science-all.com/images/wallpapers/android-wallpaper/android-wallpaper-16.jpg",
            "https://s-media-cache-ak0.pinimg.com/236x/65/cc/d7/65ccd7b9347480fce4ec67fbc79c550d.jpg",
            "http://7-themes.com/data_images/out/35/6888063-red-honeycomb-wallpaper.jpg",
            "http://e2ua.com/data/wallpapers/188/WDF_2272586.jpg",
            "http://cdn9.staztic.com/app/a/2990/2990621/wall-background-cool-wallpaper-3-3-s-307x512.jpg",
            "http://science-all.com/images/wallpapers/android-wallpaper/android-wallpaper-16.jpg",
            "https://s-media-cache-ak0.pinimg.com/236x/65/cc/d7/65ccd7b9347480fce4ec67fbc79c550d.jpg",
            "http://7-themes.com/data_images/out/35/6888063-red-honeycomb-wallpaper.jpg",
            "http://e2ua.com/data/wallpapers/188/WDF_2272586.jpg",
            "http://cdn9.staztic.com/app/a/2990/2990621/wall-background-cool-wallpaper-3-3-s-307x512.jpg"};


}
