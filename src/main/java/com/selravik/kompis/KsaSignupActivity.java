/*
 * Standalone activity that shows the sign-up form. onCreate inserts the form only on a fresh
 * start, and updateContentFragment replaces the container's fragment, choosing its animations and
 * whether to add a back-stack entry.
 */
package com.selravik.kompis;

import android.os.Bundle;
import androidx.fragment.app.FragmentTransaction;

import com.selravik.kompis.fragments.ContentFragment;
import com.selravik.kompis.ksa.user.fragments.SignUpFormFragment;

public class KsaSignupActivity extends BaseActivity {

    /**
     * Public request code for callers that start this activity for a result.
     */
    public static final int REQUEST_CODE = 11001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ksa_signup);

        // After recreation the fragment manager restores the existing fragment, so the form is not
        // added a second time.
        if (savedInstanceState == null) {

            SignUpFormFragment fragment = SignUpFormFragment.newInstance(false, true);
            // Called with noAnimation set and no back-stack entry, so the first screen appears
            // instantly and Back leaves the activity.
            updateContentFragment(fragment, false, true, false);
        }
    }

    public void updateContentFragment(ContentFragment fragment, boolean enterAnimation, boolean noAnimation, boolean addtoBackStack) {

        try {
            FragmentTransaction ft;

            ft = getSupportFragmentManager().beginTransaction();

            // noAnimation overrides enterAnimation. With both false only the pop animations are
            // set, so the forward replace is instant while popping back still animates.
            if (noAnimation) {
                ft.setCustomAnimations(0, 0, 0, 0);
            } else {
                if (enterAnimation) {
                    ft.setCustomAnimations(R.anim.fragment_enter, R.anim.fragment_exit, R.anim.fragment_pop_enter, R.anim.fragment_pop_exit);
                } else {
                    ft.setCustomAnimations(
                            0,
                            0,
                            R.anim.fragment_pop_enter, R.anim.fragment_pop_exit);

                }
            }

            // The fragment is tagged with its simple class name, so it can be looked up later by
            // that tag.
            ft.replace(R.id.container,
                    fragment,
                    fragment.getClass().getSimpleName());

            if (addtoBackStack)
                ft.addToBackStack(null);

            ft.commit();

            // Clears the inherited going-back flag once the commit has been scheduled.
            mGoingBack = false;
        } catch (Exception e) {
            // If the transaction throws, the error is printed and the container keeps its current
            // fragment.
            e.printStackTrace();
        }

    }
}
