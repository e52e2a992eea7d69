/*
 * Shows the user's family card and manages the screen around it. The user and the barcode image
 * size are fixed in onCreate; the size depends on whether the device is a tablet. Helpers build a
 * display name from a configured comma-separated order and space out the card number.
 * initBrightness runs once in onCreate and stores the resolver, the window and the saved
 * brightness values. onResume and onPause then pair bus registration with increaseBrightness and
 * resetBrightness. The remove-card popup clears the locally stored number and posts
 * FamilyCardRemovedEvent, and its visibility is kept across recreation through the saved instance
 * state.
 */
package com.selravik.kompis.user;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.provider.Settings;
import androidx.fragment.app.Fragment;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.selravik.baseNetwork.util.L;
import com.selravik.kompis.IkeaApplication;
import com.selravik.kompis.R;
import com.selravik.kompis.fragments.event.FamilyCardRemovedEvent;
import com.selravik.kompis.util.CustomPopUp;
import com.selravik.kompis.util.UiUtil;
import com.selravik.shared.AppConfigManager;
import com.selravik.shared.cart.ShoppingCart;
import com.selravik.shared.user.model.User;
import com.selravik.shared.user.service.UserService;
import com.selravik.shared.util.Constant;
import com.squareup.otto.Bus;

import java.io.IOException;

public class IkeaFamilyViewBaseFragment extends Fragment implements View.OnClickListener {

    /**
     * Splits the configured presentation string on commas, so "TI,FN,LN" gives ["TI","FN","LN"].
     * Returns an empty array when the config data or the string is null or empty, and getUserName
     * then appends nothing. Tokens are not trimmed, so "FN, LN" yields " LN", which matches no
     * case.
     */
    protected String[] getNamePresentationOrder() {
        String[] order = new String[0];
        if (null != AppConfigManager.i(getActivity()).getAppConfigData()
                && null != AppConfigManager.i(getActivity()).getAppConfigData().getNamePresentationString()
                && !AppConfigManager.i(getActivity()).getAppConfigData().getNamePresentationString().isEmpty()) {
            order = AppConfigManager.i(getActivity()).getAppConfigData().getNamePresentationString().split(",");
        }
        return order;
    }

    /**
     * Walks the tokens in order: TI appends the name prefix, FN the first name and LN the last
     * name. Each non-empty part is followed by a space, so first "A" and last "B" with order
     * ["FN","LN"] gives "A B ", including the trailing space. Unknown tokens are skipped and a
     * repeated token appends its part again. Returns "" if any link from mUser to the contact
     * method list is null.
     */
    protected String getUserName(String[] namepresentationOrder) {
        StringBuilder userName = new StringBuilder("");

        if (null != mUser && null != mUser.getCustomer()
                && null != mUser.getCustomer().getCustomerDetail()
                && null != mUser.getCustomer().getCustomerDetail().getContactMethodList()) {
            for (String aNamepresentationOrder : namepresentationOrder) {
                if (aNamepresentationOrder.equalsIgnoreCase("TI")) {
                    if (null != mUser.getCustomer().getCustomerDetail().getContactMethodList().
                            getNamePrefix()
                            && !mUser.getCustomer().getCustomerDetail()
                            .getContactMethodList().getNamePrefix().isEmpty()) {
                        userName.append(mUser.getCustomer().getCustomerDetail().
                                getContactMethodList().getNamePrefix()).append(" ");
                    }
                } else if (aNamepresentationOrder.equalsIgnoreCase("FN")) {
                    if (null != mUser.getCustomer().getCustomerDetail()
                            .getContactMethodList().getFirstName()
                            && !mUser.getCustomer().getCustomerDetail().
                            getContactMethodList().getFirstName().isEmpty()) {
                        userName.append(mUser.getCustomer().getCustomerDetail()
                                .getContactMethodList().getFirstName()).append(" ");
                    }
                } else if (aNamepresentationOrder.equalsIgnoreCase("LN")) {
                    if (null != mUser.getCustomer().getCustomerDetail()
                            .getContactMethodList().getLastName()
                            && !mUser.getCustomer().getCustomerDetail()
                            .getContactMethodList().getLastName().isEmpty()) {
                        userName.append(mUser.getCustomer().getCustomerDetail()
                                .getContactMethodList().getLastName()).append(" ");
                    }
                }
            }
        }

        return userName.toString();
    }

