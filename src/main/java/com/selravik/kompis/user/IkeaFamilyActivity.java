/*
 * Hosts one FamilyBaseCompactFragment in login_fragment_layout and routes back presses through it.
 * On first creation it commits a fresh fragment under LOGIN_FRAGMENT. After recreation it finds
 * the restored fragment by that tag. A back press, from the system or the phone action-bar button,
 * first asks the fragment to pop its child stack, and the activity finishes only when nothing was
 * popped. A FOR_LOGIN result of RESULT_OK calls goBack.
 */
package com.selravik.kompis.user;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.selravik.kompis.R;
import com.selravik.kompis.extendedcontent.ECStuffActivity;
import com.selravik.kompis.util.UiUtil;
import com.selravik.shared.analytics.UsageTracker;
import com.selravik.shared.util.Constant;

public class IkeaFamilyActivity extends ECStuffActivity {

    public static final String LOGIN_FRAGMENT = "LOGIN_FRAGMENT";
    /**
     * Request code matched in onActivityResult; only an OK result for this code triggers goBack.
     */
    public final static int FOR_LOGIN = 1;
    private static final String IKEA_FAMILY_CARD = "IKEA_FAMILY_CARD";
    private static final String IKEA_FAMILY_VIEW = "IKEA_FAMILY_VIEW";
    private static final String LOGIN_FRAGMENT_FROM_FAMILY = "LOGIN_FRAGMENT_FROM_FAMILY";
    /**
     * Its id is the container that receives the fragment; it is also the view passed when hiding
     * the keyboard.
     */
    View mLoginLayout;

    /**
     * Set in onCreate and null if the tag lookup fails, so both later uses check it.
     */
    private FamilyBaseCompactFragment frag;

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
            Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == FOR_LOGIN && resultCode == RESULT_OK) {
            goBack();
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // The window feature has to be requested before content is set, so this precedes
        // setContentView.
        if (UiUtil.isTablet(IkeaFamilyActivity.this)) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        super.onCreate(savedInstanceState);

        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        setContentView(R.layout.activity_login_fragment);

        mLoginLayout = findViewById(R.id.login_fragment_layout);

        // On recreation the fragment manager restores the fragment itself, so only the reference
        // is recovered here.
        if (savedInstanceState == null) {
            frag = getFamilyBaseCompactFragment();
            // The first screen appears without animation. It still gets a back-stack entry, but
            // handleBackPressed finishes the activity instead of popping it.
            updateContentFragment(frag, LOGIN_FRAGMENT, false);
        } else {
            frag = (FamilyBaseCompactFragment) getSupportFragmentManager()
                    .findFragmentByTag(LOGIN_FRAGMENT);
        }
        // Phones use a custom action bar back button, where the platform action bar has one.
        if (!UiUtil.isTablet(IkeaFamilyActivity.this) && getActionBar() != null && getActionBar().getCustomView() != null) {
            ImageView backButton = (ImageView) getActionBar()
                    .getCustomView()
                    .findViewById(R.id.back_button);
            if (backButton != null) {
                backButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        handleBackPressed();
                    }
                });
            }
        }

        // Phones are locked to portrait; tablets are left unlocked here.
        if(!UiUtil.isTablet(IkeaFamilyActivity.this)){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

    }

    /**
     * Unlike the fragment's version, turning animation off sets no custom animations at all,
     * including for pop.
     */
    protected void updateContentFragment(final Fragment fragment,
            final String tag, final boolean needAnimation) {
        final FragmentTransaction ft = getSupportFragmentManager()
                .beginTransaction();
        if (needAnimation) {
            ft.setCustomAnimations(R.anim.fragment_enter,
                    R.anim.fragment_exit, R.anim.fragment_pop_enter,
                    R.anim.fragment_pop_exit);
        }
        ft.replace(mLoginLayout.getId(), fragment, tag);
        ft.addToBackStack(null);
        ft.commit();
    }
    /**
     * Pushes a screen onto the hosted fragment's child stack; the call is dropped silently when
     * frag is null.
     */
    protected void updateFamilyBaseCompactFragment(final Fragment fragment,
            final String tag, final boolean needAnimation) {
        if(frag != null){
            frag.updateContentFragment(fragment,tag,needAnimation);
        }
    }

    @Override
    public void onBackPressed() {
        handleBackPressed();
    }

    /**
     * The keyboard is hidden and the back press recorded before the pop attempt.
     */
    private void handleBackPressed() {
        UiUtil.hideKeyBoard(this, mLoginLayout);
        UsageTracker.i().setBackPressed();
        // Finishes only when the fragment exists and had no child screen to pop.
        if (frag != null && !frag.returnBackStackImmediate()) {
            // When mLaunchedFromCatalogueURI is set, the caller receives RESULT_OK with a false
            // LOGIN_RESULT.
            if (mLaunchedFromCatalogueURI != null) {
                final Intent resultIntent = new Intent();
                resultIntent.putExtra("LOGIN_RESULT", false);
                setResult(RESULT_OK, resultIntent);
            }
            finish();
            // overridePendingTransition has to follow finish to replace the exit animation. Phones
            // get a slide; tablets instead clear the offline-toast flag.
            if (!UiUtil.isTablet(getApplicationContext())) {
                overridePendingTransition(R.anim.anim_out_left_to_right,
                        R.anim.anim_left_to_right);
            } else{
                Constant.i().setOfflineToastNeedToShow(false);
            }
        }
    }

    /**
     * Overridable factory. Passing false means the fragment is not treated as launched from
     * account, so the view screen animates in and the card screen does not.
     */
    protected FamilyBaseCompactFragment getFamilyBaseCompactFragment() {
        return FamilyBaseCompactFragment.newInstance(false);
    }
}
