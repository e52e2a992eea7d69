package com.selravik.kompis.shopping;

import android.content.Context;
import android.graphics.Typeface;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.selravik.kompis.R;
import com.selravik.shared.cart.ShoppingCart;

import java.util.ArrayList;
import java.util.List;

/**
 * An Adapter for "Shopping Bag" spinner which supports showing dropdown list for all available
 * shopping bags.
 */
public class ShoppingBagAdapter extends ArrayAdapter<ShoppingBagAdapter.ShoppingBagHolder> {

    /**
     * Shopping bag details holder. This is a temporary adapter for the spinner, we don't need actual model
     * here. So just bag name and id is enough.
     */
    static class ShoppingBagHolder {

        /**
         * Bag Id
         */
        final String mBagId;

        /**
         * Bag displayable name
         */
        final String mBagName;

        ShoppingBagHolder(String bagId, String bagName) {
            mBagId = bagId;
            mBagName = bagName;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public String toString() {
            return "ShoppingBagHolder{" +
                    "mBagId='" + mBagId + '\'' +
                    ", mBagName='" + mBagName + '\'' +
                    '}';
        }
    }

    /**
     * Available shopping bags
     */
    private final List<ShoppingBagHolder> mShoppingBags;

    public ShoppingBagAdapter(@NonNull Context context, @NonNull List<ShoppingBagHolder> shoppingBagRefList) {
        super(context, R.layout.spinner_item, shoppingBagRefList);
        // A private copy backs getCount and getCustomView, so later changes to the caller's list
        // do not change what this adapter shows.
        mShoppingBags = new ArrayList<>(shoppingBagRefList);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getCount() {
        return mShoppingBags.size();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        return getCustomView(position, parent, android.R.layout.simple_spinner_dropdown_item, true);
    }

    /**
     * {@inheritDoc}
     */
    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        return getCustomView(position, parent, R.layout.spinner_item, false);
    }

    /**
     * Returns desired view based on the position and selection
     *
     * @param position Current position of the view
     * @param parent Parent view group
     * @param layoutId layout Id of the view
     * @param isDropDownView flag to indicate dropdown view,
     * @return Required view
     */
    private View getCustomView(int position, @NonNull ViewGroup parent, int layoutId, boolean isDropDownView) {

        LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new view is inflated on every call, so convertView is never reused.
        View layout = inflater.inflate(layoutId, parent, false);

        ShoppingBagHolder shoppingBagRef = mShoppingBags.get(position);
        if (isDropDownView) {
            final TextView textView = (TextView) layout.findViewById(android.R.id.text1);
            // In the dropdown, the bag whose id matches the current cart bag id, ignoring case, is
            // shown in bold and the others in normal weight. mBagId must be non-null.
            textView.setTypeface(null, shoppingBagRef.mBagId.equalsIgnoreCase(ShoppingCart.getInstance().
                    getShoppingBagId())
                    ? Typeface.BOLD : Typeface.NORMAL);
            textView.setText(shoppingBagRef.mBagName);
        } else {
            // The collapsed spinner view reads its text from R.id.item_text, while the dropdown
            // layout uses the platform text1 id.
            final TextView textView = (TextView) layout.findViewById(R.id.item_text);
            textView.setText(shoppingBagRef.mBagName);
        }

        return layout;
    }
}
