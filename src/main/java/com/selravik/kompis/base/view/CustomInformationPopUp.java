/*
 * Dialog fragment showing a popup with an optional title, description, image, link text, subtitle
 * and up to two buttons. newInstance stores the texts in the arguments bundle, onAttach copies
 * them into fields, and onCreateView inflates the layout, fills each view and hides any whose text
 * is empty. Button taps go to a listener supplied through showPopup or setListener, after which
 * the dialog is dismissed.
 */
package com.selravik.kompis.base.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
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

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.selravik.kompis.base.R;
import com.selravik.kompis.base.util.UiUtil2;

public class CustomInformationPopUp extends DialogFragment {
    private static final String KEY_PRIMARY_BUTTON = "KEY_PRIMARY_BUTTON";
    private static final String KEY_SECONDARY_BUTTON = "KEY_SECONDARY_BUTTON";
    private static final String KEY_TITLE = "KEY_TITLE";
    private static final String KEY_DESC = "KEY_DESC";
    private static final String KEY_IMAGE_TYPE = "KEY_IMAGE_TYPE";
    private static final String KEY_LINK = "KEY_LINK";
    private static final String KEY_LINK_TITLE = "KEY_LINK_TITLE";
    /**
     * Dp margin subtracted from the screen width on phones, and again from the popup width for the
     * large image.
     */
    private static final float WIDTH_MARGIN = 40;

    private String mPrimaryButtonTitle = "";
    private String mSecondaryButtonTitle = "";
    private String mPopUpTitle = "";
    private String mPopUpDesc = "";
    private String mLinkSubTitleText = "";
    private String mLinkTitle = "";
    private String mImageType = "";
    /**
     * Held only in this field and not in the arguments bundle, so a recreated fragment has no
     * listener until one is set.
     */
    private CustomPopUpClickListener mIkeaClickListener;
    /**
     * Set only on phones in onCreateView; stays 0 on tablets.
     */
    private int mPopupWidth;

    /**
     * The link argument becomes the HTML link text and linkTitle becomes the subtitle shown above
     * it.
     */
    public static CustomInformationPopUp newInstance(String primary, String secondary, String title, String imageType,
                                                     String link, String desc, String linkTitle) {
        CustomInformationPopUp retVal = new CustomInformationPopUp();
        // The style is set before showing so the dialog window uses the popup theme.
        retVal.setStyle(DialogFragment.STYLE_NORMAL, R.style.package_popup_theme);
        Bundle bundle = new Bundle();
        bundle.putString(KEY_PRIMARY_BUTTON, primary);
        bundle.putString(KEY_SECONDARY_BUTTON, secondary);
        bundle.putString(KEY_TITLE, title);
        bundle.putString(KEY_DESC, desc);
        bundle.putString(KEY_IMAGE_TYPE, imageType);
        bundle.putString(KEY_LINK, link);
        bundle.putString(KEY_LINK_TITLE, linkTitle);
        retVal.setArguments(bundle);
        return retVal;
    }