    public static final String FROM_FAMILY = "FROM_FAMILY";
    protected User mUser;
    /**
     * Pixel sizes passed to the barcode generator by subclasses, set in onCreate from dimension
     * resources.
     */
    protected int mBarcodeImageWidth;
    protected int mBarcodeImageHeight;
    /**
     * Read from the "LaunchedFromAccount" argument in onAttach and forwarded in
     * FamilyCardRemovedEvent.
     */
    protected boolean mLaunchedFromAccount;
    private static final String IKEA_FAMILY_CARD = "IKEA_FAMILY_CARD";
    /**
     * Saved-state key, present and true only when the remove-card popup was showing at save time.
     */
    private static final String IS_REMOVED_CARD_VISIBLE = "IS_REMOVED_CARD_VISIBLE";
    /**
     * Top of the system brightness scale, used to convert the stored integer level into the
     * window's 0 to 1 float.
     */
    private final int MAX_BRIGHTNESS = 255;
    /**
     * The resolver and window are assigned only in initBrightness, which onCreate runs before
     * onResume and onPause use them.
     */
    private ContentResolver cResolver;
    private Window window;
    private int brightness;
    /**
     * Starts as manual so that the getInt with a default in initBrightness returns manual when the
     * mode setting is absent.
     */
    private int brightnessMode = Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL;
    /**
     * main bus for otto events
     */
    protected final Bus mBus = IkeaApplication.mBus;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The key matches the one written by getFragment; without it the flag stays false.
            if (bundle.containsKey("LaunchedFromAccount")) {
                mLaunchedFromAccount = bundle.getBoolean("LaunchedFromAccount");
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Captured once, so the displayed card does not follow later changes to the service's
        // user; the popup's primary action reads the user from the service again.
        mUser = UserService.i(getActivity()).getUser();

        // On phones the height and width resources are swapped. The compact subclass rotates the
        // bitmap by 90 degrees when not on a tablet, which turns the swapped size back.
        if (UiUtil.isTablet(getActivity())) {
            mBarcodeImageWidth = (int) getResources().getDimension(R.dimen.ikea_family_view_width);
            mBarcodeImageHeight = (int) getResources().getDimension(R.dimen.ikea_family_barcode_height);
        } else {
            mBarcodeImageWidth = (int) getResources().getDimension(R.dimen.ikea_barcode_height);
            mBarcodeImageHeight = (int) getResources().getDimension(R.dimen.ikea_barcode_width);
        }

        // Must precede onResume, because increaseBrightness dereferences the resolver and window
        // set here.
        initBrightness();

        // Re-creates the confirmation popup after recreation when the saved flag says it was
        // visible.
        if (savedInstanceState != null && savedInstanceState.containsKey(IS_REMOVED_CARD_VISIBLE) && savedInstanceState.getBoolean(IS_REMOVED_CARD_VISIBLE)) {
            showRemoveCardDialog();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // register for Otto Bus
        mBus.register(this);
        // Paired with resetBrightness in onPause, so full window brightness applies only while the
        // fragment is resumed.
        increaseBrightness();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Otto throws when unregistering an object that is not registered; that case is caught and
        // only logged.
        try {
            // Un register Otto Bus
            mBus.unregister(this);
        } catch (Exception e) {
            L.W("No event handler to unregister");
        }
        // Restores the window brightness and the system brightness mode taken in initBrightness so
        // other screens and the device are not left at full or manual brightness.
        resetBrightness();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Writes the flag only while the popup is showing; an absent key is read as not shown.
        if (null != mRemoveCardPopup && mRemoveCardPopup.isShowing()) {
            outState.putBoolean(IS_REMOVED_CARD_VISIBLE, mRemoveCardPopup.isShowing());
        }
    }

    /**
     * Tablets get the compact popup variant unless opened from the account screen; every other
     * case gets IkeaFamilyViewFragment. Both receive the flag under the key that onAttach reads.
     */
    private static Fragment getFragment(Context ctx, boolean isFromAccount) {
        Fragment frag;
        if (UiUtil.isTablet(ctx) && !isFromAccount) {
            frag = new IkeaFamilyViewCompactFragment();
        } else {
            frag = new IkeaFamilyViewFragment();
        }

        Bundle param = new Bundle();
        param.putBoolean("LaunchedFromAccount", isFromAccount);
        frag.setArguments(param);

        return frag;
    }

    /**
     * The parameter is forwarded as the from-account flag.
     */
    public static Fragment newInstance(Context ctx, boolean isFromWelcome) {
        return getFragment(ctx, isFromWelcome);
    }

    /**
     * Inserts a space after the first six characters and then after each four. For
     * "1234567890123456", no_of_space is 4 and the loop runs for i = 6, 11 and 16 (all below 20),
     * giving "123456 7890 1234 56". Each index accounts for the spaces already inserted. A
     * six-character number gets a trailing space, and shorter numbers are unchanged.
     */
    protected String getFormatedFamily(String number) {
        StringBuilder stringBuilder = new StringBuilder(number);
        int no_of_space = (number.length()) / 4;
        for (int i = 6; i < number.length() + no_of_space; i += 5) {
            stringBuilder.insert(i, " ");
        }
        return stringBuilder.toString();
    }

    /**
     * The view must contain all three text ids. The two family text lines get the bold asset face
     * and the registered mark the regular one, and both typefaces are loaded from assets on every
     * call.
     */
    protected void setIkeaFamilyFont(View view) {
        TextView mIkeaFamilyText1 = (TextView) view.findViewById(R.id.ikea_family_text_1);
        TextView mIkeaFamilyText2 = (TextView) view.findViewById(R.id.ikea_family_text_2);
        TextView mRegisteredMark = (TextView) view.findViewById(R.id.registered_mark);
        Typeface tp_ikea_family_1 = Typeface.createFromAsset(getResources().getAssets(), "fonts/verdana_bold.ttf");
        Typeface tp_register_mark = Typeface.createFromAsset(getResources().getAssets(), "fonts/verdana.ttf");
        mIkeaFamilyText1.setTypeface(tp_ikea_family_1);
        mIkeaFamilyText2.setTypeface(tp_ikea_family_1);
        mRegisteredMark.setTypeface(tp_register_mark);
    }

    /**
     * Saves the current system brightness mode, switches the system to manual brightness mode and
     * saves the current system level so both can be written back later.
     */
    private void initBrightness() {
        cResolver = getActivity().getContentResolver();
        window = getActivity().getWindow();
        try {
            // This read passes a default, so a missing mode does not throw; only the two-argument
            // level read below can raise SettingNotFoundException.
            brightnessMode = android.provider.Settings.System.getInt(cResolver,
                    android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE, brightnessMode);
            android.provider.Settings.System.putInt(cResolver,
                    android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE,
                    android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);

            brightness = android.provider.Settings.System.getInt(cResolver, android.provider.Settings.System.SCREEN_BRIGHTNESS);

        } catch (Settings.SettingNotFoundException e) {
            Log.e("Error", "Cannot access system brightness");
            e.printStackTrace();
        }
    }

    /**
     * The system is switched to manual brightness mode and the window raised to full brightness;
     * the system level is written back unchanged.
     */
    private void increaseBrightness() {
        android.provider.Settings.System.putInt(cResolver,
                android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE,
                android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        android.provider.Settings.System.putInt(cResolver,
                android.provider.Settings.System.SCREEN_BRIGHTNESS, brightness);

        WindowManager.LayoutParams layoutpars = window.getAttributes();

        //Set the brightness of the window to max.
        layoutpars.screenBrightness = 1.0F;

        // The float set on the window overrides brightness for this window only, separately from
        // the system setting written above.
        window.setAttributes(layoutpars);
    }

    private void resetBrightness() {
        android.provider.Settings.System.putInt(cResolver,
                android.provider.Settings.System.SCREEN_BRIGHTNESS, brightness);
        android.provider.Settings.System.putInt(cResolver,
                android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE, brightnessMode);
        WindowManager.LayoutParams layoutpars = window.getAttributes();
        // The float cast avoids integer division, which would give 0 for any level below 255. For
        // example, a stored level of 128 becomes 128 / 255f, about 0.502.
        layoutpars.screenBrightness = brightness / (float) MAX_BRIGHTNESS;
        window.setAttributes(layoutpars);
    }


    @Override
    public void onClick(View view) {
        // Only the remove-card view is handled; the compact subclass registers this fragment as
        // that view's listener.
        switch (view.getId()) {
            case R.id.remove_card:
                showRemoveCardDialog();
                break;
        }
    }

    /**
     * Null until showRemoveCardDialog first runs; each call replaces it with a new popup.
     */
    private CustomPopUp mRemoveCardPopup;

    private void showRemoveCardDialog() {
        mRemoveCardPopup = new CustomPopUp(getActivity(), getString(R.string.remove_card),
                getString(R.string.cancel), getString(R.string.remove_card_msg), "", "");
        mRemoveCardPopup.show(new CustomPopUp.CustomPopupClickListener() {

            @Override
            public void onSecondaryBtnClick() {
            }

            @Override
            public void onPrimaryBtnClick() {
                // Reads the user from the service again instead of using mUser. The steps run in
                // order: clear the user's local number, store an empty local number, flag the
                // change, update the cart receipt, then post the event. If any step throws, the
                // later steps are skipped and the exception is only printed.
                if (null != UserService.i(getActivity()).getUser()) {
                    try {
                        UserService.i(getActivity()).getUser().resetLocalIkeaFamilyNumber();
                        UserService.i(getActivity()).saveLocalIkeaFamilyNumber("");
                        Constant.i().setFamilyNumberChanged(true);
                        ShoppingCart.i(getActivity()).updateReceipt(false);
                        mBus.post(new FamilyCardRemovedEvent(mLaunchedFromAccount));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onLinkClick() {
            }

            @Override
            public void onCancel() {
            }

            @Override
            public boolean onBackKeyPressed() {
                return false;
            }
        });
    }

    /**
     * True only for a logged-in user when the app config reports full membership and the user's
     * family number is non-empty. The locally stored number is not considered, and the compact
     * view hides the remove button when this is true.
     */
    protected boolean isShowingFullCard() {
        User user = UserService.i(getActivity()).getUser();
        if (null != user && user.isLoggedIn()) {
            boolean mSupprotFullCared = false;
            boolean mProfileHasFamilyNumber = false;
            if (null != AppConfigManager.i(getActivity()) &&
                    null != AppConfigManager.i(getActivity()).getAppConfigData() &&
                    AppConfigManager.i(getActivity()).getAppConfigData().isMemberFull()) {
                mSupprotFullCared = true;
            }

            if (null != user.getIkeaFamilyNumber() && !user.getIkeaFamilyNumber().isEmpty()) {
                mProfileHasFamilyNumber = true;
            }

            return (mSupprotFullCared && mProfileHasFamilyNumber);
        } else {
            return false;
        }
    }
}
