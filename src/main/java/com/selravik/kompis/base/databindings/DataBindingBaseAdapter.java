/*
 * Subclasses supply the element and the layout id for each position. The layout id doubles as the
 * view type, so a subclass's onCreateViewHolder receives the layout id to inflate.
 */
package com.selravik.kompis.base.databindings;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * {@link RecyclerView.Adapter} whose holders are {@link DataBindingViewHolder}s: each position's
 * element is handed to the holder's bind, and the view type is the position's layout id.
 * @param <VH> The holder type.
 */
public abstract class DataBindingBaseAdapter<VH extends DataBindingViewHolder> extends RecyclerView.Adapter<VH> {

	/** The element shown at position. */
	protected abstract Object getObjForPosition(int position);

	/** The layout (view type) used at position. */
	protected abstract int getLayoutIdForPosition(int position);

	/**
	 * Unchecked because bind is called with a plain Object; the holder created for a layout must
	 * accept the element type that getObjForPosition returns for that layout.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void onBindViewHolder(@NonNull VH holder, int position) {
		holder.bind(getObjForPosition(position));
	}

	@Override
	public int getItemViewType(int position) {
		return getLayoutIdForPosition(position);
	}
}
