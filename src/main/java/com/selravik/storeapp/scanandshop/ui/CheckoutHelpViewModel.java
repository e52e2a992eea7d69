package com.selravik.storeapp.scanandshop.ui;

import androidx.lifecycle.MutableLiveData;
import android.databinding.BaseObservable;
import android.databinding.Bindable;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import android.view.View;

import com.selravik.storeapp.scanandshop.R;

/**
 * View model for the checkout help screens.
 */
public class CheckoutHelpViewModel extends BaseObservable {

    /**
     * Data used to populate the view: animations, texts, etc.
     */
    enum HelpScreens {
        /**
         * Declaration order is the display order; the view model walks these by ordinal and
         * finishes after the last one.
         */
        ADDITIONAL_SCAN(
                "animations/scan.json",
                R.string.scan_additional, R.string.scan_additional_body, 0,
                R.string.continue_lable
        ),
        /**
         * Last screen: clicking next here posts the completion event instead of advancing.
         */
        HAVE_YOU_SCANNED_ALL(
                "animations/scan2.json",
                R.string.scan_all, R.string.scan_all_body, R.string.scan_all_additional,
                R.string.continue_lable
        );

        /**
         * Passing 0 as secondary means the screen has no additional body, since only ids above
         * zero are shown.
         */
        HelpScreens(final @NonNull String headerImage, final @StringRes int title, final @StringRes int body,
                    final @StringRes int secondary, final @StringRes int mainActionButton) {

            mHeaderImage = headerImage;
            mTitle = title;
            mBody = body;
            mSecondary = secondary;
            mMainActionButton = mainActionButton;
        }

        @NonNull
        private final String mHeaderImage;
        private @StringRes final int mTitle;
        private @StringRes final int mBody;
        private @StringRes final int mSecondary;
        private @StringRes final int mMainActionButton;
    }

    /**
     * Livedata used to notify the activity that the user has confirmed that ready to check out.
     */
    private final MutableLiveData<Boolean> mCheckoutHelpCompleted = new MutableLiveData<>();

    /**
     * Currently displayed checkout help item.
     */
    private int mCurrentHelpItem = 0;

    /*
     * Index of the last help screen shown to the user.
     */
    private final int mIndexOfLastHelpScreen = HelpScreens.values().length -1;

    /**
     * Called by the activity to check if the user has said that is ready to check out his cart.
     *
     * @return the livedata to be observed for a positive event.
     */
    @NonNull
    public MutableLiveData<Boolean> getCompletedHelpScreen() {

        // Emits only true, and only when next is clicked on the last screen; never reset, so
        // repeated clicks there post true again.
        return mCheckoutHelpCompleted;
    }

    /**
     * Called when the user clicks on the main action button.
     *
     * @param v The view that triggered the event.
     */
    public void onNextClick(final @NonNull View v) {
        // The index stops at the last screen, so getCurrentHelpScreen never indexes past the enum
        // values.
        if (mCurrentHelpItem == mIndexOfLastHelpScreen) {
            // postValue lets the completion be delivered from any thread; observers may see only
            // the latest value if posted twice quickly.
            mCheckoutHelpCompleted.postValue(true);
        } else {
            mCurrentHelpItem++;
            // All getters derive from the current index, so every bound property is refreshed at
            // once rather than one by one.
            notifyChange();
        }
    }

    /**
     * Get the asset path of the header animation.
     *
     * @return the animation asset path.
     */
    @Bindable
    public String getHeaderImage() {

        return getCurrentHelpScreen().mHeaderImage;
    }

    /**
     * Get the reference to the string resource used to display the title.
     *
     * @return the id to the string.
     */
    @Bindable
    @StringRes
    public int getTitle() {

        return getCurrentHelpScreen().mTitle;
    }

    /**
     * Get the reference to the string resource used to display the body.
     *
     * @return the id to the string.
     */
    @Bindable
    @StringRes
    public int getBody() {

        return getCurrentHelpScreen().mBody;
    }

    /**
     * Check if the additional body (secondary) is displayed.
     *
     * @return true if the current help screen has an additional body.
     */
    @Bindable
    public boolean isAdditionalBodyValid() {

        return allowedToDisplayAdditionalBody();
    }

    /**
     * Get the reference to the string resource used to display the additional body.
     *
     * @return the id to the string, or {@code R.string.ok} if {@link #isAdditionalBodyValid()} is false.
     */
    @Bindable
    @StringRes
    public int getAdditionalBody() {

        // Falls back to a valid string id so a binding that resolves the id never receives 0.
        return (allowedToDisplayAdditionalBody()) ? getCurrentHelpScreen().mSecondary : R.string.ok;
    }

    /**
     * Get the reference to the string resource used to display the text of the only button displayed.
     *
     * @return the id to the string.
     */
    @Bindable
    @StringRes
    public int getMainActionButtonText() {

        return getCurrentHelpScreen().mMainActionButton;
    }

    /**
     * Check if the additional body is displayed.
     *
     * @return true if the current help screen has an additional body.
     */
    private boolean allowedToDisplayAdditionalBody() {

        // Resource ids are positive, so 0 serves as the "no secondary text" marker.
        return getCurrentHelpScreen().mSecondary > 0;
    }

    /**
     * Get the currently displayed checkout help screen.
     *
     * @return the current help screen.
     */
    private HelpScreens getCurrentHelpScreen() {

        // values() returns a fresh array on each call; the index is kept within 0..last by
        // onNextClick.
        return HelpScreens.values()[mCurrentHelpItem];
    }
}
