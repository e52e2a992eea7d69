/*
 * Adapts a list of catalog elements, kept by reference, into list rows. getCount sizes the list
 * and getItem indexes into it. getView inflates product_list_view only when no recycled row is
 * offered, then writes the element's trimmed name into the title view.
 */
package com.selravik.kompis.browse;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selravik.kompis.R;
import com.selravik.kompis.base.browse.model.CatalogElement;

import java.util.List;

/**
 * The rows of a category list: one title per catalog element, in the order given.
 */
public class CategoryAndSubCategoryAdapter extends BaseAdapter {

    private final List<CatalogElement> mCatalogElements;

    public CategoryAndSubCategoryAdapter(List<CatalogElement> catalogElements) {
        mCatalogElements = catalogElements;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list widget asks for no rows and getItem's direct
        // get is not reached.
        return mCatalogElements == null ? 0 : mCatalogElements.size();
    }

    @Override
    public CatalogElement getItem(int position) {
        return mCatalogElements.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id names a slot rather than an element and changes
        // when the list does.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is, so every row state except the title text carries over
        // from its previous element.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_list_view, parent, false);
        }
        // A null name shows as an empty title and any other name is trimmed, e.g. "  Beds " shows
        // as "Beds".
        String name = getItem(position).getName();
        ((TextView) convertView.findViewById(R.id.title)).setText(name == null ? "" : name.trim());
        return convertView;
    }
}
