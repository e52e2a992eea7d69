package com.selravik.kompis.base.databindings;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Initializes a {@link androidx.recyclerview.widget.RecyclerView} by assigning the Adapter,
 * LayoutManager, and any other configuration necessary.
 */
public interface RecyclerViewInitializer {
	/**
	 * Sets all necessary attributes to setup and use the passed Recycler View.
	 * @param recyclerView The {@link androidx.recyclerview.widget.RecyclerView} to initialize.
	 */
	void setupRecyclerView(RecyclerView recyclerView);
}
