/*
 * Builds, in code, a tab strip above a pager of POI lists. It starts with RESULT_CANCELED, which a
 * list replaces when a POI is picked.
 */
package com.selravik.kompis.indoor;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.widget.LinearLayout;

import com.selravik.kompis.lbs.adapter.POIViewPageAdapter;

/**
 * The store's points of interest in two tabs, landmarks and departments (POIViewPageAdapter).
 * Ends with RESULT_OK once a POI was picked; the map then shows it.
 */
public class PoiActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TabLayout tabs = new TabLayout(this);
        ViewPager pager = new ViewPager(this);
        // The pager needs an id because its fragment adapter uses it when adding the page
        // fragments.
        pager.setId(android.R.id.tabcontent);
        pager.setAdapter(new POIViewPageAdapter(this, getSupportFragmentManager()));
        tabs.setupWithViewPager(pager);
        root.addView(tabs);
        // A height of 0 with a weight of 1 lets the pager fill the space below the tabs.
        root.addView(pager, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);
        // Set as the default so that leaving with back reports cancelled.
        setResult(RESULT_CANCELED);
    }
}
