/*
 * Stand-in for Maps for Business (com.google.android.m4b.maps, not served): the fragment that shows a map (android.support).
 */
package com.google.android.m4b.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SupportMapFragment extends Fragment {

    private GoogleMap map;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // In this stub the view is an empty FrameLayout, whereas the maps API's fragment returns a
        // view that draws the map.
        return new FrameLayout(inflater.getContext());
    }

    /** The map once the view exists, else null. */
    public GoogleMap getMap() {
        if (map == null && getView() != null) {
            map = new GoogleMap(getView());
        }
        return map;
    }
}
