package com.selravik.kompis.shopping;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.selravik.kompis.R;

/**
 * A Utility class to show Ikea PopUp Dialog.
 */
public class IkeaDialogFragment extends DialogFragment {

    /**
     * Primary button title
     */
    private static final String KEY_PRIMARY_BUTTON = "KEY_PRIMARY_BUTTON";

    /**
     * Secondary button title
     */
    private static final String KEY_SECONDARY_BUTTON = "KEY_SECONDARY_BUTTON";

    /**
     * Popup Title
     */
    private static final String KEY_TITLE = "KEY_TITLE";

    /**
     * Popup description
     */
    private static final String KEY_DESC = "KEY_DESC";

    /**
     * Interface to communicate between popup and the view which showed it for the primary button
     * actions and cancel actions.
     * <br>
     * Methods called on the listener :- onPrimaryBtnClick, onSecondaryBtnClick & onCancel
     * depending upon the situation.
     * <br>
     */
    public  interface IkeaClickListener {

        /**
         * Callback
         * @param activity Activity which showed the popup
         */
        void onPrimaryBtnClick(Activity activity);

        /**
         * Callback
         * @param activity Activity which showed the popup
         */
        void onSecondaryBtnClick(Activity activity);

        /**
         * Called when the shown popup is cancelled.
         */
        void onCancel();

        /**
         * Called when a back key is pressed
         * @return returns true to consume the event if required, false otherwise.
         */
        boolean onBackKeyPressed();

    }

    /**
     * Adapter class to access minimum implementations of the interface {@link IkeaClickListener}.
     * <br>
     * Use relevant methods only and override it to implement them.
     */
    public static class IkeaPopupClickListenerAdapter implements IkeaClickListener {

        @Override
        public void onPrimaryBtnClick(Activity activity) {

        }

        @Override
        public void onSecondaryBtnClick(Activity activity) {

        }

        @Override
        public void onCancel() {

        }

        @Override
        public boolean onBackKeyPressed() {
            // By default the back key is not consumed.
            return false;
        }
    }

    /**
     * Instance of the interface to deliver action events.
     */
    private IkeaClickListener mIkeaClickListener;

    /**
     * Primary Button Title
     */
    private String mPrimaryButtonTitle = "";

    /**
     * Secondary Button Title
     */
    private String mSecondaryButtonTitle = "";

    /**
     * Title for the popup
     */
    private String mPopUpTitle = "";

    /**
     * Description for the popup
     */
    private String mPopUpDesc = "";

    /**
     * Title for the popup
     */
    private TextView mTitle;

    /**
     * Listens to the popup buttons
     * Events defined:
     * <br>
     * 1. For Primary Button to call {@link IkeaClickListener#onPrimaryBtnClick(Activity)} &
     * dismiss the dialog.
     * <br>
     * 2. For Secondary Button to call {@link IkeaClickListener#onSecondaryBtnClick(Activity)} & dismiss
     * the dialog.
     */
    private final  View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            int id = v.getId();

