/*
 * Hosts the privacy preference screen as a content page. It inflates a container layout and, on
 * first creation, places PrivacyBasePreference.newInstance(true, false) into it through the child
 * fragment manager. The title comes from the privacy string resource, and on non-tablet devices
 * resuming the page hides the parent's SL.
 */
package com.selravik.kompis.lbm.fragments;

import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selravik.kompis.R;
import com.selravik.kompis.fragments.ContentFragment;
import com.selravik.kompis.util.UiUtil;

public class PrivacyPreference extends ContentFragment {
    public static final String PRIVACY_FRAGMENT = "PRIVACY_FRAGMENT";
    private View mPrivacyLayout = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = null;
        view = inflater.inflate(R.layout.privacy_base_layout, container, false);
        mPrivacyLayout = view.findViewById(R.id.privacy_fragment_layout);
        // After recreation the child fragment manager restores the existing child, so adding it
        // again would stack a duplicate.
        if (savedInstanceState == null) {
            updateContentFragment(PrivacyBasePreference.newInstance(true, false), PRIVACY_FRAGMENT, false);
        }

        return view;
    }

    @Override
    protected CharSequence getTitle(Context context) {
        return getActivity().getResources().getString(R.string.privacy);
    }

    /**
     * Replaces the container's content and adds the transaction to the back stack. If the
     * container view is missing, the transaction is still committed without a replace.
     */
    private void updateContentFragment(Fragment frag, String tag, boolean needAnimation) {
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        if (needAnimation) {
            ft.setCustomAnimations(R.anim.fragment_enter, R.anim.fragment_exit,
                    R.anim.fragment_pop_enter, R.anim.fragment_pop_exit);
        }
        if (mPrivacyLayout != null)
            ft.replace(mPrivacyLayout.getId(), frag, tag);
        ft.addToBackStack(null);
        ft.commit();
    }

    @Override
    protected void slEvent(boolean open) {
    }

    @Override
    public void onResume() {
        super.onResume();
        // mParent comes from ContentFragment; hiding SL is skipped on tablets.
        if (!UiUtil.isTablet(mParent)) {
            mParent.hideSL();
        }
    }

}
