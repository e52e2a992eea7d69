/*
 * Keeps a RecyclerView adapter in step with an observable list by registering itself as the list's
 * change callback and turning each list event into the matching adapter notification. Range
 * changes, inserts and removals map one to one; whole-list changes and moves fall back to a full
 * refresh.
 */
package com.selravik.kompis.instagram.util;

import android.databinding.ObservableList;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Forwards the changes of an observable list to the adapter that shows it, so the rows follow the
 * list without manual notify calls. The list keeps the mediator (its callback) alive.
 */
public class ObservableListAdapterMediator<T> extends ObservableList.OnListChangedCallback<ObservableList<T>> {

    private final RecyclerView.Adapter<?> mAdapter;

    public ObservableListAdapterMediator(RecyclerView.Adapter<?> adapter, ObservableList<T> list) {
        mAdapter = adapter;
        // Registration happens in the constructor, so forwarding starts as soon as the mediator
        // exists; nothing in this class removes the callback again.
        list.addOnListChangedCallback(this);
    }

    @Override
    public void onChanged(ObservableList<T> sender) {
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemRangeChanged(ObservableList<T> sender, int positionStart, int itemCount) {
        mAdapter.notifyItemRangeChanged(positionStart, itemCount);
    }

    @Override
    public void onItemRangeInserted(ObservableList<T> sender, int positionStart, int itemCount) {
        mAdapter.notifyItemRangeInserted(positionStart, itemCount);
    }

    @Override
    public void onItemRangeMoved(ObservableList<T> sender, int fromPosition, int toPosition, int itemCount) {
        // A moved range is reported as a full data change, so every row is rebound;
        // notifyItemMoved moves a single item and could not describe a range of several.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemRangeRemoved(ObservableList<T> sender, int positionStart, int itemCount) {
        mAdapter.notifyItemRangeRemoved(positionStart, itemCount);
    }
}