    /**
     * The listener is stored before show() so it is in place by the time a button can be tapped;
     * show commits its fragment transaction asynchronously.
     */
    public void showPopup(final FragmentManager fm, final String dialogTag, CustomPopUpClickListener clickListener) {
        mIkeaClickListener = clickListener;
        show(fm, dialogTag);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Fields start as "" so that the length() checks in onCreateView stay null-safe when a
            // key is absent. A key present with a null value is read as "".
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
            if (bundle.containsKey(KEY_LINK_TITLE)) {
                // This read runs last, so the subtitle ends up holding the KEY_LINK_TITLE value.
                mLinkSubTitleText = bundle.getString(KEY_LINK_TITLE, "");
            }
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.ikea_information_popup, container, false);
        // requestFeature must run before the dialog's content is set, which DialogFragment does
        // after onCreateView, so the title bar is removed here.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        TextView headline = rootView.findViewById(R.id.info_popup_title);
        TextView desc = rootView.findViewById(R.id.info_popup_desc);
        Button btn = rootView.findViewById(R.id.info_popup_btn);
        Button otherBtn = rootView.findViewById(R.id.info_popup_other_btn);
        ImageView imagePopId = rootView.findViewById(R.id.info_pop_image);
        TextView subTitle = rootView.findViewById(R.id.info_popup_sub_title);
        TextView linkTitle = rootView.findViewById(R.id.info_popup_link_title);
        LinearLayout customPopUpOuterLinearLayout = rootView.findViewById(R.id.custom_popup_outer_layout);
        // On tablets the layout keeps its own width; on phones the popup spans the screen width
        // minus WIDTH_MARGIN in pixels, so a 1080 px screen with a margin converting to 120 px
        // gives a 960 px popup.
        boolean isTabletDevice = UiUtil2.isTablet(getActivity());
        if(!isTabletDevice) {
            mPopupWidth = (int) (Math.round(UiUtil2.getScreenWidth(getActivity())) - UiUtil2.pxFromDp(getActivity().getBaseContext(), WIDTH_MARGIN));
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(mPopupWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            customPopUpOuterLinearLayout.setLayoutParams(layoutParams);
        }
        // Both buttons share one listener that tells them apart by view id.
        btn.setOnClickListener(mOnClickListener);
        otherBtn.setOnClickListener(mOnClickListener);
        btn.setText(mPrimaryButtonTitle);
        otherBtn.setText(mSecondaryButtonTitle);
        headline.setText(mPopUpTitle);
        desc.setText(mPopUpDesc);

        subTitle.setText(mLinkSubTitleText);

        // The link text is parsed as HTML and given LinkMovementMethod so anchors inside it
        // respond to taps.
        if(!TextUtils.isEmpty(mLinkTitle)) {
            linkTitle.setText(UiUtil2.fromHtml(mLinkTitle));
            linkTitle.setMovementMethod(LinkMovementMethod.getInstance());
        }
        // Each view is hidden when its text is empty, so the empty strings left by missing keys
        // collapse the layout.
        headline.setVisibility(mPopUpTitle.length() > 0 ? View.VISIBLE : View.GONE);
        desc.setVisibility(mPopUpDesc.length() > 0 ? View.VISIBLE : View.GONE);
        btn.setVisibility(mPrimaryButtonTitle.length() > 0 ? View.VISIBLE : View.GONE);
        otherBtn.setVisibility(mSecondaryButtonTitle.length() > 0 ? View.VISIBLE : View.GONE);
        subTitle.setVisibility(mLinkSubTitleText.length() > 0 ? View.VISIBLE : View.GONE);
        linkTitle.setVisibility(mLinkTitle.length() > 0 ? View.VISIBLE : View.GONE);

        // The image type is a string code; an empty one hides the image, and an unknown one falls
        // back to the information icon.
        if (!TextUtils.isEmpty(mImageType)) {
            switch (mImageType) {
                case "1":
                    imagePopId.setBackgroundResource(R.drawable.ic_information_grey);
                    break;
                case "2":
                    imagePopId.setBackgroundResource(R.drawable.ic_no_connectivity_grey);
                    break;
                case "3":
                    imagePopId.setBackgroundResource(R.drawable.ic_no_wifi_grey);
                    break;
                case "4":
                        // On phones the large image is sized to fit: it keeps its intrinsic width
                        // if narrower than the popup, else takes the popup width less another
                        // margin, with height from the aspect ratio; e.g. width 1200 against a 960
                        // popup and 120 margin gives 840, and a ratio of 2 gives height 420.
                        if (!isTabletDevice) {
                            Drawable picture = getResources().getDrawable(R.drawable.image_popup);
                            int height = picture.getIntrinsicHeight();
                            int width = picture.getIntrinsicWidth();
                            float aspectRatio = UiUtil2.getAspectRatio(width, height);
                            int requiredWidth = width < mPopupWidth ? width : (int) (mPopupWidth - UiUtil2.pxFromDp(getActivity().getBaseContext(),WIDTH_MARGIN));
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(requiredWidth,
                                    (int) (requiredWidth/aspectRatio));
                            layoutParams.bottomMargin = (int) UiUtil2.pxFromDp(getActivity().getBaseContext(), 20);
                            imagePopId.setLayoutParams(layoutParams);
                        }
                    // Set on phones and tablets alike; on tablets the view keeps the size from the
                    // layout.
                    imagePopId.setBackgroundResource(R.drawable.image_popup);
                    break;
                default:
                    imagePopId.setBackgroundResource(R.drawable.ic_information_grey);
                    break;
            }
        } else {
            imagePopId.setVisibility(View.GONE);
        }
        return rootView;
    }

    private final View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {

            int i = v.getId();
            if (i == R.id.info_popup_btn) {
                // The listener runs before dismiss, and the dialog closes even when no listener is
                // set.
                if (mIkeaClickListener != null) {
                    mIkeaClickListener.onPrimaryBtnClick();
                }
                dismiss();
            } else if (i == R.id.info_popup_other_btn) {
                if (mIkeaClickListener != null) {
                    mIkeaClickListener.onSecondaryBtnClick();
                }
                dismiss();
            }
        }
    };

    public void setListener(CustomPopUpClickListener listener) {
        mIkeaClickListener = listener;
    }

    public interface CustomPopUpClickListener {
        void onPrimaryBtnClick();

        void onSecondaryBtnClick();
    }

    /**
     * Relies on the dialog existing, so it applies only once the fragment has created its dialog.
     */
    @Override
    public void dismiss() {
        getDialog().dismiss();
    }

    /**
     * Returns false when the dialog has not been created yet.
     */
    public boolean isShowing() {
        return getDialog() != null && getDialog().isShowing();
    }
}
