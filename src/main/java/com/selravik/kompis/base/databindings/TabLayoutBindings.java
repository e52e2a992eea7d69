/*
 * Binding adapter that hands all TabLayout setup to an initializer supplied by the layout.
 */
package com.selravik.kompis.base.databindings;

import androidx.databinding.BindingAdapter;

import com.google.android.material.tabs.TabLayout;

public class TabLayoutBindings {

	private TabLayoutBindings(){}

	@SuppressWarnings("java:S2225")
	@BindingAdapter("initializer")
	public static void setInitializer(TabLayout tabLayout, TabLayoutInitializer initializer) {
		initializer.setupTabLayout(tabLayout);
	}

	/**
	 * Callback supplied through binding; it receives the TabLayout whenever the initializer
	 * binding runs.
	 */
	public interface TabLayoutInitializer{
		void setupTabLayout(TabLayout tabLayout);
	}
}
