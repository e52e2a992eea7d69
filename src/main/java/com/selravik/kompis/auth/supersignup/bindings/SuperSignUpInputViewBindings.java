package com.selravik.kompis.auth.supersignup.bindings;

import android.graphics.Bitmap;
import android.text.InputType;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.BindingAdapter;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.selravik.kompis.auth.R;
import com.selravik.kompis.auth.supersignup.entity.SuperSignUpEntity;

import java.util.Locale;

/**
 * <p>View binding for input type layer.</p>
 */

public final class SuperSignUpInputViewBindings {

    private SuperSignUpInputViewBindings() {
        // default constructor
    }


    /**
     * Maps the field input type to the Android input type of the edit text.
     *
     * @param editText  target view
     * @param inputType field input type.
     */
    @BindingAdapter("android:inputType")
    public static void setInput(TextInputEditText editText, int inputType) {
        int type;
        // Field input types: 1 password, 2 date, 3 phone, 4 email, anything else plain text. Type
        // 2 matches the date picker case in SuperSignUpFragment.
        switch (inputType) {
            case SuperSignUpEntity.PASSWORD:
                type = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
                break;
            case SuperSignUpEntity.DATE:
                type = InputType.TYPE_CLASS_DATETIME | InputType.TYPE_DATETIME_VARIATION_DATE;
                break;
            case SuperSignUpEntity.PHONE:
                type = InputType.TYPE_CLASS_PHONE;
                break;
            case SuperSignUpEntity.EMAIL:
                type = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS;
                break;
            default:
                type = InputType.TYPE_CLASS_TEXT;
                break;
        }
        editText.setInputType(type);
        // Setting the raw type as well applies the type directly, without the transformation
        // setInputType may add.
        editText.setRawInputType(type);
    }

    /**
     * Sets text on field box
     *
     * @param inputLayout target view
     * @param text text to display.
     */
    @BindingAdapter("text")
    public static void setInput(TextInputLayout inputLayout, String text) {
        String reEnterText = inputLayout.getContext().getResources().getString(R.string.re_enter);
        // The hint is the "re-enter" string followed by the field label, for example "Re-enter
        // Email".
        inputLayout.setHint(String.format(Locale.getDefault(), "%s %s", reEnterText, text));
    }

    /**
     * Sets the Spannable to title text view specified. Required to perform
     * various operations on Spannable string, like hiding some text from view.
     *
     * @param textView  - TextView to be set.
     * @param spannable - Spannable string to be set on TextView.
     */
    @BindingAdapter(value = {"spannablestring"}, requireAll = true)
    public static void setTitle(TextView textView, SpannableString spannable) {
        textView.setText(spannable);
        textView.setLinkTextColor(textView.getContext().getResources().
                getColor(R.color.colorPrimaryDark));
        // Link clicks in the spannable only work with LinkMovementMethod set.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Shows the captcha bitmap, or a placeholder image when there is none.
     */
    @BindingAdapter(value = {"captachainbit"}, requireAll = true)
    public static void setCaptchaImage(ImageView iView, Bitmap bmp) {
        if (bmp == null) {
            iView.setImageResource(R.drawable.no_image_med);
        } else {
            iView.setImageBitmap(bmp);
        }
    }
}
