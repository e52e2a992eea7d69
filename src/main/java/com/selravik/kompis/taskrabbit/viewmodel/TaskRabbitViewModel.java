/*
 * Exposes to data binding whether the selected store has a task rabbit entry, along with its image
 * URL, and opens the entry's link on click. It observes the repository's LiveData for the current
 * store id with observeForever, which is not tied to a lifecycle. For that reason the observer is
 * detached before the store id changes in updateStore and again in onCleared. The observer caches
 * the latest entity, which openTaskRabbitLink and getLinkUrl read.
 */
package com.selravik.kompis.taskrabbit.viewmodel;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.BindingAdapter;
import androidx.databinding.ObservableField;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.Observer;

import com.selravik.kompis.base.AppConfigManager;
import com.selravik.kompis.base.analytics.UsageTracker;
import com.selravik.kompis.base.model.stores.StoreRef;
import com.selravik.kompis.base.util.ChromeCustomTabsHelper;
import com.selravik.kompis.base.util.ImageLoader;
import com.selravik.kompis.taskrabbit.TaskRabbitRepository;
import com.selravik.kompis.taskrabbit.db.entity.TaskRabbitEntity;

import timber.log.Timber;

public class TaskRabbitViewModel extends AndroidViewModel {

    @NonNull
    private final TaskRabbitRepository mTaskRabbitRepository;

    @NonNull
    private final Observer<TaskRabbitEntity> mTaskRabbitObserver = new Observer<TaskRabbitEntity>() {
        @Override
        public void onChanged(@Nullable TaskRabbitEntity taskRabbitEntity) {
            Timber.d("onChanged taskRabbitEntity: %s", taskRabbitEntity);
            mTaskRabbitEntity = taskRabbitEntity;
            mIsEnabledObservable.set(mTaskRabbitEntity != null);
            if (mTaskRabbitEntity != null) {
                mImageUrlObservable.set(mTaskRabbitEntity.getImageUrl());
            }
        }
    };

    @NonNull
    private final ObservableField<Boolean> mIsEnabledObservable = new ObservableField<>();

    @NonNull
    private final ObservableField<String> mImageUrlObservable = new ObservableField<>();

    @Nullable
    private String mStoreId;

    @Nullable
    private TaskRabbitEntity mTaskRabbitEntity;

    /**
     * Starts with the favourite store. With no favourite, nothing is observed until updateStore
     * supplies a store.
     */
    public TaskRabbitViewModel(@NonNull Context context) {
        super((Application) context.getApplicationContext());
        mTaskRabbitRepository = TaskRabbitRepository.getInstance(context);
        StoreRef favoriteStore = AppConfigManager.getInstance().getFavStore();
        if (favoriteStore == null) {
            Timber.w("Unable to show task rabbit favorite store is null");
            mStoreId = null;
        } else {
            mStoreId = favoriteStore.getStoreNo();
            addTaskRabbitObservable();
        }
    }

    public void updateStore(@Nullable StoreRef storeRef) {
        // Resets the bound state first, so the previous store's entry is hidden while the new
        // store's data loads.
        mIsEnabledObservable.set(false);
        mImageUrlObservable.set(null);
        // Must run before mStoreId changes, because removal looks up the LiveData by the old id.
        removeTaskRabbitObservable();
        if (storeRef != null) {
            mStoreId = storeRef.getStoreNo();
        } else {
            mStoreId = null;
        }
        // With a null or empty store id this adds nothing, and the view stays disabled.
        addTaskRabbitObservable();
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Without this, the LiveData would keep referencing the observer, and through it this
        // ViewModel, after it is cleared.
        removeTaskRabbitObservable();
    }

    public void openTaskRabbitLink(@NonNull View view) {
        Timber.d("openTaskRabbitLink");
        // Stays null until the observer's first emission for a store.
        if (mTaskRabbitEntity == null) {
            Timber.w("Unable to open link, task rabbit entity is null");
            return;
        }
        ChromeCustomTabsHelper.openUrl(view.getContext(), mTaskRabbitEntity.getLinkUrl());
        UsageTracker.i().trackExitApp("task_rabbit", mTaskRabbitEntity.getLinkUrl(), UsageTracker.ScreenType.HOME);
    }

    @NonNull
    public ObservableField<Boolean> isEnabled() {
        return mIsEnabledObservable;
    }

    @NonNull
    public ObservableField<String> getImageUrl() {
        return mImageUrlObservable;
    }

    @Nullable
    public String getLinkUrl() {
        return mTaskRabbitEntity != null ? mTaskRabbitEntity.getLinkUrl() : null;
    }

    /**
     * BindingAdapter to load the image.
     */
    @BindingAdapter("setImageSrc")
    public static void loadImage(@NonNull ImageView view, @Nullable String url) {
        // Null or empty URLs are skipped, leaving whatever image the view already shows.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        ImageLoader.loadImageNoPlaceholder(view.getContext(), view, url);
    }

    private void addTaskRabbitObservable() {
        if (!TextUtils.isEmpty(mStoreId)) {
            // removeObserver only detaches the observer if the repository returns the same
            // LiveData instance for this id that was observed here.
            mTaskRabbitRepository.getTaskRabbitData(getApplication().getApplicationContext(), mStoreId)
                .observeForever(mTaskRabbitObserver);
        }
    }

    private void removeTaskRabbitObservable() {
        if (!TextUtils.isEmpty(mStoreId)) {
            mTaskRabbitRepository.getTaskRabbitData(getApplication().getApplicationContext(), mStoreId)
                .removeObserver(mTaskRabbitObserver);
        }
    }
}
