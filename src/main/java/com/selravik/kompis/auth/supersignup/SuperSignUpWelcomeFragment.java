/*
 * Welcome screen that inflates its layout through data binding and returns the root. No binding
 * variables or listeners are set here, so any behaviour must come from the layout itself.
 */
package com.selravik.kompis.auth.supersignup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import com.selravik.kompis.auth.R;
import com.selravik.kompis.auth.databinding.FragmentSuperSignUpWelcomeBinding;
import com.selravik.kompis.base.fragments.BaseFragment;

/**
 * Fragment to show welcome screen to user as an opportunity to login or register.
 */
public class SuperSignUpWelcomeFragment extends BaseFragment{
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        // attachToParent is false because the fragment host attaches the returned root to the
        // container.
        FragmentSuperSignUpWelcomeBinding binding =
                DataBindingUtil.inflate(inflater,
                        R.layout.fragment_super_sign_up_welcome,
                        container,
                        false);
        return binding.getRoot();
    }
}
