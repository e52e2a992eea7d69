/*
 * Shopping-list screen whose startIKEAFamilyActivity hook is overridden so that action opens
 * KSAIkeaFamilyActivity from the hosting activity's context.
 */
package com.selravik.kompis.ksa.shopping;

import android.content.Intent;

import com.selravik.kompis.ksa.user.KSAIkeaFamilyActivity;
import com.selravik.kompis.shopping.ShoppingListFragment;

public class KSAShoppingListFragment extends ShoppingListFragment {

    @Override
    protected void startIKEAFamilyActivity() {
        startActivity(new Intent(getActivity(), KSAIkeaFamilyActivity.class));
    }

}
