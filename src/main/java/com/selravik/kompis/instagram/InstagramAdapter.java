/*
 * A RecyclerView adapter that shows the shared observable list of MediaItemViewModel as data-bound
 * thumbnail rows. The adapter reads that list directly for counts and positions. A mediator built
 * in the constructor is given both the adapter and the list. Each ViewHolder owns one binding:
 * bind applies an item immediately, and cleanup runs on recycling to cancel the row's pending
 * image request.
 */
package com.selravik.kompis.instagram;

import android.databinding.DataBindingUtil;
import android.databinding.ObservableList;
import android.support.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.selravik.kompis.R;
import com.selravik.kompis.base.util.ImageLoader;
import com.selravik.kompis.databinding.InstagramMediaItemBinding;
import com.selravik.kompis.instagram.util.ObservableListAdapterMediator;

import timber.log.Timber;

public class InstagramAdapter extends RecyclerView.Adapter<InstagramAdapter.ViewHolder> {
    private final ObservableList<MediaItemViewModel> mMediaItemViewModelList;

    public InstagramAdapter(@NonNull final ObservableList<MediaItemViewModel> imageList) {
        mMediaItemViewModelList = imageList;
        // The mediator is not kept in a field; it is only handed this adapter and the list.
        new ObservableListAdapterMediator<>(this, imageList);
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        final InstagramMediaItemBinding itemBinding = DataBindingUtil.inflate(
                LayoutInflater.from(parent.getContext()),
                R.layout.instagram_media_item,
                parent,
                false);

        return new ViewHolder(itemBinding);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Positions index straight into the list that InstagramViewModel edits in place, so there
        // is no private copy to keep in step.
        holder.bind(mMediaItemViewModelList.get(position));
    }

    @Override
    public int getItemCount() {
        return mMediaItemViewModelList.size();
    }

    @Override
    public void onViewRecycled(final ViewHolder holder) {
        // Cancelling on recycle keeps a slow image load from landing in a row that now shows
        // another item.
        holder.cleanup();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private final InstagramMediaItemBinding mItemBinding;

        ViewHolder(@NonNull final InstagramMediaItemBinding itemBinding) {
            super(itemBinding.getRoot());
            mItemBinding = itemBinding;
        }

        public void bind(final MediaItemViewModel item) {
            Timber.v("Binding to %s", item);
            mItemBinding.setItem(item);
            // Runs the binding now rather than on the next frame, so a reused row never briefly
            // shows the previous item.
            mItemBinding.executePendingBindings();
        }

        public void cleanup() {
            Timber.v("Cleanup of %s", mItemBinding.getItem());
            ImageLoader.cancelRequest(itemView.getContext(), mItemBinding.instagramImage);
        }
    }
}
