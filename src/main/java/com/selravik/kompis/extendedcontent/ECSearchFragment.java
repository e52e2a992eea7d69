/*
 * Search fragment whose only change from its parent is inflating ec_search_fragment_layout.
 */
package com.selravik.kompis.extendedcontent;

import com.selravik.kompis.R;
import com.selravik.kompis.fragments.SearchFragment;

public class ECSearchFragment extends SearchFragment {
    @Override
    protected int getGUILayout() {
        return R.layout.ec_search_fragment_layout;
    }

}