            switch (id) {

                case R.id.popup_btn:
                    // The listener is optional, so a tap with no listener only closes the popup.
                    if (null != mIkeaClickListener) {
                        mIkeaClickListener.onPrimaryBtnClick(getActivity());
                    }
                    // The dialog is dismissed after the listener runs, even when no listener is
                    // set.
                    dismiss();

                    break;

                case R.id.popup_other_btn:

                    if (null != mIkeaClickListener) {
                        mIkeaClickListener.onSecondaryBtnClick(getActivity());
                    }
                    dismiss();
                // The secondary case has no break and falls into default, which only breaks, so
                // the behaviour matches the primary case.
                default:
                    break;
            }

        }
    };

    /**
     * Factory method to create new instance of the popup
     *
     * @param primaryButton Primary button title
     * @param title Title of the popup
     * @param description Description to be shown in the popup
     */
    @NonNull
    public static  IkeaDialogFragment newInstance(@NonNull final String primaryButton,
                                                  @NonNull final String title,
                                                  @NonNull final String description) {

        IkeaDialogFragment ikeaDialogFragment = new IkeaDialogFragment();

        Bundle parameter = new Bundle();
        // Only the three keys are stored, so the secondary button title stays "" and that button
        // is hidden.
        parameter.putString(KEY_PRIMARY_BUTTON, primaryButton);
        parameter.putString(KEY_TITLE, title);
        parameter.putString(KEY_DESC, description);
        ikeaDialogFragment.setArguments(parameter);

        return ikeaDialogFragment;
    }

    /**
     * Factory method to create new instance of the popup
     *
     * @param primaryButton Primary button title
     * @param secondaryButton Secondary button title
     * @param title Title of the popup
     * @param description Description to be shown in the popup
     */
    @NonNull
    public static  IkeaDialogFragment newInstance(@NonNull final String primaryButton,
                                                  @NonNull final String secondaryButton,
                                                  @NonNull final String title,
                                                  @NonNull final String description) {

        IkeaDialogFragment ikeaDialogFragment = new IkeaDialogFragment();

        Bundle parameter = new Bundle();
        parameter.putString(KEY_PRIMARY_BUTTON, primaryButton);
        parameter.putString(KEY_SECONDARY_BUTTON, secondaryButton);
        parameter.putString(KEY_TITLE, title);
        parameter.putString(KEY_DESC, description);
        ikeaDialogFragment.setArguments(parameter);

        return ikeaDialogFragment;
    }

    /**
     * Clears the dismiss message of a retained dialog before its view is destroyed.
     */
    @Override
    public void onDestroyView() {
        Dialog dialog = getDialog();
        if (dialog != null && getRetainInstance()) {
            // For a retained instance, the dismiss message is cleared before the view is torn
            // down, so the retained dialog is not dismissed as a side effect of destroying the
            // view.
            dialog.setDismissMessage(null);
        }

        super.onDestroyView();
    }

    /**
     * @param ikeaClickListener Assigns {@link IkeaClickListener} handler.
     */
    public  void setIkeaClickListener(final IkeaClickListener ikeaClickListener) {
        mIkeaClickListener = ikeaClickListener;
    }

    /**
     * Shows the popup
     *
     * @param fragmentManager when show has to be called
     * @param tag tag for the popup
     */
    public  void showPopup(final FragmentManager fragmentManager, final String tag) {
        show(fragmentManager, tag);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The arguments are copied into fields on attach, so they are in place before onCreateView
        // reads them. Missing keys leave the "" defaults unchanged.
        Bundle bundle = getArguments();

        if (null != bundle) {

            if (bundle.containsKey(KEY_PRIMARY_BUTTON)) {
                mPrimaryButtonTitle = bundle.getString(KEY_PRIMARY_BUTTON);
            }

            if (bundle.containsKey(KEY_SECONDARY_BUTTON)) {
                mSecondaryButtonTitle = bundle.getString(KEY_SECONDARY_BUTTON);
            }

            if (bundle.containsKey(KEY_TITLE)) {
                mPopUpTitle = bundle.getString(KEY_TITLE);
            }

            if (bundle.containsKey(KEY_DESC)) {
                mPopUpDesc = bundle.getString(KEY_DESC);
            }
        }

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.ikea_popup, container, false);

        // The window feature must be requested before the dialog content is added, so this has to
        // stay in onCreateView ahead of anything that shows the dialog.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                return keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP
                        && null != mIkeaClickListener && mIkeaClickListener.onBackKeyPressed();
            }
        });

        mTitle = (TextView) view.findViewById(R.id.popup_title);

        TextView desc = (TextView) view.findViewById(R.id.popup_desc);
        Button primaryBtn = (Button) view.findViewById(R.id.popup_btn);
        Button secondaryBtn = (Button) view.findViewById(R.id.popup_other_btn);
        primaryBtn.setOnClickListener(mOnClickListener);
        secondaryBtn.setOnClickListener(mOnClickListener);

        primaryBtn.setText(mPrimaryButtonTitle);
        secondaryBtn.setText(mSecondaryButtonTitle);
        mTitle.setText(mPopUpTitle);

        // The description view is only made visible here and its text is only set when non-empty,
        // so its initial visibility comes from the layout.
        if (null != mPopUpDesc && !mPopUpDesc.isEmpty()) {
            desc.setText(mPopUpDesc);
            desc.setVisibility(View.VISIBLE);
        }

        // The title and secondary button collapse when their text is empty. A popup built with the
        // three-argument factory therefore shows no secondary button, because that title keeps its
        // "" default.
        mTitle.setVisibility(mPopUpTitle.length() > 0 ? View.VISIBLE : View.GONE);
        secondaryBtn.setVisibility(mSecondaryButtonTitle.length() > 0 ? View.VISIBLE : View.GONE);

        return view;
    }

    /**
     * Dismisses the dialog
     */
    @Override
    public void dismiss() {
        // This works on the dialog directly rather than going through DialogFragment.dismiss(),
        // and it assumes getDialog() is non-null.
        getDialog().dismiss();
    }

    /**
     * Checks and shows whether the dialog is showing or not.
     *
     * @return true if the dialog is shown, false otherwise.
     */
    public boolean isShowing() {
        // getDialog() is null before the dialog is created, so that case reports false.
        return getDialog() != null && getDialog().isShowing();
    }

    /**
     * Sets the title for the popup
     * @param name Title of the popup
     */
    public void setTitle(final String name) {
        // This only works after onCreateView has assigned mTitle, and name must be non-null. It
        // does not update mPopUpTitle, so getTitle() keeps returning the title set at creation.
        mTitle.setText(name);
        mTitle.setVisibility(name.length() > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Returns the title that was set during creating the popup.
     *
     * @return Returns the title
     */
    public String getTitle() {
        return mPopUpTitle;
    }

    /**
     * @param dialog the dialog that is canceled.
     * @see DialogFragment#onCancel(DialogInterface)
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);

        // The framework's cancel handling runs first, and then the optional listener is notified.
        if (null != mIkeaClickListener) {
            mIkeaClickListener.onCancel();
        }
    }

}
