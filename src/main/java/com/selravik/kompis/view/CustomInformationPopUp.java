/*
 * Shows an information dialog whose title, description, two buttons, clickable link text, subtitle
 * and icon are all optional and arrive as fragment arguments. newInstance packs the strings into a
 * Bundle, and onAttach copies them into fields. onCreateView then inflates the layout, fills the
 * views, hides every view whose text is empty and picks an icon from a numeric image-type string.
 * The caller's listener, set by showPopup or setListener, gets button clicks, after which the
 * dialog closes, and also gets cancellation. On phones the dialog width is the screen width minus
 * a 40 dp margin.
 */
package com.selravik.kompis.view;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selravik.kompis.R;
import com.selravik.kompis.base.util.UiUtil2;

/**
 *  Ikea custom information popup.
 */
public class CustomInformationPopUp extends DialogFragment {

    /**
     * Argument keys: newInstance writes them and onAttach reads them back.
     */
    private static final String KEY_PRIMARY_BUTTON = "KEY_PRIMARY_BUTTON";
    private static final String KEY_SECONDARY_BUTTON = "KEY_SECONDARY_BUTTON";
    private static final String KEY_TITLE = "KEY_TITLE";
    private static final String KEY_IMAGE_TYPE = "KEY_IMAGE_TYPE";
    private static final String KEY_DESC = "KEY_DESC";
    private static final String KEY_LINK = "KEY_LINK";
    private static final String KEY_LINK_TITLE = "KEY_LINK_TITLE";
    /**
     * Margin in dp, taken off the screen width for the phone dialog width and taken again off that
     * width for an oversized image.
     */
    private static final float mWidthMargin = 40F;
    /**
     * Receives clicks and cancellation; it may be null, and every call site checks for that.
     */
    private CustomPopUpClickListener mIkeaClickListener;
    /**
     * Default to "" so that the length() checks in onCreateView work when an argument is absent.
     */
    private String mPrimaryButtonTitle = "";
    private String mSecondaryButtonTitle = "";
    private String mPopUpTitle = "";
    private String mPopUpDesc = "";
    private String mLinkSubTitleText = "";
    private String mLinkTitle = "";
    private String mImageType = "";
    /**
     * Phone-only dialog width in pixels, set in onCreateView; it stays 0 on tablets, where image
     * type "4" skips the resize that uses it.
     */
    private int mPopupWidth;

    // the callback
    public static interface CustomPopUpClickListener {
        void onPrimaryBtnClick();

        void onSecondaryBtnClick();

        /** The popup was cancelled (back or outside tap). */
        default void onCancel() {
        }

        /** @return true when the back key is consumed. */
        default boolean onBackKeyPressed() {
            return false;
        }
    }

    /**
     * Keeps the texts in the fragment arguments, so they come back when the fragment is
     * re-created. linkTitle goes under KEY_LINK and becomes the clickable HTML line; titleSub goes
     * under KEY_LINK_TITLE and becomes the plain subtitle.
     */
    public static CustomInformationPopUp newInstance(String primaryButton, String secondaryButton, String title, String imageType, String linkTitle, String desc, String titleSub) {
        CustomInformationPopUp frag = new CustomInformationPopUp();
        // The theme is set here, before the dialog exists.
        frag.setStyle(DialogFragment.STYLE_NORMAL, R.style.package_popup_theme);
        Bundle parameter = new Bundle();
        parameter.putString(KEY_PRIMARY_BUTTON, primaryButton);
        parameter.putString(KEY_SECONDARY_BUTTON, secondaryButton);
        parameter.putString(KEY_TITLE, title);
        parameter.putString(KEY_DESC, desc);
        parameter.putString(KEY_IMAGE_TYPE, imageType);
        parameter.putString(KEY_LINK, linkTitle);
        parameter.putString(KEY_LINK_TITLE, titleSub);
        frag.setArguments(parameter);
        return frag;
    }

