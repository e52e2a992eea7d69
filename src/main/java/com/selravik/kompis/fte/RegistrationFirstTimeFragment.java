/*
 * Shows the registration screen, which offers login or skipping it. "Register" starts the account
 * activity in login state through the hosting activity, using request code FOR_FIRST_LOGIN; a
 * successful result makes the activity end the flow. "No thanks" ends the flow at once through
 * FirstUserExperienceHandler. The text and image depend on family-card support and device type.
 * The view is reported to usage tracking on creation and again when the user returns to it with
 * back.
 */
package com.selravik.kompis.fte;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selravik.kompis.R;
import com.selravik.kompis.base.AppConfigManager;
import com.selravik.kompis.base.analytics.UsageTracker;
import com.selravik.kompis.base.api.ApiHelper;
import com.selravik.kompis.base.browse.service.CatalogService;
import com.selravik.kompis.base.fragments.BaseFragment;
import com.selravik.kompis.base.util.UiUtil2;

/**
 * Registration page. Asks users to login if they have an account
 */
public class RegistrationFirstTimeFragment extends BaseFragment {

    /**
     * Request code of the login screen; the hosting activity compares against it and moves to
     * welcome on RESULT_OK.
     */
    public static final int FOR_FIRST_LOGIN = 10;

    /**
     * Set in onAttach, which throws for hosts that don't implement it, so the click listener calls
     * it without a null check.
     */
    private FirstUserExperienceHandler mFirstUserExperienceHandler;
    /**
     * The catalogue URI the app was launched with, if any; handed on to the login.
     */
    protected Uri mLaunchedFromCatalogueURI;

    private final View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            // Both buttons share this listener; any other view id is ignored.
            int id = view.getId();
            switch (id) {
                case R.id.register:
                    startLogin();
                    break;
                case R.id.no_thanks:
                    mFirstUserExperienceHandler.moveToWelcome();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof FirstUserExperienceHandler) {
            mFirstUserExperienceHandler = (FirstUserExperienceHandler) context;
        } else {
            throw new IllegalArgumentException("Activity using fragment must be of type FirstUserExperienceHandler");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_registration_first_time, container, false);
        v.findViewById(R.id.register).setOnClickListener(mOnClickListener);
        v.findViewById(R.id.no_thanks).setOnClickListener(mOnClickListener);
        TextView registerInfo = (TextView) v.findViewById(R.id.register_info);
        // Family card text only where the family card is supported
        if (AppConfigManager.getInstance().isFamilyCardSupported()) {
            registerInfo.setText(getString(R.string.screen_3_desc_1));
        } else {
            registerInfo.setText(getString(R.string.screen_3_desc_1_non_family));
        }
        ImageView discountImage = (ImageView) v.findViewById(R.id.store_icon);
        // Seven-inch tablets that are not mdpi get the medium tablet image, other tablets the
        // tablet image, and phones the phone image.
        if (UiUtil2.isTablet(getActivity())) {
            if (UiUtil2.isTablet7(getActivity()) && !UiUtil2.isMdpiDevice(getActivity())) {
                discountImage.setImageResource(R.drawable.ic_discount_tab_med);
            } else {
                discountImage.setImageResource(R.drawable.ic_discount_tab);
            }
        } else {
            discountImage.setImageResource(R.drawable.ic_discount_phone);
        }
        ((TextView) v.findViewById(R.id.first_header)).setText(getString(R.string.screen_3_header_1));
        ((TextView) v.findViewById(R.id.second_header)).setText(getString(R.string.screen_3_header_2));
        // Left dash line shown, right hidden; the welcome screen does the reverse.
        v.findViewById(R.id.left_dash_line).setVisibility(View.VISIBLE);
        v.findViewById(R.id.right_dash_line).setVisibility(View.GONE);
        return v;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Passed on as the login intent extra, even when it is null.
            mLaunchedFromCatalogueURI = getArguments().getParcelable("LaunchedFromCatalogue");
        }

        // Reported on every creation, including recreation after a configuration change.
        UsageTracker.i().viewInitiate(3);
    }

    @Override
    public void onResume() {
        super.onResume();
        // load the catalog top elements when no catalog info is cached
        if (CatalogService.getInstance().getCachedCatalogInfo() == null) {
            CatalogService.getInstance().getTopElementsAsync(null);
        }
        // The activity's goBack sets the back-press flag before popping, so returning here with
        // back reports the view again with the same value as onCreate.
        if (UsageTracker.i().isBackPressed()) {
            UsageTracker.i().viewInitiate(3);
        }
    }


    /**
     * Starts login activity.
     */
    public void startLogin() {
        Activity activity = getActivity();
        // getActivity is null once the fragment is detached; a click in that state does nothing.
        if (activity != null) {
            Intent intent = ApiHelper.AccountActivityApi.getAccountActivityIntent(activity, ApiHelper.AccountActivityApi.OriginEnum.FROM_FTE, ApiHelper.AccountActivityApi.AccountStartState.LOGIN);
            intent.putExtra("LaunchedFromCatalogue", mLaunchedFromCatalogueURI);
            // Started on the activity, so the result reaches the activity's onActivityResult
            // rather than this fragment.
            activity.startActivityForResult(intent, FOR_FIRST_LOGIN);
        }
    }
}
