/*
 * Empty support-library Fragment with no behaviour of its own.
 */
package com.selravik.kompis.extendedcontent;

import android.support.v4.app.Fragment;

public class ExtendedContentFTEFragment extends Fragment {

}