    /**
     * Sets the listener before show, so clicks that arrive once the dialog is visible reach it.
     */
    public void showPopup(@NonNull FragmentManager manager, String tag, @Nullable final CustomPopUpClickListener ikeaPopUpClickListener) {
        mIkeaClickListener = ikeaPopUpClickListener;
        show(manager, tag);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A key stored with a null value is read as "", so the length() calls in onCreateView stay
        // null-safe.
        Bundle bundle = getArguments();
        if (null != bundle) {

            if (bundle.containsKey(KEY_PRIMARY_BUTTON)) {
                mPrimaryButtonTitle = bundle.getString(KEY_PRIMARY_BUTTON, "");
            }

            if (bundle.containsKey(KEY_SECONDARY_BUTTON)) {
                mSecondaryButtonTitle = bundle.getString(KEY_SECONDARY_BUTTON, "");
            }

            if (bundle.containsKey(KEY_TITLE)) {
                mPopUpTitle = bundle.getString(KEY_TITLE, "");
            }

            if (bundle.containsKey(KEY_DESC)) {
                mPopUpDesc = bundle.getString(KEY_DESC, "");
            }

            if (bundle.containsKey(KEY_LINK)) {
                mLinkTitle = bundle.getString(KEY_LINK, "");
            }

            if (bundle.containsKey(KEY_LINK_TITLE)) {
                mLinkSubTitleText = bundle.getString(KEY_LINK);
            }

            if (bundle.containsKey(KEY_IMAGE_TYPE)) {
                mImageType = bundle.getString(KEY_IMAGE_TYPE, "");
            }

            // Runs after the earlier KEY_LINK_TITLE branch, so this value is the one kept in
            // mLinkSubTitleText.
            if (bundle.containsKey(KEY_LINK_TITLE)) {
                mLinkSubTitleText = bundle.getString(KEY_LINK_TITLE, "");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View customView = inflater.inflate(R.layout.ikea_information_popup, container, false);

        //Hide Default Dialog Title
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        TextView mPopUpTitleView = (TextView) customView.findViewById(R.id.info_popup_title);
        TextView mPopUpDescView = (TextView) customView.findViewById(R.id.info_popup_desc);
        Button mPrimaryButton = (Button) customView.findViewById(R.id.info_popup_btn);
        Button mSecondaryButton = (Button) customView.findViewById(R.id.info_popup_other_btn);
        ImageView mInfoPopImageView = (ImageView) customView.findViewById(R.id.info_pop_image);
        TextView mPopUpLinkTitleSubView = (TextView) customView.findViewById(R.id.info_popup_sub_title);
        TextView mPopUpLinkTitleView = (TextView) customView.findViewById(R.id.info_popup_link_title);

        LinearLayout mLinLayout = (LinearLayout) customView.findViewById(R.id.custom_popup_outer_layout);

        boolean isTablet = UiUtil2.isTablet(getActivity());

        //Set Dialog Width for Phone Layout
        if (!isTablet) {
            float deviceWidth = UiUtil2.getScreenWidth(getActivity());
            // Example: a 1080 px wide screen, with 40 dp converting to 120 px, gives a 960 px
            // dialog width.
            mPopupWidth = (int) (Math.round(deviceWidth) - UiUtil2.pxFromDp(getActivity().getBaseContext(), mWidthMargin));
            FrameLayout.LayoutParams layout = new FrameLayout.LayoutParams(
                    mPopupWidth,
                    FrameLayout.LayoutParams.WRAP_CONTENT
            );

            mLinLayout.setLayoutParams(layout);
        }

        //Set Click Event Receiver
        mPrimaryButton.setOnClickListener(mOnClickListener);
        mSecondaryButton.setOnClickListener(mOnClickListener);

        //Set Populated Values for UI Component
        mPrimaryButton.setText(mPrimaryButtonTitle);
        mSecondaryButton.setText(mSecondaryButtonTitle);
        mPopUpTitleView.setText(mPopUpTitle);
        mPopUpDescView.setText(mPopUpDesc);
        mPopUpLinkTitleSubView.setText(mLinkSubTitleText);

        //For Clickable HTML Text
        if (!TextUtils.isEmpty(mLinkTitle)) {
            mPopUpLinkTitleView.setText(UiUtil2.fromHtml(mLinkTitle));
            mPopUpLinkTitleView.setMovementMethod(LinkMovementMethod.getInstance());
        }


        //Hide if not Required
        mPopUpTitleView.setVisibility(mPopUpTitle.length() > 0 ? View.VISIBLE : View.GONE);
        mPopUpDescView.setVisibility(mPopUpDesc.length() > 0 ? View.VISIBLE : View.GONE);
        mPrimaryButton.setVisibility(mPrimaryButtonTitle.length() > 0 ? View.VISIBLE : View.GONE);
        mSecondaryButton.setVisibility(mSecondaryButtonTitle.length() > 0 ? View.VISIBLE : View.GONE);
        mPopUpLinkTitleSubView.setVisibility(mLinkSubTitleText.length() > 0 ? View.VISIBLE : View.GONE);
        mPopUpLinkTitleView.setVisibility(mLinkTitle.length() > 0 ? View.VISIBLE : View.GONE);

        //Handle Images according to the parameter
        if (!TextUtils.isEmpty(mImageType)) {
            switch (mImageType) {
                case "1":
                    mInfoPopImageView.setBackgroundResource(R.drawable.ic_information_grey);
                    break;

                case "2":
                    mInfoPopImageView.setBackgroundResource(R.drawable.ic_no_connectivity_grey);
                    break;

                case "3":
                    mInfoPopImageView.setBackgroundResource(R.drawable.ic_no_wifi_grey);
                    break;

                case "4":

                    if (!isTablet) {
                        Drawable d = getResources().getDrawable(R.drawable.image_popup);
                        int height = d.getIntrinsicHeight();
                        int width = d.getIntrinsicWidth();

                        // The image keeps its aspect ratio, and if its natural width reaches the
                        // popup width it is shrunk to the popup width minus 40 dp. Example: a 960
                        // px popup, a 1200 px wide image and 40 dp as 120 px give 840 px, and an
                        // aspect ratio of 2 gives a height of 420 px.
                        float aspRatio = UiUtil2.getAspectRatio(width, height);
                        //set default value
                        int recalculatedWidth = width;
                        if (recalculatedWidth >= mPopupWidth) {
                            recalculatedWidth = (int) (mPopupWidth - UiUtil2.pxFromDp(getActivity().getBaseContext(), mWidthMargin));
                        }

                        LinearLayout.LayoutParams imageViewLayout = new LinearLayout.LayoutParams(
                                recalculatedWidth, (int) (recalculatedWidth / aspRatio));

                        imageViewLayout.bottomMargin = (int) UiUtil2.pxFromDp(getActivity().getBaseContext(), 20F);


                        mInfoPopImageView.setLayoutParams(imageViewLayout);
                    }

                    mInfoPopImageView.setBackgroundResource(R.drawable.image_popup);
                    break;

                default:
                    mInfoPopImageView.setBackgroundResource(R.drawable.ic_information_grey);
            }
        } else {
            mInfoPopImageView.setVisibility(View.GONE);
        }


        return customView;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (mIkeaClickListener != null) {
            mIkeaClickListener.onCancel();
        }
    }

    public void setListener(CustomPopUpClickListener listener) {
        mIkeaClickListener = listener;
    }

    /**
     * Serves both buttons, told apart by view id; the listener is called first and the dialog is
     * closed afterwards, even when there is no listener.
     */
    private final View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.info_popup_btn:
                    if (mIkeaClickListener != null) {
                        mIkeaClickListener.onPrimaryBtnClick();
                    }

                    CustomInformationPopUp.this.dismiss();
                    break;

                case R.id.info_popup_other_btn:
                    if (mIkeaClickListener != null) {
                        mIkeaClickListener.onSecondaryBtnClick();
                    }
                    CustomInformationPopUp.this.dismiss();
                    break;

                default:
                    break;
            }

        }
    };

    @Override
    public void dismiss() {
        // Closes the fragment's dialog window directly instead of calling
        // DialogFragment.dismiss().
        getDialog().dismiss();
    }

    /**
     * False before the dialog exists, since getDialog() then returns null.
     */
    public boolean isShowing() {
        return getDialog() != null && getDialog().isShowing();
    }
}
