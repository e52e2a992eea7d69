/*
 * Supplies the cart panel: onCreateView returns a bare FrameLayout with the holder id, and
 * onViewCreated asks the hosting ShoppingCartActivity for its shopping list fragment and places it
 * there once. goBack lets the host route the back key into the panel's child back stack.
 */
package com.selravik.kompis.shopping;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.selravik.kompis.R;
import com.selravik.kompis.ShoppingCartActivity;

/**
 * The shopping cart panel's content: a holder (R.id.shopping_list_holder) in which the hosting
 * activity's shopping list fragment is shown, tagged "SL_FRAGMENT" as the activity replaces it.
 */
public class ShoppingCartBaseFragment extends Fragment
{
	private static final String SL_FRAGMENT = "SL_FRAGMENT";

	public static ShoppingCartBaseFragment newInstance(ShoppingCartActivity activity)
	{
		return new ShoppingCartBaseFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		FrameLayout holder = new FrameLayout(inflater.getContext());
		// The id must be set before the view is returned, because the replace in onViewCreated
		// targets it.
		holder.setId(R.id.shopping_list_holder);
		return holder;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		FragmentManager fm = getFragmentManager();
		// The tag check stops a second copy after recreation, when the fragment manager has
		// already restored the tagged fragment; under any other host activity nothing is added.
		if (fm != null && fm.findFragmentByTag(SL_FRAGMENT) == null && getActivity() instanceof ShoppingCartActivity)
		{
			fm.beginTransaction().replace(R.id.shopping_list_holder,
					((ShoppingCartActivity) getActivity()).getShoppingListFragment(), SL_FRAGMENT).commit();
		}
	}

	/**
	 * Pops a screen shown inside the cart, if any.
	 *
	 * @return true when back was consumed here
	 */
	public boolean goBack()
	{
		// isAdded is checked first because getChildFragmentManager throws on a fragment that is
		// not attached.
		if (isAdded() && getChildFragmentManager().getBackStackEntryCount() > 0)
		{
			getChildFragmentManager().popBackStack();
			return true;
		}
		return false;
	}
}
