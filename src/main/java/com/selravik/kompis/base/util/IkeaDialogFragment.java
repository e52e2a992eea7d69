package com.selravik.kompis.base.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.selravik.kompis.base.R;

/**
 * Generic alert dialogfragment, with two positioned buttons.
 */
public class IkeaDialogFragment extends DialogFragment {
    private static final String KEY_PRIMARY_BUTTON = "KEY_PRIMARY_BUTTON";
    private static final String KEY_SECONDARY_BUTTON = "KEY_SECONDARY_BUTTON";
    private static final String KEY_TITLE = "KEY_TITLE";
    private static final String KEY_DESC = "KEY_DESC";

    private String mPrimaryButtonTitle = "";
    private String mSecondaryButtonTitle = "";
    private String mPopUpTitle = "";
    private String mPopUpDesc = "";

    private TextView mTitle;
    private IkeaClickListener mIkeaClickListener;

    /**
     * Listener methods are called before the dialog dismisses itself.
     */
    public interface IkeaClickListener {
        /**
         * Invoked when the primary button is clicked.
         *
         * @param cActivity The activity
         */
        void onPrimaryBtnClick(Activity cActivity);

        /**
         * Invoked when the secondary button is clicked.
         *
         * @param cActivity The activity
         */
        void onSecondaryBtnClick(Activity cActivity);

        /**
         * Invoked when the dialog is cancelled
         * More info can be found {@link Dialog#setOnCancelListener(DialogInterface.OnCancelListener)}
         */
        void onCancel();
    }

    /**
     * Open a popup with a single button
     *
     * @param primaryBtnTitle the text in the primary button
     * @param popUpTitle      the title string of the popup
     * @param popUpDesc       the description string of the popup
     */
    public static IkeaDialogFragment newInstance(String primaryBtnTitle, String popUpTitle, String popUpDesc) {
        IkeaDialogFragment f = new IkeaDialogFragment();

        Bundle args = new Bundle();
        args.putString(KEY_PRIMARY_BUTTON, primaryBtnTitle);
        args.putString(KEY_TITLE, popUpTitle);
        args.putString(KEY_DESC, popUpDesc);
        f.setArguments(args);

        return f;
    }

    /**
     * Open a popup with a two buttons
     *
     * @param primaryBtnTitle   the text in the primary button
     * @param secondayBtnString the text in the secondary button
     * @param popUpTitle        the title string of the popup
     * @param popUpDesc         the description string of the popup
     */
    public static IkeaDialogFragment newInstance(String primaryBtnTitle, String secondayBtnString, String popUpTitle, String popUpDesc) {
        IkeaDialogFragment f = new IkeaDialogFragment();

        Bundle args = new Bundle();
        args.putString(KEY_PRIMARY_BUTTON, primaryBtnTitle);
        args.putString(KEY_SECONDARY_BUTTON, secondayBtnString);
        args.putString(KEY_TITLE, popUpTitle);
        args.putString(KEY_DESC, popUpDesc);
        f.setArguments(args);

        return f;
    }

    /**
     * Clearing the dismiss message stops a retained dialog from being closed across a
     * configuration change.
     */
    @Override
    public void onDestroyView() {
        Dialog dialog = getDialog();

        // Keeps a retained dialog from being dismissed when its view is destroyed
        if (dialog != null && getRetainInstance()) {
            dialog.setDismissMessage(null);
        }

        super.onDestroyView();
    }

    public void setIkeaClickListener(IkeaClickListener ikeaClickListener) {
        mIkeaClickListener = ikeaClickListener;
    }

    public void showPopup(FragmentManager fragmentManager, String tag) {
        show(fragmentManager, tag);
    }

    /**
     * Used when the state may already be saved, where show() would throw; the transaction can be
     * lost if the activity is then restored.
     */
    public void showAllowStateLoss(FragmentManager fm, String tag) {
        fm.beginTransaction()
                .add(this, tag)
                .commitAllowingStateLoss();
    }

    /**
     * Arguments are read here, so the fields are set before onCreateView runs.
     */
    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);

        Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey(KEY_PRIMARY_BUTTON)) {
                // A key stored with a null value makes the field null, and the length() calls in
                // onCreateView would then throw.
                mPrimaryButtonTitle = args.getString(KEY_PRIMARY_BUTTON);
            }
            if (args.containsKey(KEY_SECONDARY_BUTTON)) {
                mSecondaryButtonTitle = args.getString(KEY_SECONDARY_BUTTON);
            }
            if (args.containsKey(KEY_TITLE)) {
                mPopUpTitle = args.getString(KEY_TITLE);
            }
            if (args.containsKey(KEY_DESC)) {
                mPopUpDesc = args.getString(KEY_DESC);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.ikea_popup, container, false);
        // Must run before the dialog window shows content, or requestFeature throws.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        mTitle = (TextView) rootView.findViewById(R.id.popup_title);
        TextView descText = (TextView) rootView.findViewById(R.id.popup_desc);
        Button primaryBtn = (Button) rootView.findViewById(R.id.popup_btn);
        Button secondaryBtn = (Button) rootView.findViewById(R.id.popup_other_btn);
        primaryBtn.setOnClickListener(mOnClickListener);
        secondaryBtn.setOnClickListener(mOnClickListener);

        // Set button texts
        primaryBtn.setText(mPrimaryButtonTitle);
        secondaryBtn.setText(mSecondaryButtonTitle);

        // Title & description texts
        mTitle.setText(mPopUpTitle);
        if (mPopUpDesc != null && !mPopUpDesc.isEmpty()) {
            descText.setText(mPopUpDesc);
            // The description is only made visible when non-empty; otherwise it keeps the layout's
            // default visibility.
            descText.setVisibility(View.VISIBLE);
        }

        // Visibility of Title and second button
        mTitle.setVisibility(mPopUpTitle.length() > 0 ? View.VISIBLE : View.GONE);
        // The single-button newInstance leaves the secondary title empty, so that button is
        // hidden.
        secondaryBtn.setVisibility(mSecondaryButtonTitle.length() > 0 ? View.VISIBLE : View.GONE);

        return rootView;
    }

    private final View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int resId = v.getId();
            if (resId == R.id.popup_btn) {
                if (mIkeaClickListener != null) {
                    mIkeaClickListener.onPrimaryBtnClick(getActivity());
                }
                dismiss();
            } else if (resId == R.id.popup_other_btn) {
                if (mIkeaClickListener != null) {
                    mIkeaClickListener.onSecondaryBtnClick(getActivity());
                }
                dismiss();
            }
        }
    };

    @Override
    public void dismiss() {
        // Throws if called before the dialog exists, because getDialog() is null then.
        getDialog().dismiss();
    }

    public boolean isShowing() {
        return getDialog() != null && getDialog().isShowing();
    }

    /**
     * Valid only after onCreateView, since mTitle is set there. This does not update mPopUpTitle,
     * so getTitle still returns the original.
     */
    public void setTitle(String title) {
        mTitle.setText(title);
        mTitle.setVisibility(title.length() > 0 ? View.VISIBLE : View.GONE);
    }

    public String getTitle() {
        return mPopUpTitle;
    }


    @Override
    public void onCancel(DialogInterface dialogInterface) {
        super.onCancel(dialogInterface);
        if (mIkeaClickListener != null) {
            mIkeaClickListener.onCancel();
        }
    }
}
