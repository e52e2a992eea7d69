/*
 * Search bar that suggests POIs as the user types and, when a suggestion is picked, hands it to
 * the map controller to select and navigate to. The suggestions come from a PoiSuggestionsAdapter
 * attached to the text field, and the controller must be set through setController before any
 * suggestion is clicked.
 */
package com.brabevel.core.map.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;

import com.brabevel.core.R;
import com.brabevel.core.dataaccess.models.poi.POI;
import com.brabevel.core.map.adapter.PoiSuggestionsAdapter;
import com.brabevel.core.map.interfaces.MapControllerEvents;
import com.brabevel.core.map.interfaces.PoiSearchEvents;
import com.brabevel.core.poi.models.PoiSelection;

public class PoiSearchView extends FrameLayout implements PoiSearchEvents {

    private MapControllerEvents controller;
    private AutoCompleteTextView textView;
    private PoiSuggestionsAdapter adapter;

    public PoiSearchView(Context context) {
        this(context, null);
    }

    public PoiSearchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PoiSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.view_search, this);

        // The layout inflated above must contain an AutoCompleteTextView with this id.
        textView = (AutoCompleteTextView) findViewById(R.id.poi_search_bar);

        adapter = new PoiSuggestionsAdapter(context);
        textView.setAdapter(adapter);

        // A click hides the keyboard, empties and unfocuses the field, and turns the POI into a
        // selection that is both marked as selected and used to start pathfinding.
        textView.setOnItemClickListener((AdapterView<?> parent, View view, int position, long id) -> {
            hideKeyboard();

            // The item is read before the text is cleared, since clearing the text can refilter
            // the suggestions.
            POI poi = adapter.getItem(position);
            textView.setText(null);
            textView.clearFocus();
            PoiSelection poiSelection = adapter.poiContainer.createSelection(poi);
            controller.setSelectedPoi(poiSelection);
            controller.startPathfinding(poiSelection);
        });
    }

    private void hideKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(getWindowToken(), 0);
    }

    /**
     * Maps the boolean onto VISIBLE or GONE, so a hidden search bar also takes no layout space.
     */
    @Override
    public void setVisibility(boolean visibility) {
        this.setVisibility(visibility ? VISIBLE : GONE);
    }

    @Override
    public void setController(MapControllerEvents controller) {
        this.controller = controller;
    }
}
