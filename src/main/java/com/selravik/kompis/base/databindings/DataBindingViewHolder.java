package com.selravik.kompis.base.databindings;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Standardized {@link RecyclerView.ViewHolder} that exposes a {@link DataBindingViewHolder#bind(T element)} method.
 * @param <T> The object type of element represented.
 */
public abstract class DataBindingViewHolder<T> extends RecyclerView.ViewHolder {
	/**
	 * Subclasses get the inflated item view here and fill it in later, each time bind is called.
	 */
	public DataBindingViewHolder(@NonNull final View itemView){
		super(itemView);
	}

	/** Updates the ViewHolder using the new value found in element */
	abstract public void bind(T element);
}
