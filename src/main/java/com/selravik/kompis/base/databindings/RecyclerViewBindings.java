/*
 * Binding adapters that give a RecyclerView either to an initializer or straight to an adapter.
 */
package com.selravik.kompis.base.databindings;

import androidx.databinding.BindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewBindings {
	private RecyclerViewBindings() {}

	@SuppressWarnings("java:S2225")
	@BindingAdapter("initializer")
	public static void setInitializer(RecyclerView recyclerView, RecyclerViewInitializer initializer){
		initializer.setupRecyclerView(recyclerView);
	}

	/**
	 * Overloads setInitializer; the attribute name, not the method name, selects which one a
	 * layout uses.
	 */
	@BindingAdapter("adapter")
	public static void setInitializer(RecyclerView recyclerView, RecyclerView.Adapter adapter){
		recyclerView.setAdapter(adapter);
	}
}
