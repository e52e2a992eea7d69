/*
 * Handles the email verification link: it reads the link's query parameters, sends them as a
 * broadcast limited to this app, and finishes at once without showing anything.
 */
package co.braviria.sdk.consumer;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public class EmailVerificationActivity extends Activity {

    public static final String ACTION_EMAIL_VERIFICATION = "co.braviria.sdk.consumer.action.ACTION_EMAIL_VERIFICATION";

    public static final String KEY_SUCCESS = "success";
    public static final String KEY_ACTION = "action";
    public static final String KEY_VERIFICATION_TOKEN = "verification_token";
    public static final String KEY_EMAIL = "email";

    /**
     * The link's parameter names differ from the extra keys: "token" becomes "verification_token".
     */
    private static final String PARAM_ACTION = "action";
    private static final String PARAM_EMAIL = "email";
    private static final String PARAM_VERIFICATION_TOKEN = "token";

    public enum Action {
        SIGN_UP("registration"),
        LOGIN("login"),
        UPDATE_EMAIL("update");

        private final String mSerializedName;

        private Action(String serializedName) {
            mSerializedName = serializedName;
        }

        @Override
        public String toString() {
            return mSerializedName;
        }

        /**
         * Compares case-insensitively; a null argument throws a NullPointerException.
         */
        public boolean equals(String actionStr) {
            return mSerializedName.equalsIgnoreCase(actionStr.toLowerCase());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Uri emailVerificationUrl = getIntent().getData();

        Intent intent = new Intent(ACTION_EMAIL_VERIFICATION);
        // Limits delivery to receivers in this app's own package.
        intent.setPackage(getPackageName());
        // Without link data, only success=false is sent. A link that lacks a parameter still
        // reports success, with that extra set to null.
        if (emailVerificationUrl != null) {
            intent.putExtra(KEY_SUCCESS, true);
            intent.putExtra(KEY_EMAIL, emailVerificationUrl.getQueryParameter(PARAM_EMAIL));
            intent.putExtra(KEY_ACTION, emailVerificationUrl.getQueryParameter(PARAM_ACTION));
            intent.putExtra(KEY_VERIFICATION_TOKEN,
                    emailVerificationUrl.getQueryParameter(PARAM_VERIFICATION_TOKEN));
        } else {
            intent.putExtra(KEY_SUCCESS, false);
        }
        sendBroadcast(intent);

        finish();
    }
}
