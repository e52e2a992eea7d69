/*
 * Base for top-level content screens: it asks for settings, shows an empty title and puts a search
 * button in the right menu that posts GoToSearchEvent on the bus. On resume it calls
 * setShowOverlayWhileSLOpening(false) on the parent, the opposite of SecondLevelContentFragment.
 */
package com.selravik.kompis.fragments;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.selravik.kompis.R;
import com.selravik.kompis.browse.event.GoToSearchEvent;

public class TopLevelContentFragment extends ContentFragment {

    @Override
    protected boolean needSetting() {
        return true;
    }

    @Override
    protected View getRightMenu(final Context context, final ViewGroup parent) {
        final View view = LayoutInflater.from(context).inflate(R.layout.activity_title_menu_option, parent, false);
        final View search = view.findViewById(R.id.search);
        // The white icon is used only with a transparent action bar and when the view really is an
        // ImageView.
        if (needTransparentActionBar() && (search instanceof ImageView)) {
            ((ImageView) view.findViewById(R.id.search)).setImageResource(R.drawable.search_white_selector);
        }

        // findViewById on a view checks the view's own id first, so this returns search itself.
        search
                .findViewById(R.id.search)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        mBus.post(new GoToSearchEvent());
                    }
                });
        return view;
    }

    @Override
    protected CharSequence getTitle(final Context context) {
        return "";
    }

    @Override
    public void onResume() {
        super.onResume();
        mParent.setShowOverlayWhileSLOpening(false);
    }
}
