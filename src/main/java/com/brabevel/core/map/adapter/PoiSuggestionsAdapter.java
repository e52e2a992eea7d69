/*
 * Feeds a list of points of interest that starts with every POI from the PoiManager and switches
 * to search results for typed text. getFilter returns a Filter: performFiltering asks the manager
 * for matches, and publishResults swaps them into results and notifies observers. getCount,
 * getItem and getView all read that same results list, so a published search changes what every
 * row shows.
 */
package com.brabevel.core.map.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.brabevel.core.R;
import com.brabevel.core.dataaccess.models.poi.POI;
import com.brabevel.core.management.PoiManager;
import com.brabevel.core.management.Pointr;
import com.brabevel.core.poi.models.PoiContainer;

import java.util.ArrayList;
import java.util.List;

public class PoiSuggestionsAdapter extends BaseAdapter implements Filterable {

    private Context mContext;
    private List<POI> results = new ArrayList<>();
    private final PoiManager poiManager;
    /**
     * Holds the container from the latest search. performFiltering writes it on the worker thread
     * that Filter uses, and it stays null until the first query that isn't null.
     */
    public PoiContainer poiContainer;

    public PoiSuggestionsAdapter(Context context) {
        mContext = context;
        // The manager is looked up once here and reused by every search the filter runs.
        poiManager = Pointr.getPointr().getPoiManager();
        // With no PoiManager the list stays empty until a filter publishes
        // results.
        results = poiManager != null ? poiManager.getAllPoi(true).getPoiList() : new ArrayList<POI>();
    }

    @Override
    public int getCount() {
        return results.size();
    }

    @Override
    public POI getItem(int index) {
        return results.get(index);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they refer to different POIs after a new result list is published.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;

        // A row is inflated only when no recycled view is offered; a reused row just gets its name
        // and description overwritten.
        if (v == null) {
            LayoutInflater vi;
            vi = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.list_item_poi, parent, false);
        }
        ((TextView) v.findViewById(R.id.poi_name)).setText(getItem(position).getName());
        ((TextView) v.findViewById(R.id.poi_description)).setText(getItem(position).getDescription());

        return v;
    }

    @Override
    public Filter getFilter() {
        Filter myFilter = new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults filterResults = new FilterResults();
                // A null constraint leaves FilterResults empty with count 0, which publishResults
                // handles like a search with no matches.
                if (constraint != null) {
                    poiContainer = poiManager.searchPoi(constraint.toString(), true);
                    List<POI> pois = poiContainer.getPoiList();
                    filterResults.values = pois;
                    filterResults.count = pois.size();
                }
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence contraint, FilterResults results) {
                // When nothing matches, the previous list is kept and observers are told the data
                // is invalid; they are not given an empty list.
                if (results != null && results.count > 0) {
                    // publishResults runs on the UI thread, so the list is replaced there before
                    // notifyDataSetChanged redraws the rows.
                    PoiSuggestionsAdapter.this.results = (List<POI>) results.values;
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }
        };
        return myFilter;
    }
}
