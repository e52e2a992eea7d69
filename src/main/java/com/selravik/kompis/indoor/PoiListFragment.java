/*
 * Filters the map SDK's POIs by type into a list for one tab. On a pick, it selects that POI and
 * closes the activity with RESULT_OK. The kind of tab comes from the arguments set in newInstance.
 */
package com.selravik.kompis.indoor;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.brabevel.core.dataaccess.models.poi.POI;
import com.brabevel.core.management.PoiManager;
import com.brabevel.core.poi.models.PoiContainer;
import com.selravik.kompis.R;
import com.selravik.kompis.lbs.adapter.POIListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * One tab of the POI list (PoiActivity): the store's departments, or its other points (landmarks).
 * Picking one makes it the selected POI and returns to the map.
 */
public class PoiListFragment extends Fragment {

    private static final String ARG_DEPARTMENTS = "arg_departments";

    public static PoiListFragment newInstance(boolean departments) {
        PoiListFragment fragment = new PoiListFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_DEPARTMENTS, departments);
        // Kept in the arguments so the kind of tab survives the fragment being re-created.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ListView list = new ListView(getContext());
        PoiManager poiManager = PointrWrapper.getPoiManager();
        final PoiContainer poiContainer = poiManager != null ? poiManager.getAllPoi() : null;
        // Missing arguments mean the landmarks tab.
        boolean departments = getArguments() != null && getArguments().getBoolean(ARG_DEPARTMENTS);
        final List<POI> pois = new ArrayList<>();
        if (poiContainer != null) {
            for (POI poi : poiContainer.getPoiList()) {
                // Comparing the booleans splits the list: the departments tab keeps type
                // "Department" in any case, and the other tab keeps every other type, including a
                // null one.
                if (departments == "Department".equalsIgnoreCase(poi.getType())) {
                    pois.add(poi);
                }
            }
        }
        list.setAdapter(new POIListAdapter(getContext(), R.layout.poi_list_row_layout, pois));
        list.setOnItemClickListener((parent, view, position, id) -> {
            // The picked row's position indexes pois, the list given to the adapter; the POI is
            // selected through the container before the activity ends.
            poiManager.setSelectedPoi(poiContainer.createSelection(pois.get(position)));
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        });
        return list;
    }
}
