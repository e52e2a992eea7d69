/*
 * Login host fragment whose factory saves three origin flags as arguments and whose embedded login
 * form is a KSALoginFragment.
 */
package com.selravik.kompis.ksa.user.fragments;

import android.os.Bundle;
import androidx.fragment.app.Fragment;

import com.selravik.kompis.user.LoginBaseFragment;

public class KSALoginBaseFragment extends LoginBaseFragment {

	public static KSALoginBaseFragment newInstance(boolean fromIKEAFamily, boolean isCompact, boolean fromAccount) {

		KSALoginBaseFragment frag = new KSALoginBaseFragment();

		Bundle paremeter = new Bundle();
		paremeter.putBoolean("FROM_FAMILY", fromIKEAFamily);
		paremeter.putBoolean("IS_COMPACT", isCompact);
		paremeter.putBoolean("FROM_ACCOUNT", fromAccount);

		frag.setArguments(paremeter);

		return frag;
	}

	@Override
	public Fragment getLoginFragment() {
		// FTE is always false and no catalogue URI or user name is passed, so newInstance writes
		// neither catalogue key.
		return KSALoginFragment.newInstance(false, mLaunchedFromFamily, null, null, false, mLaunchedFromAccount);
	}
}
